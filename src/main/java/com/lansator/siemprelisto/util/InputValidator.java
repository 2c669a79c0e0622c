package com.lansator.siemprelisto.util;

import android.widget.EditText;

import com.lansator.siemprelisto.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Provides basic validation utilities for editTexts
 */
public class InputValidator {

    /**
     * Checks to see if an EditText is filled.
     * If it's not filled a message is displayed
     */
    public static boolean checkRequired(EditText editText) {

        String text = editText.getText().toString().trim();
        boolean required = true;
        // Clears any earlier message so a field that now passes no longer shows a stale error.
        editText.setError(null);

        // The text is trimmed first, so a field holding only spaces counts as empty.
        if (text.length() == 0) {
            editText.setError(editText.getContext().getString(R.string.required_field));
            required = false;
        }
        return required;
    }

    // **************
    // Generic methods
    // **************
    
    /**
     * Checks to see if an EditText is correctly filled
     * using a regular expression.
     * If it's not filled a message is displayed
     */
    public static boolean checkPattern(EditText editText,
            String regex, String error, boolean required) {
        
        String text = editText.getText().toString().trim();
        boolean valid = true;
        editText.setError(null);
        
        // When required is false, the regex is never applied and the result is always true. When
        // required is true, an empty check runs first so an empty field shows the required message
        // rather than the pattern error.
        if (required && !checkRequired(editText)) {
            valid = false;
        } else if (required && !Pattern.matches(regex, text)) {
            editText.setError(error);
            valid = false;
        }
        
        return valid;
    }

    /**
     * Checks to see if an EditText is correctly filled
     * using a regular expression and load capacity
     * If it's not filled a message is displayed
     */
    public static boolean checkPatternAndLoadCapacity(EditText editText,
                                                      String regex,
                                                      String error, boolean required, int vehicleType) {


        String text = editText.getText().toString().trim();
        boolean valid = false;
        editText.setError(null);

        // The result starts false and becomes true only when the text is numeric and
        // checkLoadCapacity accepts it. When required is false, an entry is still rejected unless
        // isNumeric accepts it.
        if (!required  || checkRequired(editText)) {
            if (required && !Pattern.matches(regex, text)) {
                editText.setError(error);
            } else if (isNumeric(text)){
                valid = checkLoadCapacity(editText, vehicleType, Double.valueOf(text));
            }
        }

        return valid;
    }

    /**
     * Checks to see if an EditText is correctly filled
     * using a regular expression and passengerCapacity
     * If it's not filled a message is displayed
     */
    public static boolean checkPatternAndPassengerCapacity(EditText editText,
                                                           String regex,
                                                           String error, boolean required, int vehicleType) {

        String text = editText.getText().toString().trim();
        boolean valid = false;
        editText.setError(null);

        // The pattern admits only up to three digits. This keeps Integer.valueOf
        // within 0..999, which is the highest upper bound in checkPassengerCapacity.
        if (!required || checkRequired(editText)) {
            if (!Pattern.matches(regex, text)) {
                editText.setError(error);
            } else if (isNumeric(text)){
                valid = checkPassengerCapacity(editText, vehicleType, Integer.valueOf(text));
            }
        }

        return valid;
    }

    /**
     * Checks to see if an EditText is correctly filled
     * using a regular expression and cylinderCapacity
     * If it's not filled a message is displayed
     */
    public static boolean checkPatternAndCylinderCapacity(EditText editText,
                                                          String regex,
                                                          String error, boolean required, int vehicleType) {

        String text = editText.getText().toString().trim();
        boolean valid = false;
        editText.setError(null);

        // The pattern admits at most five digits. That caps the value at 99999, the
        // upper bound used for every type in checkCylinderCapacity.
        if (!required  || checkRequired(editText)) {
            if (!Pattern.matches(regex, text)) {
                editText.setError(error);
            } else if (isNumeric(text)){
                valid = checkCylinderCapacity(editText, vehicleType, Integer.valueOf(text));
            }
        }

        return valid;
    }

