// Stand-in for com.eftimoff:android-viewpager-transformers, whose AccordionTransformer implements the
// old support library's PageTransformer, which androidx's ViewPager does not take. It squeezes
// the two visible pages together so that they share the screen, like an accordion's folds.
package com.eftimoff.viewpagertransformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AccordionTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setScaleX(Math.max(0f, 1f - Math.abs(position)));
    }
}
