/*
 * Dims and shrinks ViewPager pages as they leave the centre. Alpha falls linearly from 1 to 0.5
 * over one page width, while scale is 1 - |position| but never under 0.9, so it bottoms out a
 * tenth of a page off centre.
 */
package com.zenbeno.sep.Utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryTransformer implements ViewPager.PageTransformer{
    private static final float MAX_ALPHA=0.5f;
    private static final float MAX_SCALE=0.9f;
    @Override
    public void transformPage(View page, float position) {
        if (position<-1||position>1){
            page.setAlpha(MAX_ALPHA);
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        }else if(position<=0){
            page.setAlpha((position+1)*(1-MAX_ALPHA)+MAX_ALPHA);
        }else{
            page.setAlpha((1-position)*(1-MAX_ALPHA)+MAX_ALPHA);
        }
        float scale= (float) Math.max(MAX_SCALE,1-Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
