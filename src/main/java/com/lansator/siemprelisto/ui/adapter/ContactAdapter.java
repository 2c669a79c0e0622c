/*
 * Shows SessionState entries as rows with a fixed user icon, two text labels and a checkbox tied
 * to the entry's remembered flag; ticking the checkbox writes straight back to the entry. allItems
 * holds the full list and items holds the rows currently shown; ContactFilter replaces items when
 * filtering and resetItems restores it. getCount, getItem, getItemId and getView all read items.
 * getFilter creates one ContactFilter on first use and returns that same instance afterwards.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.SessionState;

import java.util.List;

public class ContactAdapter extends ArrayAdapter {

	public final String TAG = ContactAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Both fields start as the same list reference; filtering later points items at a new list.
	 */
	List<SessionState> items, allItems;
	private ContactFilter filter;

	public ContactAdapter(Context context, List<SessionState> items) {
		super(context, R.layout.contact_recycler_item, items);
		this.context = context;
		this.items = items;

		this.allItems = items;
	}

	public SessionState getContact(int position) {
		return items.get(position);
	}

	/**
	 * No notify call is made here, so the list keeps showing the old rows until the adapter is
	 * notified.
	 */
	public void resetItems() {
		items = allItems;
	}

	public List<SessionState> getItems() {
		return items;
	}


	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new ContactFilter(this);
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		// The session id is used as the row id, so a row keeps the same id whichever filter is
		// applied.
		return items.get(position).getSessionId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		final ContactViewHolder holder;

		// reuse views
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.contact_recycler_item, parent, false);
			holder = new ContactViewHolder();
			holder.icon = (ImageView) rowView.findViewById(R.id.icon);
			holder.name = (TextView) rowView.findViewById(R.id.lbl_name);
			holder.email = (TextView) rowView.findViewById(R.id.lbl_email);
			holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkbox);

			// store the holder with the view.
			rowView.setTag(holder);
			// This listener is attached once per inflated row. It finds its entry through the
			// checkbox tag, which every bind resets, so a reused row updates the entry it shows at
			// that moment.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					SessionState sessionState = (SessionState) cb.getTag();
					sessionState.setRemembered(cb.isChecked());
				}
			});

		} else {
			rowView = convertView;
			holder = (ContactViewHolder) rowView.getTag();
		}

		SessionState sessionState = items.get(position);
		holder.icon.setImageResource(R.drawable.ic_usuario);
		// The name label shows the access token and the email label shows the refresh token.
		holder.name.setText(sessionState.getAccessToken());
		holder.email.setText(sessionState.getRefreshToken());
		// setChecked does not fire the OnClickListener, so binding never writes back to an entry.
		holder.checkBox.setChecked(sessionState.isRemembered());
		holder.checkBox.setTag(sessionState);
		return rowView;
	}
}
