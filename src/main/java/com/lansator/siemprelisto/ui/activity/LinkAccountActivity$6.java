package com.lansator.siemprelisto.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Cancelar" on the existing-account dialog returns to RegistrationActivity and closes this
 * screen.
 */
class LinkAccountActivity$6 implements DialogInterface.OnClickListener {
	final LinkAccountActivity activity;

	LinkAccountActivity$6(LinkAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Canceled.
		Intent i = new Intent(activity.context, RegistrationActivity.class);
		activity.context.startActivity(i);
		activity.finish();
	}
}
