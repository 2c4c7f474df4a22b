/*
 * Checks the Numerov engine without a window. Shooting over each potential's own x range should
 * bracket known bound-state energies by a sign change of psi at the right end. The tests also
 * check that numerov4 reuses an array of matching length and starts from 0 and h, that normalize
 * gives unit norm and leaves zeros alone, and how scale picks its y range.
 */
package edu.bu.qsad.app.shooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.bu.qsad.app.shooter.io.ShooterParams;

import org.junit.Test;

public class ComputationTest {
    private final Computation computation = new Computation();
    /**
     * The grid size comes from a newly built ShooterParams, so the test shoots on that same number
     * of points.
     */
    private final int count = new ShooterParams().getCount();

    /** psi at the right end, shot over the function's own x range as Shooter does. */
    private double end(FxPotential f, double energy) {
        double[] x = f.getXRange();
        double[] wf = computation.numerov4(null, f, x[0], x[1], count, energy);
        return wf[count - 1];
    }

    private void assertBoundStateBetween(FxPotential f, double e1, double e2) {
        // A bound state lies between e1 and e2 when psi at the right end changes sign between
        // them, which makes the product negative.
        assertTrue(f + " between " + e1 + " and " + e2, end(f, e1) * end(f, e2) < 0);
    }

    @Test public void shootingFindsTheBoundStates() {
        assertBoundStateBetween(new FxHarmonic(), 0.9, 1.1);
        assertBoundStateBetween(new FxHarmonic(), 2.9, 3.1);
        assertBoundStateBetween(new FxSquareWell(), 0.9, 1.1);
        assertBoundStateBetween(new FxCoulomb(), -1.1, -0.9);
        // Between 1.1 and 2.9 the end value keeps its sign, so no level is found between the first
        // two harmonic ones.
        assertTrue(end(new FxHarmonic(), 1.1) * end(new FxHarmonic(), 2.9) > 0);
    }

    @Test public void numerovStartsAtZeroAndReusesAnArrayOfTheRightLength() {
        double[] wf = new double[5];
        Fx free = x -> 0;
        assertSame(wf, computation.numerov4(wf, free, 0, 4, 5, 0));
        // psi'' = 0 from psi0 = 0, psi1 = h is the straight line psi = x
        assertArrayEquals(new double[] {0, 1, 2, 3, 4}, wf, 1e-12);
        // Length 5 against count 3 is a mismatch, so numerov4 allocates a new array of 3.
        assertEquals(3, computation.numerov4(wf, free, 0, 4, 3, 0).length);
    }

    @Test public void normalizeMakesTheSumOfSquaresOneAndLeavesZeroAlone() {
        double[] wf = {1, 2, 3};
        computation.normalize(wf, 0.5);
        assertEquals(1, (wf[0] * wf[0] + wf[1] * wf[1] + wf[2] * wf[2]) * 0.5, 1e-12);
        assertEquals(2, wf[1] / wf[0], 1e-12);
        double[] zero = new double[3];
        computation.normalize(zero, 0.5);
        assertArrayEquals(new double[3], zero, 0);
    }

    @Test public void scaleUsesTheAllowedRegionOrEverySampleWhenNoneLiesThere() {
        double[] x = {0, 1, 2, 3, 4};
        double[] wf = {0, -2, 1, 50, Double.POSITIVE_INFINITY};
        // The turning points come in reverse order; x = 1, 2, 3 lie inside [0.5, 3.5], giving wf
        // values -2, 1 and 50.
        computation.scale(x, wf, 3.5, 0.5);
        assertEquals(-2, computation.wf1min, 0);
        assertEquals(50, computation.wf1max, 0);
        // Only x = 2 lies in [1.5, 2.5], so both ends of the range become 1.
        computation.scale(x, wf, 1.5, 2.5);
        assertEquals(1, computation.wf1min, 0);
        assertEquals(1, computation.wf1max, 0);
        // NaN makes every comparison false, so no sample counts as inside and all finite samples
        // are used; the infinity is skipped and not altered.
        computation.scale(x, wf, Double.NaN, Double.NaN);
        assertEquals(-2, computation.wf1min, 0);
        assertEquals(50, computation.wf1max, 0);
        assertEquals(Double.POSITIVE_INFINITY, wf[4], 0);
    }
}
