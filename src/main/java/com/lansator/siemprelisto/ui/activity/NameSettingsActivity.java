/*
 * Lets the signed-in user change their first and last name. onCreate fetches the full profile
 * behind a blocking progress dialog and keeps it in profile. Save then validates both fields,
 * checks connectivity and sends an update that copies every other value from that profile. A
 * successful update stores the new display name in SessionStore and returns to SettingsActivity,
 * as cancel and back also do. The save path therefore depends on the profile request having
 * succeeded first.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.UserProfile2;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.NetworkChecker;
import com.lansator.siemprelisto.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;

public class NameSettingsActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Read once in onCreate; its token authorizes both requests, and its user name identifies the
	 * profile to fetch and update.
	 */
	private Session session;
	EditText nameField;
	EditText familyNameField;
	/**
	 * Filled only by a successful getProfile callback; the save path copies its non-name values
	 * into the update.
	 */
	UserProfile2 profile;
	static final String TAG = NameSettingsActivity.class.getSimpleName();
	ProgressDialog progressDialog;
	/**
	 * Points to this activity itself and is used wherever an anonymous callback needs a Context.
	 */
	Context context;

	/**
	 * Hides the soft keyboard for the window holding v; onClick calls it first, so the keyboard is
	 * gone before any toast or navigation.
	 */
	public void hideKeyboard(View v){
		InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(context, SettingsActivity.class);
		context.startActivity(intent);
		finish();

	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_change_name );
		session = new SessionStore(this).getSession();
		context = this;
		nameField = (EditText) findViewById(R.id.txtName);
		familyNameField = (EditText) findViewById(R.id.txtFamilyName);
		Button cancelButton = (Button) findViewById(R.id.btnCancelar);
		Button saveButton = (Button) findViewById(R.id.btnAceptar);
		cancelButton.setOnClickListener( this );
		saveButton.setOnClickListener( this );

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Recuperando el perfil");
		// Not cancelable, so the user cannot dismiss it and act on the form until a callback
		// closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		SiempreListoAPI api = RestClientFactory.createAuthorizedService(
				SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl(),
				session.getToken());
		// The token goes into the authorized client and is also sent as an explicit Bearer header
		// on this call. On Android, Retrofit delivers the result to success or failure on the main
		// thread, so the callbacks can touch views directly.
		api.getProfile("Bearer " + session.getToken(), session.getUserName(),
				new Callback<UserProfile2>() {

					@Override
					public void success(UserProfile2 userProfile,
										retrofit.client.Response response) {
						handleProfile(userProfile, response);
					}

					@Override
					public void failure(RetrofitError e) {
						AppLogger.INSTANCE.write(TAG, "Error retrieving user profile"
								+ Log.getStackTraceString(e));
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						// Only network failures open NoConnectionActivity. Other failures just log
						// and close the dialog. Without the profile there is nothing to save onto,
						// so save is detached.
						findViewById(R.id.btnAceptar).setOnClickListener(null);
						if (e.getKind().equals(
								RetrofitError.Kind.NETWORK)) {
							Intent intent = new Intent(
									NameSettingsActivity.this,
									NoConnectionActivity.class);
							startActivity(intent);
						}
					}

					public void handleProfile(UserProfile2 userProfile,
											  retrofit.client.Response response) {
						AppLogger.INSTANCE.put(TAG, "Success!");
						// From here on the save path has a profile to copy from.
						profile = userProfile;
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

					}
				});
	}

	@Override
	public void onClick( View v ) {
		hideKeyboard(v);
		switch( v.getId() ) {
		case R.id.btnCancelar:
			Intent intent = new Intent( context, SettingsActivity.class );
			context.startActivity( intent );
			finish();
			break;
		case R.id.btnAceptar:
			// Both fields are trimmed before the check, so a field holding only spaces counts as
			// empty; either empty field stops the save with a toast.
			if (nameField.getText().toString().trim().length() == 0 ||
					familyNameField.getText().toString().trim().length() == 0) {

				Toast.makeText(v.getContext(), R.string.account_data_not_filled, Toast.LENGTH_SHORT).show();
			} else {

				// Connectivity is checked before the request is built, so when offline the user
				// sees the no-connection message and no call is made.
				NetworkChecker connectionChecker = new NetworkChecker(getApplicationContext());
				if (!connectionChecker.isConnected()) {

					AppUtils.showErrorMessage(this, R.string.no_cnx_title,
							R.string.no_cnx_desc);
					return;
				}
				SiempreListoAPI service = RestClientFactory.createAuthorizedService(
								SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl(),
								session.getToken());

				// A fresh UserProfile2 with every value except the names copied from the fetched
				// profile, so the update does not blank those values; the names are sent trimmed.
				UserProfile2 requestData = new UserProfile2();
				requestData.setUserName(profile.getUserName());
				requestData.setEmail(profile.getEmail());
				requestData.setFirstName(nameField.getText().toString().trim());
				requestData.setLastName(familyNameField.getText().toString().trim());
				requestData.setBirthDate(profile.getBirthDate());
				requestData.setPhone(profile.getPhone());
				requestData.setIdNumber(profile.getIdNumber());
				requestData.setCountryCode(profile.getCountryCode());

				service.updateProfile( session.getUserName(), requestData,
						new Callback<EmptyEntity>() {

							@Override
							public void success(EmptyEntity strResponse,
												retrofit.client.Response response) {
								handleUpdateSuccess(
										strResponse, response);

							}

							@Override
							public void failure(RetrofitError retrofitError) {

								// There are three outcomes. A ResponseStatus body with status
								// "warning" shows the server's own message. Any other
								// ResponseStatus shows update_error. An error of another kind
								// shows error_on_server. None of them leaves the screen.
								if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus) {
									ResponseStatus resultResponse = (ResponseStatus) retrofitError
											.getBodyAs(ResponseStatus.class);
									if (resultResponse != null
											&& resultResponse.getStatus() != null
											&& "warning".equals(resultResponse
											.getStatus())) {
										Toast.makeText(context,
												resultResponse.getMessage(),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context,
												R.string.update_error,
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(context,
											R.string.error_on_server,
											Toast.LENGTH_SHORT).show();
								}
							}

							public void handleUpdateSuccess(EmptyEntity response, retrofit.client.Response serverResponse) {

								Intent intent = new Intent(context, SettingsActivity.class);
								SessionStore sessionStore = new SessionStore(NameSettingsActivity.this);
								// The stored name joins the untrimmed field texts with one space,
								// e.g. "Ana" and "Ruiz" give "Ana Ruiz".
								sessionStore.setUserName(nameField.getText().toString() + " " + familyNameField.getText().toString());
								context.startActivity(intent);
								finish();

							}
						});
			}
			break;
		}
	}

}
