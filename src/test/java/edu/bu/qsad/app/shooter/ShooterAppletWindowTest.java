/*
 * Runs the shooter as an applet on the event thread and checks that it has five menus. It also
 * checks that the first menu has no Exit item and that a submenu entry of New potential function
 * creates a harmonic potential.
 */
package edu.bu.qsad.app.shooter;

import static edu.bu.qsad.app.shooter.ShooterWindow.find;
import static edu.bu.qsad.app.shooter.ShooterWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import javax.swing.JMenuItem;

import org.junit.Assume;
import org.junit.Test;

public class ShooterAppletWindowTest {
    private ShooterApplet applet;

    @Test public void appletShowsTheShooterPanelAndMenusWithoutExit() throws Exception {
        // Skipped rather than failed where no display exists.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        onEdt(() -> { applet = new ShooterApplet(); applet.init(); applet.start(); });
        Shooter shooter = find(applet.getContentPane(), Shooter.class);
        assertEquals(5, applet.getJMenuBar().getMenuCount());
        JMenuItem harmonic = null;
        for (java.awt.Component c : applet.getJMenuBar().getMenu(0).getMenuComponents()) {
            assertTrue(!(c instanceof JMenuItem) || !((JMenuItem) c).getText().equals("Exit"));
            if (c instanceof javax.swing.JMenu && ((JMenuItem) c).getText().equals("New potential function"))
                harmonic = (JMenuItem) ((javax.swing.JMenu) c).getMenuComponent(3);
        }
        onEdt(harmonic::doClick);
        assertTrue(shooter.getPotentialFunction().getFx() instanceof FxHarmonic);
        onEdt(applet::stop);
    }
}
