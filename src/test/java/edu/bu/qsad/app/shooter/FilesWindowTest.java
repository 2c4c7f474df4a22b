/*
 * Exercises file handling through the window. It covers saving one potential function with Save as
 * and Save, closing and reopening it, and the unsaved-changes prompt on creating another function.
 * It also covers saving and reopening a whole workspace, exporting levels and data, and the
 * prompts on Exit and on closing the window. Each modal dialog is answered by a timer queued
 * before the click that opens it, because that click blocks until the dialog closes. Files are
 * written to a temporary folder that JUnit removes after each test.
 */
package edu.bu.qsad.app.shooter;

import static edu.bu.qsad.app.shooter.ShooterWindow.choose;
import static edu.bu.qsad.app.shooter.ShooterWindow.enter;
import static edu.bu.qsad.app.shooter.ShooterWindow.find;
import static edu.bu.qsad.app.shooter.ShooterWindow.onEdt;
import static edu.bu.qsad.app.shooter.ShooterWindow.reply;
import static javax.swing.JOptionPane.CANCEL_OPTION;
import static javax.swing.JOptionPane.NO_OPTION;
import static javax.swing.JOptionPane.YES_OPTION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.bu.qsad.app.shooter.io.PotentialFunction;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesWindowTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private ShooterWindow w;

    @Before public void open() throws Exception { w = ShooterWindow.open(); }
    @After public void close() throws Exception { if (w != null) w.close(); }

    private PotentialFunction pf() { return w.shooter.getPotentialFunction(); }
    private int count() { return w.shooter.getWorkspace().getPotentialFunctions().length; }

    /**
     * Types K into the harmonic editor's field and presses Enter, which leaves the function
     * modified.
     */
    private void setK(String k) throws Exception {
        enter(find(w.field("editorPanel"), FxHarmonicEditor.class).k_text, k);
    }

    @Test public void saveAsSaveCloseAndOpenOneFunction() throws Exception {
        File file = new File(folder.getRoot(), "spring.txt");
        w.newFunction("Harmonic");
        setK("3");
        // A function that was never saved has no file yet, and Save stays disabled.
        assertFalse(w.item("File", "Save").isEnabled());
        choose(new File("/dev/full"));
        // The write to /dev/full fails. Its prompt is answered Yes, and the function stays
        // modified and unsaved.
        reply(YES_OPTION);
        w.click("File", "Save as...");
        assertTrue(pf().isModified());
        assertFalse(pf().isSaved());
        choose(file);
        w.click("File", "Save as...");
        // A successful Save as relabels the function with the file name and clears its modified
        // flag.
        assertEquals("spring.txt", pf().getLabel());
        assertFalse(pf().isModified());
        setK("4");
        assertTrue(w.item("File", "Save").isEnabled());
        w.click("File", "Save");
        // The file stores parameters as properties keyed by function index, here 0, with K written
        // as a double.
        assertTrue(Files.readAllLines(file.toPath()).contains("potentialfunction.0.param.K=4.0"));
        w.click("File", "Close");
        // The function was just saved, so Close removes it without a prompt and the workspace is
        // empty.
        assertEquals(0, count());
        choose(file);
        w.click("File", "Open...");
        assertEquals(1, count());
        assertEquals(4, ((FxHarmonic) pf().getFx()).getK(), 0);
        assertEquals("spring.txt", pf().getLabel());
        assertTrue(pf().isSaved());
        assertFalse(w.item("File", "Save").isEnabled());
        // The y array is recomputed from the reopened function's parameters.
        assertEquals(72, ((double[]) w.field("y"))[0], 1e-9);
    }

    @Test public void unsavedChangesPromptYesSavesNoGoesOnCancelStops() throws Exception {
        w.newFunction("Harmonic");
        setK("3");
        // Cancel at the unsaved-changes prompt stops the new function, so the count stays 1.
        reply(CANCEL_OPTION);
        w.newFunction("Ramp");
        assertEquals(1, count());
        reply(NO_OPTION);
        w.newFunction("Ramp");
        assertEquals(2, count());
        File file = new File(folder.getRoot(), "ramp.txt");
        enter(find(w.field("editorPanel"), FxRampEditor.class).slope_text, "2");
        // Yes saves the modified ramp through the file chooser before the Coulomb function is
        // made; its slope is stored under the key M.
        reply(YES_OPTION);
        choose(file);
        w.newFunction("Coulomb");
        assertEquals(3, count());
        assertTrue(Files.readAllLines(file.toPath()).contains("potentialfunction.0.param.M=2.0"));
    }

    @Test public void workspaceSaveAndOpenRestoreTheFunctionsAndSelection() throws Exception {
        File file = new File(folder.getRoot(), "work.txt");
        w.newFunction("Harmonic");
        PotentialFunction harmonic = pf();
        setK("3");
        reply(NO_OPTION);
        w.newFunction("Coulomb");
        w.click("Select", harmonic.getLabel());
        choose(file);
        // The workspace is saved while the harmonic function is selected.
        w.click("File", "Workspace", "Save");

        reply(NO_OPTION);
        w.newFunction("Ramp");
        // Opening the workspace asks once about unsaved work; asked counts the prompts answered
        // before the chooser.
        AtomicInteger asked = reply(NO_OPTION);
        choose(file);
        w.click("File", "Workspace", "Open");
        assertEquals(1, asked.get());
        PotentialFunction[] list = w.shooter.getWorkspace().getPotentialFunctions();
        // The workspace file restores both functions in their saved order, replacing the ramp, and
        // selects the harmonic one again.
        assertEquals(2, list.length);
        assertSame(list[0], pf());
        assertEquals(harmonic.getLabel(), pf().getLabel());
        assertEquals(3, ((FxHarmonic) pf().getFx()).getK(), 0);
        assertTrue(list[1].getFx() instanceof FxCoulomb);
        assertTrue(w.item("Select", pf().getLabel()).isSelected());

        // Cancelling the chooser leaves the workspace and selection as they were.
        ShooterWindow.answer(JFileChooser.class, JFileChooser::cancelSelection);
        w.click("File", "Workspace", "Open");
        assertEquals(2, count());
        assertSame(list[0], pf());
    }

    @Test public void exportWritesLevelsAndDataToFiles() throws Exception {
        w.newFunction("Harmonic");
        enter(w.field("energyText"), "1.0");
        w.click("Energy", "Save energy level");
        File levels = new File(folder.getRoot(), "levels.txt");
        choose(levels);
        w.click("File", "Export", "Saved energy levels...");
        // Exported files hold the same text as clipboard copies: a comment header, then one entry
        // per line.
        assertEquals(List.of("# energy levels", "1.0"), Files.readAllLines(levels.toPath()));
        File wf = new File(folder.getRoot(), "wf.txt");
        choose(wf);
        w.click("File", "Export", "Wave function data...");
        List<String> lines = Files.readAllLines(wf.toPath());
        assertEquals("# Wave Function Data", lines.get(0));
        assertEquals(102, lines.size());
        // The first wave-function sample, at x = -6, is 0 because numerov4 starts from psi0 = 0.
        assertEquals("-6\t0", lines.get(1));
        File v = new File(folder.getRoot(), "v.txt");
        choose(v);
        w.click("File", "Export", "Potential function data...");
        assertEquals("6\t36", Files.readAllLines(v.toPath()).get(101));
    }

    @Test public void exitAndClosingAskAboutEachUnsavedFunction() throws Exception {
        w.newFunction("Harmonic");
        setK("3");
        reply(NO_OPTION);
        w.newFunction("Harmonic");
        setK("5");
        // Exit asks about each of the two unsaved functions; No for the first, then Cancel for the
        // second, stops the exit after two prompts.
        AtomicInteger asked = reply(NO_OPTION, CANCEL_OPTION);
        w.click("File", "Exit");
        assertEquals(2, asked.get());
        asked = reply(CANCEL_OPTION);
        // Closing the window also prompts; Cancel at the first prompt keeps the frame showing.
        onEdt(() -> w.frame.dispatchEvent(new WindowEvent(w.frame, WindowEvent.WINDOW_CLOSING)));
        assertEquals(1, asked.get());
        assertTrue(w.frame.isShowing());

        // The security manager turns System.exit into an exception carrying the status, so the
        // test survives the exit and can check it; every other permission is allowed.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) { }
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            reply(NO_OPTION, NO_OPTION);
            w.click("File", "Exit");
            fail("did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally restores normal exits for later tests whether or not
            // the exit happened.
            System.setSecurityManager(null);
        }
    }
}
