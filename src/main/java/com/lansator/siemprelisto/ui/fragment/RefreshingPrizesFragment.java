/*
 * Shows a prize list in a RecyclerView and reloads it from the stored company profiles on each
 * resume. onCreateView first takes the list from the argument Bundle. refresh then reads
 * CompanyStore, takes each company's prize list through setPrizes, sorts a newly taken list and
 * swaps in a new PrizeAdapter. When isProvider is set, onResume skips the refresh, so the list
 * stays as it was passed in.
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
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.ui.adapter.PrizeAdapter;
import com.lansator.siemprelisto.util.AppUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RefreshingPrizesFragment extends Fragment {

  private List<Remission> prizes;
  private RecyclerView recyclerView;
  /**
   * Set by setPrizes when a new list is taken, read and cleared by refresh; being static, it is
   * shared by every instance of this class.
   */
  private static boolean dataChanged = Boolean.FALSE;
  private boolean isProvider;

  public RefreshingPrizesFragment() {
    //required empty constructor
  }

  /**
   * The list must be an ArrayList or null, since it is cast to ArrayList to be stored as
   * Serializable.
   */
  public static RefreshingPrizesFragment newInstance(final List<Remission> prizes, final boolean isProvider) {
    final RefreshingPrizesFragment fragment = new RefreshingPrizesFragment();

    final Bundle args = new Bundle();
    args.putSerializable("Premios", (ArrayList<Remission>) prizes);
    args.putBoolean("is provider", isProvider);

    fragment.setArguments(args);

    return fragment;
  }

  private void setupRecycler(RecyclerView recyView) {
    // use a linear layout manager
    recyView.setLayoutManager(new LinearLayoutManager(recyView.getContext()));

    // specify an adapter
    recyView.setAdapter(new PrizeAdapter(getActivity(), this.prizes));
  }

  /**
   * A null list is ignored. Any other list read from the store replaces the current one, even
   * one of the same size.
   */
  private void setPrizes(final List<Remission> prizes) {
    if (prizes != null) {
      if (this.prizes != prizes) {
        this.prizes = prizes;
        dataChanged = Boolean.TRUE;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.isProvider = getArguments().getBoolean("is provider");

    final Serializable prizes = getArguments().getSerializable("Premios");

    this.prizes = AppUtils.castList(prizes, Remission.class);

    // Inflate the recyView layout
    this.recyclerView = (RecyclerView) inflater
        .inflate(com.lansator.siemprelisto.R.layout.fragment_reclycler_list, container, false);

    setupRecycler(recyclerView);

    return this.recyclerView;
  }

  /**
   * Needs recyclerView, so it may only run after onCreateView; calling it before the view exists
   * throws NullPointerException.
   */
  public void refresh() {
    final CompanyStore companyStore = new CompanyStore(getContext());
    final List<CompanyProfile> companyRegistered = companyStore.getLines();

    // With several companies, the last one with a prize list wins. An empty store swaps
    // nothing.
    for (int i = 0; i < companyRegistered.size(); i++) {
      setPrizes(companyRegistered.get(i).getRemissions());

      if (dataChanged) {
        // Collections.sort without a comparator requires Remission to be Comparable; only a newly
        // taken list is sorted, in place.
        Collections.sort(this.prizes);
      }

      // The adapter is rebuilt and swapped on every pass, whether or not the list changed.
      recyclerView.swapAdapter(new PrizeAdapter(getActivity(), this.prizes), false);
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

    // Providers keep the prize list from their arguments.
    if(!this.isProvider) {
      refresh();
    }
  }
}
