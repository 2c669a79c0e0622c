package com.lansator.siemprelisto.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GoogleApiAvailability;

// Fragment that shows an error dialog through Google Play Services
public class ErrorDialogFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A missing "dialog_error" key reads as 0.
    final int errorCode = getArguments().getInt("dialog_error");
    // The request code sent along with the dialog is the one ProfileFragment resolves errors with.
    return GoogleApiAvailability
        .getInstance()
        .getErrorDialog(getActivity(), errorCode, ProfileFragment.RC_RESOLVE_ERROR);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Whatever getTargetFragment() returns must be a ProfileFragment, or the cast throws on dismiss.
    final ProfileFragment parent = (ProfileFragment) getTargetFragment();
    parent.clearResolvingError();
  }
}
