package com.lansator.siemprelisto.ui.adapter;

import android.widget.Filter;

import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.dal.model.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Prefix filter on the access token for ContactAdapter. It writes its result directly into
 * adapter.items.
 */
class ContactFilter extends Filter {

	final ContactAdapter adapter;

	ContactFilter(ContactAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// A null or empty constraint restores the full list.
		if (constraint == null || constraint.length() == 0) {
			results.values = adapter.allItems;
			results.count = adapter.allItems.size();
		} else {
			List<SessionState> filterList = new ArrayList<>();
			// The full list is searched, so a shorter constraint widens the result. The match is a
			// case-insensitive prefix, so "ab" matches "ABc".
			for (SessionState item : adapter.allItems)
				if (item.getAccessToken().toUpperCase().startsWith(constraint.toString().toUpperCase()))
					filterList.add(item);

			results.values = filterList;
			results.count = filterList.size();
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// When nothing matches, items becomes empty and the list is invalidated.
		adapter.items = AppUtils.castList(results.values, SessionState.class);
		if (results.count == 0)
			adapter.notifyDataSetInvalidated();
		else {
			adapter.notifyDataSetChanged();
		}
	}
}
