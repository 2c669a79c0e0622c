/*
 * Shows one benefit, looked up in locally stored benefits by the ID and code passed in the
 * launching Intent, and lets the user request or cancel it through the REST API. onCreate binds
 * the views, builds an authorized SiempreListoAPI client from the stored session token, finds the
 * benefit and calls bindBenefit. bindBenefit fills prices, conditions, branches, images and any
 * already-assigned six-character code. onClick starts asynchronous assign or remove calls, and
 * their static callbacks update the same views along with the shared progressDialog, benefit and
 * benefitCode fields. In debug sessions, results are also reported as diagnostics on a background
 * thread.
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
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.Coupon;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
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

public class BenefitDetailCardActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Fields annotated with Bind are filled by ButterKnife.bind in onCreate. They stay null until
     * that call, so no view may be touched before it.
     */
    @Bind(R.id.toolbar) Toolbar mToolbar;

    @Bind(R.id.lbl_qty) TextView mPoint;
    @Bind(R.id.txt_disc) TextView mDiscount;
    @Bind(R.id.lbl_title) TextView mTitle;
    @Bind(R.id.lbl_description) TextView mDescription;
    @Bind(R.id.lbl_date) TextView mEndDate;
    @Bind(R.id.txt_code_1) TextView mCodeNumber1;
    @Bind(R.id.txt_code_2) TextView mCodeNumber2;
    @Bind(R.id.txt_code_3) TextView mCodeNumber3;
    @Bind(R.id.txt_code_4) TextView mCodeNumber4;
    @Bind(R.id.txt_code_5) TextView mCodeNumber5;
    @Bind(R.id.txt_code_6) TextView mCodeNumber6;
    @Bind(R.id.code_box_title) TextView mCodeBoxTitle;
    @Bind(R.id.lbl_address)TextView mAddress;
    @Bind(R.id.lbl_day)TextView mValidityDate;

    @Bind(R.id.txt_old_prize) TextView mOldPrize;
    @Bind(R.id.txt_new_prize) TextView mNewPrize;

    @Bind(R.id.img_cond) ImageView mCondArrow;
    @Bind(R.id.btn_benefit) Button mButton;
    @Bind(R.id.btn_cancel) Button mCancelButton;

    @Bind(R.id.lbl_cond_det) WebView mConditionDesc;
    @Bind(R.id.layout_code) RelativeLayout mLayout;
    @Bind(R.id.layout_cond) RelativeLayout mCondLayout;
    @Bind(R.id.layout_map) LinearLayout map;

    //============= benefit detail fields =====================

    private long benefitId;
    /**
     * Read from the "benefit status" extra and -1 when absent. Together with a missing code, -1
     * selects the company-profile lookup in onCreate; the value 2 hides the cancel button when a
     * code is already assigned.
     */
    private int benefitStatus;
    /**
     * The matched record, which stays null if nothing matched; bindBenefit and every click branch
     * read it.
     */
    Benefit benefit;
    /**
     * Holds the coupon from the last successful assign; the remove callback puts it back into the
     * benefit when the benefit has no detail.
     */
    Coupon benefitCode;
    private String parentActivityName;

    /**
     * Parallel lists filled in bindBenefit from the provider's branches, one entry per branch at
     * the same index. They stay null when the provider has no branches, and they are created as
     * ArrayList so the casts in onClick hold.
     */
    private List<String> branchNames;
    private List<String> branchPhones;
    private List<String> branchAddresses;
    private List<Double> branchLatitudes;
    private List<Double> branchLongitudes;


    /**
     * Shared with the callbacks, which dismiss it when a request finishes; it is replaced on every
     * assign or cancel click.
     */
    ProgressDialog progressDialog;
    SiempreListoAPI api;
    Session session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it and
        // throws on any missing ID.
        setContentView(R.layout.activity_card_benefit);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            mToolbar.setTitle(R.string.benefit);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        final Intent intent = getIntent();

        // Read once here: its token authorizes api, and its user name goes with every assign,
        // remove and diagnostic call.
        session = new SessionStore(this).getSession();

        // Missing extras default to -1 for the ID and status, and to null for the code and the
        // parent name.
        benefitId = intent.getLongExtra("benefit id", -1);
        String code = intent.getStringExtra("benefit code");
        benefitStatus = intent.getIntExtra("benefit status", -1);

        parentActivityName = intent.getStringExtra("Parent Activity Name");

        mCondLayout.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        map.setOnClickListener(this);

        api = RestClientFactory.createAuthorizedService(
            SiempreListoAPI.class,
            Environment2.DEFAULT.getBaseUrl(),
            session.getToken()
        );

        // With no status and no code, the benefit comes from the first stored company profile and
        // is matched by ID only, so at least one profile must be stored. The loop does not stop at
        // a match: with duplicate IDs the last one wins, and bindBenefit runs once per match.
        if (benefitStatus == -1 && code == null) {
            CompanyProfile companyProfile = new CompanyStore(this).getLines().get(0);

            List<Benefit> ofertas = companyProfile.getBenefits();
            for(int i = 0; i < ofertas.size(); i++){
                if(ofertas.get(i).getId() == benefitId){
                    benefit = ofertas.get(i);
                    bindBenefit();
                }
            }
        } else {
            // Otherwise a stored benefit must match both the ID and the code of its assigned
            // detail.
            List<Benefit> ofertas = new BenefitStore(this).getBenefits();
            for (int i = 0; i < ofertas.size(); i++) {
                if (ofertas.get(i).getId() == benefitId) {
                    if (code.equals(ofertas.get(i).getDetail().getCode())) {
                        benefit = ofertas.get(i);
                        bindBenefit();
                    }
                }
            }
        }

        // No record matched, so bindBenefit never ran. Detaching these listeners keeps their
        // handlers, which read benefit, from firing.
        if(benefit == null)
            disableClickListeners();
    }

    private void disableClickListeners() {
        map.setOnClickListener(null);
        mButton.setOnClickListener(null);
        mCondLayout.setOnClickListener(null);
    }

    /**
     * Copies benefit into the views, so benefit must be set before the call. The old price is
     * always struck through, but only the discount type writes text into it.
     */
    private void bindBenefit() {
        mOldPrize.setPaintFlags(mOldPrize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mPoint.setText(String.valueOf(benefit.getPoints()));

        // Types 1 to 3 choose the label and prices; any other type leaves the discount and price
        // labels as the layout has them. NumberFormat follows the device locale, so 12500 shows as
        // 12,500 in English and 12.500 in Spanish.
        switch (benefit.getType()) {
            case 1: // discount

                NumberFormat nf_discount = NumberFormat.getInstance(Locale.getDefault());
                mDiscount.setText(String.format(getString(R.string.plus_amount), benefit.getDiscount()));
                mOldPrize.setText(String.format(getString(R.string.price_amount), nf_discount.format(benefit.getPrice())));
                mNewPrize.setText(String.format(getString(R.string.price_amount), nf_discount.format(benefit.getFinalPrice())));

                break;
            case 2: // two for one

                NumberFormat nf_two_by_one = NumberFormat.getInstance(Locale.getDefault());

                mDiscount.setText(R.string.two_by_one);
                mNewPrize.setText(String.format(getString(R.string.price_amount), nf_two_by_one.format(benefit.getFinalPrice())));

                break;
            case 3: // gift

                NumberFormat nf_prize = NumberFormat.getInstance(Locale.getDefault());

                mDiscount.setText(R.string.regalo);
                mNewPrize.setText(String.format(getString(R.string.price_amount), nf_prize.format(benefit.getFinalPrice())));

                break;
        }
        mTitle.setText(benefit.getTitle());
        mCodeBoxTitle.setText(getResources().getString(R.string.redeem_your_benefit));
        mDescription.setText(benefit.getDescription());

        // The expiration shows as two-digit day, month and year separated by slashes.
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
        mEndDate.setText(date_format.format(benefit.getExpirationDate()));

        StringBuilder mBuilderContent = new StringBuilder("<html><body>");
        mBuilderContent.append("<font size=\"2\" color=\"#6a7c90\">");
        mBuilderContent.append("<p align=\"justify\">");

        // Line breaks become <br/> so they survive HTML rendering. "a\r\nb" gives "a<br/>b"
        // because the \r\n alternative is tried first, and a lone \r or \n also becomes one break.
        String html_cond = benefit.getConditions().replaceAll("(\r\n|\r|\n|\n\r)", "<br/>");

        mBuilderContent.append(html_cond);
        mBuilderContent.append("</p></font></body></html>");

        // Loaded with a base URL, so the colour's "#" is not read as the start of a URL fragment.
        mConditionDesc.loadDataWithBaseURL(null, mBuilderContent.toString(), "text/html", "UTF-8", null);

        mValidityDate.setText(benefit.getValidityPeriod());


        // Only the first branch's address is shown on screen, but every branch feeds the map
        // lists.
        if(benefit.getProvider().getSucursales() != null && !benefit.getProvider().getSucursales().isEmpty()) {
            Branch branch = benefit.getProvider().getSucursales().get(0);
            mAddress.setText(branch.getAddress());

            List<Branch> branches = benefit.getProvider().getSucursales();

            branchNames = new ArrayList<>();
            branchPhones = new ArrayList<>();
            branchAddresses = new ArrayList<>();
            branchLatitudes = new ArrayList<>();
            branchLongitudes = new ArrayList<>();

            for(Branch mBranches : branches) {
                branchNames.add(mBranches.getName());
                branchPhones.add(mBranches.getPhone());
                branchAddresses.add(mBranches.getAddress());
                branchLatitudes.add(mBranches.getLatitude());
                branchLongitudes.add(mBranches.getLongitude());
            }
        }

        // Icon and background URLs are a base path plus a file name, and each image loads only
        // when both parts are non-null.
        if (benefit.getProvider().getPathIconoProveedor() != null && benefit.getProvider().getIconoProveedor() != null) {
            String url = benefit.getProvider().getPathIconoProveedor() + benefit.getProvider().getIconoProveedor();
            ImageView companyIcon = (ImageView) findViewById(R.id.icon_provider);
            Glide.with(this).load(url).crossFade().into(companyIcon);
        }

        if (benefit.getFundPath() != null && benefit.getFund() != null) {
            String url = benefit.getFundPath() + benefit.getFund();
            ImageView lineBackground = (ImageView) findViewById(R.id.bg_benefit);
            Glide.with(this).load(url).crossFade().into(lineBackground);
        }

        // A detail means a code is already assigned: the request button is hidden and the code box
        // shown. The code is split one character per box, so it needs at least six characters, and
        // characters after the sixth are not shown.
        if (benefit.getDetail() != null) {
            mButton.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            mCancelButton.setVisibility(benefitStatus == 2 ? View.GONE : View.VISIBLE);
            String mCode = benefit.getDetail().getCode();
            mCodeNumber1.setText(String.valueOf(mCode.charAt(0)));
            mCodeNumber2.setText(String.valueOf(mCode.charAt(1)));
            mCodeNumber3.setText(String.valueOf(mCode.charAt(2)));
            mCodeNumber4.setText(String.valueOf(mCode.charAt(3)));
            mCodeNumber5.setText(String.valueOf(mCode.charAt(4)));
            mCodeNumber6.setText(String.valueOf(mCode.charAt(5)));
        }

    }

    /**
     * Picks the parent from the "Parent Activity Name" extra: CompanyActivity when it equals that
     * class's simple name, otherwise BusinessActivity. The extra must be present, since equals is
     * called on it. CLEAR_TOP with SINGLE_TOP returns to an existing instance in the task instead
     * of stacking a new one.
     */
    private Intent buildParentIntent() {
        Intent intent;

        if(parentActivityName.equals(CompanyActivity.class.getSimpleName())) {
            intent = new Intent(this, CompanyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, BusinessActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        return intent;
    }

    /**
     * Both parent hooks return the same intent, so Up lands on the same screen whichever hook the
     * framework or support library asks.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        return buildParentIntent();
    }

    @Override
    public Intent getParentActivityIntent() {
        return buildParentIntent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to LISessionManager; super is not called.
        LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);

    }

    /**
     * A new analytics tracker is made on each click, and it is given the screen name before any
     * event is sent.
     */
    @Override
    public void onClick(View v) {

        Tracker mTracker = GoogleAnalytics.getInstance(getApplicationContext()).newTracker(Environment2.DEFAULT.getAnalyticsId());
        mTracker.setScreenName("Pantalla beneficio");

        switch (v.getId()) {

            case R.id.layout_cond:

                mTracker.send(new HitBuilders.EventBuilder().setCategory("Beneficios").setAction("click").setLabel("Condiciones – " + benefit.getTitle()).build());

                // Each tap toggles the conditions WebView and swaps the arrow image to match its
                // state.
                if (mConditionDesc.getVisibility() == View.GONE) {
                    mCondArrow.setImageResource(R.drawable.btn_flecha_pressed);
                    mConditionDesc.setVisibility(View.VISIBLE);
                } else {
                    mCondArrow.setImageResource(R.drawable.btn_flecha_normal);
                    mConditionDesc.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_benefit:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Beneficios").setAction("click").setLabel("Quiero – " + benefit.getTitle()).build());

                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());

                // The request uses the benefitId extra, while cancel uses benefit.getId(); after a
                // match in onCreate both are the same value.
                if(networkChecker.isConnected()) {
                    // The dialog cannot be dismissed by the user; only the callbacks close it once
                    // the request ends.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    api.assignBenefit(
                        session.getUserName(),
                        benefitId,
                        new AssignBenefitCallback(this)
                    );
                } else {
                    AppUtils.showErrorMessage(BenefitDetailCardActivity.this, R.string.no_cnx_title, R.string.no_cnx_desc);
                }

                break;

            case R.id.btn_cancel:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Beneficios").setAction("click").setLabel("Cancelar – " + benefit.getTitle()).build());


                if(new NetworkChecker(getApplicationContext()).isConnected()) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    api.removeBenefit(
                        session.getUserName(),
                        benefit.getId(),
                        new RemoveBenefitCallback(this)
                    );
                } else {
                    AppUtils.showErrorMessage(BenefitDetailCardActivity.this, R.string.no_cnx_title, R.string.no_cnx_desc);
                }
                break;
            case R.id.layout_map:

                mTracker.send(new HitBuilders.EventBuilder().setCategory("Beneficios").setAction("click").setLabel("Mapa – " + benefit.getProvider()).build());

                Intent mapIntent = new Intent(BenefitDetailCardActivity.this, MapActivity.class);

                // The five lists go to MapActivity as parallel extras, where index i of each list
                // describes branch i.
                mapIntent.putExtra("Branch", (ArrayList<String>)branchNames);
                mapIntent.putExtra("Phone", (ArrayList<String>)branchPhones);
                mapIntent.putExtra("Address", (ArrayList<String>)branchAddresses);
                mapIntent.putExtra("Latitude", (ArrayList<Double>)branchLatitudes);
                mapIntent.putExtra("Longitude", (ArrayList<Double>)branchLongitudes);

                startActivity(mapIntent);
                break;
        }
    }

    /**
     * A no-op; the activity is passed as the last argument to AppUtils.showErrorDialog in the
     * assign-failure path.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Up from the toolbar navigates through the parent intent built by buildParentIntent.
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a DeviceMessage tagged with the Settings.Secure ANDROID_ID and this class's simple
     * name, then sends it on a new thread so the network call stays off the caller's thread. The
     * callers invoke it only when the session is in debug mode.
     */
    final void reportDiagnostic(String action, String description, boolean success) {
        final DeviceMessage report = new DeviceMessage();

        String deviceId = Settings.Secure.getString(BenefitDetailCardActivity.this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        report.setDeviceId(deviceId); //Mobile device unique Id
        report.setDescription(getClass().getSimpleName()); //Activity reporting the operation
        report.setRequestContent(action); // operation being called
        report.setResponseContent(description); //json content or error message
        report.setSuccessful(success); // operation successful?

        new Thread(new DiagnosticSender(this, report)).start();
    }

    /**
     * Static, so it holds no hidden reference to the activity; it reaches the activity's
     * package-private fields only through activity. success forwards to onBenefitAssigned.
     */
    static class AssignBenefitCallback implements Callback<Coupon> {
        final BenefitDetailCardActivity activity;

        AssignBenefitCallback(BenefitDetailCardActivity activity) {
            this.activity = activity;
        }

        /**
         * The dialog is closed first. The coupon then becomes both benefitCode and the benefit's
         * detail, so a later cancel and the saved product see the same code. That code needs at
         * least six characters to fill the boxes.
         */
        public void onBenefitAssigned(Coupon coupon, Response response) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }

            if(this.activity.session != null && this.activity.session.isDebugMode())
                this.activity.reportDiagnostic("Assign benefit", coupon.toString(), true);

            this.activity.benefitCode = coupon;
            this.activity.benefit.setDetail(this.activity.benefitCode);
            String mCode = this.activity.benefitCode.getCode();

            this.activity.mCodeNumber1.setText(String.valueOf(mCode.charAt(0)));
            this.activity.mCodeNumber2.setText(String.valueOf(mCode.charAt(1)));
            this.activity.mCodeNumber3.setText(String.valueOf(mCode.charAt(2)));
            this.activity.mCodeNumber4.setText(String.valueOf(mCode.charAt(3)));
            this.activity.mCodeNumber5.setText(String.valueOf(mCode.charAt(4)));
            this.activity.mCodeNumber6.setText(String.valueOf(mCode.charAt(5)));

            this.activity.mLayout.setVisibility(View.VISIBLE);
            this.activity.mCancelButton.setVisibility(View.VISIBLE);
            this.activity.mButton.setVisibility(View.GONE);

            // Receives the benefit after setDetail, so it carries the newly assigned code.
            AppUtils.saveProduct(this.activity, this.activity.benefit);

            AppUtils.showBenefitDialog(this.activity, R.string.listo, R.string.listo_msg_benefit);
            AppUtils.showCouponDialog(
                this.activity,
                this.activity.getString(R.string.congratulations_benefit),
                this.activity.getString(R.string.header_benefit),
                this.activity.benefit.getPoints() + " pts",
                this.activity.benefit.getTitle(),
                this.activity.benefitCode.getCode(),
                this.activity.getString(R.string.redeem_your_benefit),
                this.activity.benefit.getDiscount() + this.activity.getString(R.string.descuento_porc),
                this.activity.benefit.getFundPath() + this.activity.benefit.getFund(),
                this.activity.benefit,
                null
            );
        }

        /**
         * There are three outcomes. A network failure opens NoConnectionActivity. A body that
         * AppUtils.errorStatus recognises as a ResponseStatus is parsed with getBodyAs: a
         * "warning" status shows the server's own message, and any other status shows the login
         * error text. Everything else shows the generic server error.
         */
        @Override
        public void failure(RetrofitError retrofitError) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }

            if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {
                final Intent intent = new Intent(this.activity, NoConnectionActivity.class);
                activity.startActivity(intent);

            } else if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus) {
                ResponseStatus mResponse = (ResponseStatus) retrofitError.getBodyAs(ResponseStatus.class);

                if(this.activity.session != null && this.activity.session.isDebugMode())
                    this.activity.reportDiagnostic("Assign prize", mResponse.toString(), false);

                if ("warning".equals(mResponse.getStatus())) {
                    AppUtils.showErrorDialog(this.activity, R.string.atencion, mResponse.getMessage(), this.activity);
                } else {
                    AppUtils.showErrorMessage(this.activity, R.string.atencion, R.string.login_error);
                }

            } else {
                AppUtils.showErrorMessage(activity, R.string.atencion, R.string.error_on_server);
            }
        }

        @Override
        public void success(Coupon coupon, Response response) {
            onBenefitAssigned(coupon, response);
        }
    }

    /**
     * Mirrors AssignBenefitCallback for cancellation; success forwards to onBenefitRemoved.
     */
    static class RemoveBenefitCallback implements Callback<EmptyEntity> {
        final  BenefitDetailCardActivity activity;

        RemoveBenefitCallback(BenefitDetailCardActivity activity) {
            this.activity = activity;
        }

        public void onBenefitRemoved(EmptyEntity entity, Response response) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()
                    ) {
                this.activity.progressDialog.dismiss();
            }
            // This restores the request state: the request button is visible again, while the
            // cancel button and the code box are hidden.
            this.activity.mButton.setVisibility(View.VISIBLE);
            this.activity.mCancelButton.setVisibility(View.GONE);
            this.activity.mLayout.setVisibility(View.GONE);

            // If the benefit has no detail, the coupon from the last assign is put back, so
            // removeProduct receives the benefit with its code.
            if (this.activity.benefit.getDetail() == null) {
                this.activity.benefit.setDetail(this.activity.benefitCode);
            }

            AppUtils.removeProduct(this.activity, this.activity.benefit);
            AppUtils.showBenefitDialog(this.activity, R.string.listo, R.string.listo_msg_neg_benefit);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }

            if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {
                final Intent intent = new Intent(this.activity, NoConnectionActivity.class);
                this.activity.startActivity(intent);

            } else if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus) {
                ResponseStatus mResponse = (ResponseStatus) retrofitError.getBodyAs(ResponseStatus.class);

                // A null body or a null status counts as non-warning and shows the generic error;
                // only a "warning" shows the server's message.
                if (mResponse == null || mResponse.getStatus() == null || !"warning".equals(mResponse.getStatus())) {
                    Toast.makeText(this.activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.activity, mResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this.activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void success(EmptyEntity entity, Response response) {
            onBenefitRemoved(entity, response);
        }
    }

    /**
     * Runs on its own thread and reads api and session from the activity when it runs, not when it
     * is created.
     */
    static class DiagnosticSender implements Runnable {
        final BenefitDetailCardActivity activity;
        final DeviceMessage report;

        DiagnosticSender(BenefitDetailCardActivity activity, DeviceMessage deviceMessage) {
            this.activity = activity;
            this.report = deviceMessage;
        }

        @Override
        public void run() {
            AppUtils.sendDiagnostic(this.activity.api, this.activity.session.getUserName(), this.report);
        }
    }
}
