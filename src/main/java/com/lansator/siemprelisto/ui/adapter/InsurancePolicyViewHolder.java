/*
 * Caches the views of one insurance policy row and forwards taps on the row, with the row's
 * current adapter position, to the OnItemActionListener that the adapter sets in bindItem.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansator.siemprelisto.R;

public class InsurancePolicyViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener
{

    private OnItemActionListener listener;

    public String title;
    public final TextView licensePlateLabel;
    public final TextView dateLabel;
    public final TextView stateLabel;
    public final TextView quantityLabel;
    public final ImageView icon;

    public final View rootView;

    public InsurancePolicyViewHolder(View itemView)
    {
        super(itemView);
        rootView = itemView;
        // The whole row is the tap target. Only a click listener is registered here.
        rootView.setOnClickListener(this);

        // Views are looked up once per holder and reused on every rebind. An id missing from the
        // layout leaves its field null.
        icon = (ImageView)rootView.findViewById(R.id.icon);
        licensePlateLabel = (TextView)rootView.findViewById(R.id.lbl_license_plate);
        dateLabel = (TextView)rootView.findViewById(R.id.lbl_date);
        quantityLabel = (TextView)rootView.findViewById(R.id.lbl_quantity);
        stateLabel = (TextView)rootView.findViewById(R.id.lbl_state);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener is set in bindItem before any click can arrive. The position may be
        // NO_POSITION (-1) while a layout is pending, and such a tap is ignored.
        if (getAdapterPosition() != RecyclerView.NO_POSITION)
            listener.onItemAction(v, getAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long press as consumed.
        listener.onItemAction(v, getAdapterPosition(), true);
        return true;
    }
}
