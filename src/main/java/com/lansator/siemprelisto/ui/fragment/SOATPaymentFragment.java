/*
 * Lets the user pick how to pay for an insurance policy request and submits it. onCreate builds an
 * authorized API client from the stored session token and fetches the payment types; when they
 * arrive, the online ("PE") and at-home ("PD") buttons are shown. A click reloads the vehicle,
 * policy request and delivery days from the app singleton, adjusts the start date for home
 * payment, and submits the policy with the chosen code. Both the error dialog and the success card
 * are given this fragment as dismiss listener. onDismiss then either moves the pager or leaves the
 * screen, opening the payment page for online payment.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.CodeNameItem;
import com.lansator.siemprelisto.dal.model.Insurer;
import com.lansator.siemprelisto.dal.model.PaymentSchedule;
import com.lansator.siemprelisto.dal.model.PolicyRequest;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.VehicleDetail;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.activity.CoeActivity;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SOATPaymentFragment extends Fragment implements DialogInterface.OnDismissListener {

    /**
     * Holds whichever progress dialog was shown last; fetch and submit each replace it, and the
     * callbacks dismiss the current one.
     */
    ProgressDialog progressDialog;
    private SiempreListoAPI api;
    final String tag = getClass().getSimpleName();
    @Bind(R.id.btn_pay_at_home)
    Button btnPaymentAtHome;
    @Bind(R.id.btn_pay)
    Button btnPaymentOnline;
    private PolicyRequest policy;
    private Insurer provider;
    private VehicleDetail vehicle;
    /**
     * quote and paymentType are set only by a successful submission and read by onDismiss; until
     * then paymentType is null.
     */
    PaymentSchedule quote;
    String paymentType;
    /**
     * Null until the payment types response arrives.
     */
    List<CodeNameItem> paymentTypes;
    /**
     * Set by checkRequirements and read by onDismiss to choose between moving the pager and
     * leaving the screen.
     */
    private boolean incomplete;
    /**
     * -1 means no delivery days were set; checkRequirements treats it as missing, and a successful
     * submission resets the app value to it.
     */
    private int leadDays = -1;

    public static SOATPaymentFragment newInstance(Insurer provider) {
        SOATPaymentFragment fragment = new SOATPaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable("provider", provider);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each code in the list is checked against both buttons. Other codes are skipped, a repeated
     * code leaves the last name on the button, and no button is ever hidden here.
     */
    void showPaymentButtons() {
        for (CodeNameItem code : paymentTypes) {
            // If Online Payment is available.
            if ("PE".equals(code.getCodigo())) {
                btnPaymentOnline.setVisibility(View.VISIBLE);
                btnPaymentOnline.setText(code.getNombre());
            }
            // If Home Payment is available.
            if ("PD".equals(code.getCodigo())) {
                btnPaymentAtHome.setVisibility(View.VISIBLE);
                btnPaymentAtHome.setText(code.getNombre());
            }
        }
    }

    private void fetchPaymentTypes() {
        // Runs from onCreate, before the view exists, so the response can come back either before
        // or after the buttons are bound.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Recuperando tipos de pagos");
        progressDialog.show();
        api.getPaymentTypes(new PaymentTypesCallback(this));
    }

    private void submitPolicy(final String type) {
        // Both buttons stay disabled while the request runs; only the failure path enables them
        // again.
        btnPaymentOnline.setEnabled(false);
        btnPaymentAtHome.setEnabled(false);
        policy.setPaymentTypeCode(type);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Enviando datos de la póliza");
        progressDialog.show();
        // provider comes from the arguments read in onCreateView, and the callback keeps the type
        // so the result can be matched to it.
        api.submitNewInsurancePolicy(provider.getCodigoAseguradora(), policy,
                new PolicySubmissionCallback(this, type));
    }

    /**
     * Reads the three values fresh on each click. When any is missing, it shows an error dialog
     * with this fragment as dismiss listener and incomplete set, so onDismiss moves the pager.
     */
    private boolean checkRequirements() {
        incomplete = false;
        vehicle = SiempreListoApp.getInstance().getVehicle();
        policy = SiempreListoApp.getInstance().getPolicyRequest();
        leadDays = SiempreListoApp.getInstance().getDeliveryDays();
        if (vehicle == null || policy == null || leadDays == -1) {
            incomplete = true;
            AppUtils.showErrorDialog(getActivity(), R.string.error, "Para terminar el proceso debe completar los pasos anteriores", this);
            return false;
        }
        return true;
    }

    @OnClick(R.id.btn_pay)
    void paymentOnline() {
        if (checkRequirements()) {
            submitPolicy("PE");
        }
    }

    @OnClick(R.id.btn_pay_at_home)
    void paymentAtHome() {
        if (checkRequirements()) {
            Date today = Calendar.getInstance().getTime();
            Date leadingDate = AppUtils.addDays(today, leadDays);
            Date inceptionDate = policy.getValidFrom();
            Date leadLimit = AppUtils.addDays(inceptionDate, leadDays);
            // Depending on the dates, defines the from_date value.
            if (today.before(inceptionDate) && leadingDate.before(inceptionDate)) { // leading date still before inception date
                policy.setValidFrom(inceptionDate);
            } else if (today.before(inceptionDate) && !leadingDate.before(inceptionDate) && leadingDate.before(leadLimit)) { // leading date between inception date and its lead limit
                policy.setValidFrom(leadingDate);
            } else if (today.before(inceptionDate) && leadingDate.after(inceptionDate) && leadingDate.after(leadLimit)) { // leading date beyond the lead limit
                policy.setValidFrom(leadLimit);
            } else { // any other case
                policy.setValidFrom(leadLimit);
            }
            submitPolicy("PD");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the arguments hold a provider, as newInstance sets; the layout root must be a
        // LinearLayout for the cast.
        provider = (Insurer) getArguments().getSerializable("provider");
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_payment_method, container, false);
        // Binding fills btnPaymentOnline and btnPaymentAtHome and attaches their click handlers,
        // which showPaymentButtons and submitPolicy depend on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a stored session, because its token is read and passed to the client factory.
        SessionStore sessionStore = new SessionStore(getContext());
        Session session = sessionStore.getSession();
        api = RestClientFactory.createAuthorizedService(SiempreListoAPI.class,
                Environment2.DEFAULT.getBaseUrl(),
                session.getToken());
        fetchPaymentTypes();
    }

    /**
     * The buttons are revealed when the types arrive and again on a visibility change.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Show the payment buttons once the payment types are loaded
        if (paymentTypes != null && !paymentTypes.isEmpty()) {
            showPaymentButtons();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // incomplete is true only after a failed requirement check. The pager then goes to page 0
        // when the vehicle is missing and to page 1 otherwise, and its adapter is told to refresh.
        if (incomplete) {
            ViewPager pager = (ViewPager) getActivity().findViewById(R.id.view_pager);
            if (vehicle == null) {
                pager.setCurrentItem(0);
            } else {
                pager.setCurrentItem(1);
            }
            pager.getAdapter().notifyDataSetChanged();
        } else {
            // PE opens the quote's payment URL and closes the activity, PD only closes it, and a
            // null paymentType leaves everything as it is.
            if ("PE".equals(paymentType)) {
                // From API 20 on, the payment page is opened in the in-app web activity.
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= Build.VERSION_CODES.KITKAT_WATCH) {
                    Intent browser = new Intent(getActivity(), CoeActivity.class);
                    browser.putExtra("URL", quote.getPaymentUrl());
                    startActivity(browser);
                } else {
                    // For other versions just open a new browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(quote.getPaymentUrl())));
                }

                // The activity is finished right after the intent is started, so back does not
                // return to this screen.
                getActivity().finish();
            } else if ("PD".equals(paymentType)) {
                getActivity().finish();
            }
        }
    }

    /**
     * Reports the outcome of a policy submission, keeping which payment code was sent so success
     * can store it on the fragment.
     */
    static class PolicySubmissionCallback implements retrofit.Callback<PaymentSchedule> {
        final SOATPaymentFragment fragment;
        final String policyType;

        PolicySubmissionCallback(final SOATPaymentFragment fragment, final String policyType) {
            this.fragment = fragment;
            this.policyType = policyType;
        }

        @Override
        public void success(PaymentSchedule quote, Response response) {
            this.onPolicySubmitted(quote, response);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // The progress dialog is closed, and a network error opens NoConnectionActivity. A
            // ResponseStatus body with status "warning" shows its message, any other
            // ResponseStatus shows contact_not_found, and anything else shows error_on_server.
            AppLogger.INSTANCE.write(this.fragment.tag, "Error trying to get contact data. " + android.util.Log.getStackTraceString(retrofitError));
            // dismiss the dialog
            if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
                this.fragment.progressDialog.dismiss();
            }
            if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {
                Intent noConnectionIntent = new Intent(this.fragment.getActivity(), NoConnectionActivity.class);
                this.fragment.startActivity(noConnectionIntent);
            } else {
                if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus) {
                    ResponseStatus responseStatus = (ResponseStatus) retrofitError.getBodyAs(ResponseStatus.class);
                    if (responseStatus != null && responseStatus.getStatus() != null && "warning".equals(responseStatus.getStatus())) {
                        Toast.makeText(this.fragment.getActivity(), responseStatus.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Unexpected error from server.
                        Toast.makeText(this.fragment.getActivity(), R.string.contact_not_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unexpected error from server.
                    Toast.makeText(this.fragment.getActivity(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
                }
            }
            // Re-enables the buttons disabled in submitPolicy, whatever the kind of error, so the
            // user can try again.
            this.fragment.btnPaymentOnline.setEnabled(true);
            this.fragment.btnPaymentAtHome.setEnabled(true);
        }

        public void onPolicySubmitted(PaymentSchedule quote, Response response) {
            if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
                this.fragment.progressDialog.dismiss();
            }
            // The card below receives the fragment as its dismiss listener, so quote and type are
            // stored first for onDismiss to read.
            this.fragment.quote = quote;
            this.fragment.paymentType = this.policyType;
            // get payment of quote
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strFromValidateDate = formatter.format(quote.getFromValidateDate());
            String strDueValidateDate = formatter.format(quote.getDueValidateDate());
            String message = "Gracias por tu pedido, el mismo ha sido procesado satisfactoriamente.";
            if ("PE".equals(this.fragment.paymentType)) {
                message = "Se le generó una cotización con fecha de vigencia entre el " + strFromValidateDate + " 00:00 h hasta el " + strDueValidateDate + " 23:59 h.";
            }
            AppUtils.showInfoCard(this.fragment.getActivity(), "¡Felicitaciones!", "", message, this.fragment);
            // Clears the shared request state, so a new attempt fails checkRequirements until the
            // earlier steps are done again; -1 is the same unset value checkRequirements tests.
            SiempreListoApp.getInstance().setVehicle(null);
            SiempreListoApp.getInstance().setPolicyRequest(null);
            SiempreListoApp.getInstance().setDeliveryDays(-1);
        }
    }

    /**
     * Receives the payment type list fetched in onCreate.
     */
    static class PaymentTypesCallback implements retrofit.Callback<List<CodeNameItem>> {
        final SOATPaymentFragment fragment;

        PaymentTypesCallback(final SOATPaymentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void success(List<CodeNameItem> paymentTypesList, Response response) {
            this.onPaymentTypesReceived(paymentTypesList, response);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // Same error handling as the policy callback, but no buttons are re-enabled because
            // this request never disabled them.
            AppLogger.INSTANCE.write(this.fragment.tag, "Error trying to get contact data. " + android.util.Log.getStackTraceString(retrofitError));
            // dismiss the dialog
            if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
                this.fragment.progressDialog.dismiss();
            }
            if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {
                Intent noConnectionIntent = new Intent(this.fragment.getActivity(), NoConnectionActivity.class);
                this.fragment.startActivity(noConnectionIntent);
            } else {
                if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus) {
                    ResponseStatus responseStatus = (ResponseStatus) retrofitError.getBodyAs(ResponseStatus.class);
                    if (responseStatus != null && responseStatus.getStatus() != null && "warning".equals(responseStatus.getStatus())) {
                        Toast.makeText(this.fragment.getActivity(), responseStatus.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Unexpected error from server.
                        Toast.makeText(this.fragment.getActivity(), R.string.contact_not_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unexpected error from server.
                    Toast.makeText(this.fragment.getActivity(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * The list is stored even when the progress dialog was cancelled, and the buttons are shown at
         * once on the page's view; without one, the fragment's visibility override shows them later.
         */
        public void onPaymentTypesReceived(List<CodeNameItem> paymentTypesList, Response response) {
            if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
                this.fragment.progressDialog.dismiss();
            }
            this.fragment.paymentTypes = paymentTypesList;
            // getView is null before onCreateView has run or after the view is destroyed.
            if (this.fragment.getView() != null) {
                this.fragment.showPaymentButtons();
            }
        }
    }
}
