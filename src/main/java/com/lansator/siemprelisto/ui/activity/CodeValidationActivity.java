/*
 * Collects a code for the validation type picked in the hosted fragment and sends it to the
 * server. The fragment calls back through onValidationTypeSelected, which shows a dialog with a
 * text field, and Accept passes the trimmed text to validateCode. validateCode rejects empty input
 * and offline devices locally, then sends the code. It reports success, a server warning or a
 * generic error.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.ConsumptionRequest;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.fragment.ValidationTypeFragment;
import com.lansator.siemprelisto.ui.fragment.ValidationTypeListener;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hosts ValidationTypeFragment in fragment_container and hands it the launching intent's extras
 * unchanged. A chosen type asks for the customer's code and validates it.
 */
public class CodeValidationActivity extends AppCompatActivity implements ValidationTypeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_validation);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A layout without fragment_container gets no fragment.
        if (findViewById(R.id.fragment_container) != null) {
            // After a recreation the fragment manager restores the fragment already added, so
            // adding another would stack a duplicate in the container.
            if (savedInstanceState != null) {
                return;
            }

            ValidationTypeFragment validationFragmentType = new ValidationTypeFragment();
            validationFragmentType.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, validationFragmentType).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns to the parent declared for this activity, within the same task.
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValidationTypeSelected(final String type) {
        // The EditText is created in code and captured by the listener, which reads it only when
        // Accept is pressed.
        final EditText input = new EditText(this);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(type);
        alert.setMessage(R.string.code_to_validate);
        alert.setView(input);
        alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Trimming turns input of only spaces into an empty string, so "   " is caught by
                // the empty check and " AB12 " is sent as "AB12".
                validateCode(type, input.getText().toString().trim());
            }
        });
        // Cancel has no listener: the dialog just closes and nothing is sent.
        alert.setNegativeButton("Cancelar", null);
        alert.show();
    }

    /**
     * "Beneficios" validates a benefit's coupon, any other type a prize's.
     */
    private void validateCode(String type, String code) {
        // The checks run in order: empty input shows a toast and an offline device shows a dialog,
        // and in both cases no request is made.
        if (code.length() == 0) {
            Toast.makeText(this, R.string.input_not_filled, Toast.LENGTH_SHORT).show();
        } else if (!new NetworkChecker(getApplicationContext()).isConnected()) {
            AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
        } else {
            SiempreListoAPI api = RestClientFactory.createAuthorizedService(SiempreListoAPI.class,
                    Environment2.DEFAULT.getBaseUrl(), new SessionStore(this).getSession().getToken());
            // One callback serves both endpoints, so benefit and prize validation report their
            // results the same way.
            Callback<Object> callback = new Callback<Object>() {
                @Override
                public void success(Object obj, Response response) {
                    AppUtils.showInfoMessage(CodeValidationActivity.this, getString(R.string.listo),
                            getString(R.string.code_validated), null);
                }

                @Override
                public void failure(RetrofitError e) {
                    // A network failure can still happen after the connectivity check passed, and
                    // it opens the no-connection screen instead of a dialog.
                    if (e.getKind().equals(RetrofitError.Kind.NETWORK)) {
                        startActivity(new Intent(CodeValidationActivity.this, NoConnectionActivity.class));
                        return;
                    }
                    // Only a ResponseStatus whose status is exactly "warning" shows the server's
                    // own message. Anything else, including a null status string, shows the
                    // generic server error.
                    Object status = AppUtils.errorStatus(e);
                    if (status instanceof ResponseStatus && "warning".equals(((ResponseStatus) status).getStatus())) {
                        AppUtils.showErrorDialog(CodeValidationActivity.this, R.string.atencion,
                                ((ResponseStatus) status).getMessage(), null);
                    } else {
                        AppUtils.showErrorMessage(CodeValidationActivity.this, R.string.atencion,
                                R.string.error_on_server);
                    }
                }
            };
            if ("Beneficios".equals(type)) {
                api.validateBenefit(code, new ConsumptionRequest(), callback);
            } else {
                api.validatePrize(code, new ConsumptionRequest(), callback);
            }
        }
    }
}
