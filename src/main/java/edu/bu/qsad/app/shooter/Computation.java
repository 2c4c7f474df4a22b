package edu.bu.qsad.app.shooter;

/**
 * The Numerov computation engine. Solves -psi'' + V(x) psi = E psi in Rydberg units (x in a0, E in
 * Ry) by shooting from the left, and scales the result for plotting.
 */
public class Computation {

    /** The range that sets the wave-function plot's y range, from the last scale call. */
    public double wf1min = 0;
    public double wf1max = 0;

    /**
     * Integrates on count equally spaced points from xmin to xmax, starting with psi0 = 0 and
     * psi1 = h. wf is reused when its length is count.
     */
    public double[] numerov4(double[] wf, Fx f, double xmin, double xmax, int count, double energy) {
	if ( wf == null || wf.length != count )
	    wf = new double[count];
	double h = (xmax-xmin) / (count-1);
	double c = h*h/12.0;
	// k(x) = E - V(x), and psi'' = -k psi
	double kPrev = energy - f.f(xmin);
	double k = energy - f.f(xmin+h);
	for ( int i = 0; i < count; ++i ) {
	    if ( i == 0 )
		wf[i] = 0;
	    else if ( i == 1 )
		wf[i] = h;
	    else {
		double kNext = energy - f.f(xmin+i*h);
		wf[i] = (2*(1-5*c*k)*wf[i-1] - (1+c*kPrev)*wf[i-2]) / (1+c*kNext);
		kPrev = k;
		k = kNext;
	    }
	}
	return wf;
    }

    /** Scales wf in place so that the sum of wf[i]^2 dx is 1. An all-zero wf stays as it is. */
    public void normalize(double[] wf, double dx) {
	double sum = 0;
	for ( int i = 0; i < wf.length; ++i )
	    sum += wf[i]*wf[i]*dx;
	if ( sum == 0 )
	    return;
	double factor = 1/Math.sqrt(sum);
	for ( int i = 0; i < wf.length; ++i )
	    wf[i] *= factor;
    }

    /**
     * Sets wf1min and wf1max from the finite values of wf at the samples between the turning
     * points a and b, in either order, or from all samples where none lies between them.
     */
    public void scale(double[] x, double[] wf, double a, double b) {
	double lo = Math.min(a,b);
	double hi = Math.max(a,b);
	boolean inside = false;
	for ( int i = 0; i < x.length && i < wf.length; ++i )
	    inside |= x[i] >= lo && x[i] <= hi;
	wf1min = Double.POSITIVE_INFINITY;
	wf1max = Double.NEGATIVE_INFINITY;
	for ( int i = 0; i < x.length && i < wf.length; ++i ) {
	    if ( ! Double.isFinite(wf[i]) )
		continue;
	    if ( inside && !(x[i] >= lo && x[i] <= hi) )
		continue;
	    wf1min = Math.min(wf1min, wf[i]);
	    wf1max = Math.max(wf1max, wf[i]);
	}
	if ( wf1min > wf1max ) {
	    wf1min = 0;
	    wf1max = 0;
	}
    }
}
