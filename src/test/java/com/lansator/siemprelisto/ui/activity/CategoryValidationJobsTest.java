/*
 * Robolectric tests that drive the real screens through shared helpers: each test signs a user in
 * with SignedIn, launches or follows activities through Host, and waits with Host.await until
 * asynchronous loads show on screen before asserting. The first two tests cover the company's
 * badge grid opened from the home logo, and the error dialog it shows when loading fails. The
 * third issues two coupons to a customer and validates them as an administrator from the company's
 * domain. It then switches the stored session back to the customer to check that both items moved
 * to the finished list. The package-visible home, settings and row helpers let other job tests
 * reuse the same navigation.
 */
package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.business.prefs.CompanyRecapStore;
import com.lansator.siemprelisto.business.prefs.PrizeStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.ui.adapter.CategoryAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10, job 11: the company's badge grid from the home screen; issue 14: code validation by admins. */
@RunWith(RobolectricTestRunner.class)
public class CategoryValidationJobsTest {

    /**
     * Every test runs under the rule from Host.newStart, and each signs in its own users instead
     * of relying on an earlier test.
     */
    @Rule
    public final TestRule start = Host.newStart();

    @Test
    public void companyLogoOpensItsBadgesAndSeeAllOpensTheFirstCompany() throws Exception {
        SignedIn.user("Ana", "Ruiz");
        home().findViewById(R.id.imgCorporation).performClick();
        Activity grid = Host.follow();
        // The -1 default makes a missing extra fail this check rather than pass it.
        assertEquals(1, grid.getIntent().getIntExtra("company id", -1));
        // The wait covers both the closing tile text and the filled recap store, so the category
        // names checked next are already bound to the grid.
        Host.await(() -> Host.texts(grid).contains("Ver todas") && new CompanyRecapStore(grid).getCompanyRecaps() != null);
        assertTrue(Host.texts(grid).contains("Restaurantes\nSalud\nTalleres"));
        // MyActivitiesJobsTest.rows picks the RecyclerView whose adapter is a CategoryAdapter.
        RecyclerView badges = MyActivitiesJobsTest.rows(grid, CategoryAdapter.class);
        assertTrue(badges.getChildAt(0).performLongClick()); // a long press is taken, not a tap
        badges.getChildAt(0).performClick(); // a category badge opens nothing
        // The tap queued no activity, so the shadow application has nothing to return.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The last child is the see-all tile, which again opens a screen for company id 1.
        badges.getChildAt(badges.getChildCount() - 1).performClick();
        assertEquals(1, Host.follow().getIntent().getIntExtra("company id", -1));
    }

