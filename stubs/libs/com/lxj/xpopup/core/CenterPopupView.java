// Stand-in for XPopup (com.github.li-xiaojun:XPopup): content centred on the screen.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) { super(context); }
}
