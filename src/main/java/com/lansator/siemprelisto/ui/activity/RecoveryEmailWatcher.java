/*
 * Checks the email field of AccountActivationGetCodeActivity after every edit and sets the email
 * hint as its error when AppUtils.isValidEmail rejects the text.
 */
package com.lansator.siemprelisto.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.util.AppUtils;

class RecoveryEmailWatcher
    implements TextWatcher
{
        final AccountActivationGetCodeActivity activity;
        private final transient View view;

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Only the txtEmail view triggers validation; the text checked is read from the
            // activity's field rather than from the editable.
            if(view.getId() == R.id.txtEmail)
                if(!AppUtils.isValidEmail(activity.txtEmail.getText()))
                    activity.txtEmail.setError(activity.getResources().getString(R.string.email_hint));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        public RecoveryEmailWatcher(AccountActivationGetCodeActivity activity, View view)
        {
            this.activity = activity;
            this.view = view;
        }
}
