/*
 * Gives ViewPager pages a depth effect. Pages at or left of centre stay fully shown, while a page
 * moving right fades out, is held in place against the scroll and shrinks toward 75%. Pages beyond
 * one width on either side are hidden.
 */
package com.zenbeno.sep.Utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    //定义最小的缩放比例。
    private static final float MIN_SCALE=0.75f;
    @Override
    public void transformPage(View page, float position) {
        final int pageWidth=page.getWidth();//Page的宽
        if (position<-1){
            //已经滑到很远的左边了，需要设置隐藏
            page.setAlpha(0);
        }else if (position<=0){//从左边开始往中间滑动，
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        }else if (position<=1){//从中间往右边滑动
            page.setAlpha(1-position);
            page.setTranslationX(pageWidth*-position);
            // Scale runs linearly from 1 at the centre to MIN_SCALE one page away: at position 0.5
            // it is 0.5*0.25+0.75 = 0.875.
            float scaleFactor=(1-Math.abs(position))*(1-MIN_SCALE)+MIN_SCALE;
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }else{//又滑动到了很远的右边，需要设置透明度
            page.setAlpha(0);
        }
    }
}
