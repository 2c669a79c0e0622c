/*
 * Drives the app for tests under Robolectric. It starts backend.Server on a free localhost port
 * once per JVM and puts that URL into the siemprelisto.baseUrl system property. It also builds the
 * activity an intent names while moving the screens underneath through pause, stop and destroy,
 * and idles the main looper until a condition holds. Every screen a test opens is recorded in
 * opened with its lifecycle state, which launch, rotate, covered and newStart's cleanup all share.
 * call and status send a test's own HTTP requests to the same server.
 */
package com.lansator.siemprelisto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.lansator.siemprelisto.business.bus.BusFactory;
import com.lansator.siemprelisto.business.log.RepositoryRegistry;
import com.lansator.siemprelisto.dal.rest.ApiClientFactory;
import com.linkedin.platform.LISessionManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric: starts the backend stand-in (stubs/backend) on
 * localhost once, points the app's base URL at it through the siemprelisto.baseUrl setting,
 * builds the activity that an intent names and waits for the app's background work; makes each
 * test a new start of the app (newStart) and sends the stand-in a test's own requests (call).
 */
public final class Host {
    /** The device's ANDROID_ID, which the app sends as the device's id. */
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";

    /**
     * Null until the first backend call, then fixed for the JVM's life; the null check in backend
     * relies on this.
     */
    private static String baseUrl;
    /** The screens a test opened, in order, each with its state: resumed, paused, stopped or destroyed. */
    private static final Map<ActivityController<?>, String> opened = new LinkedHashMap<>();

    private Host() {
    }

    /** Starts the backend stand-in once per JVM and returns its base URL. */
    public static synchronized String backend() {
        // synchronized plus this null check mean only one server is ever started, even if tests
        // call backend concurrently.
        if (baseUrl == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                // Port 0 lets the OS choose a free port; the socket is opened only to learn that
                // number.
                int port = socket.getLocalPort();
                socket.close();
                backend.Server.main(new String[] {String.valueOf(port), "stubs/backend/seed.json"});
                baseUrl = "http://127.0.0.1:" + port + "/api";
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Set only on the first start, so later calls just return the stored URL.
            System.setProperty("siemprelisto.baseUrl", baseUrl);
        }
        return baseUrl;
    }

    /**
     * Each test as a new start of the app on its device, for a test class's {@code @Rule}. Robolectric
     * keeps one class loader for all tests, so the app's process-wide singletons (the stores that
     * RepositoryRegistry keeps for an earlier test's context, the shared REST client, the buses'
     * subscribers) are made anew before and after the test, as a new process of the app would have
     * them, and the sign-in stand-ins hold no account; the screens the test opened stop after it,
     * so that none takes the next test's events.
     */
    public static TestRule newStart() {
        return new ExternalResource() {
            @Override
            protected void before() {
                backend();
                opened.clear(); // an earlier test without this rule leaves its screens as they are
                renew();
                // Set after renew on every test, so each start sees the same device id.
                Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
            }

            @Override
            protected void after() {
                // Each screen takes only the steps it still lacks: a resumed one pauses, stops and
                // is destroyed; a paused one stops and is destroyed; a stopped one is only
                // destroyed.
                for (Map.Entry<ActivityController<?>, String> screen : opened.entrySet()) {
                    if (screen.getValue().equals("resumed")) {
                        screen.getKey().pause();
                    }
                    if (!screen.getValue().equals("stopped") && !screen.getValue().equals("destroyed")) {
                        screen.getKey().stop();
                    }
                    if (!screen.getValue().equals("destroyed")) {
                        screen.getKey().destroy();
                    }
                }
                // Cleared before renew, so the next test starts with no recorded screens.
                opened.clear();
                renew();
            }
        };
    }

