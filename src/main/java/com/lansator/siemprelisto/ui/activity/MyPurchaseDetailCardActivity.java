/*
 * Shows the details of one purchased offer: its title, description, quantity, payment state and
 * total, plus the terminal, date, card, fee, bill and authorization values when a payment
 * confirmation exists. onCreate binds the views and reads the Offer from the "Compras" intent
 * extra. It then copies the offer's assignment detail, payment confirmation and total into fields.
 * populateViews reads only those fields and the Offer. Both back and the toolbar's up button leave
 * for MyActivitiesActivity.
 */
package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.dal.model.Purchase;
import com.lansator.siemprelisto.dal.model.PaymentConfirmation;
import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.Locale;

public class MyPurchaseDetailCardActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.lbl_title)
    TextView mTitle;
    @Bind(R.id.lbl_qty)
    TextView mPurchaseQty;
    @Bind(R.id.lbl_state)
    TextView mPurchaseState;
    @Bind(R.id.txt_total_amount)
    TextView mTotalAmount;
    @Bind(R.id.txt_transaction)
    TextView mTransaction;
    @Bind(R.id.txt_terminal)
    TextView mTerminal;
    @Bind(R.id.txt_date)
    TextView mDate;
    @Bind(R.id.txt_card)
    TextView mCard;
    @Bind(R.id.txt_fee)
    TextView mFee;
    @Bind(R.id.txt_bill)
    TextView mBill;
    @Bind(R.id.txt_auth)
    TextView mAuth;
    @Bind(R.id.txt_response)
    TextView mResponse;
    @Bind(R.id.layout_code)
    View mLayout;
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
    /**
     * Set only when both the detail and its confirmation exist; otherwise it stays null and
     * populateViews skips the confirmation block.
     */
    private PaymentConfirmation paymentResponse;
    private Purchase purchaseDetail;
    private Offer purchase;
    /**
     * Stays 0 unless a payment confirmation exists, even when the detail carries a total, so the
     * total line then shows a formatted zero.
     */
    private double amount;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this activity; the new start sends the user to
        // MyActivitiesActivity instead of whatever sat below in the back stack.
        startActivity(new Intent(this, MyActivitiesActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purchase);
        // Binding must follow setContentView, because the binder looks the IDs up in the views
        // just inflated and fails on any that is missing.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            mToolbar.setTitle(R.string.offer);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The extra must hold a serialized Offer, since purchase is dereferenced right away;
        // populateViews also uses it for the title, description and provider icon.
        purchase = (Offer) getIntent().getSerializableExtra("Compras");
        purchaseDetail = purchase.getDetalleAsignacion();

        if (purchaseDetail != null) {
            if (purchaseDetail.getConfirmacionPagoResponse() != null) {
                paymentResponse = purchaseDetail.getConfirmacionPagoResponse();
                amount = purchaseDetail.getImporteTotal();
            }
        }

        populateViews();
    }


    private void populateViews() {
        NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
        // The total is cut to a whole number before it is formatted for the device locale. For
        // example, 1234.75 becomes 1234, and in an English locale "1,234", which is then placed
        // into the price_amount pattern.
        mTotalAmount.setText(String.format(getString(R.string.price_amount), nf.format((int) amount)));

        mTitle.setText(purchase.getTitulo());

        mTransaction.setText(purchase.getDescripcion());

        if (purchaseDetail != null) {
            mPurchaseQty.setText(String.format(getString(R.string.disponibles), purchaseDetail.getCantidadAdquirida()));

            // Payment state IDs 1 to 5 each put the same label into both the state line and the
            // response field; any other ID leaves both as the layout defines them. Only state 3
            // reveals the code box and sets its title.
            switch ((int) purchase.getDetalleAsignacion().getIdEstadoPago()) {
                case 1:
                    mPurchaseState.setText(String.format(getString(R.string.estado), "Pendiente"));
                    mResponse.setText("Pendiente");
                    break;
                case 2:
                    mPurchaseState.setText(String.format(getString(R.string.estado), "Pendiente de aprobación"));
                    mResponse.setText("Pendiente de aprobación");
                    break;
                case 3:
                    mPurchaseState.setText(String.format(getString(R.string.estado), "Pagado"));
                    mResponse.setText("Pagado");
                    mLayout.setVisibility(View.VISIBLE);
                    mCodeBoxTitle.setText(getString(R.string.redeem_your_offer));
                    if (purchase.getDetalleAsignacion() != null) {

                        // Box n shows character n-1 of the code, so "AB12CD" shows A, B, 1, 2, C,
                        // D. The code must hold at least six characters, and any beyond the sixth
                        // are not shown.
                        String code = purchase.getDetalleAsignacion().getCodigoAlfanumerico();
                        mCodeNumber1.setText(String.valueOf(code.charAt(0)));
                        mCodeNumber2.setText(String.valueOf(code.charAt(1)));
                        mCodeNumber3.setText(String.valueOf(code.charAt(2)));
                        mCodeNumber4.setText(String.valueOf(code.charAt(3)));
                        mCodeNumber5.setText(String.valueOf(code.charAt(4)));
                        mCodeNumber6.setText(String.valueOf(code.charAt(5)));
                    }
                    break;
                case 4:
                    mPurchaseState.setText(String.format(getString(R.string.estado), "Error en el pago"));
                    mResponse.setText("Error en el pago");
                    break;
                case 5:
                    mPurchaseState.setText(String.format(getString(R.string.estado), "Rechazado"));
                    mResponse.setText("Rechazado");
                    break;
            }
        }

        if (paymentResponse != null) {

            // Each confirmation value replaces its view's text only when non-null, so a missing
            // value keeps whatever text the layout gave that view.
            if (paymentResponse.getNumeroTerminal() != null) {
                mTerminal.setText(paymentResponse.getNumeroTerminal());
            }

            if (paymentResponse.getFecha()!= null) {
                mDate.setText(paymentResponse.getFecha());
            }

            if (paymentResponse.getNumeroTarjeta() != null) {
                mCard.setText(paymentResponse.getNumeroTarjeta());
            }

            if (paymentResponse.getNumeroCuotas() != null) {
                mFee.setText(paymentResponse.getNumeroCuotas());
            }

            if (paymentResponse.getNumeroRecibo() != null) {
                mBill.setText(paymentResponse.getNumeroRecibo());
            }

            if (paymentResponse.getNumeroAutorizacion() != null) {
                mAuth.setText(paymentResponse.getNumeroAutorizacion());
            }
        }

        // The icon URL is the provider's path with the file name appended directly, e.g. "icons/"
        // plus "a.png" gives "icons/a.png", so the path must end with its own separator. Without
        // both parts the icon view is left unchanged. Glide loads the image asynchronously and
        // cross-fades it in.
        if (purchase.getProveedor().getPathIconoProveedor() != null && purchase.getProveedor().getIconoProveedor() != null) {
            String iconUrl = purchase.getProveedor().getPathIconoProveedor() + purchase.getProveedor().getIconoProveedor();
            ImageView imgView=(ImageView) findViewById(R.id.icon_provider);

            Glide
                    .with(this)
                    .load(iconUrl)
                    .crossFade()
                    .into(imgView);


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Intent intent = new Intent(this, MyActivitiesActivity.class);
            // If MyActivitiesActivity is already in this task, CLEAR_TOP removes every activity
            // above it instead of stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
