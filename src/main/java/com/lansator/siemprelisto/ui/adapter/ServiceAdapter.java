/*
 * Shows a list of Insurer entries in a RecyclerView using ServiceViewHolder rows. Each row has the
 * insurer name in the header, the intermediary name in the title and an image that Glide loads
 * from the insurer's image value. Tapping a row opens SOATActivity with that Insurer as the
 * provider extra.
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
import com.lansator.siemprelisto.dal.model.Insurer;
import com.lansator.siemprelisto.ui.activity.SOATActivity;
import com.bumptech.glide.Glide;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder> {

    /**
     * Read on every bind and click, so changes to the list need a notify call on the adapter to
     * appear.
     */
    final List<Insurer> services;

    public ServiceAdapter(Context context, List<Insurer> services) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        this.services = services;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_recycler_item, parent, false);

        return new ServiceViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ServiceViewHolder viewHolder, int position) {
        viewHolder.name = services.get(position).getAseguradora();
        viewHolder.titleLabel.setText(services.get(position).getAseguradora());
        // Each bind replaces the previous listener; the position it receives comes from
        // ServiceViewHolder's getAdapterPosition at click time.
        viewHolder.setListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, boolean longClick) {
                if (!longClick) {
                    Context context = view.getContext();
                    Insurer service = services.get(position);
                    Intent intent = new Intent(context, SOATActivity.class);
                    intent.putExtra("provider", service);
                    context.startActivity(intent);
                }
            }
        });
        // Every bind starts a Glide load for this insurer's image, which also replaces any load
        // left from the holder's earlier row.
        Glide // Glide stuff
                .with(viewHolder.icon.getContext())
                .load(services.get(position).getImagen())
                .crossFade()
                .into(viewHolder.icon);
        viewHolder.headerLabel.setText(services.get(position).getAseguradora());
        // The title shows the intermediary name, replacing the insurer name set above.
        viewHolder.titleLabel.setText(services.get(position).getNombreIntermediario());
    }

}
