/*
 * Wraps each layout id in PAGES in a LayoutFragment and gives the list to a ViewPager. One
 * page-change listener keeps a DotIndicator and the next button's label in step with the pager.
 * The listener and both buttons rely on isLastPage, which compares the pager's current item with
 * the length of PAGES, so that array alone sets how many pages there are and which one is last.
 */
package com.lansator.siemprelisto.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.ui.adapter.FragmentListAdapter;
import com.lansator.siemprelisto.ui.adapter.ParallaxConfig;
import com.lansator.siemprelisto.ui.adapter.ParallaxPageTransformer;
import com.lansator.siemprelisto.ui.fragment.LayoutFragment;
import com.lansator.siemprelisto.ui.indicator.DotIndicator;
import com.lansator.siemprelisto.ui.indicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The tutorial: one page per layout, cross-faded with the picture and text sliding at their own
 * rates, and a dot for each page. Skip, or next on the last page, closes it. CompanyActivity opens
 * it on the first run and from the drawer; the "Tutorial Key" flag is kept by its openers.
 */
public class IntroActivity extends AppCompatActivity {

    /**
     * The order here is the swipe order, and the indicator count and isLastPage both follow this
     * array's length.
     */
    private static final int[] PAGES = {
            R.layout.intro_page_benefits,
            R.layout.intro_page_prizes,
            R.layout.intro_page_soat
    };

    ViewPager viewPager;
    PageIndicator indicator;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        List<Fragment> pages = new ArrayList<>();
        for (int layoutResId : PAGES) {
            pages.add(LayoutFragment.newInstance(layoutResId));
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), pages));
        // Passing true draws the pages in reverse order. The image and the text are found by view
        // id on every page, and each has its own ParallaxConfig values.
        viewPager.setPageTransformer(true, new ParallaxPageTransformer()
                .addParallaxItem(new ParallaxConfig(R.id.intro_image, 2, 2))
                .addParallaxItem(new ParallaxConfig(R.id.intro_text, 1.5f, 1.5f)));

        indicator = new DotIndicator();
        ((ViewGroup) findViewById(R.id.indicator_container)).addView(indicator.createView(this));
        // Only the count is set here. onPageSelected does not fire for the first page shown, so
        // the starting dot and button label are whatever DotIndicator and the layout give by
        // default.
        indicator.setPageCount(pages.size());

        btnNext = (Button) findViewById(R.id.btn_next);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPage(position);
                // The label is worked out again on every selection, so swiping back from the last
                // page brings back intro_next.
                btnNext.setText(isLastPage() ? R.string.listo : R.string.intro_next);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLastPage()) {
                    finish();
                } else {
                    // Moves forward one page with a smooth scroll. The last-page check above keeps
                    // the index from going past the end.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
            }
        });
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    boolean isLastPage() {
        return viewPager.getCurrentItem() == PAGES.length - 1;
    }
}
