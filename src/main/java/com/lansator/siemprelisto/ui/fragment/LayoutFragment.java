package com.lansator.siemprelisto.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.r;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates whichever layout id it was created with.
 */
public class LayoutFragment extends r {

    private int layoutResId;

    public static LayoutFragment newInstance(int layoutResId) {
        LayoutFragment fragment = new LayoutFragment();
        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        fragment.g(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (i() != null && i().containsKey("layoutResId")) {
            layoutResId = i().getInt("layoutResId");
        }
        // Without the argument the id stays 0, which is not a valid layout resource, so inflation
        // fails.
        return inflater.inflate(layoutResId, container, false);
    }
}
