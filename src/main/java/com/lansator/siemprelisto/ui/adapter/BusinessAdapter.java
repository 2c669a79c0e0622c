/*
 * Shows a list of Provider businesses in a RecyclerView, each row bound through HeaderItemHolder.
 * Every row shows the business name as the header, its sector description as the title and an icon
 * that Glide loads from the provider's icon path and icon name. Tapping a row opens
 * BusinessActivity with that Provider as the provider extra, through an OnItemActionListener set
 * anew on each bind.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.Provider;
import com.lansator.siemprelisto.ui.activity.BusinessActivity;
import com.bumptech.glide.Glide;

import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter<HeaderItemHolder> {

    /**
     * Kept by reference and read on every bind and click, so changes to the list need a notify
     * call on the adapter to show.
     */
    final List<Provider> businesses;

    public BusinessAdapter(Context context, List<Provider> businesses) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        this.businesses = businesses;
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    @Override
    public HeaderItemHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_recycler_item, parent, false);

        return new HeaderItemHolder(view);
    }

    @Override
    public void onBindViewHolder(HeaderItemHolder holder, int position) {
        holder.name = businesses.get(position).getRazonSocial();
        holder.title.setText(businesses.get(position).getRazonSocial());
        // The inner position parameter shadows the bound one, so the Provider is picked by the
        // position the holder reports at click time, not the one captured at bind.
        holder.setListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, boolean longClick) {
                if (!longClick) {
                    Context context = view.getContext();
                    Provider business = businesses.get(position);

                    Intent intent = new Intent(context, BusinessActivity.class);
                    intent.putExtra("provider", business);

                    context.startActivity(intent);
                }
            }
        });

        // Both the base path and the icon name must be present; the URL is the two joined
        // directly, so a path ending in / plus logo.png gives path/logo.png.
        if (businesses.get(position).getPathIconoProveedor() != null &&
                businesses.get(position).getIconoProveedor() != null) {
            String url = businesses.get(position).getPathIconoProveedor();
            String iconPath = businesses.get(position).getIconoProveedor();

            String servicePic = url + iconPath;

            Glide // Glide stuff
                    .with(holder.icon.getContext())
                    .load(servicePic)
                    .crossFade()
                    .into(holder.icon);
        } else {
            // Clearing drops any image or pending load left from the provider this recycled holder
            // showed before, so the row shows no stale icon.
            Glide.clear(holder.icon);
        }
        holder.header.setText(businesses.get(position).getRazonSocial());
        // The title ends up showing the sector description, while the business name is in the
        // header.
        holder.title.setText(businesses.get(position).getSectorRubroDescripcion());
    }
}
