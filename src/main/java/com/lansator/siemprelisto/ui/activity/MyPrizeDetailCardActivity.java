/*
 * Shows one prize in detail and lets the user redeem it for a code or cancel that code through the
 * SiempreListoAPI REST service. onCreate reads the id, code and status extras, picks the prize
 * from the stored prize list or from the first stored company profile, and calls showPrizeDetails
 * to fill the bound views and collect branch data. onClick drives the rest: it toggles the
 * conditions text, passes the branch lists to MapActivity, or sends assign and remove requests.
 * The callbacks for those requests update the code box, the stored offers and the dialogs. When
 * onCreate finds no prize, the map, redeem and conditions listeners are detached.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.PrizeStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.AssignmentDetail;
import com.lansator.siemprelisto.dal.model.Branch;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.Remission;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is its own click listener for four views and the dismiss listener for the warning
 * dialog shown after a failed assign.
 */
public class MyPrizeDetailCardActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Authorized REST client built in onCreate from the session token; used for assignPrize and by
     * logPrizeAction.
     */
    SiempreListoAPI api;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.lbl_qty)
    TextView mPoint;
    @Bind(R.id.lbl_title)
    TextView mTitle;
    @Bind(R.id.lbl_description)
    TextView mDescription;
    @Bind(R.id.lbl_date)
    TextView mEndDate;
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
    @Bind(R.id.code_box_title)
    TextView mCodeBoxTitle;
    @Bind(R.id.lbl_address)
    TextView mAddress;
    @Bind(R.id.lbl_day)
    TextView mValidityDate;
    @Bind(R.id.img_cond)
    ImageView mCondArrow;
    @Bind(R.id.btn_prize)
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
     * Loaded from SessionStore in onCreate; its user name goes into the assign, remove and
     * diagnostic calls.
     */
    Session session;
    /**
     * The prize on screen; stays null when no stored entry matches the extras, which is what
     * triggers disableClicks.
     */
    Remission prize;
    /**
     * Set only by a successful assign in this screen; the remove callback falls back to it when
     * prize has no assignment.
     */
    AssignmentDetail prizeCode;
    /**
     * Shared by the assign and remove requests; each click replaces it, and the callbacks dismiss
     * whichever one is current.
     */
    ProgressDialog progressDialog;
    /**
     * These five lists run in parallel, with one entry per branch in the provider's order, so
     * index i in each describes the same branch. showPrizeDetails fills them only when the
     * provider has branches; otherwise they stay null.
     */
    private List<String> branchNames;
    private List<String> phones;
    private List<String> addresses;
    private List<Double> latitudes;
    private List<Double> longitudes;
    /**
     * From the "remit id" extra, -1 when absent; used to match the prize and as the id of the
     * assign request.
     */
    private long remitId;
    /**
     * From the "remit status" extra, -1 when absent; a value of 2 hides the cancel button for a
     * prize that already has a code.
     */
    private int remitStatus;

    /**
     * Builds a DeviceMessage tagged with the device's ANDROID_ID and this class's simple name,
     * then hands it to AppUtils.sendDiagnostic. The new thread reads api and session, so onCreate
     * must have set both first. The request callbacks call this only when the session is in debug
     * mode.
     */
    final void logPrizeAction(String requestContent, final String responseContent, final boolean successful) {
        final DeviceMessage deviceMessage = new DeviceMessage();
        final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceMessage.setDeviceId(deviceId);
        deviceMessage.setDescription(this.getClass().getSimpleName());
        deviceMessage.setRequestContent(requestContent);
        deviceMessage.setResponseContent(responseContent);
        deviceMessage.setSuccessful(successful);

        // The diagnostic is sent off the main thread
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendDiagnostic(api, session.getUserName(), deviceMessage);
            }
        });

        t.start();
    }

    /**
     * Called from onCreate when no prize matched; it detaches the map row, redeem button and
     * conditions row, whose handlers read prize.
     */
    private void disableClicks() {

        map.setOnClickListener(null);
        mButton.setOnClickListener(null);
        mCondLayout.setOnClickListener(null);

    }

    /**
     * Fills the bound views from prize and decides which action is visible. prize and its provider
     * must be non-null, and so must the conditions text, since it is rewritten into HTML. When an
     * assignment is already present, the code box replaces the redeem button.
     */
    private void showPrizeDetails() {

        mPoint.setText(Integer.toString(prize.getPoints()));
        mTitle.setText(prize.getTitle());
        mCodeBoxTitle.setText(getResources().getString(R.string.redeem_your_prize));
        mDescription.setText(prize.getDescription());
        // Day, month and two-digit year, in the device's default locale.
        mEndDate.setText(new SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(prize.getFechaFinRemision()));

        // Each line break becomes <br/> so the WebView keeps the lines. \r\n is tried first, so
        // "a\r\nb" becomes "a<br/>b" with one break, not two.
        String html = "<html><body><font size=\"2\" color=\"#6a7c90\"><p align=\"justify\">"
                + prize.getConditions().replaceAll("(\r\n|\r|\n|\n\r)", "<br/>") + "</p></font></body></html>";
        // The page is loaded from the string with no base or history URL; the font and justify
        // markup above is its only styling.
        mConditionDesc.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        mValidityDate.setText(prize.getValidityPeriod());
        if ((prize.getProvider().getSucursales() != null) && !prize.getProvider().getSucursales().isEmpty()) {
            // Only the first branch's address appears on the card, while every branch goes into
            // the map lists below.
            Branch b = prize.getProvider().getSucursales().get(0);
            mAddress.setText(b.getAddress());

            List<Branch> branches = prize.getProvider().getSucursales();
            branchNames = new ArrayList<>();
            phones = new ArrayList<>();
            addresses = new ArrayList<>();
            latitudes = new ArrayList<>();
            longitudes = new ArrayList<>();

            for (Branch br : branches) {
                branchNames.add(br.getName());
                phones.add(br.getPhone());
                addresses.add(br.getAddress());
                latitudes.add(br.getLatitude());
                longitudes.add(br.getLongitude());
            }
        }

        // Icon and background URLs are a base path plus a file name. Each image loads only when
        // both parts are non-null; otherwise the layout's own image stays.
        if ((prize.getProvider().getPathIconoProveedor() != null) && (prize.getProvider().getIconoProveedor() != null)) {
            String prizeImage = prize.getProvider().getPathIconoProveedor() + prize.getProvider().getIconoProveedor();
            ImageView imgProvider = (ImageView) findViewById(R.id.icon_provider);
            Glide.with(MyPrizeDetailCardActivity.this)
                    .load(prizeImage)
                    .crossFade()
                    .into(imgProvider);
        }

        if ((prize.getPathFondoRemision() != null) && (prize.getFondoRemision() != null)) {
            String prizeImageBackground = prize.getPathFondoRemision() + prize.getFondoRemision();
            ImageView imgBackfroundProvider = (ImageView) findViewById(R.id.bg_prize);
            Glide.with(MyPrizeDetailCardActivity.this)
                    .load(prizeImageBackground)
                    .crossFade()
                    .into(imgBackfroundProvider);
        }

        if (prize.getDetalleAsignacion() != null) { // The prize already has an assigned code
            mButton.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            // A status of 2 hides cancel; -1, meaning no extra was passed, or any other value
            // shows it.
            mCancelButton.setVisibility(remitStatus == 2 ? View.GONE : View.VISIBLE);
            String code = prize.getDetalleAsignacion().getCodigoAlfanumerico();

            // One character per box, so the code needs at least six characters and only the first
            // six appear: "AB12CD" puts A in box 1 and D in box 6.
            mCodeNumber1.setText(String.valueOf(code.charAt(0)));
            mCodeNumber2.setText(String.valueOf(code.charAt(1)));
            mCodeNumber3.setText(String.valueOf(code.charAt(2)));
            mCodeNumber4.setText(String.valueOf(code.charAt(3)));
            mCodeNumber5.setText(String.valueOf(code.charAt(4)));
            mCodeNumber6.setText(String.valueOf(code.charAt(5)));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the LinkedIn session manager.
        LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // A new analytics tracker with the same screen name is made on each click. Every case
        // sends one event labelled with its action and the prize title; the map event uses the
        // provider's string form instead.
        Tracker t = GoogleAnalytics.getInstance(getApplicationContext()).newTracker(Environment2.DEFAULT.getAnalyticsId());
        t.setScreenName("Pantalla premio");

        switch (v.getId()) {
            case R.id.layout_cond:
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Premios")
                        .setAction("click")
                        .setLabel(("Condiciones" + " \u2013 " + prize.getTitle()))
                        .build());

                // The toggle tests for GONE: a gone conditions view is shown with the pressed
                // arrow, and any other state hides it with the normal arrow.
                if (mConditionDesc.getVisibility() == View.GONE) {
                    mCondArrow.setImageResource(R.drawable.btn_flecha_pressed);
                    mConditionDesc.setVisibility(View.VISIBLE);
                } else {
                    mCondArrow.setImageResource(R.drawable.btn_flecha_normal);
                    mConditionDesc.setVisibility(View.GONE);
                }

                break;
            case R.id.layout_map:
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Premios")
                        .setAction("click")
                        .setLabel(("Mapa" + " \u2013 " + prize.getProvider()))
                        .build());
                Intent mapActivity = new Intent(this, MapActivity.class);
                // The casts hold because showPrizeDetails builds ArrayLists. MapActivity receives
                // the five parallel lists under these keys, and they are null when the provider
                // had no branches.
                mapActivity.putExtra("Branch", (ArrayList<String>) branchNames);
                mapActivity.putExtra("Phone", (ArrayList<String>) phones);
                mapActivity.putExtra("Address", (ArrayList<String>) addresses);
                mapActivity.putExtra("Latitude", (ArrayList<Double>) latitudes);
                mapActivity.putExtra("Longitude", (ArrayList<Double>) longitudes);
                startActivity(mapActivity);
                break;

            case R.id.btn_prize:
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Premios")
                        .setAction("click")
                        .setLabel(("Redimir" + " \u2013 " + prize.getTitle()))
                        .build());


                // The request goes out only when NetworkChecker reports a connection; otherwise an
                // error message appears and nothing else changes. The dialog cannot be cancelled,
                // so the screen waits until a callback dismisses it.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    progressDialog = new ProgressDialog(MyPrizeDetailCardActivity.this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // Assign prize
                    api.assignPrize(session.getUserName(),
                            remitId, new Callback<AssignmentDetail>() {
                                @Override
                                public void success(AssignmentDetail assignDetail, Response response) {
                                    onPrizeAssigned(assignDetail, response);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Every failure path dismisses the dialog first. A NETWORK
                                    // error opens NoConnectionActivity. A body that
                                    // AppUtils.errorStatus reads as a ResponseStatus shows the
                                    // server's message when its status is "warning", and the login
                                    // error otherwise. Any other failure shows the server error.
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                                        Intent noConn = new Intent(MyPrizeDetailCardActivity.this, NoConnectionActivity.class);
                                        startActivity(noConn);
                                    } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
                                        ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
                                        if (session != null && session.isDebugMode())
                                            logPrizeAction("Assign prize",
                                                    status.toString(), false);
                                        if ("warning".equals(status.getStatus())) {
                                            AppUtils.showErrorDialog(MyPrizeDetailCardActivity.this, R.string.atencion, status.getMessage(), MyPrizeDetailCardActivity.this);
                                        } else {
                                            AppUtils.showErrorMessage(MyPrizeDetailCardActivity.this, R.string.atencion, R.string.login_error);
                                        }
                                    } else {
                                        AppUtils.showErrorMessage(MyPrizeDetailCardActivity.this, R.string.atencion, R.string.error_on_server);
                                    }
                                }

                                // The returned assignment is stored on prize first, so the object
                                // passed to saveOffer and to the coupon dialog carries the code.
                                // The redeem button then gives way to the code box and cancel
                                // button. The code needs at least six characters, as in
                                // showPrizeDetails.
                                private void onPrizeAssigned(AssignmentDetail assignDetail, Response response) {

                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();

                                    if (session != null && session.isDebugMode())
                                        logPrizeAction("Assign prize",
                                                assignDetail.toString(), true);

                                    prizeCode = assignDetail;
                                    prize.setDetalleAsignacion(prizeCode);
                                    String code = prizeCode.getCodigoAlfanumerico();
                                    mCodeNumber1.setText(String.valueOf(code.charAt(0)));
                                    mCodeNumber2.setText(String.valueOf(code.charAt(1)));
                                    mCodeNumber3.setText(String.valueOf(code.charAt(2)));
                                    mCodeNumber4.setText(String.valueOf(code.charAt(3)));
                                    mCodeNumber5.setText(String.valueOf(code.charAt(4)));
                                    mCodeNumber6.setText(String.valueOf(code.charAt(5)));

                                    mLayout.setVisibility(View.VISIBLE);
                                    mCancelButton.setVisibility(View.VISIBLE);
                                    mButton.setVisibility(View.GONE);

                                    AppUtils.saveOffer(MyPrizeDetailCardActivity.this, prize);

                                    AppUtils.showPrizeDialog(MyPrizeDetailCardActivity.this, R.string.prize_stored_title, R.string.listo_msg_remit);

                                    // The coupon gets the points with a " pts" suffix, for example
                                    // 150 becomes "150 pts", plus the title, the full code and the
                                    // background URL.
                                    AppUtils.showCouponDialog(MyPrizeDetailCardActivity.this,
                                            getString(R.string.congratulations_prize),
                                            getString(R.string.header_prize),
                                            prize.getPoints() + " pts",//Puntos
                                            prize.getTitle(), //Nombre del premio
                                            prizeCode.getCodigoAlfanumerico(),//Codigo alfanumerico
                                            getString(R.string.redeem_your_prize),
                                            getString(R.string.footer_prize),
                                            (prize.getPathFondoRemision() + prize.getFondoRemision()),
                                            null,
                                            prize
                                    );


                                }
                            }
                    );
                } else {
                    AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
                }

                break;
            case R.id.btn_cancel:
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Premios")
                        .setAction("click")
                        .setLabel(("Cancelar" + " \u2013 " + prize.getTitle()))
                        .build());

                // The same connectivity rule applies as for redeeming: without a connection only
                // the error message is shown.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    progressDialog = new ProgressDialog(MyPrizeDetailCardActivity.this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // Removal uses a newly built authorized service with the same base URL and
                    // session token as api. It sends prize.getId(), which equals remitId because
                    // onCreate matched on it.
                    RestClientFactory.createAuthorizedService(
                            SiempreListoAPI.class,
                            Environment2.DEFAULT.getBaseUrl(),
                            session.getToken()).removePrize(
                            session.getUserName(),
                            prize.getId(),
                            new Callback<EmptyEntity>() {

                                @Override
                                public void success(EmptyEntity entity, Response response) {
                                    onPrizeRemoved(entity, response);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // These branches match the assign failure, but messages appear
                                    // as short toasts, and a null status or status field falls
                                    // back to the server error.
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                                        Intent noConn = new Intent(MyPrizeDetailCardActivity.this, NoConnectionActivity.class);
                                        startActivity(noConn);
                                    } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
                                        ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
                                        if (status != null && status.getStatus() != null && "warning".equals(status.getStatus())) {
                                            Toast.makeText(MyPrizeDetailCardActivity.this, status.getMessage(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(MyPrizeDetailCardActivity.this, R.string.error_on_server, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(MyPrizeDetailCardActivity.this, R.string.error_on_server, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // Brings back the redeem button and hides the code box and cancel
                                // button. When prize carries no assignment, prizeCode is set on it
                                // before AppUtils.removeOffer receives prize; prizeCode is null
                                // unless an assign succeeded in this screen.
                                private void onPrizeRemoved(EmptyEntity entity, Response response) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();

                                    mButton.setVisibility(View.VISIBLE);
                                    mLayout.setVisibility(View.GONE);
                                    mCancelButton.setVisibility(View.GONE);

                                    if (prize.getDetalleAsignacion() == null)
                                        prize.setDetalleAsignacion(prizeCode);

                                    AppUtils.removeOffer(MyPrizeDetailCardActivity.this, prize);
                                    AppUtils.showPrizeDialog(MyPrizeDetailCardActivity.this, R.string.listo, R.string.listo_msg_neg_remit);
                                }
                            });
                } else {
                    AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before anything else here, since the toolbar setup, the
        // listeners and showPrizeDetails all use the bound fields. session and api are set before
        // the prize lookup so that the callbacks and logPrizeAction can use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_prize);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            mToolbar.setTitle(R.string.prize);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        final Intent intent = getIntent();
        session = new SessionStore(MyPrizeDetailCardActivity.this).getSession();
        // Missing extras give -1 for the id and status and null for the code.
        remitId = intent.getLongExtra("remit id", -1);
        final String remitCode = intent.getStringExtra("remit code");
        remitStatus = intent.getIntExtra("remit status", -1);

        mCondLayout.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        map.setOnClickListener(this);

        api = RestClientFactory.createAuthorizedService(
                SiempreListoAPI.class,
                Environment2.DEFAULT.getBaseUrl(),
                session.getToken()
        );

        // With a status or a code, the prize is searched among the stored prizes, and when a code
        // is given each stored prize with the matching id needs an assignment. Otherwise the
        // search runs over the remissions of the first stored company profile, which must exist.
        if (remitStatus != -1 || remitCode != null) {
            List<Remission> prizes = new PrizeStore(MyPrizeDetailCardActivity.this).getPrizes();

            // A stored prize matches when its id equals the extra and, when a code was passed, its
            // assigned code too. The loop does not stop at a match, so a later match replaces prize
            // and redraws the screen.
            for (int i = 0; i < prizes.size(); i++) {
                if (prizes.get(i).getId() == remitId) {
                    if (remitCode == null || remitCode.equals(prizes.get(i).getDetalleAsignacion().getCodigoAlfanumerico())) {
                        prize = prizes.get(i);
                        showPrizeDetails();
                    }
                }
            }
        } else {
            CompanyStore p = new CompanyStore(MyPrizeDetailCardActivity.this);
            List<CompanyProfile> profiles = p.getLines();

            List<Remission> remits = profiles.get(0).getRemissions();

            // As above, a later match replaces prize and redraws the screen; with no match prize
            // stays null.
            for (int i = 0; i < remits.size(); i++) {

                if (remits.get(i).getId() == remitId) {
                    prize = remits.get(i);
                    showPrizeDetails();
                }
            }
        }
        if (prize == null) {
            disableClicks();
        }
    }

    /**
     * The activity is the dismiss listener of the warning dialog after a failed assign; dismissing
     * that dialog needs no further step.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

}
