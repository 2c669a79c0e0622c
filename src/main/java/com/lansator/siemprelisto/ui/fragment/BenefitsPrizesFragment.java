/*
 * Shows a user's benefits and prizes together in one vertical RecyclerView list. newInstance
 * stores both lists and a sort flag in the argument Bundle. Each onCreateView reads them back
 * through loadData, which merges them into items, and setupRecycler hands items to a
 * MyActivitiesAdapter. The view is rebuilt only from the arguments, so a recreated fragment shows
 * the same list.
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
import com.lansator.siemprelisto.dal.model.Promotion;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.ui.adapter.MyActivitiesAdapter;
import com.lansator.siemprelisto.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BenefitsPrizesFragment extends Fragment {

  /**
   * Rows for the adapter: every benefit, then every prize, unless orderList re-sorts them.
   */
  private List<Object> items;
  private List<Remission> prizes;
  private List<Benefit> benefits;
  private boolean orderList;

  public BenefitsPrizesFragment() {
    //required empty constructor
  }

  /**
   * Each list must be an ArrayList or null, because it is cast to ArrayList to be stored as
   * Serializable; any other List type throws ClassCastException here.
   */
  public static BenefitsPrizesFragment newInstance(final List<Benefit> benefits,
                                                   final List<Remission> prizes,
                                                   final boolean orderList) {
    final BenefitsPrizesFragment fragment = new BenefitsPrizesFragment();

    final Bundle args = new Bundle();
    args.putSerializable("Beneficios", (ArrayList<Benefit>) benefits);
    args.putSerializable("Premios", (ArrayList<Remission>) prizes);
    args.putBoolean("Order list", orderList);

    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Must run before setupRecycler, because it builds the items list the adapter is given.
   */
  private void loadData() {
    Serializable benefits = getArguments().getSerializable("Beneficios");
    Serializable prizes = getArguments().getSerializable("Premios");

    this.benefits = AppUtils.castList(benefits, Benefit.class);
    this.prizes = AppUtils.castList(prizes, Remission.class);

    this.orderList = getArguments().getBoolean("Order list");

    mergeItems();
  }

  private void setupRecycler(RecyclerView recyView) {
    // use a linear layout manager
    recyView.setLayoutManager(new LinearLayoutManager(recyView.getContext()));

    final MyActivitiesAdapter adapter = new MyActivitiesAdapter(getActivity(), items);

    // specify an adapter
    recyView.setAdapter(adapter);
  }

  private void mergeItems() {
    items = new ArrayList<>();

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

    // Sorting needs every item to be a Promotion, or the cast below throws ClassCastException; the
    // Promotion instance serves as the Comparator. For example, two benefits and one prize start
    // as [b1, b2, p1] and are then reordered by Promotion's comparison.
    if (items != null && !items.isEmpty() && orderList) {
      List<Promotion> ordenedList = new ArrayList<>();

      for (final Object item : items) {
        ordenedList.add((Promotion) item);
      }

      Promotion promotion = new Promotion();
      Collections.sort(ordenedList, promotion);

      items.clear();
      items.addAll(ordenedList);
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
