/*
 * Validates the email and password fields of CreateAccountActivity as they change. The check is
 * chosen by the id of the view this watcher was created for, and a failed check sets a hint string
 * as that field's error.
 */
package com.lansator.siemprelisto.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.util.AppUtils;

class FieldTextWatcher
        implements TextWatcher {
    final CreateAccountActivity activity;
    private final transient View view;

    public FieldTextWatcher(CreateAccountActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // check required fields
        switch (view.getId()) {
            // The email text comes from the activity's txtEmail, not from the editable passed in.
            case R.id.txtEmail: {
                if (!AppUtils.isValidEmail(activity.txtEmail.getText())) {
                    activity.txtEmail.setError(activity.getResources().getString(R.string.email_hint));
                }
                break;
            }
            // A blank or whitespace-only password gets no error, and isValidPassword receives the
            // untrimmed text. Example: "  " is skipped, while " abc" is validated with its leading
            // space.
            case R.id.txtPassword: {
                if (!TextUtils.isEmpty(activity.txtPassword.getText().toString().trim()) &&
                        !AppUtils.isValidPassword(activity.txtPassword.getText().toString())) {
                    activity.txtPassword.setError(activity.getResources().getString(R.string.password_hint));
                }
                break;
            }
            // Views with any other id are not validated.
            default: {
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
