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
    // 1001 is the request code sent along with the dialog.
    return GoogleApiAvailability
        .getInstance()
        .getErrorDialog(getActivity(), errorCode, 1001);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Whatever getTargetFragment() returns must be a ProfileFragment, or the cast throws on dismiss.
    final ProfileFragment parent = (ProfileFragment) getTargetFragment();
    parent.clearResolvingError();
  }
}
