/*
 * Adds nothing to MarginDecoration; the constructor only passes the context on.
 */
package com.zenbeno.sep.Views;

import android.content.Context;

/** 三列网格的间距，同 MarginDecoration */
public class ThreeDecoration extends MarginDecoration {
    public ThreeDecoration(Context context) {
        super(context);
    }
}
