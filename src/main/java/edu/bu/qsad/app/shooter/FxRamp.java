/*
 * Straight-line potential f(x)=Mx+B that mirrors its slope and intercept as strings under the keys
 * "M" and "B" in the inherited properties. Each setter updates the field and the property, then
 * marks the object changed and notifies observers such as the editor panel, while reset() restores
 * M=1, B=0 and an x range of [0,1] without notifying anyone.
 */
package edu.bu.qsad.app.shooter;

import javax.swing.JPanel;

/**
 * Represents a ramp potential function (a straight line). Parameters: slope and
 * intercept.
 * 
 */
public class FxRamp extends FxPotential {
	public FxRamp() {
		reset();
	}

	public FxRamp(double slope, double intercept) {

		setSlope(slope);
		setIntercept(intercept);
		getProperties().put("M", new Double(slope).toString());
		getProperties().put("B", new Double(intercept).toString());
	}

	/** Resets parameters to default value */
	public void reset() {
		super.reset();
		M = 1;
		B = 0;
		getProperties().put("M", new Double(M).toString());
		getProperties().put("B", new Double(B).toString());
		setXMin(0);
		setXMax(1);
		updateValues();
	}

	/** sets the parameter key to value */
	public void setParameter(String key, String value) {
		if (key.equalsIgnoreCase("M"))
			setSlope(new Double(value).doubleValue());
		else if (key.equalsIgnoreCase("B"))
			setIntercept(new Double(value).doubleValue());
	}

	// VARIABLES
	/** f(x) = Mx+B; M: slope, B: intercept */
	protected double M = 1.0;
	protected double B = 0.0;

	public void setSlope(double slope) {
		M = slope;
		getProperties().put("M", new Double(M).toString());
		updateValues();
		setChanged();
		notifyObservers();
	}

	public double getSlope() {
		return M;
	}

	public void setIntercept(double intercept) {
		B = intercept;
		getProperties().put("B", new Double(B).toString());
		updateValues();
		setChanged();
		notifyObservers();
	}

	public double getIntercept() {
		return B;
	}

	public double f(double x) {
		return M * x + B;
	}

	/** input of f(x)=energy zero crossing location */
	public double[] getIntersect(double energy) {
		// Solves Mx+B=energy; the crossing becomes one end of the interval and zero the other,
		// e.g. M=1, B=1 with energy 3 gives [0,2], and energy -1 gives [-2,0].
		double val = (energy - B) / M;
		if (val > 0) {
			intersect[0] = 0.0;
			intersect[1] = val;
		} else {
			intersect[0] = val;
			intersect[1] = 0;
		}
		return intersect;
	}

	/** energy range given xrange */
	public double[] getEnergyRange() {
		double y1 = f(xrange[0]);
		double y2 = f(xrange[1]);
		// Builds an energy window twice the line's span over the x range and centered on it: M=1,
		// B=0 on [0,1] gives y values 0 and 1, dy 0.5, mid 0.5, so the range is [-0.5,1.5].
		double dy = Math.abs(0.5 * (y2 - y1));
		double midy = Math.min(y1, y2) + dy;
		energyRange[0] = midy - 2 * dy;
		energyRange[1] = midy + 2 * dy;
		return energyRange;
	}

	private transient JPanel editorPanel = null;

	public JPanel getEditorPanel() {
		return new FxRampEditor(this);
	}

	public String toString() {
		return ("Ramp Potential: f(x) = " + Double.toString(M) + "x + " + Double.toString(B));
	}

}
