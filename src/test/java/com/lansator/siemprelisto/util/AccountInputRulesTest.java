/*
 * Checks the AppUtils predicates on raw email, password and phone text, then the InputValidator
 * field checks, which also set or clear the error shown on the EditText.
 */
package com.lansator.siemprelisto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lansator.siemprelisto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input rules the account screens refuse with: email, password, national id, required fields. */
@RunWith(RobolectricTestRunner.class)
public class AccountInputRulesTest {

    @Test
    public void emailPasswordAndNationalIdRules() {
        assertTrue(AppUtils.isValidEmail("ana.ruiz@correo.co"));
        assertFalse(AppUtils.isValidEmail("ana@correo"));
        // Surrounding blanks are not trimmed: the valid address padded with spaces is refused.
        assertFalse(AppUtils.isValidEmail(" ana@correo.co "));
        assertFalse(AppUtils.isValidEmail(""));

        assertTrue(AppUtils.isValidPassword("secreto1"));
        // Seven characters fail and eight pass, but eight blanks also fail, so length alone does
        // not decide.
        assertFalse(AppUtils.isValidPassword("secret1"));
        assertFalse(AppUtils.isValidPassword("        "));

        // An empty phone passes; otherwise 6 to 11 digits pass, 5 or 12 fail, and a dash is
        // refused.
        assertTrue(AppUtils.isValidPhone(""));
        assertTrue(AppUtils.isValidPhone("102030"));
        assertTrue(AppUtils.isValidPhone("10203040506"));
        assertFalse(AppUtils.isValidPhone("10203"));
        assertFalse(AppUtils.isValidPhone("102030405067"));
        assertFalse(AppUtils.isValidPhone("1020-3040"));
    }

    @Test
    public void fieldChecksSetAndClearTheirErrors() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("   ");
        assertFalse(InputValidator.checkRequired(field));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.required_field), field.getError().toString());
        // Blank text counts as empty, and an empty field that is not required passes the email
        // check.
        assertTrue(InputValidator.checkEmail(field, false));

        field.setText("ana@correo");
        assertFalse(InputValidator.checkEmail(field, true));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.email_hint), field.getError().toString());
        field.setText("ana.ruiz@correo.co");
        assertTrue(InputValidator.checkEmail(field, true));
        // A passing check clears the error that the failed one left on the same field.
        assertNull(field.getError());
    }
}
