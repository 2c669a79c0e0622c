package com.lansator.siemprelisto.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.AppEntry;

import java.util.List;

/**
 * Shows AppEntry items as rows from the crop_selector layout, each with the entry's icon and
 * label, and reuses a recycled row view when the list supplies one.
 */
public class CropSelectorAdapter extends ArrayAdapter<AppEntry> {
	
	private final List<AppEntry> items;
	private final LayoutInflater inflater;

	public CropSelectorAdapter(Context context, List<AppEntry> items) {
		super(context, R.layout.crop_selector, items);
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View selectorView = convertView;
		
		// A recycled view is reused as it is. Because there is no holder, its child views are
		// looked up again on every call.
		if (convertView == null)
			selectorView = inflater.inflate(R.layout.crop_selector, parent, false);

		AppEntry entry = items.get(position);
		if (entry != null) {
			ImageView iconView = (ImageView) selectorView.findViewById(R.id.iv_icon);
			iconView.setImageDrawable(entry.icon);
			
			TextView nameView = (TextView) selectorView.findViewById(R.id.tv_name);
			nameView.setText(entry.label);
		}
		else
			selectorView = null;
		
		return selectorView;
	}
}
