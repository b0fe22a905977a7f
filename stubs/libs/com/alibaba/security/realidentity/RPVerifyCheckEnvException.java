// Stand-in for Alibaba real-person verification (com.alibaba.security.realidentity).
package com.alibaba.security.realidentity;

public class RPVerifyCheckEnvException extends Exception {
    public RPVerifyCheckEnvException(String message) { super(message); }
}
