/*
 * Shows one mixed list of providers, benefits and prizes in a RecyclerView. bindItem sets the
 * title and provider text and gives the holder a tap listener. It then hands the item to
 * bindService, bindBenefit or bindPrize by its runtime type; each of these loads the provider icon
 * and sets the badge background, the points and which price views show. A tap logs an analytics
 * event and opens a screen chosen by the item's type and by whether the benefit or prize has
 * detail data. Items are read from the list by position at bind and tap time and are not copied.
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
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Promotion;
import com.lansator.siemprelisto.dal.model.Provider;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.ui.activity.BenefitDetailCardActivity;
import com.lansator.siemprelisto.ui.activity.BusinessActivity;
import com.lansator.siemprelisto.ui.activity.MyBenefitDetailCardActivity;
import com.lansator.siemprelisto.ui.activity.MyPrizeDetailCardActivity;
import com.lansator.siemprelisto.ui.activity.PrizeDetailCardActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class MyActivitiesAdapter extends RecyclerView.Adapter
{

    List<Object> items;

    public MyActivitiesAdapter(Context context,
                                List<Object> items)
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
    public MyActivitiesViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_activities_recycler_item, parent, false);

        return new MyActivitiesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((MyActivitiesViewHolder) holder, position);
    }

    public void bindItem(MyActivitiesViewHolder holder, int position)
    {
        Object item = this.items.get(position);

        if (item instanceof Provider) {
            holder.title = ((Provider) item).getSectorRubroDescripcion();
            holder.titleLabel.setText(((Provider) item).getSectorRubroDescripcion());
            holder.providerLabel.setText(((Provider) item).getRazonSocial());
        } else {
            // Any item that is not a Provider is cast to Promotion, so an item of any other type
            // throws ClassCastException. getProvider() must not be null.
            holder.title = ((Promotion) item).getTitle();
            holder.titleLabel.setText(((Promotion) item).getTitle());
            holder.providerLabel.setText(((Promotion) item).getProvider().getRazonSocial());
        }

        holder.setListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, boolean isLongPress) {

                // Long presses do nothing. The position is the adapter position at tap time, so
                // the item read here is whatever the list holds there now.
                if (!isLongPress) {

                    Context context = view.getContext();

                    Object item = MyActivitiesAdapter.this.items.get(position);

                    // A new tracker is built on each tap. The screen name is set before the send
                    // below, so the event carries it.
                    Tracker t = GoogleAnalytics.getInstance(context).newTracker(Environment2.DEFAULT.getAnalyticsId());
                    t.setScreenName("Pantalla mis actividades");

                    // The checks run in this order. A Promotion that is neither a Benefit nor a
                    // Remission logs nothing and opens nothing.
                    if (item instanceof Provider) {

                        t.send(new HitBuilders.EventBuilder().setCategory(
                                "Directorio").setAction("click").setLabel(
                                "Servicio – " + ((Provider) item).getRazonSocial())
                                .build());

                        Intent intent = new Intent(context,
                                BusinessActivity.class);
                        // BusinessActivity gets the whole Provider under the 'provider' key.
                        // Benefits and prizes pass only ids and detail fields.
                        intent.putExtra("provider", (Provider) item);
                        context.startActivity(intent);

                    } else if (item instanceof Benefit) {

                        t.send(new HitBuilders.EventBuilder().setCategory(
                                "Mis actividades").setAction("click").setLabel(
                                "Beneficios – " + ((Benefit) item).getTitle())
                                .build());

                        // A benefit with detail data opens MyBenefitDetailCardActivity with its
                        // id, code and status. One without detail data opens
                        // BenefitDetailCardActivity with the id and the host screen's simple class
                        // name.
                        if (((Benefit) item).getDetail() != null) {
                            Intent intent = new Intent(context,
                                    MyBenefitDetailCardActivity.class);
                            intent.putExtra("benefit id", ((Benefit) item).getId());
                            intent.putExtra("benefit code", ((Benefit) item).getDetail().getCode());
                            intent.putExtra("benefit status", ((Benefit) item).getDetail().getStatus());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context,
                                    BenefitDetailCardActivity.class);
                            intent.putExtra("benefit id", ((Benefit) item).getId());
                            // view.getContext() must be an Activity, or this cast throws
                            // ClassCastException.
                            intent.putExtra("Parent Activity Name", ((Activity) context).getClass().getSimpleName());
                            context.startActivity(intent);
                        }

                    } else if (item instanceof Remission) {

                        t.send(new HitBuilders.EventBuilder().setCategory(
                                "Mis actividades").setAction("click").setLabel(
                                "Premios – " + ((Remission) item).getTitle())
                                .build());

                        // Prizes are split the same way as benefits. With assignment detail,
                        // MyPrizeDetailCardActivity gets the id, the alphanumeric code and the
                        // state. Without it, PrizeDetailCardActivity gets the id and the host's
                        // class name.
                        if (((Remission) item).getDetalleAsignacion() != null) {
                            Intent intent = new Intent(context,
                                    MyPrizeDetailCardActivity.class);
                            intent.putExtra("remit id", ((Remission) item).getId());
                            intent.putExtra("remit code", ((Remission) item).getDetalleAsignacion().getCodigoAlfanumerico());
                            intent.putExtra("remit status", ((Remission) item).getDetalleAsignacion().getEstado());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context,
                                    PrizeDetailCardActivity.class);
                            intent.putExtra("remit id", ((Remission) item).getId());
                            intent.putExtra("Parent Activity Name", ((Activity) context).getClass().getSimpleName());
                            context.startActivity(intent);
                        }

                    }


                }
            }
        });

        // Provider is tested first, then Benefit, then Remission, and only the matching bind
        // method runs.
        if (item instanceof Provider) {
            bindService((Provider) item, holder);
        } else if (item instanceof Benefit) {
            bindBenefit((Benefit) item, holder);
        } else if (item instanceof Remission) {
            bindPrize((Remission) item, holder);
        }

    }

    private void bindService(Provider service, MyActivitiesViewHolder holder) {

        // The icon is loaded only when both path and file name are non-null, and otherwise the
        // image view is cleared. The URL is a plain concatenation, e.g. "icons/" + "a.png"
        // gives "icons/a.png".
        if (service.getPathIconoProveedor() != null && service.getIconoProveedor() != null) {

            String serviceIcon = service.getPathIconoProveedor() + service.getIconoProveedor();

            Glide.with(holder.icon.getContext())
                    .load(serviceIcon)
                    .crossFade()
                    .into(holder.icon);

        } else {
            Glide.clear(holder.icon);
        }

        // Service rows use the arrow background, show the provider line and hide every price and
        // gift view. All five views get an explicit visibility because a recycled holder may still
        // show a benefit's views.
        holder.pointsLayout.setBackgroundResource(R.drawable.btn_arrow_service);
        holder.discountLabel.setVisibility(View.GONE);
        holder.providerLabel.setVisibility(View.VISIBLE);
        holder.newPriceLabel.setVisibility(View.GONE);
        holder.priceLabel.setVisibility(View.GONE);
        holder.giftIcon.setVisibility(View.GONE);
    }

    /**
     * The provider icon follows the same rule as for services: path plus file name, both non-null,
     * or else the image is cleared. promo.getProvider() must not be null.
     */
    private void bindBenefit(Benefit promo, MyActivitiesViewHolder holder) {

        if (promo.getProvider().getPathIconoProveedor() != null && promo.getProvider().getIconoProveedor() != null) {

            String promoIcon = promo.getProvider().getPathIconoProveedor() + promo.getProvider().getIconoProveedor();

            Glide.with(holder.icon.getContext())
                    .load(promoIcon)
                    .crossFade()
                    .into(holder.icon);

        } else {
            Glide.clear(holder.icon);
        }

        // The benefit badge background goes with the point cost. The provider line is hidden and
        // the discount and new-price labels are shown; the type switch decides the rest.
        holder.pointsLayout.setBackgroundResource(R.drawable.bg_numero_puntos);

        holder.quantityLabel.setText(String.valueOf(promo.getPoints()));

        holder.discountLabel.setVisibility(View.VISIBLE);
        holder.newPriceLabel.setVisibility(View.VISIBLE);
        holder.providerLabel.setVisibility(View.GONE);

        // Type 1 shows a percentage discount, type 2 the two_by_one text and type 3 a gift. Any
        // other type sets nothing further.
        switch (promo.getType()) {
            case 1: {
                NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());

                // %% prints a literal percent sign, so a discount of 15 shows '-15%'.
                holder.discountLabel.setText(String.format("-%1$s%%", promo.getDiscount()));
                // Zeros clear any gift drawable that a type-3 bind left on this recycled label.
                holder.discountLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // intValue drops the fraction before formatting, and NumberFormat adds locale
                // grouping. For example, 1299.9 gives '$1,299' in an English locale and '$1.299'
                // in a Spanish one.
                holder.priceLabel.setText(String.format("$%1$s", nf.format(promo.getPrice().intValue())));
                holder.newPriceLabel.setText(String.format("$%1$s",
                        nf.format(promo.getFinalPrice().intValue())));

                // The struck-through original price shows only for this type. The strike flag
                // itself is set once, in the holder.
                holder.priceLabel.setVisibility(View.VISIBLE);

                holder.giftIcon.setVisibility(View.GONE);

                holder.discountLabel.setText(String.format("-%1$s%%", promo.getDiscount()));
                holder.giftIcon.setVisibility(View.GONE);

                break;
            }
            case 2: {
                NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());

                holder.discountLabel.setText(R.string.two_by_one);
                holder.discountLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Here the price is formatted without intValue, so up to three fraction digits can
                // show; for example, 1299.5 gives '$1,299.5' in an English locale.
                holder.newPriceLabel.setText(String.format("$%1$s", nf.format(promo.getPrice())));
                holder.priceLabel.setVisibility(View.GONE);

                holder.giftIcon.setVisibility(View.GONE);

                holder.discountLabel.setText(R.string.two_by_one);
                holder.giftIcon.setVisibility(View.GONE);

                break;
            }
            case 3: {
                NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());

                holder.discountLabel.setText("");
                // The gift drawable sits to the left of an empty discount label, and the separate
                // gift icon is shown as well.
                holder.discountLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_regalo, 0, 0, 0);
                holder.newPriceLabel.setText(String.format("$%1$s", nf.format(promo.getPrice())));
                holder.priceLabel.setVisibility(View.GONE);

                holder.giftIcon.setVisibility(View.VISIBLE);

                holder.discountLabel.setText("");
                holder.giftIcon.setVisibility(View.VISIBLE);

                break;
            }
            default:
                break;
        }

    }

    /**
     * Prize rows use the prize badge background with the point cost, show the provider line and
     * hide the discount, price and gift views. The icon follows the same non-null rule as the
     * other kinds.
     */
    private void bindPrize(Remission promo, MyActivitiesViewHolder holder) {

        if (promo.getProvider().getPathIconoProveedor() != null && promo.getProvider().getIconoProveedor() != null) {

            String promoIcon = promo.getProvider().getPathIconoProveedor() + promo.getProvider().getIconoProveedor();

            Glide.with(holder.icon.getContext())
                    .load(promoIcon)
                    .crossFade()
                    .into(holder.icon);

        } else {
            Glide.clear(holder.icon);
        }

        holder.pointsLayout.setBackgroundResource(R.drawable.bg_puntos_premio);
        holder.quantityLabel.setText(String.valueOf(promo.getPoints()));
        holder.discountLabel.setVisibility(View.GONE);
        holder.providerLabel.setVisibility(View.VISIBLE);
        holder.newPriceLabel.setVisibility(View.GONE);
        holder.priceLabel.setVisibility(View.GONE);
        holder.giftIcon.setVisibility(View.GONE);
    }

    // onCreateViewHolder and onBindViewHolder are used to achieve view re-cycling
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
}
