/*
 * Contract for a view that shows how many pages exist and which page is current.
 */
package com.lansator.siemprelisto.ui.indicator;

import android.content.Context;
import android.view.View;

public interface PageIndicator {

    View createView(Context context);

    void setPageCount(int count);

    void setCurrentPage(int page);
}
