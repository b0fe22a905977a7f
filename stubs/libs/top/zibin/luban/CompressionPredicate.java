// Stand-in for Luban (top.zibin:Luban): true when the image at path is to be compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