    // **************
    // Common methods
    // **************

    /**
     * Checks to see if an EditText is correctly filled
     * using check digit
     * If it's not filled a message is displayed
     */
    public static boolean checkCheckDigit(EditText editTextCheckDigit,
                                          String error, boolean required) {
        
        boolean valid = true;
        editTextCheckDigit.setError(null);
        
        if (required && !checkRequired(editTextCheckDigit)) {
            valid = false;
        } else if (!Pattern.matches("^[0-9]*$", editTextCheckDigit.getText().toString().trim())) {
            editTextCheckDigit.setError(error);
            valid = false;
        } else if (editTextCheckDigit.getText().toString().trim().length() > 0) {
            
            String codeWithDigit = editTextCheckDigit.getText().toString().trim();
            // The last character is taken as the check digit and the rest as the code, so an entry
            // like "18" splits into code "1" and digit "8".
            String checkDigit = codeWithDigit.substring(codeWithDigit.length() - 1);
            String code = codeWithDigit.substring(0, codeWithDigit.length() - 1);

            if (code.length() < 15) {
                // Left-pads the code with zeros to 15 characters so each digit lines up with its
                // weight from the right. For example, "1" becomes "000000000000001".
                code = ("000000000000000").substring(code.length()) + code;
            }
            
            // There are 15 weights, one per padded position. A code longer than 15 characters has
            // only its first 15 characters weighted.
            List<Integer> weights = new ArrayList<Integer>();
            
            weights.add(71);
            weights.add(67);
            weights.add(59);
            weights.add(53);
            weights.add(47);
            weights.add(43);
            weights.add(41);
            weights.add(37);
            weights.add(29);
            weights.add(23);
            weights.add(19);
            weights.add(17);
            weights.add(13);
            weights.add(7);
            weights.add(3);
            
            code = code.trim();
            long sum = 0;
            
            for (int i = 0; i < weights.size(); i++) {
                if (code.length() > i) {
                    // Each character is read as a single digit and multiplied by the weight at the
                    // same position. For the code "1", only the last position counts, so the sum
                    // is 1 * 3 = 3.
                    sum += Long.valueOf(code.substring(i, i + 1)) * weights.get(i);
                }
            }
            
            // The sum is taken modulo 11. For the code "1", 3 % 11 = 3.
            Integer remainder = (int) (sum % 11);
            
            String correctCheckDigit = null;
            // A remainder of 0 or 1 is itself the check digit. Any other remainder r gives 11 - r,
            // so r = 3 gives "8" and "18" passes. The result is always one character from "0" to
            // "9", which makes the comparison below a plain string match.
            if (remainder == 0 || remainder == 1) {
                correctCheckDigit = remainder.toString();
            } else {
                correctCheckDigit = String.valueOf(11 - remainder);
            }
            
            if (!checkDigit.equals(correctCheckDigit)) {
                editTextCheckDigit.setError(error);
                valid = false;
            }
            
        }
        
        return valid;
    }


    /**
     * Checks to see if an EditText holds a year matching the pattern
     * that is not later than next year.
     * If it's not filled a message is displayed
     */
    public static boolean checkYear(EditText editText,
                                    String regex,
                                    String error, boolean required) {

        String text = editText.getText().toString().trim();
        boolean valid = false;

        // If parsing fails, vehicleYear stays 0. The regex below then decides, and it rejects text
        // that is not four digits.
        int vehicleYear = 0;
        Calendar calendar = Calendar.getInstance();
        try {
            vehicleYear = Integer.parseInt(text);
        } catch (NumberFormatException e) {
        }
        editText.setError(null);

        if (!required  || checkRequired(editText)) {
            if (Pattern.matches(regex, text)) {
                int currentYear = calendar.get(Calendar.YEAR);
                // The upper limit is one year past the current one. If the current year is Y, Y +
                // 1 passes and Y + 2 fails. There is no lower limit beyond the four-digit pattern.
                if ((currentYear + 1) < vehicleYear) {
                    editText.setError(error);
                } else {
                    valid = true;
                }
            }
            else {
                editText.setError(error);
            }
        }

        return valid;
    }

