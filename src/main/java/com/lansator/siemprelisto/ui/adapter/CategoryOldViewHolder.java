/*
 * Holds one category row's icon and label and forwards clicks and long presses on the row root to
 * an OnItemActionListener, with a flag that marks long presses; setListener has to be called, as
 * the adapter does on each bind, before any tap arrives.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansator.siemprelisto.R;

public class CategoryOldViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final View rootView;
    public final ImageView icon;
    public final TextView label;
    public String categoryName;

    private OnItemActionListener listener;


    public CategoryOldViewHolder(View itemView) {
        super(itemView);

        rootView = itemView;
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);

        icon = (ImageView) itemView.findViewById(R.id.icon);
        label = (TextView) itemView.findViewById(R.id.lbl_category);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks on a row that has been removed or is waiting for layout report NO_POSITION and
        // are dropped.
        if (getAdapterPosition() != RecyclerView.NO_POSITION)
            listener.onItemAction(view, getAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View view) {
        // Long presses pass the position unchecked, so the value can be NO_POSITION. Returning
        // true consumes the press, so no click follows it.
        listener.onItemAction(view, getAdapterPosition(), true);
        return true;
    }
}
