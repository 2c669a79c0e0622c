package com.lansator.siemprelisto.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pages and their titles live in two parallel lists. Index i of titles is the tab label for
 * fragment i, so both lists must always change together.
 */
public class FragmentTabsAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Long> ids = new ArrayList<>();

    public FragmentTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment frag, String title) {
        fragments.add(frag);
        titles.add(title);
        ids.add((long) ids.size());
    }

    /**
     * position must already exist (0 to getCount() - 1), or set() throws
     * IndexOutOfBoundsException.
     */
    public void replaceFragment(Fragment frag, String title, int position) {
        fragments.set(position, frag);
        titles.set(position, title);
        ids.set(position, ids.get(position) + fragments.size());
    }

    /**
     * An added fragment's id is its position, so a screen made anew gets back the fragments the
     * system kept. replaceFragment gives its position a new id, so its fragment is shown instead of
     * the one the pager kept for that position.
     */
    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
