/*
 * Base editor panel for a potential: subclasses put their controls into the center panel, which
 * sits at the left of one horizontal row with a Reset button pushed to the far right by glue.
 * Pressing the button calls reset(), which does nothing here, so each subclass overrides it to
 * restore its potential's defaults and refresh its own controls.
 */
package edu.bu.qsad.app.shooter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/** Represents an editor JPanel for an FxPotential.  */
 
public class FxPotentialEditor extends JPanel {

   protected JPanel center = null;
   protected JButton resetButton = null;
   protected int rownum = 0;

   Font labelFont = new Font("SansSerif", Font.PLAIN, 8);

   public FxPotentialEditor() {

      labelFont = getFont();
      center = new JPanel();
      center.setLayout( new BorderLayout() );

      resetButton = new JButton("Reset");
      resetButton.addActionListener(
	 new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	       // Dynamic dispatch sends this to the subclass override, not to the empty method below.
	       reset();
	    }
	 });

      setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

      JPanel row1 = new JPanel();
      row1.setLayout( new BoxLayout( row1, BoxLayout.X_AXIS ) );
      center.setAlignmentX( LEFT_ALIGNMENT );
      center.setAlignmentY( TOP_ALIGNMENT );
      row1.add(center);
      resetButton.setAlignmentX( LEFT_ALIGNMENT );
      resetButton.setAlignmentY( TOP_ALIGNMENT );
      row1.add(Box.createHorizontalGlue());
      row1.add(resetButton);
      row1.setAlignmentX( LEFT_ALIGNMENT );
      row1.setAlignmentY( TOP_ALIGNMENT );
      this.add(row1);
   }

   public void reset() {
   }

}
