/*
 * Builds a new popup menu over the energy meter each time a popup-trigger mouse event arrives. The
 * menu always offers to save the current energy level through the shooter. When the pointer is
 * over a meter label that carries a saved level, it adds items that select that level or clear it.
 * Clearing acts on both the shooter and the meter.
 */
package edu.bu.qsad.app.shooter;

import edu.bu.qsad.app.shooter.io.EnergyLevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The energy meter's popup menu: save the current energy level and, over a saved level's label,
 * set the energy to that level or clear it.
 */
public class EnergyLevelPopup extends MouseAdapter {
    private Shooter shooter = null;
    private Meter meter = null;

    public EnergyLevelPopup(Shooter shooter, Meter meter) {
	this.shooter = shooter;
	this.meter = meter;
    }

    /**
     * Both press and release are routed here because platforms differ in which of the two reports
     * isPopupTrigger.
     */
    public void mousePressed(MouseEvent e) { maybeShowPopup(e); }
    public void mouseReleased(MouseEvent e) { maybeShowPopup(e); }

    private void maybeShowPopup(MouseEvent e) {
	if ( ! e.isPopupTrigger() )
	    return;
	JPopupMenu popup = new JPopupMenu();
	JMenuItem mi = new JMenuItem("Save energy level");
	mi.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		shooter.saveEnergyLevel();
	    }
	});
	popup.add(mi);
	Meter.MeterLabel label = meter.search(e.getX(), e.getY());
	// Final so the anonymous listeners below can capture it; a label without a level adds no
	// further items.
	final EnergyLevel level = label == null ? null : label.getEnergyLevel();
	if ( level != null ) {
	    popup.addSeparator();
	    mi = new JMenuItem("Set energy to "+level);
	    mi.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    shooter.selectEnergyLevel(level);
		}
	    });
	    popup.add(mi);
	    mi = new JMenuItem("Clear energy level "+level);
	    mi.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    shooter.clearEnergyLevel(level);
		    // The meter keeps its own labels, so it is told separately to drop the one at this
		    // level's energy.
		    meter.removeLabel(level.getEnergy());
		}
	    });
	    popup.add(mi);
	}
	popup.show(meter, e.getX(), e.getY());
    }
}
