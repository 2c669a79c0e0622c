/*
 * Validates the contact dialog's fields and sends an agent contact request in one of two modes,
 * chosen by whether a profile was given. With a profile, the picked document type, number, names
 * and phone are written into that profile and sent with the insurer's code and provider id.
 * Without one, only the phone is written into the policy request, which is sent with the insurer's
 * code. The shared DocumentType comes from the spinner listener. SubmitCallback closes the dialog
 * only on success and otherwise reports the error while leaving the dialog open.
 */
package com.lansator.siemprelisto.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.DocumentType;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.Insurer;
import com.lansator.siemprelisto.dal.model.PolicyRequest;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.UserProfile;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Contact button of AppUtils.showContactDialog: asks for an agent's call. With a profile (SOAT
 * quote) the identity fields and the mobile phone are checked and sent as a contact request of the
 * insurer's provider; with a policy request (SOAT purchase to a city the provider doesn't deliver
 * to) the mobile phone is checked and the request is sent as a pending policy. The dialog closes
 * once the server has taken it.
 */
class ContactSubmitListener implements View.OnClickListener {

    /**
     * The same DocumentType object that ContactIdTypeSelectedListener mutates, so it holds the
     * current spinner pick at click time.
     */
    private final DocumentType documentType;
    private final EditText documentNumber;
    private final EditText name;
    private final EditText surname;
    private final EditText phone;
    private final UserProfile profile;
    private final Activity activity;
    /**
     * Used only when profile is null, so one of the two must be non-null for a click to send
     * anything.
     */
    private final PolicyRequest request;
    private final SiempreListoAPI api;
    private final Insurer insurer;
    private final Dialog dialog;

    ContactSubmitListener(DocumentType documentType, EditText documentNumber, EditText name,
                          EditText surname, EditText phone, UserProfile profile, Activity activity,
                          PolicyRequest request, SiempreListoAPI api, Insurer insurer, Dialog dialog) {
        this.documentType = documentType;
        this.documentNumber = documentNumber;
        this.name = name;
        this.surname = surname;
        this.phone = phone;
        this.profile = profile;
        this.activity = activity;
        this.request = request;
        this.api = api;
        this.insurer = insurer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The phone is checked in both modes; the identity fields are checked only when there is a
        // profile.
        boolean valid = InputValidator.checkMobile(phone, true);
        if (profile != null) {
            // Each check runs, so every wrong field shows its error at once.
            valid &= InputValidator.checkDocumentNumber(documentNumber, true, documentType.getDocumentTypeId());
            valid &= InputValidator.checkFirstName(name, true);
            valid &= InputValidator.checkLastName(surname, true);
        }
        if (!valid) {
            // Nothing is sent while any field fails, and the dialog stays open with the field
            // errors shown.
            Toast.makeText(activity, R.string.input_not_filled, Toast.LENGTH_SHORT).show();
            return;
        }

        if (profile != null) {
            // The caller's profile object is changed in place before sending, so it keeps these
            // values even if the request later fails.
            profile.setIdTipoCedula(documentType.getDocumentTypeId());
            profile.setNombreTipoCedula(documentType.getDocumentName());
            profile.setCedula(documentNumber.getText().toString().trim());
            profile.setNombre(name.getText().toString().trim());
            profile.setApellido(surname.getText().toString().trim());
            profile.setTelefono(phone.getText().toString().trim());
            // Each request gets its own SubmitCallback, so repeated taps send repeated requests,
            // each closing the same dialog on success.
            api.submitPendingContact(insurer.getCodigoAseguradora(), insurer.getIdProveedor(), profile,
                    new SubmitCallback());
        } else {
            // Only the phone is taken from the dialog in this mode; the other request fields stay
            // as the caller set them.
            request.setPhone(phone.getText().toString().trim());
            api.submitNewPendingInsurancePolicy(insurer.getCodigoAseguradora(), request,
                    new SubmitCallback());
        }
    }

    /**
     * Success closes the dialog; a failure leaves it open so the user can send it again.
     */
    private class SubmitCallback implements Callback<EmptyEntity> {

        @Override
        public void success(EmptyEntity emptyEntity, Response response) {
            // The confirmation is shown before the dismiss, and uses the activity as context, so
            // it outlives the dialog.
            Toast.makeText(activity, R.string.contact_request_sent, Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }

        @Override
        public void failure(RetrofitError error) {
            if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                // On a network failure NoConnectionActivity opens over the screen and the dialog
                // stays open for a retry.
                activity.startActivity(new Intent(activity, NoConnectionActivity.class));
            } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
                ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
                // Only a "warning" status shows the server's own message; any other status shows
                // the generic service error.
                if (status.getStatus() != null && "warning".equals(status.getStatus())) {
                    Toast.makeText(activity, status.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.service_error, Toast.LENGTH_LONG).show();
                }
            } else {
                // Reached when the body is not a ResponseStatus.
                Toast.makeText(activity, R.string.error_on_server, Toast.LENGTH_LONG).show();
            }
        }
    }
}
