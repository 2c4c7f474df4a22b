package edu.bu.qsad.app.shooter;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Stacks the potential plot above the wave-function plot, in that order.
 */
public class PlotContainer extends JPanel {
   PtPlotCanvas potentialPlot = null;
   PtPlotCanvas wfPlot = null;
   public PlotContainer(PtPlotCanvas potentialPlot, PtPlotCanvas wfPlot) {
      this.potentialPlot = potentialPlot;
      this.wfPlot = wfPlot;

      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      add(potentialPlot);
      add(wfPlot);
   }
}
