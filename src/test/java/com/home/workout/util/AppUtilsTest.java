/*
 * Plain JUnit checks of AppUtils' kg and pound conversion, its feet and inch conversion, and its
 * decimal parsing.
 */
package com.home.workout.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The unit conversions and the lenient number parsing the guide and the dialogs rest on. */
public class AppUtilsTest {

    @Test
    public void convertsWeightAndHeight() {
        // one decimal, as shown and stored; whole pounds read back as the same pounds
        assertEquals(154.3f, AppUtils.kgToPounds(70), 0f);
        // 152 / 2.2046 ≈ 68.946, kept to one decimal as 68.9. Likewise, 70 × 2.2046 ≈ 154.32 gives
        // 154.3.
        assertEquals(68.9f, AppUtils.poundsToKg(152), 0f);
        assertEquals(82.5f, AppUtils.poundsToKg(AppUtils.kgToPounds(82.5f)), 0f);
        assertEquals(149, Math.round(AppUtils.kgToPounds(AppUtils.poundsToKg(149))));
        assertEquals(180, AppUtils.feetInchesToCm(5, 11));
        // 180 cm is 70.9 in, which rounds to 71: five feet and eleven inches.
        assertEquals(5, AppUtils.cmToFeet(180));
        assertEquals(11, AppUtils.cmToInchRemainder(180));
        // 182.9 cm is 72.0 inches: six feet and no inches, not 5 ft 12 in.
        assertEquals(6, AppUtils.cmToFeet(183));
        assertEquals(0, AppUtils.cmToInchRemainder(183));
    }

    @Test
    public void parsesDecimalsLeniently() {
        assertEquals(72.5f, AppUtils.parseDecimal(" 72.5 "), 0f);
        // A comma is read as the decimal point. Blank text, a lone comma, letters and null all
        // give 0.
        assertEquals(72.5f, AppUtils.parseDecimal("72,5"), 0f);
        assertEquals(0f, AppUtils.parseDecimal(""), 0f);
        assertEquals(0f, AppUtils.parseDecimal(","), 0f);
        assertEquals(0f, AppUtils.parseDecimal("abc"), 0f);
        assertEquals(0f, AppUtils.parseDecimal(null), 0f);
    }
}
