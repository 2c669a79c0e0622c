package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.DocumentTypeStore;
import com.lansator.siemprelisto.dal.model.DocumentType;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the document type request made by loadDocumentTypes. No dialog is involved, so
 * there is nothing to dismiss.
 */
class SOATActivity$2 implements Callback {
    final SOATActivity activity;

    SOATActivity$2(final SOATActivity activity) {
        this.activity = activity;
    }

    /**
     * Saving the list means later loadDocumentTypes calls skip the request while the store is
     * non-empty. The list is saved as received.
     */
    public void handleDocumentTypes(final List<DocumentType> mDocumentTypes, final Response response) {
        final DocumentTypeStore documentTypeStore = new DocumentTypeStore(this.activity);
        documentTypeStore.setDocumentTypes(mDocumentTypes);
    }

    @Override
    public void failure(final RetrofitError error) {
        AppLogger.INSTANCE.write(this.activity.logTag, "Error trying to quote insurance. " + Log.getStackTraceString(error));
        // Network failures open NoConnectionActivity rather than showing a toast.
        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
            final Intent intent = new Intent(this.activity, NoConnectionActivity.class);
            this.activity.startActivity(intent);
        }
        else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
            final ResponseStatus status = (ResponseStatus)error.getBodyAs(ResponseStatus.class);
            // A "warning" status shows the server's message. Any other parsed status shows the
            // generic insurance error.
            if (status != null && status.getStatus() != null && "warning".equals(status.getStatus())) {
                Toast.makeText(this.activity, status.getMessage(), 0).show();
            }
            else {
                Toast.makeText(this.activity, R.string.insurance_error, 0).show();
            }
        }
        else {
            // This branch runs when the error body cannot be read as ResponseStatus.
            Toast.makeText(this.activity, R.string.error_on_server, 0).show();
        }
    }

    @Override
    public void success(final Object documentTypes, final Response response) {
        // The cast relies on the call being declared to return a list of DocumentType.
        this.handleDocumentTypes((List<DocumentType>)documentTypes, response);
    }
}
