/*
 * Stand-in for the C-library-for-Java package that Meter calls, which no registry reached here
 * serves. Only the members the project calls.
 */
package lava.math;

import java.math.BigDecimal;

public class ScientificNotationBigDecimal {
   /** The power of ten of the value's first digit: 0.0123 gives -2, 250 gives 2. */
   public int exponent = 0;

   /** Zero and non-finite values keep exponent 0. */
   public ScientificNotationBigDecimal(double d) {
      if (d != 0 && Double.isFinite(d)) {
         BigDecimal b = BigDecimal.valueOf(Math.abs(d));
         exponent = b.precision() - b.scale() - 1;
      }
   }
}
