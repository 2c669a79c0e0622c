/*
 * Lists Brand objects by name for an AdapterView, with a Filter that keeps brands whose name
 * contains the typed text regardless of case. The unfiltered list stays in items while
 * filteredItems, the list actually shown, is swapped by publishResults; count, item lookup and row
 * views all read filteredItems. Row views are reused through convertView, with an
 * ObjectSearchViewHolder kept as their tag.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.Brand;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter return objects
 */
public class ObjectSearchAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    List<Brand> items;
    /**
     * Initially the same list as items; replaced only by a non-empty filter result.
     */
    List<Brand> filteredItems;

    public ObjectSearchAdapter(Context context, List<Brand> items) {
        this.items = items;
        this.filteredItems = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        // Returns 0 if no list was supplied.
        return filteredItems != null ? filteredItems.size() : 0;
    }

    @Override public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                List<Brand> result = new ArrayList<>();

                // Without a constraint, results.values stays null and the shown list is not
                // changed.
                if (constraint != null) {
                    for (Brand item : items) {
                        // Comparison lowercases both strings with the default locale; brand names
                        // must be non-null.
                        if (item.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            result.add(item);
                        }
                    }

                    results.values = result;
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    List<Brand> newItems = AppUtils.castList(results.values, Brand.class);

                    // When nothing matches, the list shown before stays in place.
                    if (newItems.size() > 0) {
                        filteredItems = newItems;
                        notifyDataSetChanged();
                    }
                }
            }
        };
    }

    @Override public Object getItem(int position) {
        // Positions past the end return null rather than throwing.
        return filteredItems != null && position < filteredItems.size() ? filteredItems.get(position) : null;
    }

    @Override public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the filtered list changes.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ObjectSearchViewHolder row;

        // Only a new row is inflated and given a holder; a recycled row's holder comes from its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.object_search_list_item, parent, false);
            row = new ObjectSearchViewHolder(this);

            row.nameView = (TextView) convertView.findViewById(R.id.txt_object_name);

            convertView.setTag(row);
        } else {
            row = (ObjectSearchViewHolder) convertView.getTag();
        }

        Brand item = (Brand) getItem(position);
        if (item != null) {
            row.nameView.setText(item.getName());
        }
        return convertView;
    }
}
