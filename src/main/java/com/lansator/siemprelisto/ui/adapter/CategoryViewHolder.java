/*
 * Holds one category row's colored background, icon and label and forwards clicks and long presses
 * on the row root to an OnItemActionListener, with a long-press flag; setListener has to be
 * called, as the adapter does on each bind, before any tap arrives.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansator.siemprelisto.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final View rootView;
    public final ImageView icon;
    public final TextView label;
    public final LinearLayout background;
    public String categoryName;

    private OnItemActionListener listener;


    public CategoryViewHolder(View itemView) {
        super(itemView);

        rootView = itemView;
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);

        // The background_layout view must be a LinearLayout for this cast, and the adapter sets
        // its background color.
        background = (LinearLayout) itemView.findViewById(R.id.background_layout);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        label = (TextView) itemView.findViewById(R.id.lbl_category);

    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks that report NO_POSITION, because the row was removed or layout is pending, are
        // dropped.
        if (getAdapterPosition() != RecyclerView.NO_POSITION)
            listener.onItemAction(view, getAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View view) {
        // Long presses are forwarded without a position check. Returning true consumes the press,
        // so no click follows it.
        listener.onItemAction(view, getAdapterPosition(), true);
        return true;
    }
}
