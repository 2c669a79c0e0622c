/*
 * Shows a list of Benefit items in a vertical RecyclerView, starting from the list passed to
 * newInstance. The list and a provider flag travel through the fragment arguments and are read
 * back in onCreateView. When the flag is false, each onResume reloads benefits from the
 * CompanyStore profiles. A profile's list replaces the current one when its size differs, is then
 * sorted, and a new BenefitAdapter is swapped in.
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
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.ui.adapter.BenefitAdapter;
import com.lansator.siemprelisto.util.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment that manages the UI where the benefits of a Provider are shown.
 */
public class BenefitsFragment extends Fragment {

    /**
     * Static, so one flag is shared by every instance; loadBenefits clears it after each profile.
     */
    private static boolean benefitsChanged;
    private List<Benefit> benefits;
    private RecyclerView recyclerView;
    private boolean isProvider;

    public static BenefitsFragment newInstance(List<Benefit> benefits, boolean isProvider) {
        BenefitsFragment fragment = new BenefitsFragment();
        Bundle args = new Bundle();
        // The cast needs an ArrayList; any other List type throws ClassCastException here.
        args.putSerializable("Beneficios", (ArrayList<Benefit>) benefits);
        args.putBoolean("is provider", isProvider);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new BenefitAdapter(getActivity(), benefits));
    }

    /**
     * Replaces the list only when the new one is non-null and its size differs, so a list of equal
     * size but other contents is ignored. The new list is kept by reference, so the later sort
     * reorders that same object.
     */
    private void updateBenefits(List<Benefit> list) {

        if (list != null && this.benefits.size() != list.size()) {
            this.benefits = list;
            benefitsChanged = true;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isProvider = getArguments().getBoolean("is provider");
        benefits = AppUtils.castList(getArguments().getSerializable("Beneficios"), Benefit.class);
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_reclycler_list, container, false);
        setupRecyclerView(recyclerView);
        return recyclerView;
    }

    /**
     * Needs onCreateView to have run, since it uses benefits and recyclerView. Example: the
     * current list has size 3 and the profiles have sizes 3, 5 and 5. The second replaces it and
     * is sorted, the third is skipped, and the adapter is swapped three times. With no profiles,
     * nothing changes.
     */
    public void loadBenefits() {
        CompanyStore store = new CompanyStore(getContext());
        List<CompanyProfile> banks = store.getLines();
        for (int j = 0; j < banks.size(); j++) {
            // update new benefit list.
            updateBenefits(banks.get(j).getBenefits());
            if (benefitsChanged) {
                Collections.sort(benefits);
            }

            recyclerView.swapAdapter(new BenefitAdapter(getActivity(), benefits), false);
            benefitsChanged = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the support Fragment's private child fragment manager field to null after the
        // superclass detach; a denied access is also rethrown unchecked.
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
        super.onResume();  // Always call the superclass method first
        if (!isProvider) {
            loadBenefits();
        }
    }
}
