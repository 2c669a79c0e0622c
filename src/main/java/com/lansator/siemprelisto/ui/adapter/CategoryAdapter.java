/*
 * Shows Badge categories in a RecyclerView, each row with a name, an optional background color and
 * an icon; a tap logs an analytics event, and a tap on the entry with id -1 also opens
 * CategoryActivity for the first stored company recap. onCreateViewHolder delegates to
 * createHolder, which chooses between two layouts using the showcase flag. onBindViewHolder
 * delegates to bindCategoryHolder, which fills a CategoryViewHolder and installs a new click
 * listener on every bind. The adapter keeps the caller's list itself rather than a copy, so it
 * shows the caller's later changes once the adapter is notified.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.CompanyRecapStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Badge;
import com.lansator.siemprelisto.dal.model.IdEntity;
import com.lansator.siemprelisto.ui.activity.CategoryActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, kept by reference; getItemCount and every bind index into it directly.
     */
    List<Badge> categories;
    /**
     * Fixed at construction; it decides which row layout createHolder inflates for every row.
     */
    private boolean showcase;

    public CategoryAdapter(Context context, List<Badge> categories, boolean showcase) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        this.categories = categories;
        this.showcase = showcase;
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * viewType is ignored because there is one row type. True inflates category_recycler_item and
     * false inflates category_showcase_recycler_item. CategoryViewHolder looks up
     * background_layout, icon and lbl_category in whichever layout is used, and binding uses all
     * three.
     */
    public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView;

        // The parent is passed so the layout params resolve, but with attach set to false, because
        // RecyclerView adds the view itself.
        if (showcase)
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_recycler_item, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_showcase_recycler_item, parent, false);

        return new CategoryViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns CategoryViewHolder instances.
        bindCategoryHolder((CategoryViewHolder)holder,
                position);
    }

    public void bindCategoryHolder(CategoryViewHolder holder, final int position) {
        holder.categoryName = categories.get(position).getName();
        holder.label.setText(categories.get(position).getName());
        // Each bind replaces the listener left on a recycled holder. The listener's own position
        // parameter is read by the holder at click time and shadows the bound position, so the
        // clicked badge is looked up afresh and stays correct after inserts or moves that happen
        // without a rebind.
        holder.setListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View caller, int position, boolean longClick) {
                // The holder consumes long presses, but they have no effect here.
                if (longClick)
                    return;

                Context context = caller.getContext();

                Badge category = categories.get(position);

                // Get tracker.
                Tracker t = GoogleAnalytics.getInstance(context).newTracker(Environment2.DEFAULT.getAnalyticsId());
                // Set screen name.
                t.setScreenName("Pantalla principal");

                // A new tracker is built on every tap. A badge named X is logged with category
                // "Directorio", action "click" and label "Categoria – X".
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Directorio")
                        .setAction("click")
                        .setLabel("Categoria – " + category.getName())
                        .build());

                // Id -1 is the "see all" entry; it opens the first company
                if (category.getId() == -1) {
                    CompanyRecapStore companyRecapStore = new CompanyRecapStore(context);
                    List<IdEntity> companyRecaps = companyRecapStore.getCompanyRecaps();
                    // The recap list is read from the store on each tap. If it is null or empty,
                    // the tap logs the event and does nothing else; badges with any id other than
                    // -1 never navigate.
                    if (companyRecaps != null && !companyRecaps.isEmpty()) {
                        IdEntity firstCompany = companyRecaps.get(0);
                        Intent intent = new Intent(context, CategoryActivity.class);

                        // The key contains a space, so CategoryActivity has to read exactly
                        // "company id".
                        intent.putExtra("company id", firstCompany.getId());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // The color string must be in a form Color.parseColor accepts, such as "#RRGGBB", or
        // parseColor throws IllegalArgumentException. A null color leaves the background as it is.
        if (categories.get(position).getColor() != null)
            holder.background.setBackgroundColor(Color.parseColor(categories.get(position).getColor()));

        // A non-null image is treated as a URL and loaded asynchronously by Glide, with a
        // cross-fade.
        if (categories.get(position).getImage() != null) {
            String url = categories.get(position).getImage();

            Glide.with(holder.icon.getContext())
                    .load(url)
                    .crossFade()
                    .into(holder.icon);
        }

        else {
            // If there is no image, the id -1 entry gets the bundled ic_vertodas drawable. Any
            // other id clears the icon, which cancels a pending Glide load so a recycled row does
            // not show an earlier row's picture.
            if(categories.get(position).getId() == -1) {
                Glide.with(holder.icon.getContext())
                        .load(R.drawable.ic_vertodas)
                        .crossFade()
                        .into(holder.icon);
            } else {
                Glide.clear(holder.icon);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
