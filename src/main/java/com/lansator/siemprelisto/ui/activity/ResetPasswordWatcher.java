/*
 * Checks the reset screen's two password fields after each edit and sets the password hint as an
 * error on a field that AppUtils.isValidPassword rejects. The id of the view given to the
 * constructor picks which field is checked, so each instance checks one field. The text is read
 * through the activity's fields, not from the Editable passed in.
 */
package com.lansator.siemprelisto.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.util.AppUtils;

class ResetPasswordWatcher implements TextWatcher {

    private final View view;

    final ResetPasswordActivity activity;

    public ResetPasswordWatcher(final ResetPasswordActivity activity, final View view) {
        this.activity = activity;
        this.view     = view;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // View ids other than txtAgain and txtPass match no case, so nothing is checked.
        switch (view.getId()) {
            case R.id.txtAgain:
                // Blank or whitespace-only input is skipped, so an emptied field gets no error.
                // When the field is not blank, the untrimmed text is what gets validated.
                if (!TextUtils.isEmpty(activity.txtRePass.getText().toString().trim())) {
                    if (!AppUtils.isValidPassword(activity.txtRePass.getText().toString())) {
                        activity.txtRePass.setError(activity.getResources().getString(R.string.password_hint));
                    }
                }
                break;
            case R.id.txtPass:
                if (!TextUtils.isEmpty(activity.txtPass.getText().toString().trim())) {
                    if (!AppUtils.isValidPassword(activity.txtPass.getText().toString())) {
                        activity.txtPass.setError(activity.getResources().getString(R.string.password_hint));
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
