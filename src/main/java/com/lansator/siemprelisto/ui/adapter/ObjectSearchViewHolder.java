package com.lansator.siemprelisto.ui.adapter;

import android.widget.TextView;

/**
 * Caches the name view of one row and keeps a reference to the adapter that created it.
 */
class ObjectSearchViewHolder {

    final ObjectSearchAdapter adapter;

    /**
     * The TextView where the objects name name will be displayed.
     */
    TextView nameView;

    ObjectSearchViewHolder(ObjectSearchAdapter adapter) {
        super();

        this.adapter = adapter;
    }
}
