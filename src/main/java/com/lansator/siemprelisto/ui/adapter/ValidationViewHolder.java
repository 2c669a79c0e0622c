/*
 * Holds the icon and text views of one validation row and passes taps, with their adapter
 * position, to the listener the adapter installs on each bind.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansator.siemprelisto.R;

public class ValidationViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnLongClickListener {

    /**
     * The adapter sets it while binding; it must be set before the first tap.
     */
    private OnItemActionListener listener;

    public String name;
    public final View itemView;
    public final ImageView icon;
    public final TextView text;


    public ValidationViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;

        this.itemView.setOnClickListener(this);

        icon = (ImageView) this.itemView.findViewById(R.id.icon);
        text = (TextView) this.itemView.findViewById(R.id.text);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override public void onClick(View v) {
        // Ignores taps when the row has no adapter position, such as while it is being removed.
        if (getAdapterPosition() != RecyclerView.NO_POSITION)
            listener.onItemAction(v, getAdapterPosition(), false);
    }

    @Override public boolean onLongClick(View v) {
        // Marks the long press as handled by returning true.
        listener.onItemAction(v, getAdapterPosition(), true);
        return true;
    }
}
