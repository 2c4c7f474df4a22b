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
 * Property editor for an FxSquareWell: a text field and a meter for each of box width and height,
 * both writing to the function returned by getFx().
 */
public class FxSquareWellEditor extends FxPotentialEditor {
   protected FxSquareWell f = null;
   public void setFx(FxSquareWell f) { this.f = f; }
   public FxSquareWell getFx() { return f; }

   JTextField width_text;
   JTextField height_text;
   Meter width_meter;
   Meter height_meter;

   public FxSquareWellEditor(FxSquareWell f) {
      this.f = f;

      // width text
      width_text = new JTextField(""+f.getBoxWidth(), 6);
      width_text.addActionListener(new ActionListener() {
	 public void actionPerformed(ActionEvent evt) {
	    try {
	       // Any failure, from parsing or from setBoxWidth, puts the function's current width back
	       // into the field.
	       double val = new Double(width_text.getText()).doubleValue();
	       getFx().setBoxWidth(val);
	    } catch (Exception e) {
	       width_text.setText(""+getFx().getBoxWidth());
	    }
	 }
      });

      // width meter
      width_meter = new Meter();
      width_meter.setScreenSize(100);
      // The meter spans 0 to 10 in steps of 0.25. A typed width is not held to this range.
      width_meter.setRange(0.0, 10.0);
      width_meter.setSnapToGrid(true, 0.25);
      width_meter.setValue(f.getBoxWidth());
      width_meter.setOrientation(Meter.HORIZONTAL);
      width_meter.setLabelLocation(Meter.BOTTOM);
      width_meter.setShowSlider(true);
      width_meter.setIsFilled(false);
      width_meter.setEnableSetValue(true);
      width_meter.setShowLabels(false);
      width_meter.setShowMajorTics(true);
      width_meter.setShowMinorTics(true);
      width_meter.addScalarListener(new ScalarListener() {
	 public void valueChanged(ScalarEvent evt) {
	    // Meter moves write straight to the function. The observer below then refreshes the text
	    // fields.
	    getFx().setBoxWidth(evt.getValue());
	 }
      });

      // height text
      height_text = new JTextField(""+f.getBoxHeight(), 6);
      height_text.addActionListener(new ActionListener() {
	 public void actionPerformed(ActionEvent evt) {
	    try {
	       double val = new Double(height_text.getText()).doubleValue();
	       System.out.println("FxSquareWellEditor.getFx().setBoxHeight("+val+")");
	       getFx().setBoxHeight(val);
	    } catch (Exception e) {
	       // Any failure puts the function's current height back into the field.
	       height_text.setText(""+getFx().getBoxHeight());
	    }
	 }
      });

      // height meter
      height_meter = new Meter();
      height_meter.setScreenSize(100);
      // The height meter spans 0 to 100 in whole steps, a wider range than the width meter.
      height_meter.setRange(0.0, 100.0);
      height_meter.setSnapToGrid(true, 1.0);
      height_meter.setValue(f.getBoxHeight());
      height_meter.setOrientation(Meter.HORIZONTAL);
      height_meter.setLabelLocation(Meter.BOTTOM);
      height_meter.setShowSlider(true);
      height_meter.setIsFilled(false);
      height_meter.setEnableSetValue(true);
      height_meter.setShowLabels(false);
      height_meter.setShowMajorTics(true);
      height_meter.setShowMinorTics(true);
      height_meter.addScalarListener(new ScalarListener() {
	 public void valueChanged(ScalarEvent evt) {
	    getFx().setBoxHeight(evt.getValue());
	 }
      });

      // compose center panel
      GridBagLayout gbl = new GridBagLayout();
      // Two rows of label, text field and meter. Every cell has weight 1.0, so extra space is
      // shared equally among them.
      center.setLayout(gbl);
      GridBagConstraints gbc = new GridBagConstraints();
      JLabel l = new JLabel("Width:");
      center.add(l);
      center.add(width_text);
      center.add(width_meter);
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 1.0;
      gbl.setConstraints(l, gbc);
      gbc.gridx = 1;
      gbl.setConstraints(width_text, gbc);
      gbc.gridx = 2;
      gbl.setConstraints(width_meter, gbc);
      l = new JLabel("Height:");
      center.add(l);
      center.add(height_text);
      center.add(height_meter);
      gbc.gridy = 1;
      gbc.gridx = 0;
      gbl.setConstraints(l, gbc);
      gbc.gridx = 1;
      gbl.setConstraints(height_text, gbc);
      gbc.gridx = 2;
      gbl.setConstraints(height_meter, gbc);
      // Capped at the preferred size so the panel does not stretch when its container grows.
      center.setMaximumSize(center.getPreferredSize());

      // respond to function updates by setting text
      f.addObserver(new Observer() {
	 public void update(Observable obs, Object arg) {
	    // The fields are refreshed on every notification except one whose argument is this
	    // observer. The meters are not updated here.
	    if (arg != this) {
	       width_text.setText(""+getFx().getBoxWidth());
	       height_text.setText(""+getFx().getBoxHeight());
	    }
	 }
      });
   }
   /**
    * Resets the function, then copies its values into both fields and both meters, since the
    * observer updates only the fields.
    */
   public void reset() {
      f.reset();
      width_text.setText(""+f.getBoxWidth());
      width_meter.setValue(f.getBoxWidth());
      height_text.setText(""+f.getBoxHeight());
      height_meter.setValue(f.getBoxHeight());
   }
}
