/*
 * Shows providers, benefits and prizes together in one vertical RecyclerView list. newInstance
 * stores the three lists in the argument Bundle. Each onCreateView reads them back in loadData,
 * merges them into items and gives items to a MyActivitiesAdapter. Unlike BenefitsPrizesFragment,
 * the merged list is never sorted.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Provider;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.ui.adapter.MyActivitiesAdapter;
import com.lansator.siemprelisto.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProvidersBenefitsPrizesFragment extends Fragment {

  /**
   * Rows for the adapter in a fixed order: all providers, then all benefits, then all prizes.
   */
  private List<Object> items;
  private List<Provider> providers;
  private List<Benefit> benefits;
  private List<Remission> prizes;

  public ProvidersBenefitsPrizesFragment() {
    //required constructor
  }

  /**
   * Each list must be an ArrayList or null, because it is cast to ArrayList to be stored as
   * Serializable.
   */
  public static ProvidersBenefitsPrizesFragment newInstance(final List<Provider> providers,
                                                            final  List<Benefit> benefits,
                                                            final  List<Remission> prizes) {
    final ProvidersBenefitsPrizesFragment fragment = new ProvidersBenefitsPrizesFragment();

    final Bundle args = new Bundle();
    args.putSerializable("provider", (ArrayList<Provider>) providers);
    args.putSerializable("Beneficios", (ArrayList<Benefit>) benefits);
    args.putSerializable("Premios", (ArrayList<Remission>) prizes);

    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Must run before setupRecycler, which passes the items built here to the adapter.
   */
  private void loadData() {
    Serializable providers = getArguments().getSerializable("provider");
    Serializable benefits = getArguments().getSerializable("Beneficios");
    Serializable prizes = getArguments().getSerializable("Premios");

    this.providers = AppUtils.castList(providers, Provider.class);
    this.benefits = AppUtils.castList(benefits, Benefit.class);
    this.prizes = AppUtils.castList(prizes, Remission.class);

    mergeItems();
  }

  private void setupRecycler(RecyclerView recyView) {
    // use a linear layout manager
    recyView.setLayoutManager(new LinearLayoutManager(recyView.getContext()));

    final MyActivitiesAdapter adapter = new MyActivitiesAdapter(getActivity(), items);

    // specify an adapter
    recyView.setAdapter(adapter);
  }

  /**
   * A null or empty list just adds no rows. For example, one provider, no benefits and two prizes
   * give [provider, prize1, prize2].
   */
  private void mergeItems() {
    items = new ArrayList<>();

    if (providers != null && !providers.isEmpty()) {
      for (final Provider provider : providers) {
        items.add(provider);
      }
    }

    if (benefits != null && !benefits.isEmpty()) {
      for (final Benefit benefit : benefits) {
        items.add(benefit);
      }
    }

    if (prizes != null && !prizes.isEmpty()) {
      for (final Remission prize : prizes) {
        items.add(prize);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    loadData();

    // Inflate the recyView layout
    final RecyclerView view = (RecyclerView) inflater
        .inflate(com.lansator.siemprelisto.R.layout.fragment_reclycler_list, container, false);

    setupRecycler(view);

    return view;
  }
}
