/*
 * Lists city names from CityInfo items and narrows them with a case-insensitive substring match on
 * the name. allItems is the fixed full list and filteredItems is the list shown. The filter
 * replaces filteredItems only when at least one city matches, and each call to getFilter builds a
 * new Filter.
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
import com.lansator.siemprelisto.dal.model.CityInfo;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ObjectSearchAdapter2 extends BaseAdapter implements Filterable {

	final List<CityInfo> allItems;
	List<CityInfo> filteredItems;
	private final LayoutInflater inflater;

	public ObjectSearchAdapter2(Context context, List<CityInfo> items) {
		this.allItems = items;
		this.filteredItems = allItems;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows.
		return (filteredItems != null ? filteredItems.size() : 0);
	}

	@Override
	public Filter getFilter() {
		// performFiltering runs on the Filter's worker thread, and publishResults runs on the UI
		// thread, where filteredItems is swapped.
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<CityInfo> filterList = new ArrayList<>();
				// A null constraint leaves results.values null, so publishResults changes nothing.
				// An empty constraint matches every city, because contains("") is true. "ab"
				// matches "Cabo".
				if (constraint != null) {
					CharSequence cs = constraint.toString().toLowerCase();
					for (CityInfo item : allItems) {
						if (item.getCityName().toLowerCase().contains(cs)) {
							filterList.add(item);
						}
					}
					results.values = filterList;
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				List<CityInfo> filterList;

				if (results != null && results.values != null) {
					filterList = AppUtils.castList(results.values, CityInfo.class);
					// When nothing matches, the previous list stays on screen and no notify call
					// is made.
					if (filterList.size() > 0) {
						filteredItems = filterList;
						notifyDataSetChanged();
					}
				}
			}
		};
		return filter;
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null, and getView then leaves the row's old text in
		// place.
		return (filteredItems != null && position < filteredItems.size() ? filteredItems.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so the same id can refer to a different city after a
		// filter.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ObjectSearchViewHolder2 holder;

		// The holder is stored as the view's tag so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.object_search_list_item, parent, false);
			holder = new ObjectSearchViewHolder2(this);

			holder.nameView = (TextView) convertView.findViewById(R.id.txt_object_name);
			convertView.setTag(holder);
		}
		else
			holder = (ObjectSearchViewHolder2) convertView.getTag();

		CityInfo item = (CityInfo) getItem(position);
		if (item != null) {
			holder.nameView.setText(item.getCityName());
		}

		return convertView;
	}
}
