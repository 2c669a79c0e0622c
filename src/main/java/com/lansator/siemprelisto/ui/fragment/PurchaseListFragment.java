/*
 * Lists purchased offers in a vertical RecyclerView: newInstance stores the offer list in the
 * argument Bundle, and onCreateView reads it back and hands it to a PurchaseAdapter.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.ui.adapter.PurchaseAdapter;
import com.lansator.siemprelisto.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseListFragment extends Fragment {

  private List<Offer> purchases;

  /**
   * The framework recreates fragments through this no-argument constructor, which is why the data
   * travels in the argument Bundle rather than in constructor parameters.
   */
  public PurchaseListFragment() {
  }

  /**
   * The list must be an ArrayList or null, since it is cast to ArrayList to be stored as
   * Serializable.
   */
  public static PurchaseListFragment newInstance(final List<Offer> purchases) {
    final PurchaseListFragment fragment = new PurchaseListFragment();

    final Bundle args = new Bundle();
    args.putSerializable("Compras", (ArrayList<Offer>) purchases);

    fragment.setArguments(args);

    return fragment;
  }

  private void setupRecycler(RecyclerView recyView) {
    // use a linear layout manager
    recyView.setLayoutManager(new LinearLayoutManager(recyView.getContext()));

    final PurchaseAdapter adapter = new PurchaseAdapter(getActivity(), this.purchases);

    // specify an adapter
    recyView.setAdapter(adapter);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Read from the arguments on each view creation, before setupRecycler, which needs purchases
    // set.
    final Serializable purchases = getArguments().getSerializable("Compras");

    this.purchases = AppUtils.castList(purchases, Offer.class);

    // Inflate the recyView layout
    final RecyclerView view = (RecyclerView) inflater
        .inflate(com.lansator.siemprelisto.R.layout.fragment_reclycler_list, container, false);

    setupRecycler(view);

    return view;
  }

}
