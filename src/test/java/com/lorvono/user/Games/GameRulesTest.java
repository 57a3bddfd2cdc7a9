/*
 * Checks the static number rules on Play_GameFragment, calling each method directly with no screen
 * or server involved. The tests cover how many panas each kind and each ank yields, the red
 * bracket list, group jodi expansion, two-digit panels and motor combinations.
 */
package com.lorvono.user.Games;

import com.lorvono.user.Fragment.Play_GameFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GameRulesTest {

    @Test
    public void panaCountsPerKindAndAnk() {
        // Kinds 1, 2 and 3 give 120, 90 and 10 panas, which is 220 in all.
        assertEquals(120, Play_GameFragment.panas(1).size());
        assertEquals(90, Play_GameFragment.panas(2).size());
        assertEquals(10, Play_GameFragment.panas(3).size());
        // Kind 0 is checked through a HashSet, so 220 proves 220 distinct values, the same total
        // as kinds 1 to 3 added together.
        assertEquals(220, new HashSet<>(Play_GameFragment.panas(0)).size());
        // Each of the ten anks takes exactly a tenth of every kind: 12 of 120, 9 of 90 and 1 of
        // 10. allPana's 22 is their sum.
        for (int ank = 0; ank <= 9; ank++) {
            assertEquals(12, Play_GameFragment.panasOfAnk(1, ank).size());
            assertEquals(9, Play_GameFragment.panasOfAnk(2, ank).size());
            assertEquals(1, Play_GameFragment.panasOfAnk(3, ank).size());
            assertEquals(22, Play_GameFragment.allPana(String.valueOf(ank)).size());
        }
        assertTrue(Play_GameFragment.panas(0).containsAll(Arrays.asList("127", "190", "100", "550", "000")));
        assertTrue(!Play_GameFragment.isPana("901") && !Play_GameFragment.isPana("321"));
    }

    @Test
    public void redBracketJodis() {
        assertEquals(Arrays.asList("00", "05", "11", "16", "22", "27", "33", "38", "44", "49",
                "50", "55", "61", "66", "72", "77", "83", "88", "94", "99"), Play_GameFragment.redBracket());
    }

    @Test
    public void groupJodiTakesBothDigitsAndTheirPlusFive() {
        // For "12", the digits 1 and 2 gain 6 and 7 from adding five. Pairing {1,6} with {2,7} in
        // both orders gives eight jodis.
        assertEquals(new HashSet<>(Arrays.asList("12", "21", "17", "71", "62", "26", "67", "76")),
                new HashSet<>(Play_GameFragment.groupJodi("12")));
        // For "05", adding five to 0 and 5 gives 5 and 0 again, so the set shrinks to four.
        assertEquals(new HashSet<>(Arrays.asList("05", "50", "00", "55")), new HashSet<>(Play_GameFragment.groupJodi("05")));
    }

    @Test
    public void twoDigitPanelHoldsBothDigits() {
        assertEquals(new HashSet<>(Arrays.asList("123", "124", "125", "126", "127", "128", "129", "120", "112", "122")),
                new HashSet<>(Play_GameFragment.twoDigitPanel("12")));
    }

    @Test
    public void motorPanasComeFromTheEnteredDigits() {
        // With true, the results are the four ascending three-digit picks of distinct digits from
        // "1234".
        assertEquals(Arrays.asList("123", "124", "134", "234"), Play_GameFragment.motor("1234", true));
        // With false, each result repeats one entered digit, giving six from "123".
        assertEquals(Arrays.asList("112", "113", "122", "133", "223", "233"), Play_GameFragment.motor("123", false));
    }
}
