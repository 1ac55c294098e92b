/*
 * Checks FixedNumber against double values: decimal construction and division, floor, frac and
 * round on negatives, atan2 in all four quadrants, and sin, cos and sqrt at known points. Results
 * are turned into doubles by the value helper and compared within small tolerances.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The fixed-point rules that the astronomy and the drawing rest on.
 */
public class FixedNumberTest {

    private static double value(FixedNumber f) {
        // Adds the integer part from floor to the non-negative fraction scaled to nine digits, so
        // -2.5 becomes -3 + 0.5, with precision limited to 1e-9.
        return FixedNumber.floor(f).toLong() + FixedNumber.frac(f).multiply(1000000000L).toLong() / 1e9;
    }

    @Test
    public void decimalExponentAndDivisionKeepTheirFraction() {
        // 51544.5 floors to 51544, and frac keeps the .5.
        assertEquals(51544.5, FixedNumber.floor(new FixedNumber(515445L, -1L)).toLong() + 0.5, 0);
        assertEquals(0.5, value(FixedNumber.frac(new FixedNumber(515445L, -1L))), 1e-9);
        assertEquals(-0.0000062, value(new FixedNumber(-62L, -7L)), 1e-9);
        // A long mantissa with exponent -6, divided here by 36525, must keep six decimal places.
        assertEquals(236.555368, value(new FixedNumber(8640184812866L, -6L).divide(new FixedNumber(36525L))), 1e-6);
        assertEquals(1.0 / 3, value(FixedNumber.ONE.divide(new FixedNumber(3L))), 1e-9);
        // -7 / 21 checks the sign handling in quotient.
        assertEquals(-1.0 / 3, value(new FixedNumber(-7L).divide(new FixedNumber(21L))), 1e-9);
    }

    @Test
    public void floorFracAndRoundOfNegativeValues() {
        FixedNumber x = new FixedNumber(-25L, -1L);
        assertEquals(-3, FixedNumber.floor(x).toLong());
        assertEquals(0.5, value(FixedNumber.frac(x)), 1e-9);
        assertEquals(-2, FixedNumber.round(x).toLong());
        // -2.6 plus one half is -2.1, which floors to -3.
        assertEquals(-3, FixedNumber.round(new FixedNumber(-26L, -1L)).toLong());
    }

    @Test
    public void atan2CoversTheWholeCircle() {
        FixedNumber one = FixedNumber.ONE;
        FixedNumber minusOne = one.negate();
        assertEquals(45, value(FixedNumber.toDegrees(FixedNumber.atan2(one, one))), 1e-6);
        assertEquals(135, value(FixedNumber.toDegrees(FixedNumber.atan2(one, minusOne))), 1e-6);
        assertEquals(-135, value(FixedNumber.toDegrees(FixedNumber.atan2(minusOne, minusOne))), 1e-6);
        assertEquals(-45, value(FixedNumber.toDegrees(FixedNumber.atan2(minusOne, one))), 1e-6);
        assertEquals(180, value(FixedNumber.toDegrees(FixedNumber.atan2(FixedNumber.ZERO, minusOne))), 1e-6);
        // A ratio above 1 goes through the π/2 - atan(1/3) branch.
        assertEquals(Math.atan2(3, 1), value(FixedNumber.atan2(new FixedNumber(3L), one)), 1e-8);
    }

    @Test
    public void sinCosAndSqrtAtKnownValues() {
        FixedNumber thirty = FixedNumber.toRadians(new FixedNumber(30L));
        assertEquals(0.5, value(FixedNumber.sin(thirty)), 1e-8);
        assertEquals(Math.sqrt(3) / 2, value(FixedNumber.cos(thirty)), 1e-8);
        // -750 degrees reduces to -30 after the 2π remainder.
        assertEquals(-0.5, value(FixedNumber.sin(FixedNumber.toRadians(new FixedNumber(-750L)))), 1e-8);
        // 3π + π/2 reduces to -π/2, whose sine is -1.
        assertEquals(-1, value(FixedNumber.cos(FixedNumber.PI.multiply(3L))), 1e-8);
        assertEquals(Math.sqrt(2), value(FixedNumber.sqrt(new FixedNumber(2L))), 1e-8);
        assertEquals(0.5, value(FixedNumber.sqrt(new FixedNumber(25L, -2L))), 1e-8);
    }
}
