/*
 * Shows one benefit as a card and lets the user claim it or give it up. onCreate reads the session
 * and the benefit id, code and status from the launching intent, finds the matching Benefit in
 * local stores and fills the views through bindBenefit. Clicks on the conditions row, the claim
 * and cancel buttons and the map area all arrive in onClick, which logs an analytics event and
 * then toggles views, starts a REST call or opens the map screen. Claim and cancel results come
 * back through static callback classes. These hold the activity, dismiss the progress dialog it
 * shares with them, update the card, and save or remove the benefit locally.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.BenefitStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Branch;
import com.lansator.siemprelisto.dal.model.Coupon;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;
import com.bumptech.glide.Glide;
import com.linkedin.platform.LISessionManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the single click listener for all interactive views, so onClick tells them apart by view
 * id.
 */
public class MyBenefitDetailCardActivity extends AppCompatActivity
		implements DialogInterface.OnDismissListener, View.OnClickListener {

	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.lbl_qty)
	TextView mPoint;
	@Bind(R.id.txt_disc)
	TextView mDiscount;
	@Bind(R.id.lbl_title)
	TextView mTitle;
	@Bind(R.id.lbl_description)
	TextView mDescription;
	@Bind(R.id.lbl_date)
	TextView mEndDate;
	@Bind(R.id.code_box_title)
	TextView mCodeBoxTitle;
	@Bind(R.id.txt_code_1)
	TextView mCodeNumber1;
	@Bind(R.id.txt_code_2)
	TextView mCodeNumber2;
	@Bind(R.id.txt_code_3)
	TextView mCodeNumber3;
	@Bind(R.id.txt_code_4)
	TextView mCodeNumber4;
	@Bind(R.id.txt_code_5)
	TextView mCodeNumber5;
	@Bind(R.id.txt_code_6)
	TextView mCodeNumber6;
	@Bind(R.id.lbl_address)
	TextView mAddress;
	@Bind(R.id.lbl_day)
	TextView mValidityDate;
	@Bind(R.id.txt_old_prize)
	TextView mOldPrize;
	@Bind(R.id.txt_new_prize)
	TextView mNewPrize;
	@Bind(R.id.img_cond)
	ImageView mCondArrow;
	@Bind(R.id.btn_benefit)
	Button mButton;
	@Bind(R.id.btn_cancel)
	Button mCancelButton;
	@Bind(R.id.lbl_cond_det)
	WebView mConditionDesc;
	@Bind(R.id.layout_code)
	RelativeLayout mLayout;
	@Bind(R.id.layout_cond)
	RelativeLayout mCondLayout;
	@Bind(R.id.layout_map)
	LinearLayout map;


	/**
	 * Created anew for each claim or cancel request and dismissed by whichever callback answers.
	 * It is not cancelable, so the user waits for the server's reply.
	 */
	ProgressDialog progressDialog;

	Session session;
	Benefit benefit;
	/**
	 * Coupon returned by the last successful claim. RemoveBenefitCallback attaches it when the
	 * benefit has no detail.
	 */
	Coupon assignedBenefit;
	SiempreListoAPI api;
	/**
	 * Parallel lists built from the provider's branches in bindBenefit, one entry per branch at
	 * the same index. They stay null when the provider has no branches.
	 */
	private List<String> listPhone;
	private List<String> listName;
	private List<String> listAddress;
	private List<Double> listLatitude;
	private List<Double> listLongitude;


	/**
	 * Stays -1 when the intent carries no id.
	 */
	private long benefitId;
	/**
	 * Stays -1 when absent. A value of 2 hides the cancel button on an already claimed benefit.
	 */
	private int benefitStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_card_benefit);
		ButterKnife.bind(this);

		setSupportActionBar(mToolbar);
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		if (ab != null) {
			mToolbar.setTitle(R.string.benefit);
			ab.setDisplayHomeAsUpEnabled(true);
		}

		session = new SessionStore(this).getSession();
		// Missing extras leave benefitId and benefitStatus at -1 and benefitCode null. Status -1
		// together with no code selects the catalogue lookup below; any other combination uses the
		// store of the user's own benefits.
		benefitId = getIntent().getLongExtra("benefit id", -1);
		String benefitCode = getIntent().getStringExtra("benefit code");
		benefitStatus = getIntent().getIntExtra("benefit status", -1);

		mCondLayout.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		map.setOnClickListener(this);

		// The client is built once with the session token and reused by both the claim and cancel
		// requests, which also pass the token as an argument.
		api = RestClientFactory.createAuthorizedService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl(), session.getToken());

		// Without a status or code, the benefit is looked up by id in the first company profile's
		// benefit list.
		if (benefitStatus == -1 && benefitCode == null) {
			List<CompanyProfile> lines = new CompanyStore(this).getLines();
			List<Benefit> benefits = lines.get(0).getBenefits();
			// The loop does not stop at the first match, so when several entries share the id, the
			// last one is the benefit left bound.
			for (int j = 0; j < benefits.size(); j++) {
				if (benefits.get(j).getId() == benefitId) {
					benefit = benefits.get(j);
					bindBenefit();
				}
			}
		}
		else {
			// Matching on the coupon code as well as the id picks a single entry when several
			// stored entries share an id.
			List<Benefit> benefits = new BenefitStore(this).getBenefits();
			for (int j = 0; j < benefits.size(); j++) {
				if (benefits.get(j).getId() == benefitId && benefitCode.equals(benefits.get(j).getDetail().getCode())) {
					benefit = benefits.get(j);
					bindBenefit();
				}
			}
		}

		// When nothing matched, the map, claim button and conditions row lose their listeners, so
		// their handlers, which all read benefit, are not reached.
		if (benefit == null) {
			clearClickListeners();
		}
	}

	/**
	 * Builds a device message from the Android id, this class's simple name and the request and
	 * response text. It is then sent on a new thread so the network call stays off the UI thread.
	 * The callbacks call this only when the session is in debug mode.
	 */
	final void reportDiagnostic(String request, String response, boolean success) {
		final DeviceMessage diagnostic = new DeviceMessage();
		final String uniqueID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		diagnostic.setDeviceId(uniqueID);
		diagnostic.setDescription(getClass().getSimpleName());
		diagnostic.setRequestContent(request);
		diagnostic.setResponseContent(response);
		diagnostic.setSuccessful(success);

		Thread t = new Thread(new DiagnosticSender(this, diagnostic));
		t.start();
	}

	private void clearClickListeners() {
		map.setOnClickListener(null);
		mButton.setOnClickListener(null);
		mCondLayout.setOnClickListener(null);
	}

	private void bindBenefit() {
		// The strike-through flag is ORed in so existing paint flags are kept.
		mOldPrize.setPaintFlags(mOldPrize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		mPoint.setText(String.valueOf(benefit.getPoints()));
		// Type 1 shows the discount and both prices, types 2 and 3 show a label and only the final
		// price, and any other type leaves those views untouched. Prices use the device locale's
		// number format; for example, 12500.5 shows as 12,500.5 in an English locale.
		switch (benefit.getType()) {
			case 1: // discount
				NumberFormat formatD = NumberFormat.getInstance(Locale.getDefault());
				mDiscount.setText(String.format(getString(R.string.plus_amount), benefit.getDiscount()));
				mOldPrize.setText(String.format(getString(R.string.price_amount), formatD.format(benefit.getPrice())));
				mNewPrize.setText(String.format(getString(R.string.price_amount), formatD.format(benefit.getFinalPrice())));
				break;
			case 2: // two for one
				NumberFormat formatC = NumberFormat.getInstance(Locale.getDefault());
				mDiscount.setText(R.string.two_by_one);
				mNewPrize.setText(String.format(getString(R.string.price_amount), formatC.format(benefit.getFinalPrice())));
				break;
			case 3: // gift
				NumberFormat formatG = NumberFormat.getInstance(Locale.getDefault());
				mDiscount.setText(R.string.regalo);
				mNewPrize.setText(String.format(getString(R.string.price_amount), formatG.format(benefit.getFinalPrice())));
				break;
		}
		mTitle.setText(benefit.getTitle());
		mCodeBoxTitle.setText(getResources().getString(R.string.redeem_your_benefit));
		mDescription.setText(benefit.getDescription());
		mEndDate.setText(new SimpleDateFormat("dd/MM/yy", Locale.getDefault())
				.format(benefit.getExpirationDate()));

		// The conditions are shown as HTML in a WebView, so each line break form is turned into a
		// br tag; for example, the text A, newline, B becomes A<br/>B.
		String text = "<html><body><font size=\"2\" color=\"#6a7c90\"><p align=\"justify\">"
				+ benefit.getConditions().replaceAll("(\r\n|\r|\n|\n\r)", "<br/>")
				+ "</p></font></body></html>";

		// With a null base URL the string is loaded as page content, and the UTF-8 encoding lets
		// accented characters in the conditions display as given.
		mConditionDesc.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);

		mValidityDate.setText(benefit.getValidityPeriod());
		// Only the first branch's address is shown on the card, while every branch is copied into
		// the parallel lists that the map screen receives.
		if (benefit.getProvider().getSucursales() != null && !benefit.getProvider().getSucursales().isEmpty()) {
			Branch branch = benefit.getProvider().getSucursales().get(0);
			mAddress.setText(branch.getAddress());
			List<Branch> branches = benefit.getProvider().getSucursales();
			listName = new ArrayList<String>();
			listPhone = new ArrayList<String>();
			listAddress = new ArrayList<String>();
			listLatitude = new ArrayList<Double>();
			listLongitude = new ArrayList<Double>();
			for (Branch b : branches) {
				listName.add(b.getName());
				listPhone.add(b.getPhone());
				listAddress.add(b.getAddress());
				listLatitude.add(b.getLatitude());
				listLongitude.add(b.getLongitude());

			}
		}

		// Images load only when both the path and the file name are present. The URL is their
		// plain concatenation, so the path must already end with its own separator.
		if (benefit.getProvider().getPathIconoProveedor() != null && benefit.getProvider().getIconoProveedor() != null) {
			String url = benefit.getProvider().getPathIconoProveedor() + benefit.getProvider().getIconoProveedor();
			ImageView provider = (ImageView) findViewById(R.id.icon_provider);
			Glide.with(this).load(url).crossFade().into(provider);
		}

		if (benefit.getFundPath() != null && benefit.getFund() != null) {
			String bgUrl = benefit.getFundPath() + benefit.getFund();
			ImageView bg = (ImageView) findViewById(R.id.bg_benefit);
			Glide.with(this).load(bgUrl).crossFade().into(bg);
		}

		// A detail means the coupon is already claimed: the claim button is hidden, the code box
		// is shown, and the cancel button is hidden only for status 2. The code needs at least six
		// characters because each box takes one character by index; for example, AB12CD puts A in
		// the first box and D in the sixth.
		if (benefit.getDetail() != null) {
			mButton.setVisibility(View.GONE);
			mLayout.setVisibility(View.VISIBLE);

			mCancelButton.setVisibility(benefitStatus == 2
					? View.GONE : View.VISIBLE);
			String code = benefit.getDetail().getCode();
			mCodeNumber1.setText(String.valueOf(code.charAt(0)));
			mCodeNumber2.setText(String.valueOf(code.charAt(1)));
			mCodeNumber3.setText(String.valueOf(code.charAt(2)));
			mCodeNumber4.setText(String.valueOf(code.charAt(3)));
			mCodeNumber5.setText(String.valueOf(code.charAt(4)));
			mCodeNumber6.setText(String.valueOf(code.charAt(5)));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// The toolbar's up arrow returns to the parent activity declared for this screen; every
		// other item gets the default handling.
		if (item.getItemId() == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// no-op
	}

	@Override
	public void onClick(View view) {

		// A new tracker is created on every click with the default environment's analytics id.
		// Each case below sends one event whose label joins the action with the benefit title or
		// the company name.
		Tracker t = GoogleAnalytics.getInstance(this.getApplicationContext()).newTracker(Environment2.DEFAULT.getAnalyticsId());
		t.setScreenName("Pantalla beneficio");

		switch (view.getId()) {
			case R.id.layout_cond:
				t.send(new HitBuilders.EventBuilder()
						.setCategory("Beneficios")
						.setAction("click")
						.setLabel("Condiciones – " + benefit.getTitle())
						.build());
				// The arrow image follows the WebView's visibility, so the two flip together; the
				// starting visibility comes from the layout.
				if (mConditionDesc.getVisibility() == View.GONE) {
					mCondArrow.setImageResource(R.drawable.btn_flecha_pressed);
					mConditionDesc.setVisibility(View.VISIBLE);

				} else {
					mCondArrow.setImageResource(R.drawable.btn_flecha_normal);
					mConditionDesc.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_benefit:
				t.send(new HitBuilders.EventBuilder()
						.setCategory("Beneficios")
						.setAction("click")
						.setLabel("Quiero – " + benefit.getTitle())
						.build());
				// Connectivity is checked before the dialog appears. When offline, only an error
				// message is shown and no request is made.
				if (new NetworkChecker(this.getApplicationContext()).isConnected()) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getResources().getString(R.string.loading));
					progressDialog.setCancelable(false);
					progressDialog.show();

					// The result arrives in AssignBenefitCallback, which dismisses the dialog
					// before updating the card.
					api.assignBenefit(session.getToken(), benefitId, new AssignBenefitCallback(this));
				} else {
					AppUtils.showErrorMessage(MyBenefitDetailCardActivity.this, R.string.no_cnx_title,R.string.no_cnx_desc);
				}
				break;
			case R.id.btn_cancel:
				t.send(new HitBuilders.EventBuilder()
						.setCategory("Beneficios")
						.setAction("click")
						.setLabel("Cancelar – " + benefit.getTitle())
						.build());
				if (new NetworkChecker(this.getApplicationContext()).isConnected()) {
					progressDialog = new ProgressDialog(MyBenefitDetailCardActivity.this);
					progressDialog.setMessage(getResources().getString(R.string.loading));
					progressDialog.setCancelable(false);
					progressDialog.show();

					api.removeBenefit(session.getToken(), benefit.getId(), new RemoveBenefitCallback(this));
				} else {
					AppUtils.showErrorMessage(MyBenefitDetailCardActivity.this, R.string.no_cnx_title, R.string.no_cnx_desc);
				}
				break;
			case R.id.layout_map:
				t.send(new HitBuilders.EventBuilder()
						.setCategory("Beneficios")
						.setAction("click")
						.setLabel("Mapa – " + benefit.getCompanyName())
						.build());
				Intent intent = new Intent(MyBenefitDetailCardActivity.this, MapActivity.class);
				// The casts hold because bindBenefit creates these lists as ArrayList, which
				// putExtra needs for a serializable list extra.
				intent.putExtra("Branch", (ArrayList<String>) listName);
				intent.putExtra("Phone", (ArrayList<String>) listPhone);
				intent.putExtra("Address", (ArrayList<String>) listAddress);
				intent.putExtra("Latitude", (ArrayList<Double>) listLatitude);
				intent.putExtra("Longitude", (ArrayList<Double>) listLongitude);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to the LinkedIn session manager so it can handle results of
		// activities it started. The superclass handler is not called here.
		LISessionManager.getInstance(getApplicationContext())
				.onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * A static nested class with an explicit activity reference, used instead of an inner class.
	 * It reaches into the activity's package-visible fields to update the card.
	 */
	static class AssignBenefitCallback implements Callback<Coupon> {
		final MyBenefitDetailCardActivity activity;

		AssignBenefitCallback(final MyBenefitDetailCardActivity myBenefitDetailCardActivity) {
			super();
			activity = myBenefitDetailCardActivity;
		}

		/**
		 * Puts the card into the same claimed state that bindBenefit sets up: it fills the six
		 * code boxes from the coupon code, which needs at least six characters, shows the code box
		 * and cancel button and hides the claim button. It then saves the benefit locally and
		 * opens a confirmation dialog and a coupon dialog built from the benefit's points, title,
		 * code, discount and background URL.
		 */
		public void onBenefitAssigned(final Coupon assignedBenefit, final Response response) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			if (activity.session != null && activity.session.isDebugMode()) {
				activity.reportDiagnostic("Assign benefit", assignedBenefit.toString(), true);
			}
			activity.assignedBenefit = assignedBenefit;
			// Attaching the coupon before saving means the stored benefit carries its code, which
			// the store lookup in onCreate matches on.
			activity.benefit.setDetail(activity.assignedBenefit);

			final String code = activity.assignedBenefit.getCode();
			activity.mCodeNumber1.setText(String.valueOf(code.charAt(0)));
			activity.mCodeNumber2.setText(String.valueOf(code.charAt(1)));
			activity.mCodeNumber3.setText(String.valueOf(code.charAt(2)));
			activity.mCodeNumber4.setText(String.valueOf(code.charAt(3)));
			activity.mCodeNumber5.setText(String.valueOf(code.charAt(4)));
			activity.mCodeNumber6.setText(String.valueOf(code.charAt(5)));
			activity.mLayout.setVisibility(View.VISIBLE);
			activity.mCancelButton.setVisibility(View.VISIBLE);

			//update button
			activity.mButton.setVisibility(View.GONE);

			AppUtils.saveProduct(activity, activity.benefit);

			AppUtils.showBenefitDialog(activity, R.string.listo, R.string.listo_msg_benefit);
			AppUtils.showCouponDialog(activity, activity.getString(R.string.congratulations_benefit),
					activity.getString(R.string.header_benefit), activity.benefit.getPoints() + " pts",
					activity.benefit.getTitle(), activity.assignedBenefit.getCode(),
					activity.getString(R.string.redeem_your_benefit),
					activity.benefit.getDiscount() + activity.getString(R.string.descuento_porc),
					activity.benefit.getFundPath() + activity.benefit.getFund(),
					activity.benefit, null);
		}

		@Override
		public void failure(final RetrofitError error) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
				final Intent intent = new Intent(activity, NoConnectionActivity.class);
				activity.startActivity(intent);
			}
			else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
				final ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
				if (activity.session != null && activity.session.isDebugMode()) {
					activity.reportDiagnostic("Assign prize", status.toString(), false);
				}
				if ("warning".equals(status.getStatus())) {
					AppUtils.showErrorDialog(activity, R.string.atencion, status.getMessage(), activity);
				}
				else {
					AppUtils.showErrorMessage(activity, R.string.atencion, R.string.login_error);
				}
			}
			else {
				AppUtils.showErrorMessage(activity, R.string.atencion, R.string.error_on_server);
			}
		}

		@Override
		public void success(final Coupon coupon, final Response response) {
			// Delegates to onBenefitAssigned, which does all the work on the claim result.
			this.onBenefitAssigned(coupon, response);
		}
	}

	static class RemoveBenefitCallback implements Callback<EmptyEntity> {
		final MyBenefitDetailCardActivity activity;

		RemoveBenefitCallback(final MyBenefitDetailCardActivity myBenefitDetailCardActivity) {
			super();
			activity = myBenefitDetailCardActivity;
		}

		/**
		 * Returns the card to its unclaimed look. If the benefit has no detail, the coupon from a
		 * claim made on this screen is attached first, so removeProduct receives the benefit
		 * together with its code.
		 */
		public void onBenefitRemoved(final EmptyEntity emptyEntity, final Response response) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.mButton.setVisibility(View.VISIBLE);
			activity.mCancelButton.setVisibility(View.GONE);
			activity.mLayout.setVisibility(View.GONE);
			if (activity.benefit.getDetail() == null) {
				activity.benefit.setDetail(activity.assignedBenefit);
			}
			AppUtils.removeProduct(activity, activity.benefit);
			AppUtils.showBenefitDialog(activity, R.string.listo, R.string.listo_msg_neg_benefit);
		}

		@Override
		public void failure(final RetrofitError error) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
				final Intent intent = new Intent(activity, NoConnectionActivity.class);
				activity.startActivity(intent);
			}
			else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
				final ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
				// Only a "warning" status shows the server's message; any other failure shows the
				// generic error.
				if (status != null && status.getStatus() != null && "warning".equals(status.getStatus()))
					Toast.makeText(activity, status.getMessage(), Toast.LENGTH_SHORT).show();
				else {
					Toast.makeText(activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void success(final EmptyEntity emptyEntity, final Response response) {
			this.onBenefitRemoved(emptyEntity, response);
		}
	}

	/**
	 * Runs on the thread started by reportDiagnostic and posts the message through the activity's
	 * API client. The session token is read from the activity when the task runs, not when it is
	 * constructed.
	 */
	static class DiagnosticSender implements Runnable {
		final MyBenefitDetailCardActivity activity;
		final DeviceMessage diagnostic;

		DiagnosticSender(final MyBenefitDetailCardActivity myBenefitDetailCardActivity,
				final DeviceMessage diagnostic) {
			super();
			activity = myBenefitDetailCardActivity;
			this.diagnostic = diagnostic;
		}

		@Override
		public void run() {
			AppUtils.sendDiagnostic(activity.api, activity.session.getToken(), diagnostic);
		}
	}
}
