/*
 * Static checks on an EditText's current text; the empty and phone checks trim spaces first, but
 * the password match compares the raw text.
 */
package com.lorvono.user.Utils;

import android.widget.EditText;

public class Validation {

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    /**
     * True when the text is NOT a valid ten-digit mobile number.
     */
    public static boolean isInvalidContactNo(EditText editText) {
        // "9876543210" passes, while "5876543210" or a nine-digit number fails.
        return !editText.getText().toString().trim().matches("[6-9][0-9]{9}");
    }

    public static boolean isConfirPassWord(EditText password, EditText confirmPassword) {
        return password.getText().toString().equals(confirmPassword.getText().toString());
    }
}
