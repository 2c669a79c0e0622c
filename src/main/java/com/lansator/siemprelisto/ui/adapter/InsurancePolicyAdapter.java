/*
 * Shows a list of insurance policies in a RecyclerView, one row per policy. onCreateViewHolder
 * inflates a row into an InsurancePolicyViewHolder, and onBindViewHolder fills it through bindItem
 * with the policy number, the purchase date and a coloured status, or with a 'not valid' note.
 * Each bind also gives the holder a fresh listener. On a tap, that listener reads the policy at
 * the tapped position and opens its detail screen, but only when the host is MyActivitiesActivity.
 * The list is kept by reference and read on each bind and tap.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.Policy;
import com.lansator.siemprelisto.ui.activity.MyActivitiesActivity;
import com.lansator.siemprelisto.ui.activity.MyPolicyInsuranceDetailCardActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InsurancePolicyAdapter extends RecyclerView.Adapter
{
    List<Policy> items;

    public InsurancePolicyAdapter(Context context,
                                  List<Policy> items)
    {
        this.items = items;

        // resolves the touch selector background attribute (the value is not used)
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);

    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    // create the view holder
    public InsurancePolicyViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.insurance_policy_recycler_item, parent, false);

        return new InsurancePolicyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((InsurancePolicyViewHolder) holder, position);
    }

    public void bindItem(InsurancePolicyViewHolder holder, int position)
    {
        holder.title = items.get(position).getPlate();

        holder.licensePlateLabel.setText(items.get(position).getPlate());

        holder.setListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, boolean isLongPress) {

                // Long presses are ignored. The position is the adapter position at tap time, not
                // the one this row was bound with.
                if (!isLongPress) {

                    Context context = view.getContext();

                    Policy insurance = InsurancePolicyAdapter.this.items.get(position);

                    // On any other host screen a tap does nothing.
                    if (context instanceof MyActivitiesActivity){
                        Intent intent = new Intent(context, MyPolicyInsuranceDetailCardActivity.class);
                        intent.putExtra("Polizas",insurance);
                        context.startActivity(intent);
                    }

                }

            }
        });

        // This replaces the plate text set above, so the row ends up showing, for example,
        // 'Póliza: 123' for policy number 123. %1$d needs an integral value, or format throws.
        holder.licensePlateLabel.setText(String.format("Póliza: %1$d", items.get(position).getPolicyNumber()));

        // The date and status show only for issued policies with both validity dates set. Every
        // other policy takes the else path.
        if (items.get(position).isIssued() && items.get(position).getValidFrom() != null && items.get(position).getValidTo() != null) {

            // The pattern gives a two-digit day and month and a four-digit year, in the default
            // locale.
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date myDate = items.get(position).getPurchaseDate();

            holder.dateLabel.setText(String.format("Fecha compra: %1$s",
                    simpleDate.format(myDate)));

            // The status text is matched exactly, case included. A status outside these eight
            // cases leaves the label's colour as it was, and a null status makes the switch throw
            // NullPointerException.
            switch (items.get(position).getStatusDescription()) {
                case "Pendiente de pago":
                case "Vencida":
                    holder.stateLabel.setTextColor(android.graphics.Color.argb(255, 218, 165, 32)); //Color.GOLDENROD
                    break;
                case "Vigente":
                case "Pagada":
                case "Emitida":
                    holder.stateLabel.setTextColor(android.graphics.Color.argb(255, 154, 205, 50)); //Color.YELLOWGREEN
                    break;
                case "Anulada":
                case "Pago rechazado":
                case "Error en el pago":
                    holder.stateLabel.setTextColor(Color.RED);
                    break;
                default:
                    break;
            }

            holder.stateLabel.setText(items.get(position).getStatusDescription());

        } else {
            // On this path stateLabel is emptied, so no previous row's status shows.
            holder.dateLabel.setText("Póliza no válida");
            holder.stateLabel.setText("");
        }


    }

    // onCreateViewHolder and onBindViewHolder are used to achieve view re-cycling
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
}
