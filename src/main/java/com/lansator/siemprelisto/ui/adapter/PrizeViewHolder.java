/*
 * Caches the views of one prize row and forwards taps on it, with the row's current adapter
 * position, to the OnItemActionListener that the adapter sets in bindItem.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansator.siemprelisto.R;

public class PrizeViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener
{

    private OnItemActionListener listener;

    public String title;

    public final TextView titleLabel;
    public final TextView providerLabel;
    public final ImageView icon;
    public final ImageView providerIcon;
    public final TextView quantityLabel;

    public final View rootView;

    public PrizeViewHolder(View itemView)
    {
        super(itemView);
        rootView = itemView;
        // The whole row is the tap target. Only a click listener is registered here.
        rootView.setOnClickListener(this);

        // Views are looked up once per holder and reused on every rebind. An id missing from the
        // layout leaves its field null.
        icon = (ImageView)rootView.findViewById(R.id.icon);
        providerIcon = (ImageView)rootView.findViewById(R.id.icon_provider);
        titleLabel = (TextView)rootView.findViewById(R.id.lbl_title);
        providerLabel = (TextView)rootView.findViewById(R.id.lbl_provider);
        quantityLabel = (TextView)rootView.findViewById(R.id.lbl_qty);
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
