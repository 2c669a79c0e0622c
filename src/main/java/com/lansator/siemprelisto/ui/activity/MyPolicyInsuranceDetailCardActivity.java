/*
 * Shows the details of one Policy that the launching Intent carries as a Serializable extra.
 * onCreate inflates the layout, binds the view fields through the generated binder, sets up the
 * toolbar with an up arrow, and reads the policy. populateViews then fills each TextView, skipping
 * values that are zero or null. Both back and up lead to MyActivitiesActivity and finish this
 * screen.
 */
package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.Policy;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MyPolicyInsuranceDetailCardActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.txt_total_amount)
    TextView tvTotalAmount;
    @Bind(R.id.txt_policy)
    TextView tvPolicyNumber;
    @Bind(R.id.txt_policy_final)
    TextView tvPolicyNumberFinal;
    @Bind(R.id.txt_license_plate)
    TextView tvLicensePlateNumber;
    @Bind(R.id.txt_vehicle_class)
    TextView tvVehicleClass;
    @Bind(R.id.txt_vehicle_brand)
    TextView tvVehicleBrand;
    @Bind(R.id.txt_vehicle_line)
    TextView tvVehicleLine;
    @Bind(R.id.txt_payment_date)
    TextView tvPaymentDate;
    @Bind(R.id.txt_start_date)
    TextView tvStartDate;
    @Bind(R.id.txt_due_date)
    TextView tvDueDate;
    @Bind(R.id.txt_payment_method)
    TextView tvPaymentMethod;
    @Bind(R.id.txt_payment_state)
    TextView tvPaymentState;

    /**
     * Set only in onCreate from the "Polizas" extra; populateViews calls getters on it directly,
     * so the caller must supply that extra.
     */
    private Policy policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_policy_insurance);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title and up arrow are applied only when the support action bar exists.
            mToolbar.setTitle(R.string.offer);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The key must match the one the sending activity used when putting the Policy into the
        // Intent.
        policy = (Policy) this.getIntent().getSerializableExtra("Polizas");

        populateViews();
    }

    private void populateViews() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
        DecimalFormatSymbols dfs = decimalFormat.getDecimalFormatSymbols();
        // Only the grouping separator is overridden; the decimal separator stays the locale's. For
        // example, a total of 1500000 formats as "1.500.000" and is then inserted into the
        // price_amount string.
        dfs.setGroupingSeparator('.');
        decimalFormat.setDecimalFormatSymbols(dfs);

        // Zero is treated as absent here and for both policy numbers, so those views keep whatever
        // text the layout gives them.
        if(policy.getTotal() != 0){
            tvTotalAmount.setText(String.format(getString(R.string.price_amount), decimalFormat.format(policy.getTotal())));
        }

        if(policy.getPolicyNumber() != 0){
            tvPolicyNumber.setText(String.valueOf(policy.getPolicyNumber()));
        }
        
        if(policy.getFinalPolicyNumber() != 0){
            tvPolicyNumberFinal.setText(String.valueOf(policy.getFinalPolicyNumber()));
        }

        // Null strings and dates below likewise leave their views untouched rather than blanking
        // them.
        if(policy.getPlate() != null){
            tvLicensePlateNumber.setText(policy.getPlate());
        }

        if(policy.getVehicleClassDescription() != null){
            tvVehicleClass.setText(policy.getVehicleClassDescription());
        }
        
        if(policy.getBrandDescription() != null){
            tvVehicleBrand.setText(policy.getBrandDescription());
        }

        if(policy.getLineDescription() != null){
            tvVehicleLine.setText(policy.getLineDescription());
        }

        // Dates are shown as day/month/four-digit year with slashes.
        if(policy.getPurchaseDate() != null){
            tvPaymentDate.setText(dateFormat.format(policy.getPurchaseDate()));
        }
 
        if(policy.getValidFrom() != null){
            tvStartDate.setText(dateFormat.format(policy.getValidFrom()));
        }

        if(policy.getValidTo() != null){
            tvDueDate.setText(dateFormat.format(policy.getValidTo()));
        }

        if(policy.getPaymentTypeCode() != null){
            // Only the codes "PE" and "PD" set a label; any other code leaves the payment method
            // view unchanged.
            switch (policy.getPaymentTypeCode()){
                case "PE":
                    tvPaymentMethod.setText(getString(R.string.electronic_payment));
                    break;
                case "PD":
                    tvPaymentMethod.setText(getString(R.string.personal_payment));
                    break;
            }
        }

        if (policy.getPaymentStatusId() != 0){
            // Status ids 1 to 5 map to fixed Spanish labels; any other non-zero id sets nothing.
            switch (policy.getPaymentStatusId()){
                case 1:
                    tvPaymentState.setText("Pendiente");
                    break;
                case 2:
                    tvPaymentState.setText("Pendiente de aprobación");
                    break;
                case 3:
                    tvPaymentState.setText("Pagado");
                    break;
                case 4:
                    tvPaymentState.setText("Error en el pago");
                    break;
                case 5:
                    tvPaymentState.setText("Rechazado");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen; MyActivitiesActivity is then started without
        // the clear-top flag that the up button uses.
        super.onBackPressed();
        startActivity(new Intent(this, MyActivitiesActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Intent intent = new Intent(this, MyActivitiesActivity.class);
            // With this flag, if MyActivitiesActivity is already in the task, the activities above
            // it are cleared instead of another copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        // Items other than the home arrow get the default handling.
        return super.onOptionsItemSelected(item);
    }
}
