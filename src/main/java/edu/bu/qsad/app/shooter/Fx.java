package edu.bu.qsad.app.shooter;

/**
 * An interface for a function f(x) which can be used for shooting.
 */
public interface Fx {
    /**
     * Value of the function at x, used by the shooting integration.
     */
    double f(double x);
}
