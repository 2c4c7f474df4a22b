package edu.bu.qsad.app.shooter;

import java.util.EventObject;

// a simple event object carrying a scalar value
public class ScalarEvent extends EventObject {
   protected double value;
   /**
    * Events built without the flag report that no drag is in progress.
    */
   protected boolean dragging = false;
   public ScalarEvent(Object source, double v) {
      this(source, v, false);
   }
   public ScalarEvent(Object source, double v, boolean dragging) {
      super(source);
      this.value = v;
      this.dragging = dragging;
   }
   public void setValue(double d) { value = d; }
   public double getValue() { return value; }
   public boolean isDragging() { return dragging; }
}
