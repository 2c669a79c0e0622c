/*
 * Validates the activation email field as it is edited: after each change it runs
 * AppUtils.isValidEmail on the activity's txtEmail and, when the check fails, sets the email hint
 * as that field's error.
 */
package com.lansator.siemprelisto.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.util.AppUtils;

class ActivationEmailWatcher
    implements TextWatcher
{
        final AccountActivationActivity activity;
        /**
         * Used only to tell which field this watcher was attached to.
         */
        private final transient View view;

        @Override
        public void afterTextChanged(Editable editable)
        {
            // The view id decides whether to validate, but the text checked always comes from
            // activity.txtEmail rather than from the editable passed in.
            if(view.getId() == R.id.activation_email)
            {
                if(!AppUtils.isValidEmail(activity.txtEmail.getText()))
                    activity.txtEmail.setError(activity.getResources().getString(R.string.email_hint));
                
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        public ActivationEmailWatcher(AccountActivationActivity activity, View view)
        {
            this.activity = activity;
            this.view = view;
        }
}
