/*
 * Lists insurance policies in a vertical RecyclerView: newInstance stores the policy list in the
 * argument Bundle, and onCreateView reads it back and hands it to an InsurancePolicyAdapter.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.dal.model.Policy;
import com.lansator.siemprelisto.ui.adapter.InsurancePolicyAdapter;
import com.lansator.siemprelisto.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PolicyListFragment extends Fragment {

  private List<Policy> policies;

  public PolicyListFragment() {
    //required constructor
  }

  /**
   * The list must be an ArrayList or null, since it is cast to ArrayList to be stored as
   * Serializable.
   */
  public static PolicyListFragment newInstance(final List<Policy> policies) {
    final PolicyListFragment fragment = new PolicyListFragment();

    final Bundle args = new Bundle();
    args.putSerializable("Polizas", (ArrayList<Policy>) policies);

    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Needs policies loaded first; onCreateView sets them before calling it.
   */
  private void setupRecycler(RecyclerView recyView) {
    // use a linear layout manager
    recyView.setLayoutManager(new LinearLayoutManager(recyView.getContext()));

    // specify an adapter
    recyView.setAdapter(new InsurancePolicyAdapter(getActivity(), this.policies));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Read from the arguments on every view creation, so a recreated fragment shows the same
    // policies it was created with.
    final Serializable policies = getArguments().getSerializable("Polizas");

    this.policies = AppUtils.castList(policies, Policy.class);

    // Inflate the recyView layout
    final RecyclerView view = (RecyclerView) inflater
        .inflate(com.lansator.siemprelisto.R.layout.fragment_reclycler_list, container, false);

    setupRecycler(view);

    return view;
  }

}
