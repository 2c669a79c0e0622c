package com.lansator.siemprelisto.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Aceptar" on the existing-account dialog opens password recovery prefilled with the email the
 * server reported, then closes this screen.
 */
class LinkAccountActivity$5 implements DialogInterface.OnClickListener {
	final LinkAccountActivity activity;
	final String email;

	LinkAccountActivity$5(LinkAccountActivity activity, String email) {
		this.activity = activity;
		this.email = email;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		Intent i = new Intent(activity.context, RecoverForgottenPasswordActivity.class);
		i.putExtra("social email", email);
		activity.context.startActivity(i);
		activity.finish();
	}
}