    @Test
    public void badgesThatFailToLoadShowTheServerError() {
        SignedIn.user("Ana", "Ruiz");
        // The grid is launched directly with company id 999, whose badge load is expected to end
        // in the server-error dialog.
        Activity grid = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("company id", 999));
        Host.await(() -> Screens.dialogs().contains(grid.getString(R.string.error_on_server)));
    }

    @Test
    public void adminValidatesTheCodeOfACustomersBenefitWhichThenIsFinished() throws Exception {
        SignedIn customer = SignedIn.user("Ana", "Ruiz");
        // Two backend calls with the customer's token take benefit 301 and prize 401, so each has
        // a coupon code that can be read back below.
        Host.call("POST", Host.backend() + "/usuarios/" + customer.email + "/beneficios/301", null, customer.session.getToken());
        Host.call("POST", Host.backend() + "/usuarios/" + customer.email + "/remisiones/401", null, customer.session.getToken());
        String code = CardJobsTest.coupon(customer.email, "beneficios");
        String prizeCode = CardJobsTest.coupon(customer.email, "remisiones");
        // A second user with the company's domain is signed in, so the settings screen that waits
        // for this email is the administrator's.
        Activity settings = settings(SignedIn.user("Luis", "Mora", "@seguros-ejemplo.test").email);
        row(settings, "Validar códigos").performClick();
        Activity validation = Host.follow();
        assertEquals(CodeValidationActivity.class, validation.getClass());
        // Host.texts joins the shown texts with newlines in screen order, which lets one contains
        // check cover the title and both row labels.
        assertTrue(Host.texts(validation).contains("Elige el tipo de código a validar\nBeneficios\nRemisiones"));
        RecyclerView types = MyActivitiesJobsTest.rows(validation, RecyclerView.Adapter.class);
        View benefits = types.getChildAt(0);
        // A code that does not exist is tried first, and its error dialog must appear before the
        // real code is entered in the same row.
        enterCode(benefits, "ZZZZZZ");
        Host.await(() -> Screens.dialogs().contains("El código no existe"));
        enterCode(benefits, code);
        Host.await(() -> Screens.dialogs().contains("El código quedó validado."));
        // The first success dialog is closed before the prize row opens its own code dialog.
        ShadowDialog.getLatestDialog().dismiss();
        enterCode(types.getChildAt(1), prizeCode);
        Host.await(() -> Screens.dialogs().contains("El código quedó validado."));

        // With the customer's session stored, the next home screen loads as the customer.
        new SessionStore(validation).setSession(customer.session);
        Activity home = home();
        // the administrator's home left a purchase history, so wait for the customer's prize history
        Host.await(() -> new PrizeStore(home).getPrizes() != null && new PrizeStore(home).getPrizes().size() == 1);
        shadowOf(home).clickMenuItem(R.id.action_activities);
        Activity activities = Host.follow();
        ViewPager pages = activities.findViewById(R.id.viewpager);
        // Page 1 holds the finished items, and the empty await lets the pending page switch run
        // before its fragment is read.
        pages.setCurrentItem(1);
        Host.await(() -> true);
        Fragment finished = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        assertEquals("TERMINADAS", pages.getAdapter().getPageTitle(1));
        String texts = Host.texts(finished.getView());
        // The joined text is the failure message, so a miss shows everything the page held.
        assertTrue(texts, texts.contains("20% en desayunos") && texts.contains("Torta de cumpleaños"));
    }

    /** Taps a code type's row and enters the code in the dialog that asks for it. */
    private static void enterCode(View row, String code) {
        // Tapping a type's row opens an alert dialog whose custom view is the code field.
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        // The positive button submits the code that was just typed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void settingsOfAUserWhoIsNoAdminHaveNoCodeValidation() throws Exception {
        Activity settings = settings(SignedIn.user("Ana", "Ruiz").email);
        // row scrolls to the end and fails if the tutorial row is missing, so the absence check
        // below runs on a list loaded to its last row.
        row(settings, "Ver el tutorial");
        assertFalse(Host.texts(settings).contains("Validar códigos"));
    }

    static Activity home() {
        // CompanyActivity is the home, and it is returned only once the company header text is
        // shown.
        Activity home = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class));
        Host.await(() -> Host.texts(home).contains("Seguros Ejemplo"));
        return home;
    }

    /** The settings screen from the home screen's menu, once it shows the user's profile. */
    static Activity settings(String email) {
        Activity home = home();
        shadowOf(home).clickMenuItem(R.id.action_profile);
        Activity settings = Host.follow();
        // The screen is returned only after the profile's email appears.
        Host.await(() -> Host.texts(settings).contains(email));
        return settings;
    }

    /** The row of the settings list that shows the text, once the list is scrolled to its end. */
    static View row(Activity activity, String text) {
        RecyclerView list = MyActivitiesJobsTest.rows(activity, RecyclerView.Adapter.class);
        // RecyclerView only lays out rows near the visible range, so scrolling to the last
        // position makes the bottom rows exist as children for the search below.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.await(() -> Host.texts(activity).contains(text));
        // Only laid-out children are searched, and the first child containing the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // This is reached when the text is shown on screen but in no child of the list.
        throw new AssertionError("no row " + text);
    }
}
