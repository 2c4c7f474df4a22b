/*
 * Holds the sampling grid for a computation, made of a start x, a stop x and a point count,
 * together with an autoCompute flag; getDx derives the spacing between adjacent points from these
 * values.
 */
package edu.bu.qsad.app.shooter.io;

import java.io.Serializable;

public class ShooterParams
   implements Cloneable, Serializable
{
    private boolean autoCompute = true;

    public boolean isAutoCompute() {
        return autoCompute;
    }

    public void setAutoCompute(boolean autoCompute) {
        this.autoCompute = autoCompute;
    }

    private double startX  = 0.0;

    public double getStartX() {
        return startX;
    }

    public void setStartX(double startX) {
        this.startX = startX;
    }

    private double stopX   = 1.0;

    public double getStopX() {
        return stopX;
    }

    public void setStopX(double stopX) {
        this.stopX = stopX;
    }

    private int count = 101;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getDx() {
        // With the defaults, (1.0 - 0.0) / 100 gives 0.01. A count of 1 makes this a division by
        // zero in double arithmetic, which gives infinity, or NaN when start equals stop.
        return (stopX - startX) / (count - 1);
    }
}
