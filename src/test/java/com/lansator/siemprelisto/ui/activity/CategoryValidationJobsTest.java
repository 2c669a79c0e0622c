package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10, job 11: the company's badge grid from the home screen, and code validation for admins. */
@RunWith(RobolectricTestRunner.class)
public class CategoryValidationJobsTest {

    @Test
    public void companyLogoOpensItsBadgesAndSeeAllOpensTheFirstCompany() throws Exception {
        PurchaseJobsTest.signedIn();
        Activity home = home();
        home.findViewById(R.id.imgCorporation).performClick();
        Activity grid = Host.follow();
        Host.await(() -> Host.texts(grid).contains("Ver todas"));
        System.out.println(Host.texts(grid));
        android.support.v7.widget.RecyclerView list = MyActivitiesJobsTest.rows(grid, com.lansator.siemprelisto.ui.adapter.CategoryAdapter.class);
        list.getChildAt(list.getChildCount() - 1).performClick();
        Activity all = Host.follow();
        assertEquals(1, all.getIntent().getIntExtra("company id", -1));
    }

    @Test
    public void adminOpensCodeValidationFromSettings() throws Exception {
        PurchaseJobsTest.signedIn("@seguros-ejemplo.test");
        Activity home = home();
        shadowOf(home).clickMenuItem(R.id.action_profile);
        Activity settings = Host.follow();
        Host.await(() -> Host.texts(settings).contains("Cédula"));
        row(settings, "Validar códigos").performClick();
        Activity validation = Host.follow();
        System.out.println(Host.texts(validation));
    }

    /** The row of the on-screen list that shows the text, once the list is scrolled to its end. */
    static android.view.View row(Activity activity, String text) {
        android.support.v7.widget.RecyclerView list = MyActivitiesJobsTest.rows(activity, android.support.v7.widget.RecyclerView.Adapter.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.await(() -> Host.texts(activity).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(activity).contains(text) && list.getChildAt(i) instanceof android.view.ViewGroup
                    && textIn(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean textIn(android.view.View view, String text) {
        if (view instanceof android.widget.TextView) return text.contentEquals(((android.widget.TextView) view).getText());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) if (textIn(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static Activity home() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Tutorial Key", true).commit();
        Activity home = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class));
        Host.await(() -> Host.texts(home).contains("Seguros Ejemplo"));
        return home;
    }
}
