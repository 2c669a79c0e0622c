/*
 * Shows one offer loaded from the server by id and lets a signed-in user pick a quantity and start
 * its purchase. onCreate binds the views, reads the offer id, the parent screen name and the
 * stored session, wires the click handlers and, when online, requests the offer. OfferLoadCallback
 * stores the offer in a field, and showOffer fills the labels, the conditions WebView and three
 * parallel branch lists from it. onClick then uses that state: the map button passes the lists on,
 * the quantity buttons edit the quantity label, and the purchase button posts that quantity with
 * the session token, after which BuyOfferCallback opens the payment page or reports the error. One
 * ProgressDialog field is shown before each request and dismissed by the callback that answers it.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Branch;
import com.lansator.siemprelisto.dal.model.GeoLocation;
import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.dal.model.PaymentResult;
import com.lansator.siemprelisto.dal.model.Quantity;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;
import com.bumptech.glide.Glide;
import com.linkedin.platform.LISessionManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PurchaseDetailCardActivity extends AppCompatActivity implements
		DialogInterface.OnDismissListener, View.OnClickListener {

	/**
	 * Parallel lists filled by showOffer: index i of each list holds the name, latitude and
	 * longitude of the same offering branch, and all three go to MapActivity together.
	 */
	private List<Double> longitudes;
	private List<Double> latitudes;
	private List<String> branchNames;
	/**
	 * Replaced by a new non-cancelable dialog for each request; both callbacks dismiss it only if
	 * it exists and is still showing.
	 */
	ProgressDialog progressDialog;
	private Session session;
	/**
	 * Null until OfferLoadCallback stores the server's answer; it is package-private so the static
	 * callback can set it.
	 */
	Offer offer;
	/**
	 * Simple class name of the screen that opened this one, read from the "Parent Activity Name"
	 * extra; buildParentIntent compares against it.
	 */
	private String parentActivityName;
	@Bind(R.id.lbl_title)
	TextView mTitle;
	@Bind(R.id.lbl_description)
	TextView mDescription;
	@Bind(R.id.lbl_date)
	TextView mEndDate;
	@Bind(R.id.lbl_address)
	TextView mAddress;
	@Bind(R.id.lbl_day)
	TextView mValidityDate;
	@Bind(R.id.lbl_stock)
	TextView mStock;
	@Bind(R.id.lbl_quantity)
	TextView mQtySelected;
	@Bind(R.id.txt_old_prize)
	TextView mOldPrize;
	@Bind(R.id.txt_new_prize)
	TextView mNewPrize;
	@Bind(R.id.img_cond)
	ImageView mCondArrow;
	@Bind(R.id.btn_purchase)
	Button mButton;
	@Bind(R.id.decrease_qty)
	ImageButton decreaseBtn;
	@Bind(R.id.increase_qty)
	ImageButton increaseBtn;
	@Bind(R.id.layout_map)
	LinearLayout map;
	@Bind(R.id.lbl_cond_det)
	WebView mConditionDesc;
	@Bind(R.id.layout_cond)
	RelativeLayout mCondLayout;
	/**
	 * Log tag set to the runtime class's simple name; OfferLoadCallback reads it when it logs a
	 * failed load.
	 */
	final String tag = getClass().getSimpleName();

	/**
	 * Runs when the offer fails to load or is not requested for want of a network. Removing the
	 * listeners stops the click handlers from reading the null offer or the null branch lists.
	 */
	void clearClickListeners() {
		map.setOnClickListener(null);
		mButton.setOnClickListener(null);
		mCondLayout.setOnClickListener(null);
		increaseBtn.setOnClickListener(null);
		decreaseBtn.setOnClickListener(null);
	}

	/**
	 * Fills every offer view from the offer field, so it must run only after that field is set.
	 * Prices are formatted with the default locale's grouping and wrapped in the price_amount
	 * string, and the old price has the strike-through flag added to its existing paint flags.
	 */
	void showOffer() {
		NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
		mOldPrize.setPaintFlags(mOldPrize.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		mOldPrize.setText(String.format(getString(R.string.price_amount),
				format.format(offer.getPrecioSinIva())));
		mNewPrize.setText(String.format(getString(R.string.price_amount),
				format.format(offer.getPrecioFinal())));
		mTitle.setText(offer.getTitulo());
		mDescription.setText(offer.getDescripcion());
		mEndDate.setText(new SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(offer.getFechaFinOferta()));

		// Each line break becomes <br/>. Because \r\n is the first alternative tried, a Windows
		// \r\n pair produces one break rather than two.
		String html = "<html><body><font size=\"2\" color=\"#6a7c90\"><p align=\"justify\">"
				+ offer.getDetalleCondiciones().replaceAll("(\r\n|\r|\n|\n\r)","<br/>") + "</p></font></body></html>";
		// With a null base URL and a null history URL, the HTML is loaded as an inline document.
		mConditionDesc.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

		// Joins the validity entries with commas, so entries A, B and C give "A, B, C"; a null
		// list leaves the label empty.
		String validity = "";
		if (offer.getValidez() != null) {
			for (int i = 0; i < offer.getValidez().size(); i++) {
				if (i == 0) {
					validity += offer.getValidez().get(i);
				} else {
					validity += ", " + offer.getValidez().get(i);
				}
			}
		}
		mValidityDate.setText(validity);
		// Only the address of the provider's first branch is shown; with no branches the address
		// label is left unchanged.
		if (offer.getProveedor().getSucursales() != null
				&& !offer.getProveedor().getSucursales().isEmpty()) {
			Branch branch = offer.getProveedor().getSucursales().get(0);
			mAddress.setText(branch.getAddress());
		}
		// Remaining stock is the available count minus the sold count, for example 50 - 12 = 38,
		// inserted into the stock_end format.
		int available = offer.getCantidadDisponible()
				- offer.getCantidadVendida();
		mStock.setText(String.format(getString(R.string.stock_end), available));
		List<GeoLocation> branches = offer.getSucursalesOfertantes();
		// The lists are recreated on every call so a reload never appends to old entries; with no
		// offering branches they stay empty rather than null.
		branchNames = new ArrayList<>();
		latitudes = new ArrayList<>();
		longitudes = new ArrayList<>();
		if (branches != null) {
			for (GeoLocation location : branches) {
				branchNames.add(location.getName());
				latitudes.add(location.getLatitude());
				longitudes.add(location.getLongitude());
			}
		}
		// The background URL is the path and the file name joined with no separator, and it is
		// loaded only when both parts are present.
		if (offer.getPathFondoOferta() != null && offer.getFondoOferta() != null) {
			ImageView mbackground = (ImageView) findViewById(R.id.bg_purchase);
			Glide.with(this).load(offer.getPathFondoOferta()+offer.getFondoOferta()).crossFade().into(mbackground);
		}
	}

	/**
	 * Picks the up-navigation target from parentActivityName: CompanyActivity when the name
	 * matches that class's simple name, and OfferDirectoryActivity for any other value. CLEAR_TOP
	 * together with SINGLE_TOP returns to an existing instance of the target in the task instead
	 * of stacking a new one.
	 */
	private Intent buildParentIntent() {
		Intent intent;
		if (parentActivityName.equals(CompanyActivity.class.getSimpleName())) {
			intent = new Intent(this, CompanyActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else{
			intent = new Intent(this, OfferDirectoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		return intent;
	}

	/**
	 * Both parent-intent hooks return the same intent, so toolbar up navigation ends on the screen
	 * chosen by buildParentIntent.
	 */
	@Override
	public Intent getSupportParentActivityIntent() {
		return buildParentIntent();
	}

	@Override
	public Intent getParentActivityIntent() {
		return buildParentIntent();
	}

	/**
	 * Forwards every activity result to the LinkedIn SDK's session manager; no other result is
	 * handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LISessionManager linkedInSdk = LISessionManager.getInstance(getApplicationContext());
		linkedInSdk.onActivityResult(PurchaseDetailCardActivity.this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View view) {
		// A new analytics tracker is built on each click with the screen name set. The map,
		// conditions and purchase cases each send one Ofertas click event through it, and the
		// quantity buttons send none.
		Tracker  tracker = GoogleAnalytics.getInstance(this.getApplicationContext()).newTracker(Environment2.DEFAULT.getAnalyticsId());
		tracker.setScreenName("Pantalla oferta");
		switch (view.getId()) {
			case R.id.layout_map:{
				tracker.send(new HitBuilders.EventBuilder().setCategory("Ofertas").setAction("click").setLabel("Mapa \u2013 " + offer.getNombreEmpresa()).build());
			}
				// showOffer creates the branch lists as ArrayLists, so these casts hold and the
				// lists travel as serializable extras.
				final Intent intent = new Intent(this, MapActivity.class);
				intent.putExtra("Branch", (ArrayList<String>) branchNames);
				intent.putExtra("Latitude", (ArrayList<Double>) latitudes);
				intent.putExtra("Longitude", (ArrayList<Double>) longitudes);
				startActivity(intent);
				break;
			case R.id.layout_cond:
				tracker.send(new HitBuilders.EventBuilder().setCategory("Ofertas").setAction("click").setLabel("Condiciones \u2013 " + offer.getTitulo()).build());
				// Toggles the conditions WebView between GONE and VISIBLE and swaps the arrow
				// image to match. Any state other than GONE, such as INVISIBLE, is treated as
				// shown.
				if (mConditionDesc.getVisibility() == View.GONE) {
					mCondArrow.setImageResource(R.drawable.btn_flecha_pressed);
					mConditionDesc.setVisibility(View.VISIBLE);
				} else {
					mCondArrow.setImageResource(R.drawable.btn_flecha_normal);
					mConditionDesc.setVisibility(View.GONE);
				}
				break;
			case R.id.decrease_qty: {
				// The quantity is kept only in the label text. Decreasing stops at 1: 3 becomes 2,
				// while 1 stays 1.
				int value = Integer.parseInt(mQtySelected.getText().toString());
				if (value > 1)
					value--;
				mQtySelected.setText(String.valueOf(value));
			}
				break;
			case R.id.increase_qty: {
				int value = Integer
						.parseInt(mQtySelected.getText().toString());
				// Increasing stops at the offer's maximum per sale: with a maximum of 5, 4 becomes
				// 5 and 5 stays 5.
				if (value < offer.getCantidadMaximaVenta())
					value++;
				mQtySelected.setText(String.valueOf(value));
			}
				break;
			case R.id.btn_purchase:
				tracker.send(new HitBuilders.EventBuilder().setCategory("Ofertas").setAction("click").setLabel("Comprar \u2013 " + offer.getTitulo()).build());
				NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
				// The purchase is sent only when connected. The quantity is read from the label at
				// that moment, and the service is authorized with the stored session token.
				if (networkChecker.isConnected()) {
					progressDialog = new ProgressDialog(
							PurchaseDetailCardActivity.this);
					progressDialog.setMessage(getResources().getString(
							R.string.loading));
					progressDialog.setCancelable(false);
					progressDialog.show();
					final Quantity quantity = new Quantity();
					quantity.setCantidad(Integer.valueOf(mQtySelected.getText()
							.toString()));
					SiempreListoAPI listoAPI = RestClientFactory
							.createAuthorizedService(SiempreListoAPI.class,
									Environment2.DEFAULT.getBaseUrl(), session.getToken());
					// The callback holds this activity so it can dismiss the dialog and start the
					// payment screen when the answer arrives.
					listoAPI.buyOffer(offer.getId(), quantity, new BuyOfferCallback(this));
				}else{
					AppUtils.showErrorMessage(PurchaseDetailCardActivity.this,R.string.no_cnx_title, R.string.no_cnx_desc);
				}
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_purchase);
		ButterKnife.bind(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			toolbar.setTitle(R.string.offer);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		SiempreListoAPI listoAPI;
		Intent intent = getIntent();
		session = new SessionStore(this).getSession();
		// -1 is the fallback when the intent carries no offer id, and it is still passed to
		// getOfferInfo when online.
		long id = intent.getLongExtra("purchase id", -1);
		parentActivityName = intent.getStringExtra("Parent Activity Name");

		// The listeners are set before the offer arrives. If the load fails, the callback removes
		// them, as the offline branch below does.
		mCondLayout.setOnClickListener(this);
		mButton.setOnClickListener(this);
		decreaseBtn.setOnClickListener(this);
		increaseBtn.setOnClickListener(this);
		map.setOnClickListener(this);

		// The service is created before the connectivity check but is used only when connected.
		listoAPI = RestClientFactory.createAuthorizedService(SiempreListoAPI.class,
				Environment2.DEFAULT.getBaseUrl(),
				session.getToken());
		NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
		if(networkChecker.isConnected()){
			progressDialog = new ProgressDialog(
					PurchaseDetailCardActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
			listoAPI.getOfferInfo(id, new OfferLoadCallback(this));
		}else{
			AppUtils.showErrorMessage(PurchaseDetailCardActivity.this,R.string.no_cnx_title, R.string.no_cnx_desc);
			clearClickListeners();
		}
	}

	/**
	 * Finishes the screen when a dialog reporting to it is dismissed; BuyOfferCallback passes this
	 * activity to showErrorDialog for warning responses.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow goes through navigateUpFromSameTask, which resolves its target
		// through the parent-intent overrides above.
		if (item.getItemId() == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(PurchaseDetailCardActivity.this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Keeps a reference to the activity for the life of the request. success forwards to
	 * onOfferLoaded; failure dismisses the dialog, logs under the activity's tag and removes the
	 * click listeners.
	 */
	static class OfferLoadCallback implements Callback<Offer>
	{
		final PurchaseDetailCardActivity activity;

		OfferLoadCallback(final PurchaseDetailCardActivity activity) {
			this.activity = activity;
		}

		public void onOfferLoaded(final Offer out, final Response response)
		{
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
			{
				activity.progressDialog.dismiss();
			}
			// The offer must be stored before showOffer runs, because showOffer reads only the
			// field.
			activity.offer = out;
			activity.showOffer();
		}
		@Override
		public void failure(final RetrofitError error)	{
			if (activity.progressDialog != null && activity.progressDialog.isShowing())	{
				activity.progressDialog.dismiss();
			}
			AppLogger.INSTANCE.write(activity.tag, "Error retrieving offer from server");
			activity.clearClickListeners();
		}
		@Override
		public void success(final Offer out, final Response response)
		{
			onOfferLoaded(out, response);
		}
	}

	/**
	 * Handles the purchase answer. Only a successful result that carries a payment URL opens the
	 * payment page, and the screen then finishes so that back does not return to this offer.
	 */
	static class BuyOfferCallback implements Callback<PaymentResult>
	{
		final PurchaseDetailCardActivity activity;

		BuyOfferCallback(final PurchaseDetailCardActivity activity) {
			this.activity = activity;
		}

		public void onPurchaseResult(final PaymentResult paymentResult, final Response response){
			if (activity.progressDialog != null && activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
			if (paymentResult.isSuccessful() && paymentResult.getPaymentUrl() != null){
				// API 20+ opens the payment page in-app, older versions hand it to the browser
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH){
					final Intent intentCoe = new Intent(activity, CoeActivity.class);
					intentCoe.putExtra("URL", paymentResult.getPaymentUrl());
					activity.startActivity(intentCoe);
				}else{
					final Intent webPayment = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentResult.getPaymentUrl()));
					activity.startActivity(webPayment);
				}
				activity.finish();
			}
		}
		@Override
		public void failure(final RetrofitError retrofitError){
			if (activity.progressDialog != null && activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
			// Errors are split three ways. A network failure opens NoConnectionActivity. A body
			// that AppUtils.errorStatus reads as a ResponseStatus is parsed again: a "warning"
			// status shows its server message in a dialog, and any other status shows the
			// login_recovery_error text. Everything else shows error_on_server.
			if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)){
				final Intent intent = new Intent(activity, NoConnectionActivity.class);
				activity.startActivity(intent);
			}
			else if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus){
				final ResponseStatus responseStatus = (ResponseStatus)retrofitError.getBodyAs(ResponseStatus.class);
				// Comparing from the literal means a null status falls to the generic message
				// instead of throwing.
				if ("warning".equals(responseStatus.getStatus())){
					AppUtils.showErrorDialog(activity, R.string.atencion, responseStatus.getMessage(), activity);
				}
				else{
					AppUtils.showErrorMessage(activity, R.string.atencion, R.string.login_recovery_error);
				}
			}
			else{
				AppUtils.showErrorMessage(activity, R.string.atencion, R.string.error_on_server);
			}
		}
		@Override
		public void success(final PaymentResult paymentResult, final Response response){
			onPurchaseResult(paymentResult, response);
		}
	}
}
