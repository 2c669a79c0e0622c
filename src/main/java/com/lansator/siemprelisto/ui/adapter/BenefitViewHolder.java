/*
 * Holds the views of one benefit row, looked up once from the inflated layout, and forwards taps
 * with the row's adapter position to an OnItemActionListener that the adapter sets on each bind.
 * The original-price label gets strike-through painting here, once per holder, so binding only
 * changes its text and visibility.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansator.siemprelisto.R;

public class BenefitViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Set by the adapter while binding; it must be set before any click reaches the holder.
     */
    private OnItemActionListener listener;

    public String name;
    public final View itemView;
    public final ImageView icon;
    public final ImageView giftImage;
    public final TextView discount;
    public final TextView benefit;
    public final TextView price;
    public final TextView newPrice;
    public final TextView quantity;


    public BenefitViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;

        this.itemView.setOnClickListener(this);

        icon = (ImageView) this.itemView.findViewById(R.id.icon);
        giftImage = (ImageView) this.itemView.findViewById(R.id.img_gift);
        discount = (TextView) this.itemView.findViewById(R.id.lbl_discount);
        benefit = (TextView) this.itemView.findViewById(R.id.lbl_benefit);
        price = (TextView) this.itemView.findViewById(R.id.lbl_price);
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        newPrice = (TextView) this.itemView.findViewById(R.id.lbl_new_price);
        quantity = (TextView) this.itemView.findViewById(R.id.lbl_qty);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override public void onClick(View v) {
        // Skips clicks that arrive during a layout pass or after removal, when the row has no
        // adapter position.
        if (getAdapterPosition() != RecyclerView.NO_POSITION)
            listener.onItemAction(v, getAdapterPosition(), false);
    }

    @Override public boolean onLongClick(View v) {
        // Reports the long press with longPressed true and returns true so the event is consumed.
        listener.onItemAction(v, getAdapterPosition(), true);
        return true;
    }
}
