/*
 * Shows a list of prizes in a RecyclerView. onCreateViewHolder inflates a prize row into a
 * PrizeViewHolder, and bindItem fills it with the prize title, provider name, point cost and the
 * prize and provider icons. Each bind gives the holder a fresh listener. On a tap, that listener
 * logs an analytics event with the prize title and opens the prize detail screen with the prize id
 * and the host screen's class name. The list is kept by reference and read by position at bind and
 * tap time.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.ui.activity.PrizeDetailCardActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class PrizeAdapter extends RecyclerView.Adapter
{
    List<Remission> items;

    public PrizeAdapter(Context context,
                        List<Remission> items)
    {
        this.items = items;

        // resolves the touch selector background attribute (the value is not used)
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);

    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    // create the view holder
    public PrizeViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prize_recycler_item, parent, false);

        return new PrizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((PrizeViewHolder) holder, position);
    }

    public void bindItem(PrizeViewHolder holder, int position)
    {
        holder.title = items.get(position).getTitle();

        holder.titleLabel.setText(items.get(position).getTitle());

        holder.setListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, boolean isLongPress) {

                // Long presses do nothing. The position is the adapter position at tap time, so
                // the prize read is whatever the list holds there now.
                if (!isLongPress) {

                    Context context = view.getContext();

                    Remission prize = PrizeAdapter.this.items.get(position);

                    // A new tracker is built for each tap, and no screen name is set before
                    // sending.
                    Tracker t = GoogleAnalytics.getInstance(context).newTracker(Environment2.DEFAULT.getAnalyticsId());
                    t.send(new HitBuilders.EventBuilder().setCategory(
                            "Premios").setAction("click").setLabel(
                            prize.getTitle())
                            .build());

                    Intent intent = new Intent(context, PrizeDetailCardActivity.class);

                    intent.putExtra("remit id",prize.getId());

                    // view.getContext() must be an Activity, or this cast throws
                    // ClassCastException. The detail screen gets that Activity's simple class
                    // name.
                    intent.putExtra("Parent Activity Name",((Activity)context).getClass().getSimpleName());

                    context.startActivity(intent);

                }

            }
        });

        // Each icon is loaded only when both its path and its file name are non-null, and
        // otherwise the image view is cleared.
        if (items.get(position).getPathIconoRemision() != null && items.get(position).getIconoRemision() != null) {

            // The icon URL is the path plus the file name, concatenated with no separator added.
            String premioIcono = items.get(position).getPathIconoRemision() + items.get(position).getIconoRemision();

            Glide.with(holder.icon.getContext())
                    .load(premioIcono)
                    .crossFade()
                    .into(holder.icon);
        } else {
            Glide.clear(holder.icon);
        }

        // getProvider() must not be null, both here and for the provider name below.
        if (items.get(position).getProvider().getPathIconoProveedor() != null && items.get(position).getProvider().getIconoProveedor() != null) {

            String prov = items.get(position).getProvider().getPathIconoProveedor() + items.get(position).getProvider().getIconoProveedor();

            Glide.with(holder.providerIcon.getContext())
                    .load(prov)
                    .crossFade()
                    .into(holder.providerIcon);
        } else {
            Glide.clear(holder.providerIcon);
        }

        holder.titleLabel.setText(items.get(position).getTitle());
        holder.providerLabel.setText(items.get(position).getProvider().getRazonSocial());
        // Points show as plain digits with no locale grouping; for example, 1500 gives '1500'.
        holder.quantityLabel.setText(String.valueOf(items.get(position).getPoints()));

    }

    // onCreateViewHolder and onBindViewHolder are used to achieve view re-cycling
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
}
