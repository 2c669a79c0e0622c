/*
 * Checks the password-recovery email field after each edit and marks it with the email hint error
 * when AppUtils.isValidEmail rejects it. It reads the text through the activity's emailField
 * rather than from the Editable it is passed.
 */
package com.lansator.siemprelisto.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.util.AppUtils;

class RecoverPasswordEmailWatcher implements TextWatcher {

    private final transient View view;

    final RecoverForgottenPasswordActivity activity;

    public RecoverPasswordEmailWatcher(final RecoverForgottenPasswordActivity activity, final View view) {
        this.activity = activity;
        this.view     = view;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // The check runs only when the watcher was built with the txtEmail view; attached to any
        // other view the watcher does nothing.
        if (view.getId() == R.id.txtEmail) {
            if (!AppUtils.isValidEmail(activity.emailField.getText())) {
                activity.emailField.setError(activity.getResources().getString(R.string.email_hint));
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