    private static void renew() {
        // Clears the account held by each sign-in library's class, so no test starts signed in.
        LoginManager.setAccount(null, null, null, null, null);
        Auth.setAccount(null);
        TwitterAuthClient.clearAccount();
        LISessionManager.setAccount(null, null, null, null, null);
        try {
            // Every static, non-primitive field of RepositoryRegistry is nulled whatever its name,
            // so none keeps an object made for an earlier test's context; primitive statics keep
            // their values.
            for (Field field : RepositoryRegistry.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            Field client = ApiClientFactory.class.getDeclaredField("instance"); // made for the base URL of its time
            client.setAccessible(true);
            client.set(null, null);
            // The bus wrappers themselves stay, but their inner EventBus is replaced, which drops
            // every subscriber registered by earlier screens.
            for (Object bus : new Object[] {BusFactory.getDefaultBus(), BusFactory.getSecondaryBus()}) {
                Field field = bus.getClass().getDeclaredField("eventBus");
                field.setAccessible(true);
                field.set(bus, new EventBus());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates the activity that the intent names and, unless it finished in onCreate, starts and
     * resumes it, as the device does: the screen it covers pauses first and then stops, or is
     * destroyed if it finished. newStart stops the test's screens after it.
     */
    public static Activity launch(Intent intent) {
        try {
            // Drops screens built under an application object that is no longer the current one,
            // left from an earlier test; their controllers are not driven again.
            opened.keySet().removeIf(screen -> screen.get().getApplication() != RuntimeEnvironment.getApplication());
            // Every resumed screen pauses before the new activity is created, as on a device.
            opened.replaceAll((screen, state) -> state.equals("resumed") ? move(screen.pause(), "paused") : state);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // An activity that finishes in onCreate is destroyed at once and never started, and
            // the screens underneath stay paused.
            if (controller.get().isFinishing()) {
                opened.put(controller.destroy(), "destroyed");
                return controller.get();
            }
            // Only now do the paused screens stop. Those that finished in the meantime are also
            // destroyed; for example, a SplashActivity that called finish before starting the next
            // screen ends as "destroyed".
            opened.replaceAll((screen, state) -> !state.equals("paused") ? state
                    : screen.get().isFinishing() ? move(screen.stop().destroy(), "destroyed") : move(screen.stop(), "stopped"));
            // start, postCreate, resume and visible complete the lifecycle and attach the window,
            // so texts can read the view hierarchy.
            opened.put(controller.start().postCreate(null).resume().visible(), "resumed");
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the device: the screen is made again from its saved state; the new one. */
    public static Activity rotate(Activity activity) {
        // recreate replaces the activity inside the same controller, so the opened entry stays
        // usable and the new instance is returned.
        return screen(activity).recreate().get();
    }

    /** A window over the resumed screen (a chooser) while meanwhile runs: it pauses, then resumes. */
    public static void covered(Activity activity, Runnable meanwhile) {
        // The state recorded in opened is left as it was, since the screen ends resumed again.
        screen(activity).pause();
        meanwhile.run();
        screen(activity).resume();
    }

    private static ActivityController<?> screen(Activity activity) {
        for (ActivityController<?> screen : opened.keySet()) {
            // Matches by identity, so an activity built elsewhere, or dropped from opened, makes
            // this throw.
            if (screen.get() == activity) {
                return screen;
            }
        }
        throw new IllegalArgumentException("not opened here: " + activity);
    }

    /** The state that the controller, called in the argument, has just moved its screen to. */
    private static String move(ActivityController<?> screen, String state) {
        // Returns state unchanged; the controller call written as the argument does the
        // transition, so each replaceAll lambda both moves a screen and records its new state in
        // one expression.
        return state;
    }

    /** Waits for the next activity that the app starts and builds it, as the device would. */
    public static Activity follow() {
        // Peek waits without consuming; the following get takes the intent, so the next follow
        // sees the activity started after it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Runs the main looper until the condition holds (background calls end on it), or fails. */
    public static void await(BooleanSupplier condition) {
        // Fifteen seconds of wall time, checked after each idle round.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before the check lets work already posted satisfy the condition without any
            // sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A 20 ms pause between rounds gives other threads time to post their results to
                // the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts that the activity's visible views show, one line each. */
    public static String texts(Activity activity) {
        return texts(activity.findViewById(android.R.id.content));
    }

    /** The texts that the view and its visible children show, one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE skips its whole subtree, since nothing inside it can show.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews, including Buttons and EditTexts with no text, add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * A request to the backend stand-in, at a path under its base URL or at a whole URL, with the
     * session's token when one is given; the reply's text, or an AssertionError on a refusal.
     */
    public static String call(String method, String url, String body, String token) {
        try {
            HttpURLConnection c = request(method, url, token);
            if (body != null) {
                c.setDoOutput(true);
                // A body starting with "{" is sent as JSON and anything else as form data; for
                // example, "a=1&b=2" goes as application/x-www-form-urlencoded.
                c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            // HttpURLConnection throws from getInputStream when the status is 400 or above, so the
            // error stream is read there instead.
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (status >= 400) {
                    throw new AssertionError(method + " " + url + " -> " + status + " " + text);
                }
                return text;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The HTTP status the backend stand-in answers a request with. */
    public static int status(String method, String url, String token) {
        try {
            // Unlike call, a 4xx or 5xx code is returned rather than thrown, and no body is sent
            // or read.
            return request(method, url, token).getResponseCode();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HttpURLConnection request(String method, String url, String token) throws IOException {
        // A path starting with "/" is put after the base URL, which also starts the server if
        // needed; any other string is used as a whole URL.
        HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("/") ? backend() + url : url).openConnection();
        c.setRequestMethod(method);
        // With no token the request goes without an Authorization header, as for a signed-out
        // client.
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        return c;
    }
}
