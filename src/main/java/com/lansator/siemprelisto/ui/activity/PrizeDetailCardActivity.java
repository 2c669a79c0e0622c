/*
 * Shows one prize (a Remission) on a card and lets the user redeem it for a six-character code,
 * cancel that code, open its branches on a map, or toggle its conditions. onCreate reads the prize
 * id, code and status from the launching Intent. It finds the matching Remission in either the
 * company store or the stored-prize store, and calls showPrize to fill the views that ButterKnife
 * bound. onClick drives the rest: redeem and cancel call the REST API asynchronously behind a
 * progress dialog. Their Retrofit callbacks update the same views, the prize object and the local
 * offer store.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PrizeDetailCardActivity extends AppCompatActivity implements DialogInterface.OnDismissListener,View.OnClickListener {
    /**
     * Holds the last detail returned by assignPrize and stays null until a redeem succeeds in this
     * activity. The cancel callback attaches it to the prize when the prize has no detail.
     */
    AssignmentDetail assignment;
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
    To identify from who we came
     */
    private String parentActivityName;
    /** Prize status */
    private int remitStatus;
    /** Prize identifier */
    private long remitId;
    /** Prize to view*/
    Remission prize;
    /** Current session */
    Session session;
    /** Spinning wheel */
    ProgressDialog progressDialog;
    /** REST API client */
    SiempreListoAPI api;

    /**
     * These are parallel lists with one entry per provider branch, in the same order, so index i
     * of each list describes the same branch. showPrize builds them only when the provider has
     * branches; otherwise they stay null. They are passed whole to MapActivity.
     */
    private List<String> branchNames;
    private List<String> branchPhones;
    private List<String> branchAddresses;
    private List<Double> branchLatitudes;
    private List<Double> branchLongitudes;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to the LISessionManager singleton; no request codes are
        // handled here.
        LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_prize);
        // Binding must come after setContentView, because the binder looks the views up in the
        // inflated layout. The listener calls below depend on these fields being set.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title and up arrow are set only when a support action bar exists after
        // setSupportActionBar.
        if (actionBar != null) {
            toolbar.setTitle(R.string.prize);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        session = new SessionStore(this).getSession();
        // Missing extras give -1 for the id and status, and null for the code and parent name.
        // These defaults choose the lookup branch below.
        remitId = intent.getLongExtra("remit id", -1);
        String code = intent.getStringExtra("remit code");
        remitStatus = intent.getIntExtra("remit status", -1);
        parentActivityName = intent.getStringExtra("Parent Activity Name");

        // The activity itself handles all four clicks and dispatches on the view id in onClick.
        mCondLayout.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        map.setOnClickListener(this);

        // This authorized client is used by the redeem path and by reportDiagnostic.
        api = RestClientFactory.createAuthorizedService(
                SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl(),
                session.getToken());

        // With no status and no code, the prize is read from the remissions of the first line in
        // the company store. Otherwise it is read from the stored prizes, matching both the id and
        // the assignment code. For example, an Intent with remit id 7 and no other extras searches
        // the company list for id 7.
        if (remitStatus == -1 && code == null) {
            List<Remission> all = new CompanyStore(this)
                    .getLines().get(0).getRemissions();

            // The loop does not stop at a match. If more than one entry matches, showPrize runs
            // for each one and the last match stays in prize.
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getId() == remitId) {
                    prize = all.get(i);
                    showPrize();
                }
            }
        } else {
            List<Remission> stored = new PrizeStore(this).getPrizes();

            for (int i = 0; i < stored.size(); i++) {
                // A stored prize must match both the id and the alphanumeric code, so two
                // assignments of the same prize are told apart by their code.
                if (stored.get(i).getId() == remitId
                        && code.equals(stored.get(i).getDetalleAsignacion().getCodigoAlfanumerico())) {
                    prize = stored.get(i);
                    showPrize();
                }
            }
        }

        // No info, no click
        if (prize == null) {
            clearClickListeners();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (the up arrow) navigates through NavUtils to the parent Intent and is reported as
        // handled. Any other item goes to the superclass.
        boolean result = true;

        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /** Sends diagnostic messages to the server
     *
     * @param request Request description
     * @param response  Response content
     * @param status  Whether the request succeeded
     */
    final void reportDiagnostic(final String request, final String response, final boolean status) {
        // The report carries the device's ANDROID_ID, this class's simple name as the description,
        // and the caller's request text, response text and success flag.
        final DeviceMessage diagnostic = new DeviceMessage();
        diagnostic.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        diagnostic.setDescription(getClass().getSimpleName());
        diagnostic.setRequestContent(request);
        diagnostic.setResponseContent(response);
        diagnostic.setSuccessful(status);

        // AppUtils.sendDiagnostic runs on a new thread, so the caller (here a Retrofit callback on
        // the UI thread) does not wait for it. The thread reads api and session from the fields
        // when it runs.
        new Thread(new Runnable() {
            public void run() {
                AppUtils.sendDiagnostic(api, session.getUserName(), diagnostic);
            }
        }).start();
    }

    /**
     * Disables click listener on view
     */
    private void clearClickListeners() {
        // The views stay in place, but clicks on the map, redeem and conditions views stop. Their
        // handlers read fields of prize.
        map.setOnClickListener(null);
        mButton.setOnClickListener(null);
        mCondLayout.setOnClickListener(null);
    }

    /**
     * Sets prize information into view components
     */
    private void showPrize() {
        // Points are shown as a plain decimal string, so 150 becomes "150".
        mPoint.setText(String.valueOf(prize.getPoints()));
        mTitle.setText(prize.getTitle());
        mCodeBoxTitle.setText(getResources().getString(R.string.redeem_your_prize));
        mDescription.setText(prize.getDescription());

        // The end date is shown as zero-padded day/month/two-digit year in the device's default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
        mEndDate.setText(sdf.format(prize.getFechaFinRemision()));

        // The conditions text is wrapped in a small justified HTML page, and each line break
        // becomes <br/>. The alternation tries \r\n first, so a CRLF pair gives one tag: "A\r\nB"
        // becomes "A<br/>B".
        String normal = "<html><body><font size=\"2\" color=\"#6a7c90\"><p align=\"justify\">"
                + prize.getConditions().replaceAll("(\r\n|\r|\n|\n\r)", "<br/>") + "</p></font></body></html>";
        // With a null base URL, the HTML string is rendered directly, as UTF-8.
        mConditionDesc.loadDataWithBaseURL(null, normal, "text/html", "UTF-8", null);
        mValidityDate.setText(prize.getValidityPeriod());

        // Branch data is built only when the provider has at least one branch. The address label
        // shows the first branch.
        if (prize.getProvider().getSucursales() != null && !prize.getProvider().getSucursales().isEmpty()) {
            Branch p = prize.getProvider().getSucursales().get(0);

            mAddress.setText(p.getAddress());

            List<Branch> branches = prize.getProvider().getSucursales();

            branchNames = new ArrayList<String>();
            branchPhones = new ArrayList<String>();
            branchAddresses = new ArrayList<String>();
            branchLatitudes = new ArrayList<Double>();
            branchLongitudes = new ArrayList<Double>();

            // A single pass adds to all five lists, which keeps their indexes aligned.
            for (Branch single : branches) {
                branchNames.add(single.getName());
                branchPhones.add(single.getPhone());
                branchAddresses.add(single.getAddress());
                branchLatitudes.add(single.getLatitude());
                branchLongitudes.add(single.getLongitude());
            }
        }

        // Each image URL is the path and the file name joined: "base/" and "a.png" give
        // "base/a.png". Glide loads it with a cross-fade only when both parts are non-null.
        if (prize.getProvider().getPathIconoProveedor() != null && prize.getProvider().getIconoProveedor() != null) {
            String url = prize.getProvider().getPathIconoProveedor() + prize.getProvider().getIconoProveedor();
            ImageView icon = (ImageView) findViewById(R.id.icon_provider);
            Glide.with(this).load(url).crossFade().into(icon);
        }

        if (prize.getPathFondoRemision() != null && prize.getFondoRemision() != null) {
            String url = prize.getPathFondoRemision() + prize.getFondoRemision();
            ImageView bg = (ImageView) findViewById(R.id.bg_prize);
            Glide.with(this).load(url).crossFade().into(bg);
        }

        // An existing assignment detail means the prize is already redeemed, so the code box
        // replaces the redeem button. The cancel button is hidden when remitStatus is 2.
        if (prize.getDetalleAsignacion() != null) {
            mButton.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            mCancelButton.setVisibility(remitStatus == 2 ? View.GONE: View.VISIBLE);

            String code = prize.getDetalleAsignacion().getCodigoAlfanumerico();

            // The code is split into six single-character boxes, so "AB12CD" fills A, B, 1, 2, C,
            // D. It needs at least six characters or charAt throws
            // StringIndexOutOfBoundsException. Characters after the sixth are not shown.
            mCodeNumber1.setText(String.valueOf(code.charAt(0)));
            mCodeNumber2.setText(String.valueOf(code.charAt(1)));
            mCodeNumber3.setText(String.valueOf(code.charAt(2)));
            mCodeNumber4.setText(String.valueOf(code.charAt(3)));
            mCodeNumber5.setText(String.valueOf(code.charAt(4)));
            mCodeNumber6.setText(String.valueOf(code.charAt(5)));
        }
    }

    /**
     * Does nothing. The activity is passed as the dismiss listener for the redeem warning dialog,
     * so closing that dialog triggers nothing further.
     */
    @Override
    public void onDismiss(DialogInterface d) {}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // A new tracker is created on every click with the same screen name. Each case below sends
        // one click event labelled with an action word and the prize's company name or title.
        Tracker t = GoogleAnalytics.getInstance(getApplicationContext()).newTracker(Environment2.DEFAULT.getAnalyticsId());
        t.setScreenName("Pantalla premio");
        HitBuilders.EventBuilder eb = new HitBuilders.EventBuilder();

        switch (v.getId()) {
            case R.id.layout_map:
                t.send(eb.setCategory("Premios").setAction("click").setLabel("Mapa – " + prize.getCompanyName()).build());

                // The branch lists go to MapActivity as Serializable extras under the keys Branch,
                // Phone, Address, Latitude and Longitude. The casts hold because showPrize fills
                // them with ArrayLists. They are null when the provider had no branches.
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("Branch", (ArrayList<String>) branchNames);
                intent.putExtra("Phone", (ArrayList<String>) branchPhones);
                intent.putExtra("Address", (ArrayList<String>) branchAddresses);
                intent.putExtra("Latitude", (ArrayList<Double>) branchLatitudes);
                intent.putExtra("Longitude", (ArrayList<Double>) branchLongitudes);
                startActivity(intent);

                break;
            case R.id.layout_cond:
                t.send(eb.setCategory("Premios").setAction("click").setLabel("Condiciones – " + prize.getTitle()).build());

                // Toggles the conditions: a hidden WebView is shown with the pressed arrow, and a
                // shown one is hidden with the normal arrow.
                if (mConditionDesc.getVisibility() == View.GONE) {
                    mCondArrow.setImageResource(R.drawable.btn_flecha_pressed);
                    mConditionDesc.setVisibility(View.VISIBLE);
                } else {
                    mCondArrow.setImageResource(R.drawable.btn_flecha_normal);
                    mConditionDesc.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_cancel:
                t.send(eb.setCategory("Premios").setAction("click").setLabel("Cancelar – " + prize.getTitle()).build());
                // The request is made only when connected; otherwise a no-connection message is
                // shown and nothing is sent.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // The non-cancelable dialog blocks further taps until one of the callbacks
                    // dismisses it.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // A fresh authorized service is built for this call from the same base URL and
                    // token. removePrize takes the user name and the prize id.
                    RestClientFactory.createAuthorizedService(
                            SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl(),
                            session.getToken()).removePrize(session.getUserName(),
                            prize.getId(), new Callback<EmptyEntity>() {
                        @Override
                        public void success(EmptyEntity obj, Response response) {
                            // Each callback checks that the dialog exists and is showing before
                            // dismissing it.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // After removal the card returns to the unredeemed state: the redeem
                            // button is shown, and the code box and cancel button are hidden.
                            mButton.setVisibility(View.VISIBLE);
                            mLayout.setVisibility(View.GONE);
                            mCancelButton.setVisibility(View.GONE);

                            // Create assignment details
                            if (prize.getDetalleAsignacion() == null) {
                                // A detail is attached only when the prize has none. The attached
                                // value is the assignment from a redeem in this activity, or null
                                // if no redeem has succeeded here.
                                prize.setDetalleAsignacion(assignment);
                            }

                            // The prize is removed from the local offer store before the
                            // confirmation dialog appears.
                            AppUtils.removeOffer(PrizeDetailCardActivity.this, prize);
                            AppUtils.showPrizeDialog(PrizeDetailCardActivity.this,
                                    R.string.listo, R.string.listo_msg_neg_remit);
                        }

                        @Override
                        public void failure(RetrofitError e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // A network failure opens NoConnectionActivity; any other failure ends
                            // in a toast.
                            if (e.getKind().equals(RetrofitError.Kind.NETWORK)) {
                                Intent intent = new Intent(PrizeDetailCardActivity.this,
                                        NoConnectionActivity.class);
                                startActivity(intent);
                            } else {
                                // When the error body parses as a ResponseStatus with status
                                // "warning", the server's message is shown. Any other status, a
                                // null body or another error type shows the generic server error.
                                if (AppUtils.errorStatus(e) instanceof ResponseStatus) {
                                    ResponseStatus status = (ResponseStatus) e
                                            .getBodyAs(ResponseStatus.class);
                                    if (status != null && status.getStatus() != null
                                            && "warning".equals(status.getStatus())) {
                                        Toast.makeText(PrizeDetailCardActivity.this, status.getMessage(),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(PrizeDetailCardActivity.this,
                                                R.string.error_on_server, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PrizeDetailCardActivity.this, R.string.error_on_server,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else {
                    AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
                }

                break;
            case R.id.btn_prize:
                t.send(eb.setCategory("Premios").setAction("click").setLabel("Redimir – " + prize.getTitle()).build());
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // Redeeming uses the shared api client with the remitId from the Intent, not
                    // the id of the prize object.
                    api.assignPrize(session.getUserName(), remitId, new Callback<AssignmentDetail>() {
                        @Override
                        public void success(AssignmentDetail obj, Response response) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // In debug mode, the response text is reported as a successful
                            // diagnostic.
                            if (session != null && session.isDebugMode()) {
                                reportDiagnostic("Assign prize", obj.toString(), true);
                            }

                            // The returned detail is kept in assignment and attached to prize. Its
                            // code then fills the six boxes under the same six-character rule as
                            // showPrize.
                            assignment = obj;
                            prize.setDetalleAsignacion(assignment);

                            String code = assignment.getCodigoAlfanumerico();

                            mCodeNumber1.setText(String.valueOf(code.charAt(0)));
                            mCodeNumber2.setText(String.valueOf(code.charAt(1)));
                            mCodeNumber3.setText(String.valueOf(code.charAt(2)));
                            mCodeNumber4.setText(String.valueOf(code.charAt(3)));
                            mCodeNumber5.setText(String.valueOf(code.charAt(4)));
                            mCodeNumber6.setText(String.valueOf(code.charAt(5)));

                            // Switches the card to the redeemed state, the reverse of the cancel
                            // path.
                            mLayout.setVisibility(View.VISIBLE);
                            mCancelButton.setVisibility(View.VISIBLE);
                            mButton.setVisibility(View.GONE);

                            // The prize, now carrying its detail, is saved to the local offer
                            // store. Two dialogs follow: a stored-prize dialog, and a coupon
                            // dialog with the points (for example "150 pts"), title, code and
                            // background URL.
                            AppUtils.saveOffer(PrizeDetailCardActivity.this, prize);
                            AppUtils.showPrizeDialog(PrizeDetailCardActivity.this,
                                    R.string.prize_stored_title, R.string.listo_msg_remit);
                            AppUtils.showCouponDialog(PrizeDetailCardActivity.this,
                                    getString(R.string.congratulations_prize),
                                    getString(R.string.header_prize),
                                    prize.getPoints() + " pts",
                                    prize.getTitle(),
                                    obj.getCodigoAlfanumerico(), getString(R.string.redeem_your_prize),
                                    getString(R.string.footer_prize),
                                    prize.getPathFondoRemision() +
                                            prize.getFondoRemision(), null, prize);
                        }

                        @Override
                        public void failure(RetrofitError e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            if (e.getKind().equals(RetrofitError.Kind.NETWORK)) {
                                Intent intent = new Intent(PrizeDetailCardActivity.this,
                                        NoConnectionActivity.class);
                                startActivity(intent);
                            } else {
                                if (AppUtils.errorStatus(e) instanceof ResponseStatus) {
                                    ResponseStatus status = (ResponseStatus) e
                                            .getBodyAs(ResponseStatus.class);
                                    // In debug mode, the parsed status is reported as a failed
                                    // diagnostic.
                                    if (session != null && session.isDebugMode()) {
                                        reportDiagnostic("Assign prize", status.toString(), false);
                                    }
                                    // A warning shows the server's message in a dialog with this
                                    // activity as the dismiss listener. Any other status shows the
                                    // login error text.
                                    if ("warning".equals(status.getStatus())) {
                                        AppUtils.showErrorDialog(PrizeDetailCardActivity.this,
                                                R.string.atencion, status.getMessage(),
                                                PrizeDetailCardActivity.this);
                                    } else {
                                        AppUtils.showErrorMessage(PrizeDetailCardActivity.this,
                                                R.string.atencion, R.string.login_error);
                                    }
                                } else {
                                    // An error body that is not a ResponseStatus gets the generic
                                    // server error.
                                    AppUtils.showErrorMessage(PrizeDetailCardActivity.this, R.string.atencion, R.string.error_on_server);
                                }
                            }
                        }
                    });
                } else {
                    // Without a connection, no request is made and only the message is shown.
                    AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
                }
                break;
        }
    }

    @Override
    public Intent getParentActivityIntent() {
        // Up navigation through both the framework and the support library uses buildParentIntent,
        // so it returns to the screen that opened this one.
        return buildParentIntent();
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        return buildParentIntent();
    }

    /**
     * Determines from what parent Activity came.
     * Sets the clear-top and single-top flags.
     * @return the parent Intent
     */
    private Intent buildParentIntent(){
        Intent parentIntent;
        // Only an exact match of CompanyActivity's simple name returns there; any other name goes
        // to BusinessActivity.
        if(parentActivityName.equals(CompanyActivity.class.getSimpleName())){
            parentIntent = new Intent(this,CompanyActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing parent instance, removes the
            // activities above it, and delivers the Intent to that instance instead of creating a
            // new one.
            parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        else{
            parentIntent = new Intent(this,BusinessActivity.class);
            parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return parentIntent;
    }
}
