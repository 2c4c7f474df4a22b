package edu.bu.qsad.app.shooter;

import java.awt.Color;

import ptolemy.plot.Plot;
import ptolemy.plot.PlotBox;

public class PtPlotCanvas extends Plot {

   public PtPlotCanvas() {
      super();
      // Plot alignment is fixed manually at an x of 60.
      manuallyAlignPlot = true;
      manualAlignX = 60;
   }

   public int getUlx() { return _ulx; }
   public int getUly() { return _uly; }
   public int getLrx() { return _lrx; }
   public int getLry() { return _lry; }
   public double getXmin() { return _xMin; }
   public double getXmax() { return _xMax; }
   public double getYmin() { return _yMin; }
   public double getYmax() { return _yMax; }
   public double getXscale() { return _xscale; }
   public double getYscale() { return _yscale; }


   public Color getColor(int dataset) {
      // Colours repeat once dataset reaches the palette length. A negative dataset gives a
      // negative index and throws.
      return PlotBox._colors[dataset % PlotBox._colors.length];
   }
   public void addPoint(int idx, double x, double y, boolean b) {
      super.addPoint(idx, x, y, b);
   }

   /**
    * Computes a device context X value for the given double data point x,
    * taking into account scaling in the plot user interface.
    */
   public int getXpos(double x) {
      // Example: _ulx 60, _xMin 0, _xscale 10, x 2.5 gives 60 + 25 = 85. The product is truncated
      // toward zero, and the final int cast keeps only the low 32 bits.
      int xpos = (int)((long)_ulx + (long)((x - _xMin) * _xscale));
      return xpos;
   }

   /**
    * Computes a device context Y value for the given double data point y,
    * taking into account scaling in the plot user interface.
    */
   public int getYpos(double y) {
      // Y grows downward on screen, so it is measured up from the bottom edge. Example: _lry 100,
      // _yMin 0, _yscale 5, y 4 gives 100 - 20 = 80. Truncation is as in getXpos.
      int ypos = (int)((long)_lry - (long)((y - _yMin) * _yscale));
      return ypos;
   }

}
