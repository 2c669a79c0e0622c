/*
 * Checks AppUtils.containsIgnoreAccents and containsAnyIgnoreAccents on pairs of query and text.
 */
package com.lansator.siemprelisto.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rule the search rests on: accent-free matching (AppUtilsTest has the nearness sort orders). */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @Test
    public void matchingIgnoresAccentsAndCaseAndTakesTheQueryLiterally() {
        assertTrue(AppUtils.containsIgnoreAccents("CAFE", "Café Andino"));
        assertTrue(AppUtils.containsIgnoreAccents("clínica", "Clinica Norte"));
        // The dot is matched as a plain character, not as a pattern, so "caf." does not match
        // "Café".
        assertFalse(AppUtils.containsIgnoreAccents("caf.", "Café Andino"));
        // An unclosed parenthesis, which would be an invalid regular expression, still matches as
        // plain text.
        assertTrue(AppUtils.containsIgnoreAccents("2x1 (", "Promo 2x1 (fines de semana)"));
        assertTrue(AppUtils.containsAnyIgnoreAccents("alineacion", Arrays.asList("Frenos", "Alineación")));
        // A null list gives false rather than an exception.
        assertFalse(AppUtils.containsAnyIgnoreAccents("frenos", null));
    }
}
