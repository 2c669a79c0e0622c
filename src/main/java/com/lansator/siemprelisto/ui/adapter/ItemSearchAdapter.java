/*
 * Lists Line objects by name for an AdapterView and filters them by a case-insensitive substring
 * match. The full list stays in items; results from getFilter replace filteredItems on the UI
 * thread, and getCount, getItem and getView read only filteredItems. Rows reuse convertView and
 * keep their name TextView in an ItemSearchViewHolder stored as the view's tag.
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
import com.lansator.siemprelisto.dal.model.Line;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter return objects
 */
public class ItemSearchAdapter extends BaseAdapter implements Filterable {
    final List<Line> items;
    /**
     * Starts as the same list as items; each non-empty filter result replaces it.
     */
    List<Line> filteredItems;
    private final LayoutInflater inflater;

    public ItemSearchAdapter(Context context, List<Line> items) {
        this.items = items;
        this.filteredItems = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Zero when no list was given.
        return filteredItems != null ? filteredItems.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                List<Line> result = new ArrayList<>();

                // A null constraint leaves results.values null, which publishResults treats as no
                // change.
                if (constraint != null) {
                    for (Line item : items) {
                        // Both sides are lowercased with the default locale; item names must not
                        // be null.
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
                    List<Line> newItems = AppUtils.castList(results.values, Line.class);

                    // An empty match keeps the previous list on screen.
                    if (newItems.size() > 0) {
                        filteredItems = newItems;
                        notifyDataSetChanged();
                    }
                }
            }
        };
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end of the current list, which getView checks
        // before binding.
        return filteredItems != null && position < filteredItems.size() ? filteredItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the filtered list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemSearchViewHolder row;

        // Only a fresh view is inflated and given a holder; a recycled view brings its holder as
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.object_search_list_item, parent, false);
            row = new ItemSearchViewHolder(this);

            row.nameView = (TextView) convertView.findViewById(R.id.txt_object_name);

            convertView.setTag(row);
        } else {
            row = (ItemSearchViewHolder) convertView.getTag();
        }

        Line item = (Line) getItem(position);
        if (item != null) {
            row.nameView.setText(item.getName());
        }
        return convertView;
    }
}
