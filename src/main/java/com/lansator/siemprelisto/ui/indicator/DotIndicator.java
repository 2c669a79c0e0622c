/*
 * Page indicator that shows one dot per page in an inflated LinearLayout, white for the current
 * page and grey for the rest. createView must run first because it sets the context and layout
 * that the other methods use. setPageCount then builds the dots and marks page 0, and
 * setCurrentPage repaints every dot.
 */
package com.lansator.siemprelisto.ui.indicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class DotIndicator implements PageIndicator {

    private Context context;

    private List<ImageView> dots;

    private LinearLayout indicatorLayout;

    private int count;

    @Override
    public View createView(Context context) {
        this.context = context;
        indicatorLayout = (LinearLayout) View.inflate(context, R.layout.default_indicator, null);
        return indicatorLayout;
    }

    @Override
    public void setPageCount(int count) {
        dots = new ArrayList<>();
        this.count = count;
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageDrawable(ResourceHelper.getDrawable(context, R.drawable.indicator_dot_grey));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indicatorLayout.addView(dot, params);
            dots.add(dot);
        }
        // Highlights the first page as soon as the dots exist.
        setCurrentPage(0);
    }

    @Override
    public void setCurrentPage(int page) {
        for (int i = 0; i < count; i++) {
            // A page outside 0..count-1 matches no dot, so every dot turns grey; for example, page
            // 3 with 3 dots leaves all three grey.
            int drawable = i == page ? R.drawable.indicator_dot_white :
                    R.drawable.indicator_dot_grey;
            Drawable d = ResourceHelper.getDrawable(context, drawable);
            dots.get(i).setImageDrawable(d);
        }
    }
}
