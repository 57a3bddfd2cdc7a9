/*
 * Static helpers for a payment form. Three checks each trim an EditText's text and set an error on
 * the field when the check fails. There is also a random id generator, and an InputFilter that
 * limits the digits on each side of the decimal point while the user types.
 */
package com.lorvono.user.payment.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.Random;
import java.util.regex.Pattern;

public class Validator {

    /**
     * Example: name.1@bank matches, while a@2bank fails because the part after @ must start with a
     * letter; dots and hyphens may follow that letter.
     */
    private static final Pattern VPA_PATTERN = Pattern.compile("^[a-zA-Z0-9._-]+@[a-zA-Z][a-zA-Z0-9.-]*$");

    public static boolean isValidUpa(EditText editText) {
        // The text is trimmed first, so surrounding spaces do not make the match fail.
        String vpa = editText.getText().toString().trim();
        if (!VPA_PATTERN.matcher(vpa).matches()) {
            editText.setError("Enter a valid UPI id (e.g. name@bank)");
            return false;
        }
        return true;
    }

    public static boolean isValidName(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError("Enter the payee name");
            return false;
        }
        return true;
    }

    public static boolean isValidDescription(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError("Enter a description");
            return false;
        }
        return true;
    }

    /** A random transaction-like id: "TXN" + millis + 4 random digits. */
    public static String generateRandom() {
        // nextInt(9000) yields 0 to 8999, so adding 1000 keeps the suffix between 1000 and 9999.
        return "TXN" + System.currentTimeMillis() + (1000 + new Random().nextInt(9000));
    }

    /** Limits the typed amount to digitsBeforeZero digits before and digitsAfterZero after the point. */
    public static class DecimalDigitsInputFilter implements InputFilter {

        private final Pattern pattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // With (5, 2) the pattern accepts 12345.67, 12. and .5 but rejects 123456 and 1.234;
            // empty text also matches, so the field can be cleared.
            pattern = Pattern.compile("^[0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0," + digitsAfterZero + "})?$");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text as it would read after the edit, with dest between dstart and dend
            // replaced by the new source slice, and tests that whole string.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            // Returning null keeps the edit as typed; returning an empty string drops the inserted
            // characters.
            return pattern.matcher(result).matches() ? null : "";
        }
    }
}
