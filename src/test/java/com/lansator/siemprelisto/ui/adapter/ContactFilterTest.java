/*
 * Builds three sessions whose access tokens are ana, andres and luis, gives them to ContactAdapter
 * and filters three times: "ana" keeps one, the shorter "an" widens back to two, and "x" leaves
 * none. Android filters publish their results later, so each count is awaited.
 */
package com.lansator.siemprelisto.ui.adapter;

import static org.junit.Assert.assertEquals;

import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.dal.model.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The stored sessions' list filtered by the typed prefix: it narrows, widens again and empties. */
@RunWith(RobolectricTestRunner.class)
public class ContactFilterTest {

    @Test
    public void filterNarrowsWidensAndEmpties() {
        List<SessionState> sessions = new ArrayList<>();
        for (String token : new String[] {"ana", "andres", "luis"}) {
            SessionState session = new SessionState();
            session.setAccessToken(token);
            sessions.add(session);
        }
        ContactAdapter adapter = new ContactAdapter(RuntimeEnvironment.getApplication(), sessions);
        adapter.getFilter().filter("ana");
        Host.await(() -> adapter.getCount() == 1);
        adapter.getFilter().filter("an");
        Host.await(() -> adapter.getCount() == 2);
        adapter.getFilter().filter("x");
        Host.await(() -> adapter.getCount() == 0);
    }
}
