/*
 * Shows purchased offers in a RecyclerView and reloads them from the stored company profiles on
 * every resume. onCreateView takes the list from the argument Bundle. refresh then reads
 * CompanyStore, takes each company's offer list through setPurchases, sorts a newly taken list and
 * swaps in a new PurchaseAdapter. The static dataChanged flag joins setPurchases to refresh and is
 * shared by every instance of this class.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.ui.adapter.PurchaseAdapter;
import com.lansator.siemprelisto.util.AppUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RefreshingPurchasesFragment extends Fragment {

  private List<Offer> purchases;
  private RecyclerView recyclerView;
  /**
   * Raised by setPurchases, cleared by refresh after each adapter swap.
   */
  private static boolean dataChanged = Boolean.FALSE;

  public RefreshingPurchasesFragment() {
    //required empty constructor
  }

  /**
   * The list must be an ArrayList or null, since it is cast to ArrayList to be stored as
   * Serializable.
   */
  public static RefreshingPurchasesFragment newInstance(final List<Offer> purchases) {
    final RefreshingPurchasesFragment fragment = new RefreshingPurchasesFragment();

    final Bundle args = new Bundle();
    args.putSerializable("Compras", (ArrayList<Offer>) purchases);

    fragment.setArguments(args);

    return fragment;
  }

  private void setupRecycler(RecyclerView recyView) {
    // use a linear layout manager
    recyView.setLayoutManager(new LinearLayoutManager(recyView.getContext()));

    // specify an adapter
    recyView.setAdapter(new PurchaseAdapter(getActivity(), this.purchases));
  }

  /**
   * A null list is ignored. Any other list read from the store replaces the current one, even
   * one of the same size.
   */
  private void setPurchases(final List<Offer> purchases) {
    if (purchases != null) {
      if (this.purchases != purchases) {
        this.purchases = purchases;
        dataChanged = Boolean.TRUE;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final Serializable purchases = getArguments().getSerializable("Compras");

    this.purchases = AppUtils.castList(purchases, Offer.class);

    // Inflate the recyView layout
    this.recyclerView = (RecyclerView) inflater
        .inflate(com.lansator.siemprelisto.R.layout.fragment_reclycler_list, container, false);

    setupRecycler(recyclerView);

    return this.recyclerView;
  }

  /**
   * Public, but needs recyclerView from onCreateView; calling it before the view exists throws
   * NullPointerException.
   */
  public void refresh() {
    final CompanyStore companyStore = new CompanyStore(getContext());
    final List<CompanyProfile> companyRegistered = companyStore.getLines();

    // With several companies, the last one with an offer list wins. An empty store swaps
    // nothing.
    for (int i = 0; i < companyRegistered.size(); i++) {
      setPurchases(companyRegistered.get(i).getOffers());

      if (dataChanged) {
        // Offer must be Comparable for this sort; only a newly taken list is sorted, in place.
        Collections.sort(this.purchases);
      }

      // The adapter is rebuilt and swapped on every pass, whether or not the list changed.
      recyclerView.swapAdapter(new PurchaseAdapter(getActivity(), this.purchases), false);
      dataChanged = Boolean.FALSE;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    try {
      // clears the support library's private field "mChildFragmentManager" through reflection
      final Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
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
    super.onResume();

    // Runs on every resume, unlike the prize fragment, which skips the refresh for providers.
    refresh();
  }
}
