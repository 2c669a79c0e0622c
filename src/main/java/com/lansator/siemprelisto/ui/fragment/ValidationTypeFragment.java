package com.lansator.siemprelisto.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.ui.adapter.ValidationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list of code types that can be validated
 */
public class ValidationTypeFragment extends Fragment {

  private List<String> validationTypes;

  public ValidationTypeFragment() {
  }

  /**
   * Fill the recycler view with the list of validation types
   */
  private void setupRecycler(RecyclerView recyView) {
    // use a linear layout manager
    recyView.setLayoutManager(new LinearLayoutManager(recyView.getContext()));

    // specify an adapter
    recyView.setAdapter(new ValidationAdapter(getActivity(), this.validationTypes));
  }

  /**
   * The host activity must contain title_validation, because the title is set on the activity's
   * view before the list is inflated.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the recyView layout
    ((TextView) getActivity().findViewById(R.id.title_validation)).setText(R.string.tipo_de_codigo_a_validar);

    final RecyclerView view = (RecyclerView) inflater
        .inflate(com.lansator.siemprelisto.R.layout.fragment_reclycler_list, container, false);
    setupRecycler(view);

    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The rows call this listener on the host, so a host that does not implement it fails at
    // attach.
    try {
      // only checks that the host implements the listener
      final ValidationTypeListener listener = (ValidationTypeListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
          + " must implement OnHeadlineSelectedListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The adapter receives these two entries in this order when the view is created.
    this.validationTypes = new ArrayList<>();
    this.validationTypes.add("Beneficios");
    this.validationTypes.add("Remisiones");
  }
}
