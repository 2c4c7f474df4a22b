/*
 * Drives the shooter window end to end through JUnit. Each test opens a fresh window, creates
 * potential functions by type, types into text fields, and clicks menu items and buttons. It then
 * reads the window's private arrays and widgets by name through field to check what the window
 * computed. Most checks use the Harmonic function, which is sampled from x = -6 and whose first
 * potential sample is 36 with default parameters. Text edits go through enter, and direct Swing
 * calls are routed through onEdt rather than made from the test thread.
 */
package edu.bu.qsad.app.shooter;

import static edu.bu.qsad.app.shooter.ShooterWindow.enter;
import static edu.bu.qsad.app.shooter.ShooterWindow.find;
import static edu.bu.qsad.app.shooter.ShooterWindow.onEdt;
import static edu.bu.qsad.app.shooter.ShooterWindow.reply;
import static javax.swing.JOptionPane.NO_OPTION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.bu.qsad.app.shooter.io.PotentialFunction;
import edu.bu.qsad.app.shooter.io.PotentialFunctionFactory;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ShooterWindowTest {
    private ShooterWindow w;

    /**
     * A new window per test keeps functions and energy settings from leaking between tests; close
     * is guarded because open may have thrown, leaving w null.
     */
    @Before public void open() throws Exception { w = ShooterWindow.open(); }
    @After public void close() throws Exception { if (w != null) w.close(); }

    private PotentialFunction pf() { return w.shooter.getPotentialFunction(); }
    /**
     * field's return type is inferred from the caller, so the same lookup yields double arrays,
     * text fields or widgets.
     */
    private double[] array(String name) throws Exception { return w.field(name); }
    /**
     * The last wave-function sample, whose sign the energy test compares across two energies.
     */
    private double lastWf() throws Exception { double[] wf = array("wf1"); return wf[wf.length - 1]; }
    private JTextField text(String name) throws Exception { return w.field(name); }
    private EnergySetter setter() throws Exception { return w.field("energySetter"); }
    private Meter meter() throws Exception { return w.field("energyMeter"); }

    /**
     * Searches only the energy panel's direct children for a button with exactly this label; when
     * none matches, the label becomes the AssertionError message.
     */
    private JButton button(String label) throws Exception {
        for (Component c : ((JPanel) w.field("energyPanel")).getComponents())
            if (c instanceof JButton && ((JButton) c).getText().equals(label)) return (JButton) c;
        throw new AssertionError(label);
    }

    /**
     * The menus must appear in exactly this order, and the legend is expected to hold five
     * components.
     */
    @Test public void mainOpensTheWindowWithItsRowsAndMenus() throws Exception {
        assertTrue(w.frame.isShowing());
        JMenuBar bar = w.frame.getJMenuBar();
        String[] menus = new String[bar.getMenuCount()];
        for (int i = 0; i < menus.length; i++) menus[i] = bar.getMenu(i).getText();
        assertArrayEquals(new String[] {"File", "Select", "Energy", "Edit", "View"}, menus);
        assertTrue(text("energyText").isShowing());
        assertTrue(meter().isShowing());
        assertTrue(((PtPlotCanvas) w.field("potentialPlot")).isShowing());
        assertTrue(((PtPlotCanvas) w.field("wfPlot")).isShowing());
        assertTrue(((JComboBox<?>) w.field("amplitudeToggle")).isShowing());
        assertTrue(((PlotLegend) w.field("legend")).getComponentCount() == 5);
    }

    @Test public void newFunctionIsAddedSelectedEditedSampledAndPlotted() throws Exception {
        String[] types = {"Ramp", "Square Well", "Double Well", "Coulomb", "Harmonic"};
        Class<?>[] editors = {FxRampEditor.class, FxSquareWellEditor.class, FxDoubleWellEditor.class, FxCoulombEditor.class, FxHarmonicEditor.class};
        // Each pass adds one more function, so the workspace count is t + 1, and the newest
        // function must be both selected and checked in the Select menu.
        for (int t = 0; t < types.length; t++) {
            w.newFunction(types[t]);
            PotentialFunction pf = pf();
            assertEquals(types[t], PotentialFunctionFactory.getType(pf.getFx()).toString());
            assertSame(pf, w.shooter.getWorkspace().getSelectedPotentialFunction());
            assertEquals(t + 1, w.shooter.getWorkspace().getPotentialFunctions().length);
            assertTrue(((JPanel) w.field("editorPanel")).getComponent(0).getClass() == editors[t]);
            double[] x = array("x"), y = array("y");
            assertEquals(pf.getShooterParams().getCount(), x.length);
            // The first sample is compared exactly and the last within 1e-9, and each y sample
            // must equal f at its x exactly.
            assertEquals(pf.getFx().getXRange()[0], x[0], 0);
            assertEquals(pf.getFx().getXRange()[1], x[x.length - 1], 1e-9);
            for (int i = 0; i < x.length; i++) assertEquals(pf.getFx().f(x[i]), y[i], 0);
            assertEquals(x.length, array("wf1").length);
            assertTrue(w.item("Select", pf.getLabel()).isSelected());
        }
        // After the loop the selected function is the Harmonic one, whose range starts at -6 with
        // potential 36 there.
        double[] x = array("x");
        assertEquals(-6, x[0], 0);
        assertEquals(36, array("y")[0], 1e-9);
        PtPlotCanvas plot = w.field("potentialPlot");
        // The minimum of the potential plot's y range must map to the bottom edge of its plot
        // rectangle.
        assertEquals(plot.getLry(), plot.getYpos(plot.getYmin()));
    }

    @Test public void editorFieldsMetersAndResetRecompute() throws Exception {
        w.newFunction("Harmonic");
        FxHarmonicEditor editor = find(w.field("editorPanel"), FxHarmonicEditor.class);
        FxHarmonic fx = (FxHarmonic) pf().getFx();
        // The expected first samples scale with k at 18 per unit: k = 4 gives 72, k = 3 gives 54,
        // and the reset value k = 2 gives 36.
        enter(editor.k_text, "4");
        assertEquals(4, fx.getK(), 0);
        assertEquals(72, array("y")[0], 1e-9);
        assertTrue(pf().isModified());
        // Unparseable text is rejected, and the field shows the last accepted value formatted as a
        // double.
        enter(editor.k_text, "abc");
        assertEquals("4.0", editor.k_text.getText());
        onEdt(() -> editor.k_meter.setValue(3));
        assertEquals(54, array("y")[0], 1e-9);
        onEdt(editor.resetButton::doClick);
        assertEquals(2, fx.getK(), 0);
        assertEquals("2.0", editor.k_text.getText());
        assertEquals(36, array("y")[0], 1e-9);
        // NO_OPTION is passed to reply before the next newFunction, while the Harmonic function is
        // still modified by the edits above.
        reply(NO_OPTION);
        w.newFunction("Coulomb");
        enter(find(w.field("editorPanel"), FxCoulombEditor.class).z_text, "2");
        // Entering Z = 2 is expected to move the end of the Coulomb sample range to 60.
        assertEquals(60, array("x")[array("x").length - 1], 1e-9);
    }

    @Test public void selectMenuSwitchesFunctionsAndKeepsTheirEnergy() throws Exception {
        w.newFunction("Harmonic");
        PotentialFunction harmonic = pf();
        enter(text("energyText"), "1.23456");
        w.newFunction("Square Well");
        enter(text("energyText"), "1.5");
        // Switching back restores the Harmonic function's own energy text verbatim, neither
        // reformatted nor replaced by the Square Well's 1.5, and restores its samples.
        w.click("Select", harmonic.getLabel());
        assertSame(harmonic, pf());
        assertEquals("1.23456", text("energyText").getText());
        assertEquals(36, array("y")[0], 1e-9);
    }

    @Test public void cutoffAndCountFieldsResampleAndRevertBadText() throws Exception {
        w.newFunction("Harmonic");
        JTextField cutoff = text("cutoffText"), count = text("shooterCountText");
        // An accepted cutoff is shown as "4.0" and makes the samples start at -4; a negative or
        // non-numeric cutoff reverts the text and leaves the samples unchanged.
        enter(cutoff, "4");
        assertEquals(-4, array("x")[0], 0);
        assertEquals("4.0", cutoff.getText());
        enter(cutoff, "-1");
        assertEquals("4.0", cutoff.getText());
        enter(cutoff, "four");
        assertEquals("4.0", cutoff.getText());
        assertEquals(-4, array("x")[0], 0);
        // The count sets the number of both x and wave-function samples; bad text reverts and the
        // stored count stays 201.
        enter(count, "201");
        assertEquals(201, array("x").length);
        assertEquals(201, array("wf1").length);
        enter(count, "many");
        assertEquals("201", count.getText());
        assertEquals(201, pf().getShooterParams().getCount());
    }

    @Test public void energyControlsShootTheWaveFunction() throws Exception {
        w.newFunction("Harmonic");
        JTextField energy = text("energyText");
        enter(energy, "0.9");
        double below = lastWf();
        enter(energy, "1.1");
        // A sign change in the last sample between energies 0.9 and 1.1 means an allowed energy
        // lies in between.
        assertTrue("a bound state lies between", below * lastWf() < 0);
        enter(energy, "lots");
        assertEquals("1.1", energy.getText());
        // Steps follow the setter's exponent. At -1 each press moves 0.1, so 1.1 goes to 1.0 and
        // then to 1.2 after two increments. ">" lowers the exponent to -2, so the next "+" gives
        // 1.21.
        onEdt(button("-")::doClick);
        assertEquals("1.0", energy.getText());
        onEdt(button("+")::doClick);
        onEdt(button("+")::doClick);
        assertEquals("1.2", energy.getText());
        assertEquals(1.2, pf().getEnergySetterParams().getSelectedEnergyLevel().doubleValue(), 0);
        onEdt(button(">")::doClick);
        assertEquals(-2, setter().getExponent());
        assertTrue(((ExponentLabel) w.field("exponentLabel2")).getText().contains("-2"));
        onEdt(button("+")::doClick);
        assertEquals("1.21", energy.getText());
        onEdt(button("<")::doClick);
        assertEquals(-1, setter().getExponent());
        // With the exponent back at -1, the down key on the meter takes 1.21 to 1.11; the right
        // key in the energy field lowers the exponent as ">" does.
        ShooterWindow.press(meter(), KeyEvent.VK_DOWN);
        assertEquals("1.11", energy.getText());
        ShooterWindow.press(energy, KeyEvent.VK_RIGHT);
        assertEquals(-2, setter().getExponent());

        Meter meter = meter();
        // The click lands 2 pixels inside the meter's track at the screen position of 3.0, so the
        // energy must come out within 0.1 of 3.0 and the text must show the setter's own
        // formatting.
        int y = meter.worldToScreen(3.0), x = meter.trackRect.x + 2;
        onEdt(() -> meter.dispatchEvent(new MouseEvent(meter, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false)));
        assertEquals(3.0, setter().getEnergy().doubleValue(), 0.1);
        assertEquals(setter().formatEnergy(), energy.getText());
        int from = meter.worldToScreen(2.0);
        // A press at 2.0 followed by a drag to 5.0 must leave both the setter and the function's
        // selected energy level near 5.0.
        onEdt(() -> {
            meter.dispatchEvent(new MouseEvent(meter, MouseEvent.MOUSE_PRESSED, 0, 0, x, from, 1, false, MouseEvent.BUTTON1));
            meter.dispatchEvent(new MouseEvent(meter, MouseEvent.MOUSE_DRAGGED, 0, 0, x, meter.worldToScreen(5.0), 1, false, MouseEvent.BUTTON1));
        });
        assertEquals(5.0, setter().getEnergy().doubleValue(), 0.1);
        assertEquals(5.0, pf().getEnergySetterParams().getSelectedEnergyLevel().doubleValue(), 0.1);
    }

    @Test public void amplitudeAndNormalizeToggles() throws Exception {
        w.newFunction("Harmonic");
        enter(text("energyText"), "1.0");
        // Copied so the baseline does not share an array object with the window.
        double[] psi = array("wf1").clone();
        JComboBox<?> amplitude = w.field("amplitudeToggle"), normalize = w.field("normalizeToggle");
        onEdt(() -> amplitude.setSelectedIndex(1));
        assertTrue(pf().getWaveFunctionParams().isAmplitudeSquared());
        double[] squared = array("wf1");
        // With the squared amplitude, each sample must equal psi squared within a relative 1e-12.
        for (int i = 0; i < psi.length; i++) assertEquals(psi[i] * psi[i], squared[i], Math.abs(squared[i]) * 1e-12);
        onEdt(() -> amplitude.setSelectedIndex(0));
        onEdt(() -> normalize.setSelectedIndex(1));
        assertTrue(pf().isModified());
        // Normalization is checked as a Riemann sum of wf squared times the uniform spacing x[1] -
        // x[0], which must equal 1; sample 50 keeps its sign, so the scale factor is positive.
        double[] x = array("x"), wf = array("wf1");
        double sum = 0;
        for (double v : wf) sum += v * v * (x[1] - x[0]);
        assertEquals(1, sum, 1e-9);
        assertEquals(Math.signum(psi[50]), Math.signum(wf[50]), 0);
    }

    @Test public void viewItemsSwitchThePlotOptions() throws Exception {
        w.newFunction("Harmonic");
        String[] names = {"Dots", "Kinetic energy", "Energy", "Forbidden Region", "Cutoff", "Axes"};
        for (String name : names) {
            // Each item is compared with its own prior state; the asserts after the loop then
            // require that dots started off and the other five started on.
            boolean before = w.item("View", name).isSelected();
            w.click("View", name);
            assertEquals(name, !before, w.item("View", name).isSelected());
        }
        assertTrue(pf().getPlotParams().isShowDots());
        assertFalse(pf().getPlotParams().isShowKineticEnergy());
        assertFalse(pf().getPlotParams().isShowEnergy());
        assertFalse(pf().getPlotParams().isShowForbiddenRegion());
        assertFalse(pf().getPlotParams().isShowCutoff());
        assertFalse(pf().getPlotParams().isShowAxes());
        assertTrue(pf().isModified());
    }

    @Test public void lookAndFeelMenuSwitchesAndPrintsItsList() throws Exception {
        UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();
        String original = UIManager.getLookAndFeel().getClass().getName();
        try {
            w.click("View", "Look & Feel", "Nimbus");
            assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
            // System.out is swapped for a buffer so the Debug item's printout can be checked for
            // every installed look's class name; the stream is restored before the assertions run.
            PrintStream out = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setOut(new PrintStream(printed, true));
            try {
                w.click("View", "Look & Feel", "Debug L&F Info");
            } finally {
                System.setOut(out);
            }
            for (UIManager.LookAndFeelInfo look : looks) assertTrue(printed.toString().contains(look.getClassName()));
        } finally {
            // The original look is restored on the event thread even when an assertion fails, so
            // later tests do not run under Nimbus.
            onEdt(() -> UIManager.setLookAndFeel(original));
        }
    }
}
