/*
 * Stand-in for the plotting library's Plot, which no registry reached here serves. Only the
 * members the project calls: datasets of points drawn as lines and dots, clipped to the plot.
 */
package ptolemy.plot;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.Vector;

public class Plot extends PlotBox {
   /** Per dataset, a Vector of double[] {x, y, connected (1 or 0)}. */
   private Vector _points = new Vector();
   private Vector _dots = new Vector();

   private Vector _dataset(Vector list, int dataset) {
      while (list.size() <= dataset) list.addElement(new Vector());
      return (Vector) list.elementAt(dataset);
   }

   /** With connected true, the point is joined to the previous point of its dataset. */
   public void addPoint(int dataset, double x, double y, boolean connected) {
      _dataset(_points, dataset).addElement(new double[] {x, y, connected ? 1 : 0});
      repaint();
   }

   /** "dots" marks each point of the dataset; "none" draws the lines alone. */
   public void setMarksStyle(String style, int dataset) {
      Vector v = _dataset(_dots, dataset);
      v.removeAllElements();
      if (style.equals("dots")) v.addElement(Boolean.TRUE);
      repaint();
   }

   /** Drops the data points. */
   public void clear(boolean format) {
      _points.removeAllElements();
      repaint();
   }

   /** Sets both ranges to the extent of the finite data points. */
   public void fillPlot() {
      double xmin = Double.POSITIVE_INFINITY, xmax = Double.NEGATIVE_INFINITY;
      double ymin = Double.POSITIVE_INFINITY, ymax = Double.NEGATIVE_INFINITY;
      for (int d = 0; d < _points.size(); d++) {
         Vector points = (Vector) _points.elementAt(d);
         for (int i = 0; i < points.size(); i++) {
            double[] p = (double[]) points.elementAt(i);
            if (!_finite(p)) continue;
            xmin = Math.min(xmin, p[0]);
            xmax = Math.max(xmax, p[0]);
            ymin = Math.min(ymin, p[1]);
            ymax = Math.max(ymax, p[1]);
         }
      }
      if (xmin <= xmax) {
         setXRange(xmin, xmax);
         setYRange(ymin, ymax);
      }
   }

   private static boolean _finite(double[] p) {
      return Double.isFinite(p[0]) && Double.isFinite(p[1]);
   }

   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D) g.create();
      g2.clipRect(_ulx, _uly, _lrx - _ulx + 1, _lry - _uly + 1);
      for (int d = 0; d < _points.size(); d++) {
         Vector points = (Vector) _points.elementAt(d);
         boolean dots = d < _dots.size() && !((Vector) _dots.elementAt(d)).isEmpty();
         g2.setColor(_colors[d % _colors.length]);
         double[] prev = null;
         for (int i = 0; i < points.size(); i++) {
            double[] p = (double[]) points.elementAt(i);
            if (!_finite(p)) {
               prev = null;
               continue;
            }
            double px = _xpos(p[0]), py = _ypos(p[1]);
            if (p[2] == 1 && prev != null) g2.draw(new Line2D.Double(_xpos(prev[0]), _ypos(prev[1]), px, py));
            if (dots) g2.fill(new Ellipse2D.Double(px - 1.5, py - 1.5, 3, 3));
            prev = p;
         }
      }
      g2.dispose();
   }
}
