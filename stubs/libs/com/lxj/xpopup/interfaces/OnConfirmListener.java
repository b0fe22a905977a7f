// Stand-in for XPopup (com.github.li-xiaojun:XPopup).
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
