/*
 * Panel that edits Z and L of one FxCoulomb. Each parameter has a text field and a horizontal
 * snapping Meter, laid out in two rows of the inherited center panel. Both widgets pass edits to
 * the model's setters. An observer on the model rewrites both text fields after every notified
 * change, while the meters are set from the model only at construction and in reset.
 */
package edu.bu.qsad.app.shooter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits Z and L of a Coulomb potential, with a text field and a horizontal meter for each.
 */
public class FxCoulombEditor
    extends FxPotentialEditor
{
    protected FxCoulomb f = null;
    /**
     * Replacing the model here does not move the observer or refresh the widgets, which stay tied
     * to the model given to the constructor.
     */
    public void setFx(FxCoulomb f) { this.f = f; }
    public FxCoulomb getFx() { return f; }

    JTextField z_text;
    JTextField l_text;
    Meter z_meter;
    Meter l_meter;

    /**
     * Read only by the constructor: Z snaps to 0.25 steps within 0.5 to 3.5 and L to whole numbers
     * within 0 to 4. The text fields accept values outside these ranges.
     */
    public double[] zrange = {0.5,3.5};
    public int[] lrange = {0,4};

    public FxCoulombEditor(FxCoulomb f) {
	super();

	this.f = f;

	// Set up the parameters.
	z_text = new JTextField(""+f.getZ(),6);
	z_text.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		try {
                    // Fires when Enter is pressed; text that does not parse is replaced by the
                    // model's current Z.
                    double val = new Double(z_text.getText()).doubleValue();
                    getFx().setZ(val);
                }
                catch (Exception e) {
		    z_text.setText(""+getFx().getZ());
                }
            }
	});
	z_meter = new Meter();
	z_meter.setScreenSize(100);
	z_meter.setRange(zrange[0], zrange[1]);
	z_meter.setSnapToGrid(true,0.25);
	z_meter.setValue(f.getZ());
	z_meter.setOrientation(Meter.HORIZONTAL);
	z_meter.setLabelLocation(Meter.BOTTOM);
	z_meter.setShowSlider(true);
	z_meter.setIsFilled(false);
	z_meter.setEnableSetValue(true);
	z_meter.setShowLabels(false);
	z_meter.setShowMajorTics(true);
	z_meter.setShowMinorTics(true);
	z_meter.setMaximumSize( z_meter.getPreferredSize() );

	z_meter.addScalarListener( new ScalarListener() {
	    public void valueChanged(ScalarEvent evt) {
		getFx().setZ(evt.getValue());
	    }
	});

	l_text = new JTextField(""+f.getL(),6);
	l_text.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		try {
                    double val = new Double(l_text.getText()).doubleValue();
		    System.out.println("FxCoulombEditor.getFx().setL("+val+")");
                    // L is parsed as a double and rounded, so "2.6" sets L to 3.
                    getFx().setL((int)Math.round(val));
                }
                catch (Exception e) {
		    l_text.setText(""+getFx().getL());
                }
            }
	});
	l_meter = new Meter();
	l_meter.setScreenSize(100);
	l_meter.setRange(lrange[0], lrange[1]);
	l_meter.setSnapToGrid(true,1.0);
	l_meter.setValue(f.getL());
	l_meter.setOrientation(Meter.HORIZONTAL);
	l_meter.setLabelLocation(Meter.BOTTOM);
	l_meter.setShowSlider(true);
	l_meter.setIsFilled(false);
	l_meter.setEnableSetValue(true);
	l_meter.setShowLabels(false);
	l_meter.setShowMajorTics(true);
	l_meter.setShowMinorTics(true);
	l_meter.setMaximumSize( l_meter.getPreferredSize() );

	l_meter.addScalarListener( new ScalarListener() {
	    public void valueChanged(ScalarEvent evt) {
		// Meter values are doubles, so they are rounded to the nearest integer L.
		getFx().setL((int)Math.round(evt.getValue()));
	    }
	});


	// Layout center
	GridBagLayout gbl = new GridBagLayout();
	center.setLayout(gbl);
	GridBagConstraints gbc = new GridBagConstraints();

	JLabel l = new JLabel("Z:");
	center.add(l);
	center.add(z_text);
	center.add(z_meter);

	// setConstraints keeps a copy of the constraints, so one gbc is reused by changing only gridx
	// and gridy.
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbl.setConstraints(l,gbc);

	gbc.gridx = 1;
	gbl.setConstraints(z_text,gbc);

	gbc.gridx = 2;
	gbl.setConstraints(z_meter,gbc);

	l = new JLabel("L:");
	center.add(l);
	center.add(l_text);
	center.add(l_meter);

	gbc.gridy = 1;
	gbc.gridx = 0;
	gbl.setConstraints(l,gbc);

	gbc.gridx = 1;
	gbl.setConstraints(l_text,gbc);

	gbc.gridx = 2;
	gbl.setConstraints(l_meter,gbc);

	center.setMaximumSize( center.getPreferredSize() );

	f.addObserver(new Observer() {
	    public void update(Observable obs, Object arg) {
                // setZ and setL call notifyObservers with no argument, so this test passes and
                // both fields are refreshed.
                if (arg!=this) {
		    z_text.setText(""+getFx().getZ());
		    l_text.setText(""+getFx().getL());
		}
	    }
	});
    }

    /**
     * FxCoulomb.reset does not notify observers, so the text fields and meters are set here
     * directly.
     */
    public void reset() {
	f.reset();
	z_text.setText(""+getFx().getZ());
	z_meter.setValue(f.getZ());
	l_text.setText(""+getFx().getL());
	l_meter.setValue(f.getL());
    }

}
