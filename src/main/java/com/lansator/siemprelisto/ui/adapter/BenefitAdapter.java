/*
 * Fills a RecyclerView with Benefit rows. onCreateViewHolder delegates to createHolder, which
 * inflates benefit_recycler_item into a BenefitViewHolder, and onBindViewHolder casts the holder
 * and delegates to bindBenefit. Binding sets the title, the price labels chosen by the benefit's
 * type, the provider icon through Glide and the points, and installs a click listener on the
 * holder. A plain tap sends an analytics event and opens BenefitDetailCardActivity with the
 * benefit id and the simple class name of the hosting activity. The constructor's list is held by
 * reference and indexed by adapter position, so changes to it need the usual RecyclerView notify
 * calls.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.app.Activity;
import android.content.Intent;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.ui.activity.BenefitDetailCardActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class BenefitAdapter extends RecyclerView.Adapter {
    /**
     * Backing list held by reference; getItemCount, every bind and every tap read it by position.
     */
    List<Benefit> benefits;

    public BenefitAdapter(Context context, List<Benefit> benefits) {
        super();

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);

        this.benefits = benefits;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, or this throws NullPointerException.
        return benefits.size();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; viewType is
     * not used since all rows share one layout.
     */
    public BenefitViewHolder createHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefit_recycler_item, parent, false);
        return new BenefitViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BenefitViewHolder instances.
        bindBenefit((BenefitViewHolder) holder, position);
    }

    /**
     * Each bind replaces the holder's listener, so a recycled holder acts on its new row. The
     * listener uses the position passed at click time rather than the bound one, so it reads the
     * current item even after insertions or removals.
     */
    public void bindBenefit(BenefitViewHolder holder, int position) {
        holder.name = benefits.get(position).getTitle();
        holder.benefit.setText(benefits.get(position).getTitle());
        holder.setListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View itemView, int position, boolean longPressed) {
                // Long presses fall through with no action.
                if (!longPressed) {
                    Benefit item = benefits.get(position);
                    Context context = itemView.getContext();

                    // A new Tracker is built on every tap from the analytics id in
                    // Environment2.DEFAULT.
                    Tracker tracker = GoogleAnalytics.getInstance(context).newTracker(Environment2.DEFAULT.getAnalyticsId());
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Beneficios").setAction("click").setLabel(item.getTitle()).build());

                    Intent intent = new Intent(context, BenefitDetailCardActivity.class);
                    intent.putExtra("benefit id", item.getId());
                    // The cast requires the row's context to be an Activity; any other context
                    // throws ClassCastException.
                    intent.putExtra("Parent Activity Name", ((Activity) context).getClass().getSimpleName());
                    context.startActivity(intent);
                }
            }
        });

        // Type 1 is a percentage discount showing the struck-through original and the final price;
        // type 2 shows the two-for-one label and one price; type 3 shows the gift icon and one
        // price. Any other type leaves these views untouched.
        switch (benefits.get(position).getType()) {
            case 1:
                NumberFormat priceFormat = NumberFormat.getInstance(Locale.getDefault());

                // Example: a discount of 25 renders as -25%, where %% emits the literal percent
                // sign.
                holder.discount.setText(String.format("-%1$s%%", benefits.get(position).getDiscount()));
                // Removes a gift drawable that a recycled view may still carry from a type 3 row.
                holder.discount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // intValue discards the fraction before grouping, so a price of 1234.9 shows as
                // $1,234 under a US default locale; the separator follows Locale.getDefault.
                holder.price.setText(String.format("$%1$s", priceFormat.format(benefits.get(position).getPrice().intValue())));
                holder.newPrice.setText(String.format("$%1$s", priceFormat.format(benefits.get(position).getFinalPrice().intValue())));

                holder.price.setVisibility(View.VISIBLE);
                holder.giftImage.setVisibility(View.GONE);
                break;
            case 2:
                NumberFormat twoForOneFormat = NumberFormat.getInstance(Locale.getDefault());

                holder.discount.setText(R.string.two_by_one);
                holder.discount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Here the price is formatted without intValue, so fractional digits can appear,
                // up to three with NumberFormat's default settings.
                holder.newPrice.setText(String.format("$%1$s", twoForOneFormat.format(benefits.get(position).getPrice())));

                holder.price.setVisibility(View.GONE);
                holder.giftImage.setVisibility(View.GONE);
                break;
            case 3:
                NumberFormat giftFormat = NumberFormat.getInstance(Locale.getDefault());

                holder.discount.setText("");
                // Empty text plus a left compound drawable shows only the gift icon in the
                // discount slot.
                holder.discount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_regalo, 0, 0, 0);
                holder.newPrice.setText(String.format("$%1$s", giftFormat.format(benefits.get(position).getPrice())));

                holder.price.setVisibility(View.GONE);
                holder.giftImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // getProvider() must not be null. The image is requested only when both path and name are
        // present.
        if (benefits.get(position).getProvider().getPathIconoProveedor() != null && benefits.get(position).getProvider().getIconoProveedor() != null) {
            // The URL is the provider's path joined directly to the icon name, so the path must
            // end with its own separator.
            String path = benefits.get(position).getProvider().getPathIconoProveedor() + benefits.get(position).getProvider().getIconoProveedor();

            Glide.with(holder.icon.getContext()).load(path).crossFade().into(holder.icon);
        } else {
            // Cancels any pending load and clears the view so a recycled row does not show another
            // provider's icon.
            Glide.clear(holder.icon);
        }

        holder.benefit.setText(benefits.get(position).getTitle());
        // Points go through String.valueOf, so no locale grouping is applied.
        holder.quantity.setText(String.valueOf(benefits.get(position).getPoints()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
