package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.business.log.RepositoryRegistry;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.util.DateDeserializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The user's side of the job tests in this package: a logged-in start against the backend
 * stand-in, screens opened as Host opens them (and stopped after each test), taps on what a
 * screen shows.
 */
final class Screens {

    private Screens() {
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Stops every screen opened and empties the store registry: the buses and the registry live
     * for the process, and a screen or store left behind would take the next test's events or
     * hand it this test's data.
     */
    static void stopAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        resetStores();
    }

    /** Builds the activity as Host.launch does, kept to be stopped after the test. */
    static Activity open(Intent intent) {
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that the app starts, built as Host.follow does. */
    static Activity next() {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        Host.await(() -> shadow.peekNextStartedActivity() != null);
        return open(shadow.getNextStartedActivity());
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
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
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


    /**
     * Registers and activates a fresh user at the backend stand-in, then stores the activation's
     * session as the app's login does. Returns the user's email.
     */
    static String signUp() {
        String[] account = register();
        String json = http("POST", Host.backend() + "/usuarios/" + account[0] + "/activacion/" + account[1] + "/device-1/android", null, null);
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        new SessionStore(RuntimeEnvironment.getApplication()).setPayment(gson.fromJson(json, Session.class));
        return account[0];
    }

    /**
     * Registers a fresh user at the backend stand-in; returns its email and the activation code
     * from the stand-in's mailbox. The tutorial counts as seen.
     */
    static String[] register() {
        String base = Host.backend();
        resetStores();
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@correo.test";
        http("POST", base + "/usuarios", "{\"Email\":\"" + email + "\",\"Name\":\"Ana\",\"FamilyName\":\"Rojas\",\"Password\":\"secreta123\"}", null);
        JsonArray mails = JsonParser.parseString(http("GET", base + "/buzon/" + email, null, null)).getAsJsonArray();
        Matcher code = Pattern.compile("(\\d{6})").matcher(mails.get(0).getAsJsonObject().get("Texto").getAsString());
        assertTrue(code.find());
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Tutorial Key", true).commit();
        // a device has its ANDROID_ID, which the app sends as the device's id
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        return new String[] {email, code.group(1)};
    }

    /** The registry keeps its stores for the process; each test runs on a fresh application. */
    static void resetStores() {
        try {
            for (Field field : RepositoryRegistry.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The HTTP status the backend stand-in answers a request with. */
    static int status(String method, String url, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Bearer " + token);
            return c.getResponseCode();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain request to the backend stand-in; returns the reply body, fails on a non-2xx reply. */
    static String http(String method, String url, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            try (InputStream in = code < 300 ? c.getInputStream() : c.getErrorStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(method + " " + url + " -> " + code + " " + text, code < 300);
                return text;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
