package com.lansator.siemprelisto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric: starts the backend stand-in (stubs/backend) on
 * localhost once, points the app's base URL at it through the siemprelisto.baseUrl setting,
 * builds the activity that an intent names and waits for the app's background work.
 */
public final class Host {
    private static String baseUrl;

    private Host() {
    }

    /** Starts the backend stand-in once per JVM and returns its base URL. */
    public static synchronized String backend() {
        if (baseUrl == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                int port = socket.getLocalPort();
                socket.close();
                backend.Server.main(new String[] {String.valueOf(port), "stubs/backend/seed.json"});
                baseUrl = "http://127.0.0.1:" + port + "/api";
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("siemprelisto.baseUrl", baseUrl);
        }
        return baseUrl;
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next activity that the app starts and builds it, as the device would. */
    public static Activity follow() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Runs the main looper until the condition holds (background calls end on it), or fails. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts that the activity's visible views show, one line each. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.findViewById(android.R.id.content), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
