/*
 * Caches the views of one row in the mixed activities list and strikes through the original price
 * once. It forwards taps and long presses on the row, with the current adapter position, to the
 * listener that MyActivitiesAdapter sets on each bind.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansator.siemprelisto.R;

public class MyActivitiesViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener
{

    private OnItemActionListener listener;
    public final ImageView giftIcon;

    public String title;
    public final TextView titleLabel;
    public final TextView providerLabel;
    public final TextView priceLabel;
    public final TextView newPriceLabel;
    public final TextView discountLabel;
    public final TextView quantityLabel;
    public final ImageView icon;

    /**
     * The adapter switches its background according to the item kind.
     */
    public final LinearLayout pointsLayout;


    public final View rootView;

    public MyActivitiesViewHolder(View itemView)
    {
        super(itemView);
        rootView = itemView;
        // Both clicks and long clicks go to this holder, so the whole row is the touch target.
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);

        icon = (ImageView)rootView.findViewById(R.id.icon);
        giftIcon = (ImageView)rootView.findViewById(R.id.img_gift);
        pointsLayout = (LinearLayout) rootView.findViewById(R.id.layout_points);
        discountLabel = (TextView)rootView.findViewById(R.id.lbl_discount);
        titleLabel = (TextView)rootView.findViewById(R.id.lbl_title);
        providerLabel = (TextView)rootView.findViewById(R.id.lbl_provider);
        priceLabel = (TextView)rootView.findViewById(R.id.lbl_price);
        // The strike-through flag is ORed into the existing paint flags, so the label's other
        // flags are kept. It is set once here, not on each bind.
        priceLabel.setPaintFlags(priceLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        newPriceLabel = (TextView)rootView.findViewById(R.id.lbl_new_price);
        quantityLabel = (TextView)rootView.findViewById(R.id.lbl_qty);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener must already be set, which bindItem always does. getAdapterPosition()
        // returns NO_POSITION (-1) while a layout is pending, and such a tap is ignored.
        if (getAdapterPosition() != RecyclerView.NO_POSITION)
            listener.onItemAction(v, getAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it. MyActivitiesAdapter's
        // listener ignores long presses.
        listener.onItemAction(v, getAdapterPosition(), true);
        return true;
    }
}
