/*
 * Exercises claiming and cancelling a benefit and redeeming and cancelling a prize, from the home
 * screen of a user made by SignedIn.user. Each test waits for CompanyActivity to list its offers
 * and for PurchaseStore to hold purchases. It then selects a tab, opens a card with Screens.click
 * and Host.follow, and taps its buttons. Results are read in three places: the six code cells on
 * the card, the local stores, and the backend's assignment history and point balance. The helpers
 * at the end read these and send Screens.token with every backend request.
 */
package com.lansator.siemprelisto.ui.activity;

import static com.lansator.siemprelisto.Host.call;
import static com.lansator.siemprelisto.Host.follow;
import static com.lansator.siemprelisto.Host.launch;
import static com.lansator.siemprelisto.ui.activity.Screens.awaitConditions;
import static com.lansator.siemprelisto.ui.activity.Screens.click;
import static com.lansator.siemprelisto.ui.activity.Screens.dialogs;
import static com.lansator.siemprelisto.ui.activity.Screens.tap;
import static com.lansator.siemprelisto.ui.activity.Screens.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.business.prefs.BenefitStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.PrizeStore;
import com.lansator.siemprelisto.business.prefs.PurchaseStore;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.ui.adapter.PrizeAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Benefit and prize cards from a logged-in home: claim or redeem, then cancel, on the card the
 * home opens and on the user's own card.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * A JUnit rule, so the setup from Host.newStart wraps each test, as in AccountJobsTest.
     */
    @Rule
    public final TestRule start = Host.newStart();

    @Test
    public void benefitCardClaimAndCancel() {
        Context app = RuntimeEnvironment.getApplication();
        String email = SignedIn.user("Ana", "Rojas").email;
        Activity home = launch(new Intent(app, CompanyActivity.class));
        // Waits for both the benefit text and the stored purchases, so tabs are selected only on a
        // home that has finished loading.
        Host.await(() -> Host.texts(home).contains("20% en desayunos") && new PurchaseStore(app).getPurchases() != null);
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        click(home, "20% en desayunos");
        Activity card = follow();
        assertEquals(BenefitDetailCardActivity.class, card.getClass());
        awaitConditions(card);
        assertTrue(Host.texts(card).contains("Calle 60 # 9-20"));

        tap(card.findViewById(R.id.btn_benefit));
        Host.await(() -> card.findViewById(R.id.layout_code).getVisibility() == View.VISIBLE);
        // coupon also asserts that exactly one benefit assignment exists at the backend; the card
        // shows the first six characters of its code.
        String code = coupon(email, "beneficios");
        assertEquals(code.substring(0, 6), shownCode(card));
        assertTrue(dialogs(), dialogs().contains("Tu beneficio quedó reservado.") && dialogs().contains("Obtuviste un beneficio"));
        // The full code is stored locally, and benefit 301 leaves the company line's list while it
        // is claimed; the cancel below brings it back.
        assertEquals(code, new BenefitStore(app).getBenefits().get(0).getDetail().getCode());
        assertTrue(benefitIds(app).indexOf(301L) < 0);

        tap(card.findViewById(R.id.btn_cancel));
        Host.await(() -> card.findViewById(R.id.layout_code).getVisibility() == View.GONE);
        assertTrue(dialogs(), dialogs().contains("Cancelaste tu beneficio."));
        // Cancelling removes the assignment at the backend and the stored benefit together.
        assertEquals(0, history(email, "beneficios").size());
        assertEquals(0, new BenefitStore(app).getBenefits().size());
        assertTrue(benefitIds(app).indexOf(301L) >= 0);

        // claimed again, then cancelled from the user's own card in My activities
        tap(card.findViewById(R.id.btn_benefit));
        Host.await(() -> card.findViewById(R.id.layout_code).getVisibility() == View.VISIBLE);
        // The benefit is claimed again, then reached through My activities to show that the user's
        // own card shows the same code and can cancel it.
        shadowOf(home).clickMenuItem(R.id.action_activities);
        Activity mine = follow();
        click(mine, "20% en desayunos");
        Activity myCard = follow();
        assertEquals(MyBenefitDetailCardActivity.class, myCard.getClass());
        awaitConditions(myCard);
        assertEquals(coupon(email, "beneficios").substring(0, 6), shownCode(myCard));
        tap(myCard.findViewById(R.id.btn_cancel));
        Host.await(() -> myCard.findViewById(R.id.layout_code).getVisibility() == View.GONE);
        assertEquals(0, history(email, "beneficios").size());
        assertEquals(0, new BenefitStore(app).getBenefits().size());
    }

    @Test
    public void prizeCardRedeemAndCancelWithPoints() {
        Context app = RuntimeEnvironment.getApplication();
        String email = SignedIn.user("Ana", "Rojas").email;
        Activity home = launch(new Intent(app, CompanyActivity.class));
        Host.await(() -> Host.texts(home).contains("20% en desayunos") && new PurchaseStore(app).getPurchases() != null);
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        Host.await(() -> Host.texts(home).contains("Torta de cumpleaños"));
        // Refreshing the prize list makes the first tap fall before the next layout, so it opens
        // nothing; the always-true await gives the list that turn before the second tap.
        MyActivitiesJobsTest.rows(home, PrizeAdapter.class).getAdapter().notifyDataSetChanged();
        click(home, "Torta de cumpleaños"); // a tap before the list's next layout is ignored
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Host.await(() -> true);
        click(home, "Torta de cumpleaños");
        Activity card = follow();
        assertEquals(PrizeDetailCardActivity.class, card.getClass());
        awaitConditions(card);

        tap(card.findViewById(R.id.btn_prize));
        Host.await(() -> card.findViewById(R.id.layout_code).getVisibility() == View.VISIBLE);
        assertEquals(coupon(email, "remisiones").substring(0, 6), shownCode(card));
        assertTrue(dialogs(), dialogs().contains("Tu premio quedó reservado.") && dialogs().contains("Obtuviste un premio"));
        // Redeeming takes the balance from 500 down to 200, so this prize costs 300 points, and
        // cancelling restores 500.
        assertEquals(200, points(email));
        // Prize 401 is stored locally and removed from the company line's prize list while
        // redeemed.
        assertEquals(401L, new PrizeStore(app).getPrizes().get(0).getId());
        assertTrue(prizeIds(app).indexOf(401L) < 0);

        tap(card.findViewById(R.id.btn_cancel));
        Host.await(() -> card.findViewById(R.id.layout_code).getVisibility() == View.GONE);
        assertTrue(dialogs(), dialogs().contains("Cancelaste tu premio."));
        assertEquals(500, points(email));
        assertEquals(0, new PrizeStore(app).getPrizes().size());
        assertTrue(prizeIds(app).indexOf(401L) >= 0);

        // a prize worth more points than the user has is refused
        click(home, "Chequeo médico completo");
        Activity dear = follow();
        // This prize costs more than the balance, so the server's refusal shows as a dialog and no
        // code appears.
        tap(dear.findViewById(R.id.btn_prize));
        Host.await(() -> dialogs().contains("No tienes puntos suficientes"));
        assertEquals(View.GONE, dear.findViewById(R.id.layout_code).getVisibility());

        // redeemed again, then cancelled from the user's own card in My activities
        tap(card.findViewById(R.id.btn_prize));
        Host.await(() -> points(email) == 200 && new PrizeStore(app).getPrizes().size() == 1);
        Activity byStatus = launch(new Intent(app, MyPrizeDetailCardActivity.class).putExtra("remit id", 401L).putExtra("remit status", 1));
        assertEquals(coupon(email, "remisiones").substring(0, 6), shownCode(byStatus)); // a status alone finds the stored prize
        shadowOf(home).clickMenuItem(R.id.action_activities);
        Activity mine = follow();
        click(mine, "Torta de cumpleaños");
        Activity myCard = follow();
        assertEquals(MyPrizeDetailCardActivity.class, myCard.getClass());
        awaitConditions(myCard);
        tap(myCard.findViewById(R.id.btn_cancel));
        Host.await(() -> myCard.findViewById(R.id.layout_code).getVisibility() == View.GONE);
        assertEquals(500, points(email));
        assertEquals(0, history(email, "remisiones").size());
    }

    @Test
    public void aClaimAnsweredByAnErrorPageShowsTheServerError() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SignedIn.user("Ana", "Rojas");
        Activity home = launch(new Intent(app, CompanyActivity.class));
        Host.await(() -> Host.texts(home).contains("20% en desayunos") && new PurchaseStore(app).getPurchases() != null);
        Screens.behindAnErrorPage(() -> {
            // The card is launched directly with the extras home would pass, so only the claim
            // request meets the error page.
            Activity card = launch(new Intent(app, BenefitDetailCardActivity.class).putExtra("benefit id", 301L).putExtra("Parent Activity Name", "CompanyActivity"));
            tap(card.findViewById(R.id.btn_benefit));
            Host.await(() -> dialogs().contains(card.getString(R.string.error_on_server)));
        });
    }

    // ---------------------------------------------------------------- what the user and the backend see

    static long points(String email) {
        // The user's balance, read from the Puntos field of /saldo and sent with the current
        // token.
        return JsonParser.parseString(call("GET", Host.backend() + "/usuarios/" + email + "/saldo", null, token())).getAsJsonObject().get("Puntos").getAsLong();
    }

    static List<Long> prizeIds(Context app) {
        List<Long> ids = new ArrayList<>();
        // Only the first company line is read; get(0) throws if the store holds no lines.
        for (Remission prize : new CompanyStore(app).getLines().get(0).getRemissions()) {
            ids.add(prize.getId());
        }
        return ids;
    }

    /**
     * Joins the six code cells in order, which is comparable to the first six characters of the
     * backend's code.
     */
    static String shownCode(Activity card) {
        StringBuilder code = new StringBuilder();
        for (int id : new int[] {R.id.txt_code_1, R.id.txt_code_2, R.id.txt_code_3, R.id.txt_code_4, R.id.txt_code_5, R.id.txt_code_6}) {
            code.append(((TextView) card.findViewById(id)).getText());
        }
        return code.toString();
    }

    /** The user's assignments at the backend: GET /usuarios/{email}/{kind}/0. */
    static JsonArray history(String email, String kind) {
        // The raw JSON array of the user's assignments for a kind, such as "beneficios" or
        // "remisiones".
        return JsonParser.parseString(call("GET", Host.backend() + "/usuarios/" + email + "/" + kind + "/0", null, token())).getAsJsonArray();
    }

    static String coupon(String email, String kind) {
        // Fails unless exactly one assignment exists, then reads its full alphanumeric code from
        // DetalleAsignacion.
        JsonArray items = history(email, kind);
        assertEquals(1, items.size());
        return items.get(0).getAsJsonObject().getAsJsonObject("DetalleAsignacion").get("CodigoAlfanumerico").getAsString();
    }

    static List<Long> benefitIds(Context app) {
        // The ids of the first company line's benefits, used to check that a claimed benefit
        // leaves that list and comes back once cancelled.
        List<Long> ids = new ArrayList<>();
        for (Benefit benefit : new CompanyStore(app).getLines().get(0).getBenefits()) {
            ids.add(benefit.getId());
        }
        return ids;
    }
}
