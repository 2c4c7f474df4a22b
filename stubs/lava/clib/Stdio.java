/*
 * Stand-in for the C-library-for-Java package that TextUtil calls, which no registry reached here
 * serves. Only the members the project calls: sprintf with C's %g conversion, its '-' flag, width
 * and precision, and plain text around it.
 */
package lava.clib;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Stdio {
   private static final Pattern SPEC = Pattern.compile("%(-?)(\\d*)(?:\\.(\\d*))?([a-zA-Z%])");

   /** Formats args by format as C's sprintf does; the result replaces the buffer's contents. */
   public static void sprintf(StringBuffer buf, String format, Object[] args) {
      StringBuffer out = new StringBuffer();
      Matcher m = SPEC.matcher(format);
      int arg = 0;
      while (m.find()) {
         String text;
         if (m.group(4).equals("%")) {
            text = "%";
         } else if (m.group(4).equals("g")) {
            int precision = m.group(3) == null ? 6 : m.group(3).isEmpty() ? 0 : Integer.parseInt(m.group(3));
            text = formatG(((Number) args[arg++]).doubleValue(), Math.max(precision, 1));
         } else {
            throw new IllegalArgumentException("unsupported conversion: " + m.group());
         }
         int width = m.group(2).isEmpty() ? 0 : Integer.parseInt(m.group(2));
         StringBuilder padded = new StringBuilder(text);
         while (padded.length() < width) {
            if (m.group(1).isEmpty()) padded.insert(0, ' ');
            else padded.append(' ');
         }
         m.appendReplacement(out, Matcher.quoteReplacement(padded.toString()));
      }
      m.appendTail(out);
      buf.setLength(0);
      buf.append(out);
   }

   /** %g: P significant digits, e-notation when the exponent is below -4 or at least P. */
   private static String formatG(double d, int precision) {
      if (Double.isNaN(d)) return "nan";
      if (Double.isInfinite(d)) return d > 0 ? "inf" : "-inf";
      String sign = (d < 0 || (d == 0 && 1 / d < 0)) ? "-" : "";
      BigDecimal v = new BigDecimal(Math.abs(d)).round(new MathContext(precision, RoundingMode.HALF_EVEN));
      int exponent = v.signum() == 0 ? 0 : v.precision() - v.scale() - 1;
      if (exponent < -4 || exponent >= precision) {
         String mantissa = v.movePointLeft(exponent).stripTrailingZeros().toPlainString();
         return sign + mantissa + String.format("e%+03d", exponent);
      }
      return sign + (v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString());
   }
}
