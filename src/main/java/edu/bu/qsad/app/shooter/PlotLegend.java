package edu.bu.qsad.app.shooter;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Vertical list of labels, each with a colour key, one per entry.
 */
public class PlotLegend extends JPanel {
   public PlotLegend() {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
   }
   public void addLegend(Color c, String s) {
      JLabel label = new JLabel(s, new ColorKey(c), SwingConstants.RIGHT);
      // Labels take the panel's font, so the legend text stays uniform.
      label.setFont(getFont());
      add(label);
   }
}
