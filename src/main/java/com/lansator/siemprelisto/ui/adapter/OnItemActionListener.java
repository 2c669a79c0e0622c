/*
 * Lets a row holder report a tap or long press with its position.
 */
package com.lansator.siemprelisto.ui.adapter;

import android.view.View;

public interface OnItemActionListener {
    void onItemAction(View view, int position, boolean isLongPress);
}
