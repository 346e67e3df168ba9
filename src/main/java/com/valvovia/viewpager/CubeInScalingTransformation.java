/*
 * Turns ViewPager pages like the inner faces of a cube, rotating each visible page about its inner
 * edge and squeezing its height away from centre.
 */
package com.valvovia.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CubeInScalingTransformation implements ViewPager.PageTransformer {
    public CubeInScalingTransformation() {
    }

    @Override
    public void transformPage(View page, float position) {
        page.setCameraDistance(200000);
        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setPivotX(page.getWidth());
            page.setRotationY(90 * (Math.abs(position)));
        } else if (position <= 1) {
            page.setAlpha(1);
            page.setPivotX(0);
            page.setRotationY(-90 * (Math.abs(position)));
        } else {
            page.setAlpha(0);
        }

        // Height dips toward the half-way point and grows back: position 0.25 and position 0.75
        // both give 0.75, so the 0.4 floor is never reached; beyond ±1 the scale is left as it
        // was.
        if(Math.abs(position)<=0.5)
            page.setScaleY(Math.max(0.4f, 1 - Math.abs(position)));
        else if(Math.abs(position)<=1.0f)
            page.setScaleY(Math.max(0.4f, Math.abs(position)));
    }
}
