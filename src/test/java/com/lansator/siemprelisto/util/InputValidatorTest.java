/*
 * Runs each InputValidator check on an EditText holding one sample text. Each call passes a flag
 * marking the field required and, for documents and vehicle figures, a type or class number as the
 * third argument. Most cases check only the returned boolean. The plate cases also check which
 * error text the field is given.
 */
package com.lansator.siemprelisto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lansator.siemprelisto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The field rules of the SOAT quote, purchase form and agent contact dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    /**
     * The field lives on the Robolectric application context, so getText, getError and getContext
     * work without an activity.
     */
    private static EditText field(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(text);
        return field;
    }

    @Test
    public void vehicleIdentifiers() {
        // Lower-case letters are accepted.
        assertTrue(InputValidator.checkLicensePlate(field("abc123"), true));
        assertFalse(InputValidator.checkLicensePlate(field("AB"), true));
        EditText dashed = field("ABC-123");
        assertFalse(InputValidator.checkLicensePlate(dashed, true));
        // A malformed plate gets the plate hint as its error and a blank one gets the
        // required-field text, so blankness is judged before the pattern.
        assertEquals(dashed.getContext().getString(R.string.license_plate_hint), dashed.getError().toString());
        EditText empty = field(" ");
        assertFalse(InputValidator.checkLicensePlate(empty, true));
        assertEquals(empty.getContext().getString(R.string.required_field), empty.getError().toString());

        assertTrue(InputValidator.checkEngineNumber(field("K7M1234567"), true));
        assertFalse(InputValidator.checkChassisNumber(field("9FB LSR"), true));
        assertTrue(InputValidator.checkVin(field("9FBLSRAHBFM123456"), true));
        assertFalse(InputValidator.checkVin(field("9FBLSRAHBFO123456"), true)); // O among the first 13
        assertFalse(InputValidator.checkVin(field("9FBLSRAHBFM12345A"), true)); // the last 4 are digits
        // Sixteen characters, one short of the 17 in the valid VIN above.
        assertFalse(InputValidator.checkVin(field("9FBLSRAHBFM12345"), true));
    }

    @Test
    public void documentNumberByType() {
        assertTrue(InputValidator.checkDocumentNumber(field("1234"), true, 1));
        // A leading zero makes type 1 fail, though type 4 accepts one.
        assertFalse(InputValidator.checkDocumentNumber(field("0123456"), true, 1));
        assertFalse(InputValidator.checkDocumentNumber(field("1234"), true, 2));
        assertTrue(InputValidator.checkDocumentNumber(field("8001972684"), true, 3)); // NIT and check digit
        // Only the last digit differs from the accepted number, so the refusal comes from the
        // check digit.
        assertFalse(InputValidator.checkDocumentNumber(field("8001972685"), true, 3));
        assertFalse(InputValidator.checkDocumentNumber(field("80019726A4"), true, 3)); // a letter is an error
        assertTrue(InputValidator.checkDocumentNumber(field(""), false, 3)); // optional and empty
        assertTrue(InputValidator.checkDocumentNumber(field("0123456789"), true, 4));
        // For type 4, ten digits pass and nine fail.
        assertFalse(InputValidator.checkDocumentNumber(field("123456789"), true, 4));
        assertTrue(InputValidator.checkDocumentNumber(field("AB12CD"), true, 5));
        // Type 9 takes 2 digits but not 5, while type 7 takes 5 but not 4, so each type has its
        // own length range.
        assertTrue(InputValidator.checkDocumentNumber(field("12"), true, 9));
        assertFalse(InputValidator.checkDocumentNumber(field("12345"), true, 9));
        assertTrue(InputValidator.checkDocumentNumber(field("12345"), true, 7));
        assertFalse(InputValidator.checkDocumentNumber(field("1234"), true, 7));
    }

    @Test
    public void contactFields() {
        assertTrue(InputValidator.checkPhone(field("6015551234"), true));
        // Refused either for its leading zero or for its seven digits; these cases do not tell the
        // two apart.
        assertFalse(InputValidator.checkPhone(field("0601555"), true));
        assertTrue(InputValidator.checkMobile(field("3001234567"), true));
        // It has the same length as the valid mobile but starts with 6 instead of 3, so the first
        // digit is checked. Nine digits fail too.
        assertFalse(InputValidator.checkMobile(field("6001234567"), true));
        assertFalse(InputValidator.checkMobile(field("300123456"), true));
        assertTrue(InputValidator.checkFirstName(field("Ana Maria"), true));
        assertTrue(InputValidator.checkLastName(field("Muñoz"), true));
        assertFalse(InputValidator.checkLastName(field("Ramírez"), true)); // accents other than ñ are refused
        assertFalse(InputValidator.checkLastName(field("Transportes del Valle SAS Ltda"), true)); // over 25
        assertTrue(InputValidator.checkAddress(field("Calle 45 # 13-20"), true));
        // Adding ", apto 2" to the accepted address makes it fail.
        assertFalse(InputValidator.checkAddress(field("Calle 45 # 13-20, apto 2"), true));
    }

    @Test
    public void vehicleFiguresByClass() {
        assertFalse(InputValidator.checkCylinderCapacityInput(field("48"), true, 1)); // motos from 49 cc
        assertTrue(InputValidator.checkCylinderCapacityInput(field("49"), true, 1));
        // For class 5, both 99 and the six-digit 123456 are refused, while class 1 accepts 49.
        assertFalse(InputValidator.checkCylinderCapacityInput(field("99"), true, 5));
        assertFalse(InputValidator.checkCylinderCapacityInput(field("123456"), true, 5));
        assertFalse(InputValidator.checkPassengerCapacityInput(field("3"), true, 1));
        assertTrue(InputValidator.checkPassengerCapacityInput(field("5"), true, 5));
        assertFalse(InputValidator.checkPassengerCapacityInput(field("12"), true, 8)); // buses from 13
        // optional fields keep to whole numbers within their patterns
        assertFalse(InputValidator.checkPassengerCapacityInput(field("2.5"), false, 5));
        assertFalse(InputValidator.checkCylinderCapacityInput(field("1400.5"), false, 5));
        assertTrue(InputValidator.checkLoadCapacityInput(field("0"), true, 5));
        assertFalse(InputValidator.checkLoadCapacityInput(field("1.5"), true, 2));
        // For class 3 the load must exceed 1: 1 fails and 1.01 passes, while class 2 refuses 1.5.
        assertFalse(InputValidator.checkLoadCapacityInput(field("1"), true, 3));
        assertTrue(InputValidator.checkLoadCapacityInput(field("1.01"), true, 3));

        // The year is read from the clock at run time, so the limits move with it: next year's
        // model passes and the one after fails.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertTrue(InputValidator.checkVehicleYear(field(String.valueOf(year + 1)), true));
        assertFalse(InputValidator.checkVehicleYear(field(String.valueOf(year + 2)), true));
        assertFalse(InputValidator.checkVehicleYear(field("15"), true));
    }
}
