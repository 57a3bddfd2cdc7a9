/*
 * The number rules of the game types for ApiServer, the working replacement of the
 * app's REST server for tests and the start: which numbers a game type accepts, the ank of a pana,
 * and whether declared results win a bet.
 */
package com.lorvono.stubs;

final class Numbers {

    private Numbers() {
    }

    /** The family of a game type: "digit", "jodi", "pana", "half_sangam", "full_sangam", or null. */
    static String family(String gameType) {
        switch (gameType == null ? "" : gameType) {
            case "single_digit":
                return "digit";
            case "double_digit":
            case "bracket_double_digit":
            case "group_double_digit":
            case "digit_based_double_digit":
            case "choice_double_digit":
                return "jodi";
            case "single_pana":
            case "double_pana":
            case "triple_pana":
            case "all_pana":
            case "sp_motor":
            case "dp_motor":
            case "two_digit_panel":
            case "choice_pana":
                return "pana";
            case "half_sangam":
            case "full_sangam":
                return gameType;
            default:
                return null;
        }
    }

    static boolean isSangam(String gameType) {
        String f = family(gameType);
        return f != null && f.endsWith("sangam");
    }

    /** Three digits in ascending order where 0 counts as 10: 128, 190, 550, 000. */
    static boolean isPana(String s) {
        if (s == null || !s.matches("[0-9]{3}")) {
            return false;
        }
        int a = rank(s.charAt(0)), b = rank(s.charAt(1)), c = rank(s.charAt(2));
        return a <= b && b <= c;
    }

    private static int rank(char c) {
        return c == '0' ? 10 : c - '0';
    }

    /** 3 for a single pana, 2 for a double, 1 for a triple. */
    private static int distinctDigits(String pana) {
        return (int) pana.chars().distinct().count();
    }

    /** The last digit of the pana's digit sum. */
    static String ank(String pana) {
        int sum = 0;
        for (char c : pana.toCharArray()) {
            sum += c - '0';
        }
        return String.valueOf(sum % 10);
    }

    /** The red bracket jodis: the right digit equals the left one or the left one plus 5. */
    static boolean isRedBracket(String jodi) {
        if (jodi == null || !jodi.matches("[0-9]{2}")) {
            return false;
        }
        int a = jodi.charAt(0) - '0', b = jodi.charAt(1) - '0';
        return b == a || b == (a + 5) % 10;
    }

    /** Whether the game type offers this number. */
    static boolean valid(String gameType, String n) {
        if (n == null || gameType == null) {
            return false;
        }
        switch (gameType) {
            case "single_digit":
                return n.matches("[0-9]");
            case "double_digit":
            case "group_double_digit":
            case "digit_based_double_digit":
            case "choice_double_digit":
                return n.matches("[0-9]{2}");
            case "bracket_double_digit":
                return isRedBracket(n);
            case "single_pana":
            case "sp_motor":
                return isPana(n) && distinctDigits(n) == 3;
            case "double_pana":
            case "dp_motor":
                return isPana(n) && distinctDigits(n) == 2;
            case "triple_pana":
                return isPana(n) && distinctDigits(n) == 1;
            case "two_digit_panel":
                return isPana(n) && distinctDigits(n) > 1;
            case "all_pana":
            case "choice_pana":
                return isPana(n);
            case "half_sangam":
                return n.matches("[0-9]-[0-9]{3}") && isPana(n.substring(2));
            case "full_sangam":
                return n.matches("[0-9]{3}-[0-9]{3}") && isPana(n.substring(0, 3)) && isPana(n.substring(4));
            default:
                return false;
        }
    }

    /** The game type whose ratio pays a win: an all_pana win pays at the ratio of the pana's own kind. */
    static String payType(String gameType, String number) {
        if (!"all_pana".equals(gameType)) {
            return gameType;
        }
        return new String[]{"triple_pana", "double_pana", "single_pana"}[distinctDigits(number) - 1];
    }

    /**
     * Whether a bet wins, or null while a result it depends on is missing. own is the pana of the
     * bet's own session, open and close the panas of the day (each null when not declared).
     */
    static Boolean wins(String gameType, String number, String own, String open, String close) {
        String f = family(gameType);
        if ("digit".equals(f) || "pana".equals(f)) {
            if (own == null) {
                return null;
            }
            return number.equals("digit".equals(f) ? ank(own) : own);
        }
        if (open == null || close == null) {
            return null;
        }
        if ("jodi".equals(f)) {
            return number.equals(ank(open) + ank(close));
        }
        if ("half_sangam".equals(f)) {
            return number.equals(ank(open) + "-" + close);
        }
        return number.equals(open + "-" + close);
    }
}
