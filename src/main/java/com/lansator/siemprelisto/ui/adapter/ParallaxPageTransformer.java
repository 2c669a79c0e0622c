/*
 * Makes a ViewPager cross-fade its pages in place instead of sliding them, and can optionally
 * shift chosen child views at their own rates. transformPage first shifts each configured child,
 * then offsets the whole page by its own scroll offset. Finally it sets the page's alpha and
 * clickability from its position.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    private List<ParallaxConfig> parallaxItems = new ArrayList<>();

    /**
     * A config whose view is absent from this page is skipped. For example, with a page width of
     * 1080, an in-factor of 2 and position 0.5, the child shifts by -0.5 * 540 = -270 px.
     */
    private void applyParallax(View page, float position, int pageWidth, ParallaxConfig config, boolean isIn) {

        if (!config.isActive() || page.findViewById(config.viewId) == null) {
            return;
        }

        if(isIn && !config.isInDisabled()) {
            translateView(page.findViewById(config.viewId), (-position * (pageWidth / config.inFactor)));
        }
        else if(!isIn && !config.isOutDisabled()){
            translateView(page.findViewById(config.viewId), (-position * (pageWidth / config.outFactor)));
        }
    }

    private void translateView(View view, float position) {

        // Older platforms lack setTranslationX, so a zero-length, fill-after animation holds the
        // offset there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            TranslateAnimation animation = new TranslateAnimation(position, position, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(0);
            view.startAnimation(animation);

        } else {
            view.setTranslationX(position);
        }
    }

    private void fadeView(View view, float alpha) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(1000);
            animation.setFillAfter(true);
            view.startAnimation(animation);

        } else {
            view.setAlpha(alpha);
        }
    }

    public ParallaxPageTransformer addParallaxItem(ParallaxConfig parallaxItem) {
        if(parallaxItems != null) {
            parallaxItems.add(parallaxItem);
        }

        return this;
    }

    @Override
    public void transformPage(View view, float position) {

        // parallax is optional, default forward slide
        if(position <= 1 && parallaxItems != null) {
            for (ParallaxConfig config : parallaxItems) {
                applyParallax(view, position, view.getWidth(), config, position > 0);
            }
        }

        // This cancels the pager's own horizontal offset, so each page stays in place and only
        // fades.
        translateView(view, (-position * view.getWidth()));

        if(position <= -1 || position >= 1) {
            fadeView(view, 0);
            view.setClickable(false);
        } else if(position == 0) {
            fadeView(view, 1);
            view.setClickable(true);
        } else {
            // Alpha falls linearly with distance; for example, position 0.25 gives 0.75.
            // Clickability is left as last set.
            float alpha = 1 - Math.abs(position);
            fadeView(view, alpha);
        }

    }

}
