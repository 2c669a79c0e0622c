package com.lansator.siemprelisto.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one contact row's icon, labels and checkbox; the row keeps it as its tag.
 */
public class ContactViewHolder {

	ImageView icon;
	TextView name;
	TextView email;

	CheckBox checkBox;
}
