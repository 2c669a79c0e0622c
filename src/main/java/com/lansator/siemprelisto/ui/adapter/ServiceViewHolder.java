/*
 * Holds the icon and two labels of one list row and forwards taps to an OnItemActionListener,
 * passing the row's current adapter position.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansator.siemprelisto.R;

public class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final View itemView;
    public final ImageView icon;
    public final TextView headerLabel;
    public final TextView titleLabel;
    public String name;
    /**
     * Set by the adapter on each bind, and needed before the first tap arrives.
     */
    private OnItemActionListener listener;


    public ServiceViewHolder(View v) {
        super(v);
        itemView = v;
        itemView.setOnClickListener(this);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        headerLabel = (TextView) itemView.findViewById(R.id.lbl_header);
        titleLabel = (TextView) itemView.findViewById(R.id.lbl_title);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION means the row was removed or its position is not laid out yet; such taps are
        // dropped.
        if (this.getAdapterPosition() != RecyclerView.NO_POSITION)
            listener.onItemAction(v, this.getAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onItemAction(v, this.getAdapterPosition(), true);
        return true;
    }
}
