/*
 * Checks the link-account email field after each edit and marks it with the email hint error when
 * AppUtils.isValidEmail rejects it. It reads the text through the activity's txtEmailAddress field
 * rather than from the Editable it is passed.
 */
package com.lansator.siemprelisto.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.util.AppUtils;

class LinkAccountEmailWatcher implements TextWatcher {

    private final transient View view;

    final LinkAccountActivity activity;

    public LinkAccountEmailWatcher(final LinkAccountActivity activity, final View view) {
        this.activity = activity;
        this.view     = view;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // The check runs only when the watcher was built with the email_address view; on any other
        // view the watcher does nothing.
        if (view.getId() == R.id.email_address) {
            if (!AppUtils.isValidEmail(activity.txtEmailAddress.getText())) {
                activity.txtEmailAddress.setError(activity.getResources().getString(R.string.email_hint));
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
