package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the reset response. Both outcomes first dismiss the progress dialog. Success closes the
 * screen, and failure keeps it open with cleared fields.
 */
class ResetPasswordActivity$1 implements Callback {
    final ResetPasswordActivity activity;

    ResetPasswordActivity$1(final ResetPasswordActivity activity) {
        this.activity = activity;
    }

    public void handleSuccess(final EmptyEntity strEmpty, final Response response) {
        // The dialog may be null or already closed, so it is checked before dismiss.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        Toast.makeText(this.activity, R.string.password_changed, 0).show();
        this.activity.finish();
    }

    @Override
    public void failure(final RetrofitError error) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // Network failures open NoConnectionActivity instead of showing a toast.
        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
            final Intent intent = new Intent(this.activity, NoConnectionActivity.class);
            this.activity.startActivity(intent);
        }
        else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
            final ResponseStatus status = (ResponseStatus)error.getBodyAs(ResponseStatus.class);
            // Only a "warning" status shows the server's own message. Any other status is reported
            // as a bad token.
            if (status != null && status.getStatus() != null && "warning".equals(status.getStatus())) {
                Toast.makeText(this.activity, status.getMessage(), 0).show();
            }
            else {
                Toast.makeText(this.activity, R.string.pass_bad_token, 0).show();
            }
        }
        else {
            // This branch runs when the error body cannot be read as ResponseStatus.
            Toast.makeText(this.activity, R.string.error_on_server, 0).show();
        }
        // This runs for every failure kind, including network errors, so the token must be typed
        // again.
        this.activity.clearFields();
    }

    @Override
    public void success(final Object strEmpty, final Response response) {
        // Retrofit hands over an untyped body. The cast relies on the call being declared with
        // EmptyEntity.
        this.handleSuccess((EmptyEntity)strEmpty, response);
    }
}
