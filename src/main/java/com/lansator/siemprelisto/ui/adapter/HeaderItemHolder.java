/*
 * Holds the icon, header and title views of a header row, found once from the inflated view, and
 * forwards clicks to an OnItemActionListener together with the row's adapter position.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansator.siemprelisto.R;

public class HeaderItemHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnLongClickListener {

    /**
     * No default is installed, so setListener must be called before the row can be clicked.
     */
    private OnItemActionListener listener;

    public String name;
    public final View itemView;
    public final ImageView icon;
    public final TextView header;
    public final TextView title;

    public HeaderItemHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;

        this.itemView.setOnClickListener(this);

        icon = (ImageView) this.itemView.findViewById(R.id.icon);
        header = (TextView) this.itemView.findViewById(R.id.lbl_header);
        title = (TextView) this.itemView.findViewById(R.id.lbl_title);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override public void onClick(View v) {
        // NO_POSITION occurs while the row is being removed or before layout, so such clicks are
        // dropped.
        if (getAdapterPosition() != RecyclerView.NO_POSITION)
            listener.onItemAction(v, getAdapterPosition(), false);
    }

    @Override public boolean onLongClick(View v) {
        // Passes true for longPressed and returns true to consume the event.
        listener.onItemAction(v, getAdapterPosition(), true);
        return true;
    }
}
