/*
 * Stand-in for the plotting library's PlotBox, which no registry reached here serves and whose
 * published form lacks members the project uses (manual alignment, shaded regions). Only the
 * members the project calls: it draws the title, axis labels, tick numbers, grid and shaded bands.
 */
package ptolemy.plot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JPanel;

public class PlotBox extends JPanel {
   /** The plot rectangle in pixels. */
   protected int _ulx = 1, _uly = 1, _lrx = 100, _lry = 100;
   /** The current ranges, and pixels per unit. */
   protected double _xMin = 0, _xMax = 1, _yMin = 0, _yMax = 1;
   protected double _xscale = 1, _yscale = 1;
   /** When set, the plot rectangle's left edge is at manualAlignX pixels. */
   protected boolean manuallyAlignPlot = false;
   protected int manualAlignX = 0;
   /** Dataset i is drawn in _colors[i % length]. */
   protected static Color[] _colors = {
      new Color(0xff0000), new Color(0x0000ff), new Color(0x00aaaa), new Color(0x000000),
      new Color(0xffa500), new Color(0x53868b), new Color(0xff7f50), new Color(0x55bb2f),
      new Color(0x45ab1f), new Color(0x90422d), new Color(0xa0a0a0), new Color(0x00aa00)
   };

   private String _title = "", _xlabel = "", _ylabel = "";
   private boolean _grid = true;
   private Vector _shaded = new Vector();

   public PlotBox() {
      setBackground(Color.white);
      setPreferredSize(new Dimension(500, 250));
   }

   public void setTitle(String title) { _title = title; repaint(); }
   public void setXLabel(String label) { _xlabel = label; repaint(); }
   public void setYLabel(String label) { _ylabel = label; repaint(); }
   public void setGrid(boolean grid) { _grid = grid; repaint(); }

   public void setXRange(double min, double max) { _xMin = min; _xMax = max; _rescale(); repaint(); }
   public void setYRange(double min, double max) { _yMin = min; _yMax = max; _rescale(); repaint(); }
   public double[] getXRange() { return new double[] {_xMin, _xMax}; }
   public double[] getYRange() { return new double[] {_yMin, _yMax}; }

   /** A vertical band across the plot from x1 to x2. */
   public void addShadedRegion(double x1, double x2) { _shaded.addElement(new double[] {x1, x2}); repaint(); }
   public void clearShadedRegion() { _shaded.removeAllElements(); repaint(); }

   public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
      _rescale();
   }

   /** Keeps the plot rectangle and the scales current with the ranges and the size. */
   protected void _rescale() {
      int width = getWidth() > 0 ? getWidth() : getPreferredSize().width;
      int height = getHeight() > 0 ? getHeight() : getPreferredSize().height;
      FontMetrics fm = getFontMetrics(getFont());
      _ulx = manuallyAlignPlot ? manualAlignX : 60;
      _uly = 2 * fm.getHeight();
      _lrx = Math.max(_ulx + 1, width - 15);
      _lry = Math.max(_uly + 1, height - 2 * fm.getHeight() - 5);
      _xscale = (_lrx - _ulx) / (_xMax > _xMin ? _xMax - _xMin : 1);
      _yscale = (_lry - _uly) / (_yMax > _yMin ? _yMax - _yMin : 1);
   }

   /** Pixel coordinates, kept within a range Graphics can take. */
   protected double _xpos(double x) { return Math.max(-1e5, Math.min(1e5, _ulx + (x - _xMin) * _xscale)); }
   protected double _ypos(double y) { return Math.max(-1e5, Math.min(1e5, _lry - (y - _yMin) * _yscale)); }

   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      _rescale();
      Graphics2D g2 = (Graphics2D) g;
      FontMetrics fm = g.getFontMetrics();
      g.setColor(new Color(230, 240, 230));
      for (int i = 0; i < _shaded.size(); i++) {
         double[] band = (double[]) _shaded.elementAt(i);
         int a = (int) Math.max(_ulx, Math.min(_xpos(band[0]), _xpos(band[1])));
         int b = (int) Math.min(_lrx, Math.max(_xpos(band[0]), _xpos(band[1])));
         if (b > a) g.fillRect(a, _uly, b - a, _lry - _uly);
      }
      g.setColor(Color.black);
      g.drawString(_title, (_ulx + _lrx - fm.stringWidth(_title)) / 2, fm.getAscent() + 2);
      g.drawString(_xlabel, (_ulx + _lrx - fm.stringWidth(_xlabel)) / 2, _lry + 2 * fm.getHeight() + 2);
      Graphics2D rotated = (Graphics2D) g2.create();
      rotated.rotate(-Math.PI / 2);
      rotated.drawString(_ylabel, -(_uly + _lry + fm.stringWidth(_ylabel)) / 2, fm.getAscent());
      rotated.dispose();
      _ticks(g, fm, true);
      _ticks(g, fm, false);
      g.setColor(Color.black);
      g.drawRect(_ulx, _uly, _lrx - _ulx, _lry - _uly);
   }

   /** Tick numbers every 1, 2 or 5 times a power of ten, with grid lines when the grid is on. */
   private void _ticks(Graphics g, FontMetrics fm, boolean xAxis) {
      double min = xAxis ? _xMin : _yMin, max = xAxis ? _xMax : _yMax;
      if (!(max > min) || Double.isInfinite(max - min)) return;
      double step = Math.pow(10, Math.floor(Math.log10((max - min) / 5)));
      if ((max - min) / step > 25) step *= 5;
      else if ((max - min) / step > 10) step *= 2;
      DecimalFormat format = new DecimalFormat(step >= 1e-3 && step < 1e5 ? "0.###" : "0.##E0");
      for (double t = Math.ceil(min / step) * step; t <= max + step / 1e6; t += step) {
         String label = format.format(Math.abs(t) < step / 1e6 ? 0 : t);
         int p = (int) (xAxis ? _xpos(t) : _ypos(t));
         g.setColor(Color.lightGray);
         if (_grid && xAxis) g.drawLine(p, _uly, p, _lry);
         if (_grid && !xAxis) g.drawLine(_ulx, p, _lrx, p);
         g.setColor(Color.black);
         if (xAxis) g.drawString(label, p - fm.stringWidth(label) / 2, _lry + fm.getHeight());
         else g.drawString(label, _ulx - fm.stringWidth(label) - 4, p + fm.getAscent() / 2);
      }
   }
}
