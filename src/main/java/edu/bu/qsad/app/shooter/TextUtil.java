package edu.bu.qsad.app.shooter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

import lava.LavaVersion;
import lava.clib.Stdio;

/**
 * Anchor styles for placing text around a point. Styles other than the eight compass values, FILL
 * and BOUND included, give a box centred on the point.
 */
public class TextUtil {
  public static final int CENTER = 0;
  public static final int NORTH = 1;
  public static final int SOUTH = 2;
  public static final int EAST = 3;
  public static final int WEST = 4;
  public static final int NORTHWEST = 5;
  public static final int NORTHEAST = 6;
  public static final int SOUTHWEST = 7;
  public static final int SOUTHEAST = 8;
  public static final int FILL = 9;
  public static final int BOUND = 10;

   static {
      // Runs once when TextUtil loads, so it always comes before any format call.
      LavaVersion.disableExpiration();
   }

   public static int getMaxValueWidth(Font font) {
      FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
      // The width of this template is used as the widest string a formatted value can take.
      return fm.stringWidth("- 0.000E+000");
   }

   public static int getMaxValueHeight(Font font) {
      FontMetrics fm =Toolkit.getDefaultToolkit().getFontMetrics(font);
      // Leading plus the largest ascent and descent, so the tallest glyphs still fit.
      return fm.getLeading() + fm.getMaxDescent() + fm.getMaxAscent();
   }

   protected static StringBuffer formatStringBuf = new StringBuffer();
   public static String format(double d) {
      String rval = "";
      if (Double.isNaN(d)) {
         // NaN and infinities get fixed strings and never reach sprintf.
         return "NaN";
      }
      if (Double.isInfinite(d)) {
         return d > 0 ? "inf" : "-inf";
      }
      // The one shared buffer is guarded so that concurrent calls cannot mix their output.
      synchronized (formatStringBuf) {
         // Left-justified, three significant digits, as with C printf %g. For example, 0.012345
         // gives 0.0123.
         Stdio.sprintf(formatStringBuf, "%-.3g", new Object[] {new Double(d)});
         rval = formatStringBuf.toString();
      }
      return rval;
   }
   public static void drawString(Graphics gc, String str, int x, int y, int style) {
      FontMetrics fm = gc.getFontMetrics(gc.getFont());
      Rectangle rect = getStringBox(fm, str, x, y, style);
      // The box's y is its top, so adding the ascent puts the baseline inside the box.
      gc.drawString(str, rect.x, rect.y + fm.getAscent());
   }
   public static Rectangle drawStringInBox(Graphics gc, String str, int x, int y, int style, Color boxcolor, Color textcolor, Color bordercolor) {
      Rectangle box = getStringBox(gc, str, x, y, style);
      drawStringInBox(gc, str, box, boxcolor, textcolor, bordercolor);
      return box;
   }
   public static Rectangle getStringBox(Graphics gc, String str, int x, int y, int style) {
      FontMetrics fm = gc.getFontMetrics(gc.getFont());
      return getStringBox(fm, str, x, y, style);
   }
   public static Rectangle getStringBox(FontMetrics fm, String str, int x, int y, int style) {
      Rectangle box = new Rectangle();
      return getStringBox(box, fm, str, x, y, style);
   }
   public static Rectangle getStringBox(Rectangle box, FontMetrics fm, String str, int x, int y, int style) {
      // The width is padded by 5 px. Centred example: text width 40 and height 12 at (100, 50)
      // give a 45x12 box at (77, 44), because Math.round(22.5) is 23.
      box.width = fm.stringWidth(str) + 5;
      box.height = fm.getHeight();
      box.x = x - (int)Math.round(.5 * box.width);
      box.y = y - (int)Math.round(.5 * box.height);
      if (style == NORTH || style == NORTHEAST || style == NORTHWEST) {
         // North styles put the box above y, and south styles put it below y. East starts it at x,
         // west ends it at x, and the corner styles combine the two.
         box.y = y - box.height;
      }
      if (style == SOUTH || style == SOUTHEAST || style == SOUTHWEST) {
         box.y = y;
      }
      if (style == EAST || style == NORTHEAST || style == SOUTHEAST) {
         box.x = x;
      }
      if (style == WEST || style == NORTHWEST || style == SOUTHWEST) {
         box.x = x - box.width;
      }
      return box;
   }
   public static void drawStringInBox(Graphics gc, String str, Rectangle box, Color boxcolor, Color textcolor, Color bordercolor) {
      FontMetrics fm = gc.getFontMetrics(gc.getFont());
      gc.setColor(boxcolor);
      gc.fillRect(box.x, box.y, box.width, box.height);
      gc.setColor(bordercolor);
      // The border is one pixel smaller, so it lies within the filled area.
      gc.drawRect(box.x, box.y, box.width - 1, box.height - 1);
      gc.setColor(textcolor);
      // The text is inset 2 px from the left edge of the box.
      gc.drawString(str, box.x + 2, box.y + fm.getAscent());
   }
}
