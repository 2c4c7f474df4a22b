/*
 * Models the harmonic potential f(x)=k·x²/2 with spring constant k. setK stores k, mirrors it into
 * the properties map and notifies observers. The x range and energy range stay fixed at [-6,6] and
 * [0,10] whatever k is, and getIntersect computes the turning points for a given energy.
 */
package edu.bu.qsad.app.shooter;

import javax.swing.JPanel;

public class FxHarmonic
	extends FxPotential
{
    protected double k;

    public void setParameter(String key, String value) {
        if (key.equalsIgnoreCase("K")) {
            setK(new Double(value));
        }
    }

    public double getK() {
        return k;
    }

    public void setK(double d) {
        k = d;
        getProperties().put("K",new Double(k).toString());
        updateValues();
        
        setChanged();
        notifyObservers();
    }

    public FxHarmonic() {
        reset();
    }
    
    public FxHarmonic(double k) {
        this.k = k;
        getProperties().put("K",new Double(k).toString());
        updateValues();
    }

    /**
     * Sets k back to 2 and recomputes the ranges but never calls setChanged or notifyObservers, so
     * observers learn nothing of the change.
     */
    public void reset() {
        k = 2.0;
        getProperties().put("K",new Double(k).toString());
        updateValues();
    }

    protected void updateValues() {
        xrange[0] = -6.0;
        xrange[1] = 6.0;

        energyRange[0] = 0.0;
        energyRange[1] = 10.0;
    }

    public double f(double x) {
        return 0.5*k*x*x;
    }

	private transient JPanel editorPanel = null;
    public JPanel getEditorPanel() {
        return new FxHarmonicEditor(this);
    }

	/**
	 * Solves k·x²/2 = e for x; with k=2 and e=4, r=2 and the result is [-2, 2]. Every call
	 * overwrites and returns the same array. A negative energy with a positive k makes r NaN.
	 */
	public double[] getIntersect(double e) {
        double r = Math.sqrt(2.0*e/k);
 
        intersect[0] = -r;
        intersect[1] = r;
        return intersect;
	}

	public double[] getXRange() {
        return xrange;
    }

	public void setCutoff(double cutoff) {
        xrange[0] = -cutoff;
        xrange[1] = cutoff;
	}

	public double[] getEnergyRange() {
		return energyRange;
	}
}
