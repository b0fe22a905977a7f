// Stand-in for Alibaba real-person verification (com.alibaba.security.realidentity): no verification service here, so a person is
// never verified (AUDIT_NOT when the device or token cannot verify, else AUDIT_FAIL) unless a test sets the outcome with setOutcome.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class RPVerify {
    private static boolean initialised;
    private static RPResult outcome;
    private static String outcomeCode, outcomeMsg;

    /** Sets what the next verifications report; null result goes back to "not verified". */
    public static void setOutcome(RPResult result, String code, String msg) {
        outcome = result;
        outcomeCode = code;
        outcomeMsg = msg;
    }

    public static void checkEnvironment(Context context) throws RPVerifyCheckEnvException {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
            throw new RPVerifyCheckEnvException("no front camera for the liveness check");
    }

    public static void init(Context context) { initialised = true; }

    /**
     * The listener is called at once, on the caller's thread and before start returns, with no
     * verification screen shown. The Alibaba SDK instead opens its own face-verification screen
     * and reports through the listener only after the user has finished there.
     */
    public static void start(Context context, String token, RPEventListener listener) {
        if (outcome != null) listener.onFinish(outcome, outcomeCode, outcomeMsg);
        else if (!initialised) listener.onFinish(RPResult.AUDIT_NOT, "-10", "device cannot run the liveness check");
        else if (TextUtils.isEmpty(token)) listener.onFinish(RPResult.AUDIT_NOT, "3001", "token is invalid");
        else listener.onFinish(RPResult.AUDIT_FAIL, "-1", "not verified");
    }
}
