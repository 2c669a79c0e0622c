/*
 * Shows Category items in a RecyclerView with a name and a bundled icon chosen by category type
 * and id. A tap logs an analytics event and then either shows an alert card or opens a directory
 * screen. Control goes from onCreateViewHolder to createHolder, which inflates a single layout,
 * and from onBindViewHolder to bindCategoryHolder, which sets the label, the click listener and
 * the icon. Before an activity is started, the chosen category is put on the SiempreListoApp
 * singleton; the intents carry no extras, so that singleton is the only hand-off in the code
 * shown. The adapter also serves as the alert card's dismiss listener.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Category;
import com.lansator.siemprelisto.ui.activity.BusinessDirectoryActivity;
import com.lansator.siemprelisto.ui.activity.OfferDirectoryActivity;
import com.lansator.siemprelisto.util.AppUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class CategoryOldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DialogInterface.OnDismissListener {

    /**
     * Left empty on purpose: it exists so that the adapter can be passed to AppUtils.showInfoCard
     * as a DialogInterface.OnDismissListener. Dismissing the card therefore leaves the user on
     * this list.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * The caller's list, kept by reference and indexed directly by getItemCount and by each bind.
     */
    List<Category> categories;


    public CategoryOldAdapter(Context context, List<Category> categories) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        this.categories = categories;
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * There is one layout and viewType is ignored. The layout has to contain icon and
     * lbl_category, because CategoryOldViewHolder looks both up.
     */
    public CategoryOldViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_old_recycler_item, parent, false);
        return new CategoryOldViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns CategoryOldViewHolder instances.
        bindCategoryHolder((CategoryOldViewHolder)holder,
                position);

    }

    public void bindCategoryHolder(CategoryOldViewHolder holder, final int position) {
        holder.categoryName = categories.get(position).getCategoryName();
        holder.label.setText(categories.get(position).getCategoryName());
        // The listener is replaced on each bind. Its position parameter comes from the holder at
        // click time and shadows the bound position, so the clicked category is the one looked up.
        holder.setListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View caller, int position, boolean longClick) {
                // Long presses are consumed by the holder and ignored here.
                if (longClick)
                    return;

                Context context = caller.getContext();
                // The country code is read from SessionStore on every tap. A null code skips both
                // country checks below, so navigation goes ahead.
                SessionStore sessionStore = new SessionStore(context);
                String countryCode = sessionStore.getCountryCode();

                Category category = categories.get(position);

                // Get tracker.
                Tracker t = GoogleAnalytics.getInstance(context).newTracker(Environment2.DEFAULT.getAnalyticsId());
                // Set screen name.
                t.setScreenName("Pantalla principal");

                // Logs the event with category "Directorio", action "click" and label "Categoria –
                // " followed by the category name.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Directorio")
                        .setAction("click")
                        .setLabel("Categoria – " + category.getCategoryName())
                        .build());

                // Type 1 opens the offer directory; types 0 and 2 open the business directory
                if (category.getCategoryType() == 1) {
                    // Type 1 with id 1 and country code "54" shows the alert card instead of
                    // navigating; any other id or code goes on to the offer directory. Categories
                    // whose type is not 0, 1 or 2 only log the event.
                    if (category.getId() == 1 && countryCode != null && "54".equals(countryCode)){
                        // The cast requires the row's context to be an Activity; any other context
                        // type throws ClassCastException.
                        AppUtils.showInfoCard((Activity)context, "Alerta", "",
                                "Los servicios y promociones, " +
                                "se encuentran disponibles exclusivamente para el territorio Colombiano.", CategoryOldAdapter.this);
                    }
                    else {
                        // The category is stored on the application singleton before
                        // startActivity, so it is already in place when OfferDirectoryActivity is
                        // launched.
                        SiempreListoApp.getInstance().setCategory(category);
                        context.startActivity(new Intent(context, OfferDirectoryActivity.class));
                    }
                } else if (category.getCategoryType() == 0
                        || category.getCategoryType() == 2) {

                    // The same country check applies to business types, this time for id 13. For
                    // example, type 2 with id 13 and code "54" shows the alert, while type 0 with
                    // id 12 opens the business directory.
                    if (category.getId() == 13 && countryCode != null && "54".equals(countryCode)){
                        AppUtils.showInfoCard((Activity)context, "Alerta", "",
                                "Los servicios y promociones, " +
                                "se encuentran disponibles exclusivamente para el territorio Colombiano.", CategoryOldAdapter.this);
                    }
                    else {
                        // As in the offer branch, the category has to be on the singleton before
                        // BusinessDirectoryActivity starts.
                        SiempreListoApp.getInstance().setCategory(category);
                        context.startActivity(new Intent(context, BusinessDirectoryActivity.class));
                    }
                }
            }
        });
        // Offer types (type 1) have only one icon, for id 1. Any other type-1 id has its icon
        // cleared.
        if (categories.get(position).getCategoryType() == 1) {
            switch ((int) categories.get(position).getId()) {
                case 1:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_100pre)
                            .crossFade()
                            .into(holder.icon);
                    break;
                default:
                    // Clearing cancels any pending Glide request for this view, so a recycled row
                    // does not keep the previous row's icon.
                    Glide.clear(holder.icon);
                    break;
            }
        } else {
            // Every type other than 1 goes through this switch, which maps ids 1 to 13 to bundled
            // drawables.
            switch ((int) categories.get(position).getId()) {
                case 1:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_restaurantes)
                            .crossFade()
                            .into(holder.icon);
                    break;
                case 2:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_bares_y_licores)
                            .crossFade()
                            .into(holder.icon);
                    break;
                case 3:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_entretenimiento)
                            .crossFade()
                            .into(holder.icon);
                    break;
                case 4:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_automoviles)
                            .crossFade()
                            .into(holder.icon);
                    break;
                case 5:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_salud_y_belleza)
                            .crossFade()
                            .into(holder.icon);
                    break;
                case 6:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_moda)
                            .crossFade()
                            .into(holder.icon);
                    break;
                case 7:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_hoteles)
                            .crossFade()
                            .into(holder.icon);
                    break;
                case 8:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_educacion)
                            .crossFade()
                            .into(holder.icon);
                    break;
                case 9:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_hogar)
                            .crossFade()
                            .into(holder.icon);
                    break;
                case 10:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_mascotas)
                            .crossFade()
                            .into(holder.icon);
                    break;
                case 11:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_otros)
                            .crossFade()
                            .into(holder.icon);
                    break;
                case 12:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_deportes)
                            .crossFade()
                            .into(holder.icon);
                    break;
                // Id 13 is also the business id that the click handler's country check blocks.
                case 13:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_soat)
                            .crossFade()
                            .into(holder.icon);
                    break;
                // Unknown ids fall back to ic_otros, the same icon as id 11, so a row in this
                // branch always shows an icon.
                default:
                    Glide.with(holder.icon.getContext())
                            .load(R.drawable.ic_otros)
                            .crossFade()
                            .into(holder.icon);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
