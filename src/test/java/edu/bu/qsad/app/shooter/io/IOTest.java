/*
 * Round-trips potential functions through IO's text format: a whole workspace through
 * saveWorkspace and loadWorkspace, and a single function through writePotentialFunction and
 * openPotentialFunction. Text is written to a StringWriter and read back from its ISO-8859-1
 * bytes. The tests compare labels, order, selection, function parameters, shooter, wave-function
 * and plot settings, and saved energy levels.
 */
package edu.bu.qsad.app.shooter.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.bu.qsad.app.shooter.FxCoulomb;
import edu.bu.qsad.app.shooter.FxDoubleWell;
import edu.bu.qsad.app.shooter.FxRamp;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;

import org.junit.Test;

public class IOTest {
    @Test public void workspaceRoundTripKeepsOrderSelectionParametersAndLevels() throws Exception {
        Workspace workspace = new Workspace();
        PotentialFunction[] made = new PotentialFunction[12];
        for (int i = 0; i < made.length; i++) {
            // Even indexes are Coulomb and odd ones are double wells, so made[10] and made[11] fit
            // the casts below.
            made[i] = PotentialFunctionFactory.getNewPotentialFunction(i % 2 == 0 ? PotentialFunctionFactory.COULOMB : PotentialFunctionFactory.DOUBLE_WELL);
            workspace.addPotentialFunction(made[i]);
        }
        ((FxCoulomb) made[10].getFx()).setL(2);
        ((FxDoubleWell) made[11].getFx()).setH2(12.5);
        made[11].getShooterParams().setCount(55);
        made[11].getWaveFunctionParams().setNormalized(true);
        made[11].getPlotParams().setShowAxes(false);
        // Levels are added with energy -0.25 and then -1.5. The loaded array is expected to list
        // the -1.5 level first, with the -0.25 level second, still carrying cutoff 7.5 and count
        // 55.
        EnergyLevel level = new EnergyLevel(new BigDecimal("-0.25"), new BigDecimal("7.5"), 55);
        made[11].getEnergySetterParams().addEnergyLevel(level);
        made[11].getEnergySetterParams().addEnergyLevel(new EnergyLevel(new BigDecimal("-1.5"), new BigDecimal("3"), 33));
        workspace.setSelectedPotentialFunction(made[11]);

        StringWriter text = new StringWriter();
        IO.saveWorkspace(new PrintWriter(text), workspace);
        Workspace loaded = IO.loadWorkspace(new ByteArrayInputStream(text.toString().getBytes("ISO-8859-1")));

        PotentialFunction[] list = loaded.getPotentialFunctions();
        assertEquals(12, list.length);
        // Labels must come back in creation order, and the selected function must be the very
        // object at the last list position.
        for (int i = 0; i < list.length; i++) assertEquals(made[i].getLabel(), list[i].getLabel());
        assertSame(list[11], loaded.getSelectedPotentialFunction());
        assertEquals(2, ((FxCoulomb) list[10].getFx()).getL());
        assertEquals(12.5, ((FxDoubleWell) list[11].getFx()).getH2(), 0);
        assertEquals(55, list[11].getShooterParams().getCount());
        assertTrue(list[11].getWaveFunctionParams().isNormalized());
        assertTrue(!list[11].getPlotParams().isShowAxes());
        EnergyLevel[] levels = list[11].getEnergySetterParams().getSavedEnergyLevels();
        assertEquals("-1.5", levels[0].getEnergy().toString());
        assertEquals(33, levels[0].getCount());
        assertEquals(new BigDecimal("7.5"), levels[1].getCutoff());
        assertEquals(55, levels[1].getCount());
    }

    @Test public void openReadsTheFunctionWrittenUnderIdZero() throws Exception {
        PotentialFunction pf = PotentialFunctionFactory.getNewPotentialFunction(PotentialFunctionFactory.RAMP);
        ((FxRamp) pf.getFx()).setSlope(-3);
        StringWriter text = new StringWriter();
        // The function is written under id potentialfunction.0, which openPotentialFunction is
        // expected to read back.
        IO.writePotentialFunction(new PrintWriter(text), true, "potentialfunction.0", pf);
        PotentialFunction opened = IO.openPotentialFunction(new ByteArrayInputStream(text.toString().getBytes("ISO-8859-1")));
        assertEquals(-3, ((FxRamp) opened.getFx()).getSlope(), 0);
        assertEquals(pf.getLabel(), opened.getLabel());
    }
}
