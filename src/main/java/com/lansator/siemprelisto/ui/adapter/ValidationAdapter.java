/*
 * Shows a list of validation type names, each with a fixed icon, and reports the chosen name to
 * the hosting context through ValidationTypeListener. The constructor stores the context, which is
 * cast to that interface on every tap, so the context must implement ValidationTypeListener or a
 * ClassCastException follows. Creation and binding follow the createHolder and bindValidation
 * delegation.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.ui.fragment.ValidationTypeListener;
import com.bumptech.glide.Glide;

import java.util.List;

public class ValidationAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; adapter positions index it directly.
     */
    private List<String> items;
    private Context context;

    public ValidationAdapter(Context context, List<String> items) {
        super();

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);

        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ValidationViewHolder createHolder(ViewGroup parent, int viewType) {
        // All rows share validation_row_layout; viewType is not used.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.validation_row_layout, parent, false);
        return new ValidationViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindValidation((ValidationViewHolder) holder, position);
    }

    public void bindValidation(ValidationViewHolder holder, int position) {
        holder.name = items.get(position);
        holder.text.setText(items.get(position));
        // Any action, tap or long press, reports the name at the click-time position.
        holder.setListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View caller, int position, boolean longClick) {
                ((ValidationTypeListener) context).onValidationTypeSelected(items.get(position));
            }
        });

        // Icons are chosen by exact, case-sensitive name: "Beneficios", "Servicios" and
        // "Remisiones" each map to their own drawable; no load starts for any other name.
        if (items.get(position) != null && "Beneficios".equals(items.get(position))) {
            Glide.with(holder.icon.getContext()).load(R.drawable.ic_ic_validar_ben).crossFade().into(holder.icon);

        } else if (items.get(position) != null && "Servicios".equals(items.get(position))) {
            Glide.with(holder.icon.getContext()).load(R.drawable.ic_ic_validar_serv).crossFade().into(holder.icon);

        } else if (items.get(position) != null && "Remisiones".equals(items.get(position))) {
            Glide.with(holder.icon.getContext()).load(R.drawable.ic_ic_validar_rem).crossFade().into(holder.icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
