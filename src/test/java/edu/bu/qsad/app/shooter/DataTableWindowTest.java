/*
 * Drives the real program window with a harmonic potential at energy 1.0. It opens the potential
 * and wave-function data windows from the View menu and checks their row counts and first rows. It
 * then copies a two-by-two block with Ctrl+C and checks the tab- and newline-separated clipboard
 * text. Finally it pastes a block into the wave-function table with Ctrl+V and checks that only
 * that table changed.
 */
package edu.bu.qsad.app.shooter;

import static edu.bu.qsad.app.shooter.ShooterWindow.enter;
import static edu.bu.qsad.app.shooter.ShooterWindow.find;
import static edu.bu.qsad.app.shooter.ShooterWindow.key;
import static edu.bu.qsad.app.shooter.ShooterWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DataTableWindowTest {
    private ShooterWindow w;

    @Before public void open() throws Exception { w = ShooterWindow.open(); }
    @After public void close() throws Exception { if (w != null) w.close(); }

    /**
     * The data windows are separate frames, so they are found by title among the showing frames;
     * the first JTable found depth-first inside is returned.
     */
    private JTable table(String title) {
        for (Frame f : Frame.getFrames())
            if (title.equals(f.getTitle()) && f.isShowing()) return find(f, JTable.class);
        throw new AssertionError("no window " + title);
    }

    @Test public void dataWindowsShowTheDataAndCopyAndPasteBlocks() throws Exception {
        w.newFunction("Harmonic");
        enter(w.field("energyText"), "1.0");
        w.click("View", "Show potential function data");
        JTable potential = table("Potential Function Data");
        // The grid has 101 samples, and its first row is at x = -6.
        assertEquals(101, potential.getRowCount());
        assertEquals("-6", potential.getValueAt(0, 0));
        assertEquals("36", potential.getValueAt(0, 1));

        w.click("View", "Show wave function data");
        JTable table = table("Wave Function Data");
        double[] wf = w.field("wf1");
        assertEquals(101, table.getRowCount());
        assertEquals("0", table.getValueAt(0, 1));
        // A middle sample far from zero shows the wave function was computed for the entered
        // energy.
        assertTrue(Math.abs(wf[50]) > 1);

        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        onEdt(() -> { table.setRowSelectionInterval(1, 2); table.setColumnSelectionInterval(0, 1); });
        key(table, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
        // With 101 points over [-6, 6] the step is 0.12, so rows 1 and 2 sit at -5.88 and -5.76;
        // cells are tab-separated and every row ends in a newline.
        assertEquals("-5.88\t" + table.getValueAt(1, 1) + "\n-5.76\t" + table.getValueAt(2, 1) + "\n",
                     clipboard.getData(DataFlavor.stringFlavor));

        StringSelection pasted = new StringSelection("1.5\t2.5\n3\t4\n");
        clipboard.setContents(pasted, pasted);
        onEdt(() -> { table.setRowSelectionInterval(10, 10); table.setColumnSelectionInterval(0, 0); });
        key(table, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false));
        // The pasted block starts at the selected cell (row 10, column 0) and fills two rows and
        // two columns, so row 11 column 1 gets 4.
        assertEquals("1.5", table.getValueAt(10, 0));
        assertEquals("2.5", table.getValueAt(10, 1));
        assertEquals("4", table.getValueAt(11, 1));
        // Pasting into the wave-function table leaves the potential table's data alone.
        assertEquals("-6", potential.getValueAt(0, 0));
    }
}
