/*
 * Fills a RecyclerView with Offer rows showing the title, the provider icon and, when the offer
 * carries its assignment detail, the payment date, the remaining quantity and the payment state.
 * Creation and binding delegate to createHolder and bindPurchase. A plain tap is routed by the
 * type of the hosting activity: from CompanyActivity or OfferDirectoryActivity it logs an
 * analytics event and opens PurchaseDetailCardActivity with the offer id; from
 * MyActivitiesActivity it opens MyPurchaseDetailCardActivity with the whole Offer as an extra. Any
 * other host does nothing.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.dal.model.Purchase;
import com.lansator.siemprelisto.ui.activity.CompanyActivity;
import com.lansator.siemprelisto.ui.activity.MyActivitiesActivity;
import com.lansator.siemprelisto.ui.activity.MyPurchaseDetailCardActivity;
import com.lansator.siemprelisto.ui.activity.OfferDirectoryActivity;
import com.lansator.siemprelisto.ui.activity.PurchaseDetailCardActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PurchaseAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and read by position on every bind and every tap.
     */
    List<Offer> purchases;

    public PurchaseAdapter(Context context, List<Offer> purchases) {
        super();

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);

        this.purchases = purchases;
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return purchases.size();
    }

    public PurchaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is not used; every row uses purchase_recycler_item.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_recycler_item, parent, false);
        return new PurchaseViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because only PurchaseViewHolder instances are created.
        bindPurchase((PurchaseViewHolder) holder, position);
    }

    /**
     * Rebinding replaces the listener, so a recycled holder acts on its new row.
     */
    public void bindPurchase(PurchaseViewHolder holder, int position) {
        holder.name = purchases.get(position).getTitulo();
        holder.title.setText(purchases.get(position).getTitulo());
        holder.setListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View itemView, int position, boolean longPressed) {
                if (!longPressed) {
                    Context context = itemView.getContext();
                    // Reads the offer at the click-time position, which follows later changes to
                    // the list.
                    Offer item = purchases.get(position);

                    // Branches on the concrete activity hosting the list, since the row's context
                    // is that activity.
                    if (context instanceof CompanyActivity) {
                        Tracker tracker = GoogleAnalytics.getInstance(context).newTracker(Environment2.DEFAULT.getAnalyticsId());
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Ofertas").setAction("click").setLabel(item.getTitulo()).build());

                        Intent intent = new Intent(context, PurchaseDetailCardActivity.class);
                        intent.putExtra("purchase id", item.getId());
                        intent.putExtra("Parent Activity Name", ((Activity) context).getClass().getSimpleName());
                        context.startActivity(intent);
                    } else if (context instanceof OfferDirectoryActivity) {
                        Tracker tracker = GoogleAnalytics.getInstance(context).newTracker(Environment2.DEFAULT.getAnalyticsId());
                        // Sets the screen name on this new tracker before sending, so the event
                        // carries that screen.
                        tracker.setScreenName("Pantalla principal");
                        // The label joins a fixed prefix with the company name; company X gives
                        // "Empresa – X".
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Directorio").setAction("click").setLabel("Empresa – " + item.getNombreEmpresa()).build());

                        Intent intent = new Intent(context, PurchaseDetailCardActivity.class);
                        intent.putExtra("purchase id", item.getId());
                        intent.putExtra("Parent Activity Name", ((Activity) context).getClass().getSimpleName());
                        context.startActivity(intent);
                    } else if (context instanceof MyActivitiesActivity) {
                        Intent intent = new Intent(context, MyPurchaseDetailCardActivity.class);
                        // The whole Offer travels as an extra, so Offer must be Serializable or
                        // Parcelable.
                        intent.putExtra("Compras", item);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // The provider must be non-null; the icon is loaded only when both path and name exist,
        // and the URL is their plain concatenation.
        if (purchases.get(position).getProveedor().getPathIconoProveedor() != null && purchases.get(position).getProveedor().getIconoProveedor() != null) {
            String path = purchases.get(position).getProveedor().getPathIconoProveedor() + purchases.get(position).getProveedor().getIconoProveedor();

            Glide.with(holder.icon.getContext()).load(path).crossFade().into(holder.icon);
        } else {
            // Clears the view and any pending load so a recycled row does not keep another
            // provider's icon.
            Glide.clear(holder.icon);
        }

        holder.title.setText(purchases.get(position).getTitulo());

        // Date, quantity and state are set only when the assignment detail exists; otherwise these
        // views are emptied.
        if (purchases.get(position).getDetalleAsignacion() != null) {
            // Formats the payment date with a two-digit day and month and a four-digit year.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Purchase detail = purchases.get(position).getDetalleAsignacion();
            if (detail != null) {
                if (detail.getFechaPago() != null) {
                    holder.date.setText(sdf.format(detail.getFechaPago()));
                } else {
                    holder.date.setText("");
                }
                // Shows acquired minus used, so 10 acquired and 3 used gives "Disponibles: 7"; %d
                // requires both counts to be integral types.
                holder.quantity.setText(String.format("Disponibles: %1$d", (detail.getCantidadAdquirida() - detail.getCantidadUtilizada())));
            }

            // The cast truncates the state id. Codes 1 and 2 are amber, 3 is yellow-green, 4 and 5
            // are red; any other code empties the state view.
            switch ((int) purchases.get(position).getDetalleAsignacion().getIdEstadoPago()) {
                case 1:
                    holder.state.setTextColor(Color.argb(255, 218, 165, 32));
                    holder.state.setText("Pendiente");
                    break;
                case 2:
                    holder.state.setTextColor(Color.argb(255, 218, 165, 32));
                    holder.state.setText("Pendiente de aprobación");
                    break;
                case 3:
                    holder.state.setTextColor(Color.argb(255, 154, 205, 50));
                    holder.state.setText("Pagado");
                    break;
                case 4:
                    holder.state.setTextColor(Color.RED);
                    holder.state.setText("Error en el pago");
                    break;
                case 5:
                    holder.state.setTextColor(Color.RED);
                    holder.state.setText("Rechazado");
                    break;
                default:
                    holder.state.setText("");
                    break;
            }
        } else {
            holder.date.setText("");
            holder.quantity.setText("");
            holder.state.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
