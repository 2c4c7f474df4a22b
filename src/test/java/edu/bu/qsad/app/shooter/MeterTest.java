/*
 * Checks that a horizontal meter's preferred height shrinks when its labels are hidden, so it
 * reserves room below only for shown labels.
 */
package edu.bu.qsad.app.shooter;

import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import org.junit.Test;

public class MeterTest {
    @Test public void horizontalMeterMakesRoomBelowForItsLabelsOnlyWhenShown() {
        Meter meter = new Meter();
        meter.setOrientation(Meter.HORIZONTAL);
        Dimension shown = meter.getPreferredSize();
        meter.setShowLabels(false);
        Dimension hidden = meter.getPreferredSize();
        assertTrue(shown.height > hidden.height);
    }
}
