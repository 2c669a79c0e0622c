package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.business.prefs.SessionStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user's side of the job tests in this package: taps on what a screen shows, the texts of the
 * dialogs showing, the token of the session the app holds.
 */
final class Screens {

    private Screens() {
    }

    /** Clicks the view that shows the text, as a tap on it reaches its nearest clickable parent. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A tap on a view; taps come apart in time, so the main looper runs first (debounced clicks). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The texts of the dialogs now showing, one line each. */
    static String dialogs() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append(Host.texts(dialog.getWindow().getDecorView()));
            }
        }
        return out.toString();
    }

    /** The first view in sight that shows the text, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String token() {
        return new SessionStore(RuntimeEnvironment.getApplication()).getPayment().getToken();
    }
}
