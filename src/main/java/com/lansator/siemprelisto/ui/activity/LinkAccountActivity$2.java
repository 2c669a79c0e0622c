package com.lansator.siemprelisto.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class LinkAccountActivity$2 implements DialogInterface.OnClickListener {
	final LinkAccountActivity activity;
	final EditText inputText;

	LinkAccountActivity$2(LinkAccountActivity activity, EditText inputText) {
		this.activity = activity;
		this.inputText = inputText;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		activity.password = inputText.getText().toString().trim();
		if (activity.password.length() != 0) activity.loginWithSocialAccount();
	}
}
