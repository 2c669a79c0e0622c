package com.lansator.siemprelisto.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.util.AppUtils;

/**
 * Checks the activation email after each edit. An invalid address gets the email hint as its
 * error; a valid one sets no error here.
 */
class ActivationEmailWatcher
    implements TextWatcher
{
        final AccountActivationActivity activity;
        private final transient View view;

        public void afterTextChanged(Editable editable)
        {
            // Acts only when attached to the activation_email view; for any other view it does
            // nothing.
            if(view.getId() == R.id.activation_email)
            {
                if(!AppUtils.isValidEmail(activity.txtEmail.getText()))
                    activity.txtEmail.setError(activity.getResources().getString(R.string.email_hint));
                
            }
        }

        public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
        {
        }

        public void onTextChanged(CharSequence charsequence, int i, int j, int k)
        {
        }

        public ActivationEmailWatcher(AccountActivationActivity accountactivationactivity, View view1)
        {
            activity = accountactivationactivity;
            view = view1;
        }
}
