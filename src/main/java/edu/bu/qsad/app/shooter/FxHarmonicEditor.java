/*
 * Builds a Swing panel that edits the spring constant of one FxHarmonic through a text field and a
 * horizontal meter, laid out in one row of the inherited center panel. The text is applied when
 * the field fires its action, and meter changes go straight to setK. An observer on the potential
 * keeps the text field in step with later changes to k.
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
 * Editing panel for the spring constant K. A text field and a horizontal meter both write into the
 * FxHarmonic.
 */
public class FxHarmonicEditor
extends FxPotentialEditor
{
    protected FxHarmonic f = null;

    public void setFx(FxHarmonic f) {
        this.f = f;
    }

    public FxHarmonic getFx() {
        return f;
    }

    JTextField k_text;
    Meter      k_meter;

    public FxHarmonicEditor(final FxHarmonic f) {
        this.f = f;
        
        k_text = new JTextField(""+f.getK(),6);
        k_text.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Unparsable text, or an exception thrown from setK, puts the current k back in
                // the field. For example, typing "x" while k is 2 restores "2.0".
                try {
                    double val = new Double(k_text.getText()).doubleValue();
                    getFx().setK(val);
                } catch (Exception e) {
                    k_text.setText(""+getFx().getK());
                }
            }
        });
        
        k_meter = new Meter();
        k_meter.setScreenSize(100);
        // The meter covers 0 to 10 in steps of 0.25, so the slider can only set k to values such
        // as 2.25 or 2.5.
        k_meter.setRange(0.0,10.0);
        k_meter.setSnapToGrid(true, 0.25);
        k_meter.setValue(f.getK());
        k_meter.setOrientation(Meter.HORIZONTAL);
        k_meter.setLabelLocation(Meter.BOTTOM);
        k_meter.setShowSlider(true);
        k_meter.setIsFilled(false);
        k_meter.setEnableSetValue(true);
        k_meter.setShowLabels(false);
        k_meter.setShowMajorTics(true);
        k_meter.setShowMinorTics(true);
        
        k_meter.addScalarListener(new ScalarListener() {
            public void  valueChanged(ScalarEvent evt) {
                getFx().setK(evt.getValue());
            }
        });
        
        GridBagLayout gbl = new GridBagLayout();
        center.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        
        JLabel l = new JLabel("K:");
        center.add(l);
        center.add(k_text);
        center.add(k_meter);
        // Unlike the double-well editor, fill is BOTH here, so each component fills its whole grid
        // cell.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbl.setConstraints(l,gbc);
        gbc.gridx = 1;
        gbl.setConstraints(k_text,gbc);
        gbc.gridx = 2;
        gbl.setConstraints(k_meter,gbc);
        
        center.setMaximumSize(center.getPreferredSize());
        
        // setK calls notifyObservers() with no argument, so arg is null and the test against the
        // observer itself passes. The meter is not updated here.
        f.addObserver(new Observer() {
            public void update(Observable obs, Object arg) {
                if (arg != this) {
                    k_text.setText(""+getFx().getK());
                }
            }
        });
    }

    /**
     * FxHarmonic.reset sends no notification, so the text field and the meter are refreshed
     * directly after it.
     */
    public void reset() {
        f.reset();
        k_text.setText(""+getFx().getK());
        k_meter.setValue(f.getK());
    }
}
