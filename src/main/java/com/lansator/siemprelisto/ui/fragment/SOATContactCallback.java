/*
 * The progress dialog is closed on every path. Unlike the list callbacks, this one uses getContext
 * for its intent and toasts, and its fallback message is contact_not_found rather than
 * insurance_error. Only the ResponseStatus branch opens the contact fields; a network failure or
 * any other error leaves them as they were.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.dal.model.Contact;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the contact lookup. On success it fills the form. On failure it reports the cause,
 * and for a server-reported status it opens the contact fields for manual entry.
 */
class SOATContactCallback implements Callback<Contact> {
    final SOATInsurancePolicyFragment fragment;

    SOATContactCallback(SOATInsurancePolicyFragment target) {
        fragment = target;
    }

    @Override
    public void success(Contact contact, Response response) {
        // Passes the contact on to the public handleContact, so a contact from another source gets
        // the same handling.
        handleContact(contact, response);
    }

    public void handleContact(Contact contact, Response response) {
        // The dialog may be closed or never shown, so it is dismissed only while showing.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.dismiss();

        // Stored before the fields are filled, so fragment.contact and the form hold the same
        // Contact. A null contact is stored and passed on as it is.
        fragment.contact = contact;
        fragment.fillContactFields(contact);
    }

    @Override
    public void failure(RetrofitError error) {
        // Logged under the fragment's tag with the full stack trace before the dialog is closed.
        AppLogger.INSTANCE.write(fragment.tag, "Error trying to get contact data. " + Log.getStackTraceString(error));

        if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.dismiss();

        // A network failure opens NoConnectionActivity instead of showing a toast.
        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
            Intent i = new Intent(fragment.getContext(), NoConnectionActivity.class);
            fragment.startActivity(i);
        } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
            ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
            // A "warning" status shows the server's own message; any other status shows
            // contact_not_found. In both cases the fields are then shown for entry.
            if (status != null && status.getStatus() != null && "warning".equals(status.getStatus()))
                Toast.makeText(fragment.getContext(), status.getMessage(), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(fragment.getContext(), R.string.contact_not_found, Toast.LENGTH_SHORT).show();
            fragment.showContactFields();
        } else {
            // Unlike the ResponseStatus branch, no contact fields are shown here.
            Toast.makeText(fragment.getContext(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
        }
    }
}
