/*
 * Runs the app from SplashActivity under Robolectric and follows every activity it starts through
 * Host until RegistrationActivity is reached. Each screen that is actually shown is printed along
 * the way.
 */
package com.lansator.siemprelisto;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.lansator.siemprelisto.ui.activity.RegistrationActivity;
import com.lansator.siemprelisto.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as its host runs it: SiempreListoApp, then SplashActivity, then each activity
 * that the app starts and shows, printed with the texts it shows. With no stored session the start ends on
 * the registration screen. README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesRegistrationWithNoSession() {
        // Must run before the launch, because it sets the siemprelisto.baseUrl property that the
        // app's REST calls are pointed at.
        Host.backend();
        Activity screen = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        print(screen);
        // The loop has no count of its own; it ends when Host.follow times out after 15 seconds if
        // the app starts nothing further.
        while (!(screen instanceof RegistrationActivity)) {
            screen = Host.follow();
            print(screen);
        }
        assertEquals(RegistrationActivity.class, screen.getClass());
    }

    private static void print(Activity screen) {
        // Host.launch destroys an activity at once when it finishes in onCreate, so isDestroyed
        // separates those screens from the shown ones.
        if (screen.isDestroyed()) {
            return; // finished in onCreate, so never shown
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.print(Host.texts(screen));
    }
}
