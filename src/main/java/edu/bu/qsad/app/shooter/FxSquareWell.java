/*
 * Square-well potential: zero from x=0 to the box width, the box height beyond it, and
 * Double.MAX_VALUE as a wall for negative x. Width and height are mirrored under the "Width" and
 * "Height" properties, and updateValues() derives the plot x range, the intersect and the energy
 * range from them; the getters return those shared arrays, so callers holding one see later
 * changes.
 */
package edu.bu.qsad.app.shooter;

import javax.swing.JPanel;

/**
 * Represents a Square well function.
 * 
 */
public class FxSquareWell extends FxPotential {
	public FxSquareWell() {
		reset();
	}

	public FxSquareWell(double width, double height) {
		boxWidth = width;
		boxHeight = height;
		getProperties().put("Width", new Double(boxWidth).toString());
		getProperties().put("Height", new Double(boxHeight).toString());
		updateValues();
	}

	/** Resets parameters to default value */
	public void reset() {
		super.reset();
		boxWidth = 3.0;
		boxHeight = 64.0;
		getProperties().put("Width", new Double(boxWidth).toString());
		getProperties().put("Height", new Double(boxHeight).toString());
		updateValues();
	}

	/** update variables that depend on f's parameters */
	protected void updateValues() {
		// With the defaults width 3 and height 64 this gives an x range of [0,6], an intersect of
		// [0,3] and an energy range of [-32,96], i.e. half the height below zero and above the
		// top.
		xrange[0] = 0.0;
		xrange[1] = 2 * boxWidth;
		intersect[0] = 0;
		intersect[1] = boxWidth;
		energyRange[0] = -0.5 * boxHeight;
		energyRange[1] = boxHeight + 0.5 * boxHeight;
	}

	/** sets the parameter key to value */
	public void setParameter(String key, String value) {
		if (key.equalsIgnoreCase("width"))
			setBoxWidth(new Double(value).doubleValue());
		else if (key.equalsIgnoreCase("height"))
			setBoxHeight(new Double(value).doubleValue());
	}

	// VARIABLES
	/** the width of the box */
	protected double boxWidth = 3;

	public double getBoxWidth() {
		return boxWidth;
	}

	public void setBoxWidth(double width) {
		boxWidth = width;
		getProperties().put("Width", new Double(boxWidth).toString());
		updateValues();
		setChanged();
		notifyObservers();
	}

	/** the height of the box */
	protected double boxHeight = 64;

	public double getBoxHeight() {
		return boxHeight;
	}

	public void setBoxHeight(double height) {
		boxHeight = height;
		getProperties().put("Height", new Double(boxHeight).toString());
		updateValues();
		setChanged();
		notifyObservers();
	}

	public double f(double x) {

		if (x < 0.0)
			return Double.MAX_VALUE;
		else
			return ((x <= boxWidth) ? 0.0 : boxHeight);
	}

	public double[] getIntersect(double energy) {
		// The energy argument is ignored; the well's edges at 0 and at the width are returned
		// whatever the energy.
		return intersect;
	}

	public double[] getXRange() {
		return xrange;
	}

	public double[] getEnergyRange() {
		return energyRange;
	}

	private transient JPanel editorPanel = null;

	public JPanel getEditorPanel() {
		return new FxSquareWellEditor(this);
	}

	public String toString() {
		return ("Square Well Potential");
	}

}