    // **************
    // Specific methods
    // **************

    /**
     * Checks to see if an EditText is correctly filled
     * using vehicle load capacity
     * If it's not filled a message is displayed
     */
    public static boolean checkLoadCapacityInput(EditText editText,
                                                 boolean required,
                                                 int vehicleType) {

        String regularExpression = "^[0-9]{0,3}.{0,1}[0-9]{1,2}$";
        
        String error = editText.getContext().getString(R.string.load_capacity_hint);
        
        return checkPatternAndLoadCapacity(editText, regularExpression,
                error, required, vehicleType);
    }

    /**
     * Checks that the load capacity is within the range allowed
     * for the vehicle type.
     * If it's not a message is displayed
     */
    private static boolean checkLoadCapacity(EditText editText, int vehicleType,
                                             double loadCapacity) {
        boolean valid = true;

        // Only types 2 and 3 have a load range. Any other vehicle type is accepted without a range
        // check.
        switch (vehicleType) {
            case 2:
                if (loadCapacity < 0 || loadCapacity > 1) {
                    editText.setError(editText.getContext().getString(R.string.pickup_load_capacity_hint));
                    valid = false;
                }
                break;
            case 3:
                // The cargo range starts at 1.01, just above the pickup maximum of 1, so the two
                // ranges do not overlap.
                if (loadCapacity < 1.01 || loadCapacity > 150) {
                    editText.setError(editText.getContext().getString(R.string.cargo_load_capacity_hint));
                    valid = false;
                }
                break;
        }

        return valid;
    }


    /**
     * Checks to see if an EditText is correctly filled
     * using vehicle cylinder capacity
     * If it's not filled a message is displayed
     */
    public static boolean checkCylinderCapacityInput(EditText editText,
                                                     boolean required,
                                                     int vehicleType) {
        
        String regularExpression = "^[0-9]{0,5}$";
        
        String error = editText.getContext().getString(R.string.cylinder_capacity_hint);
        
        return checkPatternAndCylinderCapacity(editText, regularExpression,
                                    error, required, vehicleType);
    }

