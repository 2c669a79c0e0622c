package com.lansator.siemprelisto.ui.adapter;

import android.widget.TextView;

/**
 * Caches a city row's name label together with a reference to the adapter that owns it.
 */
class ObjectSearchViewHolder2 {

	final ObjectSearchAdapter2 adapter;
	TextView nameView;

	ObjectSearchViewHolder2(ObjectSearchAdapter2 adapter) {
		super();
		this.adapter = adapter;
	}
}
