/*
 * Checks saving, choosing and clearing energy levels through the Energy menu and through the
 * energy meter's popup. It also checks copying levels and data through the Edit menu. Saved levels
 * belong to the selected potential function: the Set energy submenu shows only that function's
 * levels and changes when another function is selected. Copies go to the system clipboard as plain
 * text under a leading comment line.
 */
package edu.bu.qsad.app.shooter;

import static edu.bu.qsad.app.shooter.ShooterWindow.enter;
import static edu.bu.qsad.app.shooter.ShooterWindow.find;
import static edu.bu.qsad.app.shooter.ShooterWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.bu.qsad.app.shooter.io.PotentialFunction;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EnergyLevelsWindowTest {
    private ShooterWindow w;

    @Before public void open() throws Exception { w = ShooterWindow.open(); }
    @After public void close() throws Exception { if (w != null) w.close(); }

    private JTextField energy() throws Exception { return w.field("energyText"); }
    private PotentialFunction pf() { return w.shooter.getPotentialFunction(); }

    /**
     * Each energy is typed into the field and confirmed with Enter before the save, so the saved
     * level is whatever the field then holds.
     */
    private void saveLevels(String... energies) throws Exception {
        for (String e : energies) {
            enter(energy(), e);
            w.click("Energy", "Save energy level");
        }
    }

    /**
     * The number of saved levels is read as the entry count of the Set energy submenu.
     */
    private int levels() {
        return ((JMenu) w.item("Energy", "Set energy")).getMenuComponentCount();
    }

    private String clipboard() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    @Test public void energyMenuSavesSetsAndClearsTheSelectedFunctionsLevels() throws Exception {
        // With no function yet, saving and clearing must not fail and must leave no levels.
        w.click("Energy", "Save energy level");
        w.click("Energy", "Clear energy levels");
        assertEquals(0, levels());

        w.newFunction("Harmonic");
        PotentialFunction harmonic = pf();
        ShooterWindow.press(energy(), KeyEvent.VK_RIGHT);
        saveLevels("1.0", "3.0");
        // Creating a second function prompts about the unsaved harmonic one. The No answer is
        // queued first because the modal prompt blocks the click until answered.
        ShooterWindow.reply(JOptionPane.NO_OPTION);
        w.newFunction("Square Well");
        // The new Square Well starts with its own empty list of levels.
        assertEquals(0, levels());
        w.click("Select", harmonic.getLabel());
        assertEquals(2, levels());
        w.click("Energy", "Set energy", "1.0");
        assertEquals("1.0", energy().getText());
        // Choosing a level also records it as the function's selected level and checks its menu
        // item.
        assertEquals("1.0", harmonic.getEnergySetterParams().getSelectedEnergyLevel().toString());
        assertTrue(w.item("Energy", "Set energy", "1.0").isSelected());

        w.click("Energy", "Clear energy levels");
        assertEquals(0, harmonic.getEnergySetterParams().getSavedEnergyLevels().length);
        assertEquals(0, levels());
        // Clearing removes the meter's user-defined labels as well as the saved levels.
        assertEquals(0, ((Meter) w.field("energyMeter")).userDefinedLabels.size());
    }

    /**
     * Sends a synthetic right-button press flagged as a popup trigger to the meter. It then looks
     * up the popup in the frame's layered pane and returns the item with the given text.
     */
    private JMenuItem popupItem(Point at, String text) throws Exception {
        Meter meter = w.field("energyMeter");
        onEdt(() -> meter.dispatchEvent(new MouseEvent(meter, MouseEvent.MOUSE_PRESSED, 0, 0, at.x, at.y, 1, true, MouseEvent.BUTTON3)));
        JPopupMenu popup = find(w.frame.getLayeredPane(), JPopupMenu.class);
        for (Component c : popup.getComponents())
            if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) return (JMenuItem) c;
        throw new AssertionError("no popup item " + text);
    }

    @Test public void meterPopupSavesSetsAndClearsTheLevelUnderThePointer() throws Exception {
        w.newFunction("Harmonic");
        Meter meter = w.field("energyMeter");
        enter(energy(), "1.0");
        JMenuItem save = popupItem(new Point(2, 2), "Save energy level");
        onEdt(save::doClick);
        // Saving from the popup adds both a saved level and a meter label.
        assertEquals(1, pf().getEnergySetterParams().getSavedEnergyLevels().length);
        assertEquals(1, meter.userDefinedLabels.size());

        enter(energy(), "2.0");
        // The centre of the label's rectangle is a point where meter.search finds it, so the popup
        // there offers set and clear items named after level 1.0.
        Rectangle label = ((Meter.MeterLabel) meter.userDefinedLabels.get(0)).getRectangle();
        Point on = new Point((int) label.getCenterX(), (int) label.getCenterY());
        onEdt(popupItem(on, "Set energy to 1.0")::doClick);
        assertEquals("1.0", energy().getText());
        onEdt(popupItem(on, "Clear energy level 1.0")::doClick);
        assertEquals(0, pf().getEnergySetterParams().getSavedEnergyLevels().length);
        // After clearing, no label remains under that point.
        assertNull(meter.search(on.x, on.y));
    }

    @Test public void editMenuCopiesLevelsAndDataToTheClipboard() throws Exception {
        w.newFunction("Harmonic");
        saveLevels("3.0", "1.0");
        w.click("Edit", "Copy saved energy levels");
        // Levels saved as 3.0 then 1.0 are copied in ascending order under a comment line.
        assertEquals("# energy levels\n1.0\n3.0\n", clipboard());
        w.click("Edit", "Copy wave function data");
        String[] lines = clipboard().split("\n");
        assertEquals("# Wave Function Data", lines[0]);
        // 102 lines are the comment header plus one line per sample of the 101-point grid.
        assertEquals(102, lines.length);
        w.click("Edit", "Copy potential function data");
        lines = clipboard().split("\n");
        assertEquals("# Potential Function Data", lines[0]);
        // Each data line holds x and the value separated by a tab.
        assertEquals("-6\t36", lines[1]);
    }
}
