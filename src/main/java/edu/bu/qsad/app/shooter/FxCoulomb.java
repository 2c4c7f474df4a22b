/*
 * Models the radial Coulomb potential f(r) = l(l+1)/r² − 2z/r, with an integer l and a real z. L
 * and Z are also stored as strings in the properties. Each parameter change recomputes the
 * plotting x-range, and setZ and setL notify observers, but reset does not. Also gives the turning
 * points for an energy and an energy window for the current L and Z.
 */
package edu.bu.qsad.app.shooter;

import javax.swing.JPanel;

/**
 * This class is the model for the Coulomb potential f(x) = (l * (l + 1)) / (x * x) - 2 * z / x.
 */
public class FxCoulomb
    extends FxPotential
{
    /**
     * These start at 0, but the no-argument constructor calls reset, which sets z to 1.
     */
    protected double z = 0.0;
    protected int l = 0;
    public FxCoulomb() {
	super();
	setLengthUnits("rho(a0)");
	reset();
    }
    /**
     * Sets l and z directly instead of calling reset, then derives the range from them.
     */
    public FxCoulomb(int l, double z) {
	super();
	setLengthUnits("rho(a0)");
	this.l = l;
	this.z = z;
	getProperties().put("L",new Integer(l).toString());
	getProperties().put("Z",new Double(z).toString());
	updateValues();
    }
    public void reset() {
	l = 0;
	z = 1.0;
	getProperties().put("L",new Integer(l).toString());
	getProperties().put("Z",new Double(z).toString());
	updateValues();
    }

    /**
     * The upper x-limit is 1.5 times the outer turning point at energy −0.1, rounded up. Example:
     * l=0, z=1 gives K=1 and roots 0 and 20, so xrange is [0.0001, 30]. The lower limit stays just
     * above the singularity at r=0.
     */
    protected void updateValues() {
	double[] tmp_r = getIntersect(-0.1);
	xrange[0] = 0.0001;
	xrange[1] = Math.ceil(1.5*tmp_r[1]);
    }

    /**
     * Keys match regardless of case and unknown keys are ignored; a value that does not parse
     * throws NumberFormatException.
     */
    public void setParameter(String key, String value) {
	if (key.equalsIgnoreCase("Z")) {
	    setZ(new Double(value).doubleValue());
	} else if (key.equalsIgnoreCase("L")) {
	    setL(new Integer(value).intValue());
	}
    }

    public double getZ() { return z; }
    public void setZ(double d) {
	z = d;
	getProperties().put("Z",new Double(z).toString());
	updateValues();
	setChanged();
	notifyObservers();
    }

    public int getL() { return l; }
    public void setL(int i) {
	l = i;
	getProperties().put("L",new Integer(l).toString());
	updateValues();
	setChanged();
	notifyObservers();
    }

    /**
     * Evaluates the Coulomb potential at x, f(x) = (l * (l + 1)) / (x * x) - 2 * z / x.
     * Returns close to infinity if x is (nearly) zero.
     */
    public double f(double r) {
	// An exact zero is moved to 1e-5 so the next test catches it. Near the origin the sign follows
	// the dominant term: −2z/r, which is negative, when l=0, and the positive l(l+1)/r² term
	// otherwise.
	if (r == 0.0) r = 1.0e-05;
	if (Math.abs(r) <= 1.0e-05) {
	    if (l==0) return -Double.MAX_VALUE/2.0;
	    else return Double.MAX_VALUE/2.0;
	}
	return l*(l+1) / (r*r) - 2.0 * z / r;
    }

    private transient JPanel editorPanel = null;

    /**
     * Each call builds a new editor bound to this potential.
     */
    public JPanel getEditorPanel() {
	return new FxCoulombEditor(this);
    }

    /**
     * Returns the radii where the potential equals the energy e, smaller one first.
     */
    public double[] getIntersect(double e) {
	// Multiplying l(l+1)/r² − 2z/r = e by r² gives e·r² + 2z·r − l(l+1) = 0, whose roots are (−z ±
	// K)/e. e must be nonzero, and z² + e·l(l+1) ≥ 0 for real roots. The result goes into the
	// inherited intersect array and is overwritten by each call.
	double K = Math.sqrt(z*z + e*(l*(l+1)));
	double r1 = (-z + K) / e;
	double r2 = (-z - K) / e;

	intersect[0] = Math.min(r1,r2);
	intersect[1] = Math.max(r1,r2);

	return intersect;
    }

    public double[] getXRange() {
	return xrange;
    }

    /*
     * Looks up the energy range for the L,Z numbers
     */
    private static final double[] energy_range_lookup = {-1.24,-0.5,-0.1667,-0.0834,-0.05,-0.0334};
    /**
     * For l below the table length, the lower bound is z² times the table entry, e.g. l=0, z=2
     * gives 4 × −1.24 = −4.96. The upper bound is always 0.
     */
    public double[] getEnergyRange() {
	if (l < energy_range_lookup.length) {
	    energyRange[0] = z*z * energy_range_lookup[l];
	} else {
	    energyRange[0] = z *   energy_range_lookup[energy_range_lookup.length-1];
	}

	energyRange[1] = 0.0;

	return energyRange;
    }

    //==========================================================================================================
    //=========================================================== STATIC METHODS ===============================
    //==========================================================================================================

    public static final double[] computeIntersect(FxCoulomb f, double energy) {
	double[] intersect = new double[2];
	double z = f.getZ();
	int l = f.getL();
	double K = Math.sqrt(z*z + energy*(l*(l+1)));
	double r1 = (-z + K) / energy;
	double r2 = (-z - K) / energy;
	intersect[0] = Math.min(r1,r2);
	intersect[1] = Math.max(r1,r2);
	return intersect;
    }

}
