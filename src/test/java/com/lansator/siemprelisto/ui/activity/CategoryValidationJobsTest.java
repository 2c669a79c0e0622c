package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.business.prefs.CompanyRecapStore;
import com.lansator.siemprelisto.ui.adapter.CategoryAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10, job 11: the company's badge grid from the home screen, and code validation for admins. */
@RunWith(RobolectricTestRunner.class)
public class CategoryValidationJobsTest {

    @Rule
    public final TestRule start = Host.newStart();

    @Test
    public void companyLogoOpensItsBadgesAndSeeAllOpensTheFirstCompany() throws Exception {
        SignedIn.user("Ana", "Ruiz");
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
        Activity settings = settings(SignedIn.user("Ana", "Ruiz", "@seguros-ejemplo.test").email);
        row(settings, "Validar códigos").performClick();
        Activity validation = Host.follow();
        assertEquals(CodeValidationActivity.class, validation.getClass());
        assertTrue(Host.texts(validation).contains("Elige el tipo de código a validar\nBeneficios\nRemisiones"));
        MyActivitiesJobsTest.rows(validation, RecyclerView.Adapter.class).getChildAt(0).performClick();
        assertFalse(validation.isFinishing());
    }

    @Test
    public void settingsOfAUserWhoIsNoAdminHaveNoCodeValidation() throws Exception {
        Activity settings = settings(SignedIn.user("Ana", "Ruiz").email);
        row(settings, "Ver el tutorial");
        assertFalse(Host.texts(settings).contains("Validar códigos"));
    }

    static Activity home() {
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
            if (Screens.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
