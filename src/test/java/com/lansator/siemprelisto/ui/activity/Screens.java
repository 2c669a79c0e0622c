/*
 * Gathers what the job tests use to act as the user and to read the screen. It finds and clicks
 * views by their text, reads the dialogs still showing, and takes the token from the stored
 * session. behindAnErrorPage changes global state for the length of a block. It swaps the base URL
 * system property and the default uncaught-exception handler, then restores both in finally.
 * awaitConditions waits on a card's conditions WebView.
 */
package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's side of the job tests in this package: taps on what a screen shows, the texts of the
 * dialogs showing, the token of the session the app holds.
 */
final class Screens {

    private Screens() {
    }

    /** Clicks the view that shows the text, as a tap on it reaches its nearest clickable parent. */
    static void click(Activity activity, String text) {
        // find returns null when no visible view shows exactly this text, and the assertion
        // reports that case.
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        // Labels often sit inside a clickable row, so the click climbs to the first clickable
        // ancestor.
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
            // getShownDialogs also keeps dialogs that were later dismissed, so only the ones still
            // showing are read.
            if (dialog.isShowing()) {
                out.append(Host.texts(dialog.getWindow().getDecorView()));
            }
        }
        return out.toString();
    }

    /** The first view in sight that shows the text, or null. */
    static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text inside it is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Whole-text match; contentEquals compares against any CharSequence, so styled text
        // matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order, so the first match in layout order wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the steps with the app's base URL at a gateway that answers every request with an HTML
     * error page (502), as a proxy in front of a backend that is down does (screens made before
     * keep the backend stand-in), and waits for the background threads they started; the errors
     * that ended any of those threads, which on a device end the app.
     */
    static String behindAnErrorPage(Runnable steps) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] page = "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Threads alive before the steps run. Only new ones with default "Thread-" names are
        // joined afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Errors on background threads are collected instead of ending the process, and they come
        // back as the return value.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        System.setProperty("siemprelisto.baseUrl", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/api");
        try {
            steps.run();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Each new thread gets up to 15 seconds. One still running after that is left
                // behind, and it is no longer caught once the handler is restored.
                if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(15000);
            }
        } finally {
            // Restored in finally, so a failing step does not leave later tests talking to the
            // error gateway.
            System.setProperty("siemprelisto.baseUrl", Host.backend());
            Thread.setDefaultUncaughtExceptionHandler(handler);
            gateway.stop(0);
        }
        // The list's toString; "[]" means no background thread ended with an error.
        return crashes.toString();
    }

    /**
     * Waits for the page a card loads into its conditions view, with a base URL so that its
     * colour's "#" stays in it (a data URL would end there).
     */
    static void awaitConditions(Activity card) {
        WebView conditions = card.findViewById(com.lansator.siemprelisto.R.id.lbl_cond_det);
        Host.await(() -> {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf(conditions).getLastLoadDataWithBaseURL();
            // The wait ends only when the loaded page still holds the full colour value, "#"
            // included.
            return page != null && page.data.contains("color=\"#6a7c90\"");
        });
    }

    static String token() {
        return new SessionStore(RuntimeEnvironment.getApplication()).getSession().getToken();
    }
}
