package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.CompanyRecapStore;
import com.lansator.siemprelisto.ui.adapter.CategoryAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10, job 11: the company's badge grid from the home screen, and code validation for admins. */
@RunWith(RobolectricTestRunner.class)
public class CategoryValidationJobsTest {

    /** Leaves no singleton of this test's app behind for the next test (see freshProcess). */
    @After
    public void leaveNoAppState() throws Exception {
        PurchaseJobsTest.freshProcess();
    }

    @Test
    public void companyLogoOpensItsBadgesAndSeeAllOpensTheFirstCompany() throws Exception {
        PurchaseJobsTest.signedIn();
        home().findViewById(R.id.imgCorporation).performClick();
        Activity grid = Host.follow();
        assertEquals(1, grid.getIntent().getIntExtra("company id", -1));
        Host.await(() -> Host.texts(grid).contains("Ver todas") && new CompanyRecapStore(grid).getCompanyRecaps() != null);
        assertTrue(Host.texts(grid).contains("Restaurantes\nSalud\nTalleres"));
        RecyclerView badges = MyActivitiesJobsTest.rows(grid, CategoryAdapter.class);
        badges.getChildAt(0).performClick(); // a category badge opens nothing
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        badges.getChildAt(badges.getChildCount() - 1).performClick();
        assertEquals(1, Host.follow().getIntent().getIntExtra("company id", -1));
    }

    @Test
    public void adminOpensCodeValidationFromSettings() throws Exception {
        Activity settings = settings(PurchaseJobsTest.signedIn("@seguros-ejemplo.test"));
        row(settings, "Validar códigos").performClick();
        Activity validation = Host.follow();
        assertEquals(CodeValidationActivity.class, validation.getClass());
        assertTrue(Host.texts(validation).contains("Elige el tipo de código a validar\nBeneficios\nRemisiones"));
        MyActivitiesJobsTest.rows(validation, RecyclerView.Adapter.class).getChildAt(0).performClick();
        assertFalse(validation.isFinishing());
    }

    @Test
    public void settingsOfAUserWhoIsNoAdminHaveNoCodeValidation() throws Exception {
        Activity settings = settings(PurchaseJobsTest.signedIn());
        row(settings, "Ver el tutorial");
        assertFalse(Host.texts(settings).contains("Validar códigos"));
    }

    static Activity home() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Tutorial Key", true).commit();
        Activity home = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class));
        Host.await(() -> Host.texts(home).contains("Seguros Ejemplo"));
        return home;
    }

    /** The settings screen from the home screen's menu, once it shows the user's profile. */
    static Activity settings(String email) {
        Activity home = home();
        shadowOf(home).clickMenuItem(R.id.action_profile);
        Activity settings = Host.follow();
        Host.await(() -> Host.texts(settings).contains(email));
        return settings;
    }

    /** The row of the settings list that shows the text, once the list is scrolled to its end. */
    static View row(Activity activity, String text) {
        RecyclerView list = MyActivitiesJobsTest.rows(activity, RecyclerView.Adapter.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.await(() -> Host.texts(activity).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