    /**
     * Checks that the cylinder capacity is within the range allowed
     * for the vehicle type.
     * If it's not a message is displayed
     */
    private static boolean checkCylinderCapacity(EditText editText, int vehicleType,
                                                 int cylinderCapacity) {
        boolean valid = true;

        // Types 1 to 12 each have a minimum. Any other type is accepted without a range check.
        switch (vehicleType) {
            case 1:
                if (cylinderCapacity < 49 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.motorcycle_cylinder_capacity_hint));
                    valid = false;
                }
                break;
            case 2:
                if (cylinderCapacity < 50 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.pickup_cylinder_capacity_hint));
                    valid = false;
                }
                break;
            case 3:
                if (cylinderCapacity < 600 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.cargo_cylinder_capacity_hint));
                    valid = false;
                }
                break;
            case 4:
                if (cylinderCapacity < 600 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.official_cylinder_capacity_hint));
                    valid = false;
                }
                break;
            case 5:
                if (cylinderCapacity < 100 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.family_car_cylinder_capacity_hint));
                    valid = false;
                }
                break;
            case 6:
                if (cylinderCapacity < 600 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.passenger_car_cylinder_capacity_hint));
                    valid = false;
                }
                break;
            case 7:
                if (cylinderCapacity < 600 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.taxi_cylinder_capacity_hint));
                    valid = false;
                }
                break;
            case 8:
                if (cylinderCapacity < 600 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.bus_cylinder_capacity_hint));
                    valid = false;
                }
                break;
            case 9:
                if (cylinderCapacity < 600 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.inter_municipal_cylinder_capacity_hint));
                    valid = false;
                }
                break;
            case 10:
                if (cylinderCapacity < 600 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.micro_bus_cylinder_capacity_hint));
                    valid = false;
                }
                break;
            case 11:
                if (cylinderCapacity < 600 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.school_bus_cylinder_capacity_hint));
                    valid = false;
                }
                break;
            case 12:
                if (cylinderCapacity < 50 || cylinderCapacity > 99999) {
                    editText.setError(editText.getContext().getString(R.string.motor_cart_cylinder_capacity_hint));
                    valid = false;
                }
                break;
        }

        return valid;
    }

    /**
     * Checks to see if an EditText is correctly filled
     * using vehicle passengers capacity
     * If it's not filled a message is displayed
     */
    public static boolean checkPassengerCapacityInput(EditText editText,
                                                      boolean required,
                                                      int vehicleType) {

        String regularExpression = "^[0-9]{0,3}$";

        String error = editText.getContext().getString(R.string.passenger_capacity_hint);

        return checkPatternAndPassengerCapacity(editText, regularExpression,
                error, required, vehicleType);
    }

    /**
     * Checks that the passenger capacity is within the range allowed
     * for the vehicle type.
     * If it's not a message is displayed
     */
    private static boolean checkPassengerCapacity(EditText editText, int vehicleType,
                                                  int passengerCapacity) {
        boolean valid = true;

        // Types 1 to 12 each have a range. Any other type is accepted without a range check.
        switch (vehicleType) {
            case 1:
                if (passengerCapacity < 1 || passengerCapacity > 2) {
                    editText.setError(editText.getContext().getString(R.string.motorcycle_passenger_capacity_hint));
                    valid = false;
                }
                break;
            case 2:
                if (passengerCapacity < 2 || passengerCapacity > 999) {
                    editText.setError(editText.getContext().getString(R.string.pickup_passenger_capacity_hint));
                    valid = false;
                }
                break;
            case 3:
                if (passengerCapacity < 2 || passengerCapacity > 5) {
                    editText.setError(editText.getContext().getString(R.string.cargo_passenger_capacity_hint));
                    valid = false;
                }
                break;
            case 4:
                if (passengerCapacity < 2 || passengerCapacity > 999) {
                    editText.setError(editText.getContext().getString(R.string.official_passenger_capacity_hint));
                    valid = false;
                }
                break;
            case 5:
                if (passengerCapacity < 2 || passengerCapacity > 5) {
                    editText.setError(editText.getContext().getString(R.string.family_car_passenger_capacity_hint));
                    valid = false;
                }
                break;
            case 6:
                if (passengerCapacity < 6 || passengerCapacity > 60) {
                    editText.setError(editText.getContext().getString(R.string.passenger_car_passenger_capacity_hint));
                    valid = false;
                }
                break;
            case 7:
                if (passengerCapacity < 1 || passengerCapacity > 12) {
                    editText.setError(editText.getContext().getString(R.string.taxi_passenger_capacity_hint));
                    valid = false;
                }
                break;
            case 8:
                if (passengerCapacity < 13 || passengerCapacity > 300) {
                    editText.setError(editText.getContext().getString(R.string.bus_passenger_capacity_hint));
                    valid = false;
                }
                break;
            case 9:
                if (passengerCapacity < 3 || passengerCapacity > 180) {
                    editText.setError(editText.getContext().getString(R.string.inter_municipal_passenger_capacity_hint));
                    valid = false;
                }
                break;
            case 10:
                if (passengerCapacity < 1 || passengerCapacity > 12) {
                    editText.setError(editText.getContext().getString(R.string.micro_bus_passenger_capacity_hint));
                    valid = false;
                }
                break;
            case 11:
                if (passengerCapacity < 5 || passengerCapacity > 180) {
                    editText.setError(editText.getContext().getString(R.string.school_bus_passenger_capacity_hint));
                    valid = false;
                }
                break;
            case 12:
                if (passengerCapacity < 1 || passengerCapacity > 999) {
                    editText.setError(editText.getContext().getString(R.string.motor_cart_passenger_capacity_hint));
                    valid = false;
                }
                break;
        }

        return valid;
    }

    /**
     * Checks to see if an EditText is correctly filled with license plate
     * If it's not filled a message is displayed
     */
    public static boolean checkLicensePlate(EditText editText, boolean required) {
        
        // Only ASCII letters and digits are allowed, so spaces and hyphens inside a plate are
        // rejected.
        String regularExpression = "^[A-Za-z0-9]{3,10}$";
        
        String error = editText.getContext().getString(R.string.license_plate_hint);
        
        return checkPattern(editText, regularExpression, error, required);
    }
    
    /**
     * Checks to see if an EditText is correctly filled with engine number
     * If it's not filled a message is displayed
     */
    public static boolean checkEngineNumber(EditText editText, boolean required) {

        String regularExpression = "^[A-Za-z0-9]{2,30}$";
        
        String error = editText.getContext().getString(R.string.engine_number_hint);
        
        return checkPattern(editText, regularExpression, error, required);
    }
    
    /**
     * Checks to see if an EditText is correctly filled with chassis number
     * If it's not filled a message is displayed
     */
    public static boolean checkChassisNumber(EditText editText, boolean required) {
        
        String regularExpression = "^[A-Za-z0-9]{2,30}$";
        
        String error = editText.getContext().getString(R.string.chassis_number_hint);
        
        return checkPattern(editText, regularExpression, error, required);
    }
    
    /**
     * Checks to see if an EditText is correctly filled with vehicle year
     * If it's not filled a message is displayed
     */
    public static boolean checkVehicleYear(EditText editText, boolean required) {
        
        String regularExpression = "^[0-9]{4,4}$";
        
        String error = editText.getContext().getString(R.string.vehicle_year_hint);
        
        return checkYear(editText, regularExpression, error, required);
    }
    
    /**
     * Checks to see if an EditText is correctly filled with document number
     * If it's not filled a message is displayed
     */
    public static boolean checkDocumentNumber(EditText editText,
                                              boolean required,
                                              int documentType) {
        
        boolean valid = false;
        
        String error = editText.getContext().getString(R.string.document_hint);
        
        // Each document type has its own pattern. Types 1, 2 and the default case all require a
        // first digit from 1 to 9, so leading zeros are rejected.
        switch (documentType) {
        case 1:
            // Type 1 accepts 4 to 10 digits.
            valid = checkPattern(editText, "^[1-9][0-9]{3,9}$", error, required);
            
            break;
        case 2:
            // Type 2 accepts 5 to 10 digits.
            valid = checkPattern(editText, "^[1-9][0-9]{4,9}$", error, required);
            
            break;
        case 3:
            // validated by its check digit
            valid = checkCheckDigit(editText, error, required);
            
            break;
        case 4:
            // Type 4 accepts 10 or 11 digits and allows a leading zero.
            valid = checkPattern(editText, "(^[0-9][0-9]{9,10}$)", error, required);
            
            break;
        case 5:
            // Type 5 accepts 4 to 10 letters or digits.
            valid = checkPattern(editText, "^[0-9a-zA-Z]{4,10}$", error, required);
            
            break;
        case 9:
            // Type 9 accepts three forms: 2 to 4 digits, 9 digits, or 10 digits starting with 1. A
            // leading zero is never accepted.
            valid = checkPattern(editText, "(^[1-9][0-9]{1,3}$)|(^[1-9][0-9]{8,8}$)|(^1[0-9]{9,9}$)", error, required);
            
            break;
        default:
            // Types with no case of their own accept 5 to 11 digits.
            valid = checkPattern(editText, "^[1-9][0-9]{4,10}$", error, required);
            break;
        }
        
        return valid;
    }
    
    /**
     * Checks to see if an EditText is correctly filled with VIN
     * If it's not filled a message is displayed
     */
    public static boolean checkVin(EditText editText, boolean required) {
        
        // VIN has 13 alphanumeric characters (no I, O or Q) followed by 4 digits
        String regularExpression = "^[0-9A-Ha-hJ-Nj-nPpR-Zr-z]{13,13}[0-9]{4}$";
        
        String error = editText.getContext().getString(R.string.vin_hint);
        
        return checkPattern(editText, regularExpression, error, required);
    }
    
    /**
     * Checks to see if an EditText is correctly filled with first name
     * If it's not filled a message is displayed.
     * 
     * @return true : first name is OK, false : first name is wrong
     */
    public static boolean checkFirstName(EditText editText, boolean required) {
        
        // first name is accepted to have 2 to 55 characters.
        String regularExpression = "^[A-Za-z\\u00f1\\u00d1 ]{2,55}$";
        
        String error = editText.getContext().getString(R.string.first_name_hint);
        
        return checkPattern(editText, regularExpression, error, required);
    }
    
    /**
     * Checks to see if an EditText is correctly filled with last name
     * If it's not filled a message is displayed.
     * 
     * @return true : last name is OK, false : last name is wrong
     */
    public static boolean checkLastName(EditText editText, boolean required) {
        
        // last name is accepted to have 2 to 25 characters.
        String regularExpression = "^[A-Za-z\\u00f1\\u00d1 ]{2,25}$";
        
        String error = editText.getContext().getString(R.string.last_name_hint);
        
        return checkPattern(editText, regularExpression, error, required);
    }
    
    /**
     * Checks to see if an EditText has 7 to 10 numeric digits.
     * If it's not filled a message is displayed.
     */
    public static boolean checkPhone(EditText editText, boolean required) {
        
        // phone number is accepted to have 7 to 10 digits.
        String regularExpression = "^[1-9][0-9]{6,9}$";
        
        String error = editText.getContext().getString(R.string.phone_hint);
        
        return checkPattern(editText, regularExpression, error, required);
        
    }
    
    /**
     * Checks to see if an EditText has exactly 10 numeric digits.
     * If it's not filled a message is displayed.
     */
    public static boolean checkMobile(EditText editText, boolean required) {
        
        // phone number is accepted to have 10 digits.
        // and numbers begin with 3
        String regularExpression = "^3[0-9]{9,9}$";
        
        String error = editText.getContext().getString(R.string.mobile_hint);
        
        return checkPattern(editText, regularExpression, error, required);
    }
    
    
    /**
     * Checks to see if an EditText is filled with a correctly formated email.
     * If it's not filled a message is displayed.
     */
    public static boolean checkEmail(EditText editText, boolean required) {
        
        // Pattern.matches must match the whole text, so this expression needs no ^ or $ anchors to
        // reject extra characters around an address.
        String regularExpression = 
                "\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        
        String error = editText.getContext().getString(R.string.email_hint);
        
        return checkPattern(editText, regularExpression, error, required);
    }
    
    /**
     * Checks to see if an EditText is correctly filled with an address.
     * If it's not filled a message is displayed.
     */
    public static boolean checkAddress(EditText editText, boolean required) {
        
        // address is accepted to have 3 to 40 of A-Za-z0-9#ñÑ, hyphens and spaces
        String regularExpression = "^[A-Za-z0-9#ñÑ -]{3,40}$";
        
        String error = editText.getContext().getString(R.string.address_error);
        
        return checkPattern(editText, regularExpression, error, required);
    }

    /**
     * Checks to see if string is numeric
     */

    public static boolean isNumeric(String str)
    {
        // The sign and decimal point are optional, but at least one digit must end the text. For
        // example, ".5" and "-3" pass, while "5." and an empty string fail.
        return str.matches("[-+]?\\d*\\.?\\d+");
    }
}
