package com.lansator.siemprelisto.ui.adapter;

import android.widget.TextView;

/**
 * Caches the name view of one row and keeps a reference to the adapter that created it.
 */
class ItemSearchViewHolder {

    final ItemSearchAdapter adapter;

    /**
     * The TextView where the objects name name will be displayed.
     */
    TextView nameView;

    ItemSearchViewHolder(ItemSearchAdapter adapter) {
        super();

        this.adapter = adapter;
    }
}
