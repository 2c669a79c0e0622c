package com.lansator.siemprelisto.ui.activity;

import android.content.DialogInterface;

class LinkAccountActivity$3 implements DialogInterface.OnClickListener {
	final LinkAccountActivity activity;

	LinkAccountActivity$3(LinkAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clearing the password makes the next Link tap send a request without one.
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Canceled.
		activity.password = null;
	}
}
