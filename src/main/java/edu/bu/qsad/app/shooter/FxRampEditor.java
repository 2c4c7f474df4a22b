/*
 * Editor panel for a ramp potential with a text field and a Meter slider for each parameter, laid
 * out in a two-row grid inside the inherited center panel. Typing a number and pressing Enter, or
 * moving a slider, calls the ramp's setter; the ramp then notifies the observer registered at the
 * end of the constructor, which rewrites both text fields from the ramp. The sliders are set only
 * at construction and in reset().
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

/** Represents an editor JPanel for an FxRamp.  */
 
public class FxRampEditor extends FxPotentialEditor {

   protected FxRamp f = null;
   JTextField slope_text;
   JTextField intercept_text;
   Meter slope_meter;
   Meter intercept_meter;

   public void setFx(FxRamp f) {
      this.f = f;
   }

   public FxRamp getFx() {
      return this.f;
   }

   public FxRampEditor(FxRamp f) {

      super();

      this.f = f;

      slope_text = new JTextField("" + f.getSlope(), 6);
      slope_text.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
	       try {
		    // Text that does not parse as a double throws, and the catch puts the ramp's current
		    // slope back into the field instead of changing the ramp.
		    double val = (new Double(slope_text.getText())).doubleValue();
		    getFx().setSlope(val);
	       } 
	       catch (Exception e) {
		    slope_text.setText("" + getFx().getSlope());
	       }
	    }
	 }
	 );

      // slope meter
      slope_meter = new Meter();
      slope_meter.setScreenSize( 100 );
      // The slope slider spans 0 to 10, snapping to 0.25, while the text field accepts any number.
      slope_meter.setRange( 0, 10 );
      slope_meter.setSnapToGrid( true, 0.25 );
      slope_meter.setValue( f.getSlope() );
      slope_meter.setOrientation( Meter.HORIZONTAL );
      slope_meter.setLabelLocation( Meter.BOTTOM );
      slope_meter.setShowSlider(true);
      slope_meter.setIsFilled(false);
      slope_meter.setEnableSetValue(true);
      slope_meter.setShowLabels(false);
      slope_meter.setShowMajorTics(true);
      slope_meter.setShowMinorTics(true);
      slope_meter.addScalarListener( new ScalarListener() {
	    public void valueChanged( ScalarEvent evt ) {

	       getFx().setSlope(evt.getValue());
	    }
	 }
	 );

      // intercept
      intercept_text = new JTextField("" + f.getIntercept(), 6);
      intercept_text.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
	       try {
		    double val = (new Double(intercept_text.getText())).doubleValue();
		    System.out.println("FxRampEditor.getFx().setIntercept(" + val + ")");
		    getFx().setIntercept(val);
	       } 
	       catch (Exception e) {
		    intercept_text.setText("" + getFx().getIntercept());
	       }
	    }
	 });

      intercept_meter = new Meter();
      intercept_meter.setScreenSize( 100 );
      // The intercept slider spans 0 to 100, snapping to whole units.
      intercept_meter.setRange( 0, 100 );
      intercept_meter.setSnapToGrid( true, 1.0 );
      intercept_meter.setValue( f.getIntercept() );
      intercept_meter.setOrientation( Meter.HORIZONTAL );
      intercept_meter.setLabelLocation( Meter.BOTTOM );
      intercept_meter.setShowSlider(true);
      intercept_meter.setIsFilled(false);
      intercept_meter.setEnableSetValue(true);
      intercept_meter.setShowLabels(false);
      intercept_meter.setShowMajorTics(true);
      intercept_meter.setShowMinorTics(true);
      intercept_meter.addScalarListener( new ScalarListener() {
	    public void valueChanged( ScalarEvent evt ) {

	       getFx().setIntercept(evt.getValue());
	    }
	 }
	 );

      // lay it all out
      GridBagLayout gbl = new GridBagLayout();
      center.setLayout( gbl );
      GridBagConstraints gbc = new GridBagConstraints();

      // slope components
      JLabel l = new JLabel("Slope:");
      center.add(l);
      center.add(slope_text);
      center.add(slope_meter);

      // manually layout for better control
      gbc.fill = GridBagConstraints.NONE;
      // One constraints object is reused and only gridx and gridy change per component, so every
      // cell keeps NONE fill, a northwest anchor and equal weights; row 0 holds label, text and
      // slider for the slope, and row 1 holds the same for the intercept.
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbl.setConstraints(l, gbc);
      gbc.gridx = 1;
      gbl.setConstraints(slope_text, gbc);
      gbc.gridx = 2;
      gbl.setConstraints(slope_meter, gbc);

      l = new JLabel("Intercept:");
      center.add(l);
      center.add(intercept_text);
      center.add(intercept_meter);
      gbc.gridy = 1;
      gbc.gridx = 0;
      gbl.setConstraints(l, gbc);
      gbc.gridx = 1;
      gbl.setConstraints(intercept_text, gbc);
      gbc.gridx = 2;
      gbl.setConstraints(intercept_meter, gbc);

      // Caps the center panel at its preferred size so the base class's Y-axis box layout does not
      // stretch the grid.
      center.setMaximumSize( center.getPreferredSize() );

      f.addObserver( 
	 new Observer() {
	    public void update(Observable obs, Object arg) {

	       // The setters call notifyObservers() with no argument, so arg is null and never equals
	       // this observer; every change therefore refreshes both text fields.
	       if (arg != this) {
		  slope_text.setText("" + getFx().getSlope());
		  intercept_text.setText("" + getFx().getIntercept());
	       }
	    }
	 }
	 );

   }

   public void reset() {
      // FxRamp.reset() does not notify observers, so the text fields and sliders are rewritten by
      // hand here.
      f.reset();
      slope_text.setText("" + f.getSlope());
      slope_meter.setValue(f.getSlope());
      intercept_text.setText("" + f.getIntercept());
      intercept_meter.setValue(f.getIntercept());
   }

}
