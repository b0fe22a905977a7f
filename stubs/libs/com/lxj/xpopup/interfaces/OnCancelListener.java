// Stand-in for XPopup (com.github.li-xiaojun:XPopup).
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
