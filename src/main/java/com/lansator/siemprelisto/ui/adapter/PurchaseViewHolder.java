/*
 * Holds the icon, title, date, quantity and state views of one purchase row, found once when the
 * row is inflated, and relays taps with the current adapter position to the listener the adapter
 * sets on each bind.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansator.siemprelisto.R;

public class PurchaseViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Replaced on every bind; it must be set before the row can be tapped.
     */
    private OnItemActionListener listener;

    public String name;
    public final View itemView;
    public final ImageView icon;
    public final TextView title;
    public final TextView date;
    public final TextView state;
    public final TextView quantity;


    public PurchaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;

        this.itemView.setOnClickListener(this);

        icon = (ImageView) this.itemView.findViewById(R.id.icon);
        title = (TextView) this.itemView.findViewById(R.id.lbl_title);
        date = (TextView) this.itemView.findViewById(R.id.lbl_date);
        quantity = (TextView) this.itemView.findViewById(R.id.lbl_quantity);
        state = (TextView) this.itemView.findViewById(R.id.lbl_state);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override public void onClick(View v) {
        // Drops taps that arrive while the row has no adapter position, such as during removal
        // animations.
        if (getAdapterPosition() != RecyclerView.NO_POSITION)
            listener.onItemAction(v, getAdapterPosition(), false);
    }

    @Override public boolean onLongClick(View v) {
        // Reports a long press and returns true so the event is consumed.
        listener.onItemAction(v, getAdapterPosition(), true);
        return true;
    }
}
