/*
 * Shows the Category list passed to newInstance in a vertical RecyclerView with a
 * CategoryOldAdapter, carrying the list through the fragment arguments under one key, and clears
 * the child fragment manager field on detach.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.Category;
import com.lansator.siemprelisto.ui.adapter.CategoryOldAdapter;
import com.lansator.siemprelisto.util.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment {

    private List<Category> categories;

    public static CategoriesFragment newInstance(List<Category> categories) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        // The cast needs an ArrayList, and the key must match the one read in onCreateView.
        args.putSerializable("Categorias", (ArrayList<Category>) categories);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new CategoryOldAdapter(getActivity(), categories));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the list each time the view is created, so a recreated view shows the arguments'
        // list again.
        categories = AppUtils.castList(getArguments().getSerializable("Categorias"), Category.class);
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_reclycler_list, container, false);
        setupRecyclerView(recyclerView);
        return recyclerView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the support Fragment's private child manager field to null after the superclass
        // detach; an access failure is also rethrown unchecked.
        try {
            // Looks the field up by name on Fragment. If it is absent, the call fails with a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onResume() {
        // Nothing is reloaded here, so the list stays as it was given at creation.
        super.onResume();  // Always call the superclass method first
    }
}
