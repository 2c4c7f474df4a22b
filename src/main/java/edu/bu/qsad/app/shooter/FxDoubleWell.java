/*
 * Models a potential made of three flat regions between hard walls. f returns h1 on a left strip
 * of width w1, h2 on a strip of width w2 centred on zero, h3 on a right strip of width w3, and
 * Double.MAX_VALUE outside them. Each setter stores its value, mirrors it as a string in the
 * inherited properties map, recomputes the x, intersect and energy ranges through updateValues,
 * and then notifies observers such as the editor panel. reset restores the defaults without
 * calling setChanged itself, and setParameter routes string keys to the setters.
 */
package edu.bu.qsad.app.shooter;

import javax.swing.JPanel;

public class FxDoubleWell
extends FxPotential
{
    public FxDoubleWell() {
        reset();
    }

    /**
     * super.reset runs first and the fields are overwritten after it; updateValues must come last
     * because every range is derived from the widths and heights.
     */
    public void reset() {
        super.reset();

        w1 = 1.0;
        w2 = 1.0;
        w3 = 1.0;
        h1 = 0.0;
        h2 = 64.0;
        h3 = 0.0;
        
        getProperties().put("W1",new Double(w1).toString());
        getProperties().put("H1",new Double(h1).toString());
        getProperties().put("W2",new Double(w2).toString());
        getProperties().put("H2",new Double(h2).toString());
        getProperties().put("W3",new Double(w3).toString());
        getProperties().put("H3",new Double(h3).toString());

        updateValues();
    }


    /**
     * With the defaults w1=w2=w3=1 and h2=64, xrange and intersect become [-1.5, 1.5-1e-6]. The
     * energy range becomes [-32, 96], which is half the tallest height below zero and half of it
     * above that height.
     */
    protected void updateValues() {
        // The right edge is pulled in slightly so it stays inside the box
        xrange[0] = -(w1+w2/2.0);
        xrange[1] =  (w2/2.0+w3)-1e-06;

        intersect[0] = -(w1+w2/2.0);
        intersect[1] =  (w2/2.0+w3)-1e-06;

        double boxHeight = Math.max(h1,Math.max(h2,h3));
        energyRange[0] = -0.5*boxHeight;
        energyRange[1] = boxHeight+0.5*boxHeight;
    }

    protected double w1 = 1.0, w2 = 1.0, w3 = 1.0;
    protected double h1 = 0.0, h2 = 64.0, h3 = 0.0;

    /**
     * Keys match case-insensitively and an unknown key is ignored. A value that does not parse as
     * a double throws NumberFormatException before any field changes.
     */
    public void setParameter(String key, String value) {
        if (key.equalsIgnoreCase("W1")) {
            setW1(new Double(value));
        } else
        if (key.equalsIgnoreCase("W2")) {
            setW2(new Double(value));
        } else
        if (key.equalsIgnoreCase("W3")) {
            setW3(new Double(value));
        } else
        if (key.equalsIgnoreCase("H1")) {
            setH1(new Double(value));
        } else
        if (key.equalsIgnoreCase("H2")) {
            setH2(new Double(value));
        } else
        if (key.equalsIgnoreCase("H3")) {
            setH3(new Double(value));
        }
    }

    public double getW1() {
        return w1;
    }

    public void setW1(double v) {
        w1 = v;
        getProperties().put("W1",new Double(w1).toString());
        updateValues();

        setChanged();
        notifyObservers();
    }

    public double getW2() {
        return w2;
    }

    public void setW2(double v) {
        w2 = v;
        getProperties().put("W2",new Double(w2).toString());
        updateValues();

        setChanged();
        notifyObservers();
    }

    public double getW3() {
        return w3;
    }

    public void setW3(double v) {
        w3 = v;
        getProperties().put("W3",new Double(w3).toString());
        updateValues();

        setChanged();
        notifyObservers();
    }

    public double getH1() {
        return h1;
    }

    public void setH1(double v) {
        h1 = v;
        getProperties().put("H1",new Double(h1).toString());
        updateValues();

        setChanged();
        notifyObservers();
    }

    public double getH2() {
        return h2;
    }

    public void setH2(double v) {
        h2 = v;
        getProperties().put("H2",new Double(h2).toString());
        updateValues();

        setChanged();
        notifyObservers();
    }

    public double getH3() {
        return h3;
    }

    public void setH3(double v) {
        h3 = v;
        getProperties().put("H3",new Double(h3).toString());
        updateValues();

        setChanged();
        notifyObservers();
    }


    /**
     * Each region includes its right edge. With the defaults, x=-0.5 gives h1=0, x=0 gives 64,
     * x=1.5 gives h3=0, and x=1.6 gives Double.MAX_VALUE.
     */
    public double f(double x) {
        if (x< -(w1+w2/2.0))
            return Double.MAX_VALUE;
        else
        if (x <= -(w2/2.0))
            return h1;
        else
        if (x <= (w2/2.0))
            return h2;
        else
        if (x <= (w2/2.0+w3))
            return h3;
        else
            return Double.MAX_VALUE;
    }

    /**
     * The energy argument is not used. The method returns the same array that updateValues fills,
     * so every caller shares it.
     */
    public double[] getIntersect(double energy) {
        return intersect;
    }

    public double[] getXRange() {
        return xrange;
    }

    /**
     * Overwrites xrange in place. The next setter or reset call runs updateValues, which replaces
     * the cutoff with the edges derived from the widths.
     */
    public void setCutoff(double cutoff) {
        xrange[0] = -cutoff;
        xrange[1] = cutoff;
    }

    public double[] getEnergyRange() {
        return energyRange;
    }

    private transient JPanel editorPanel = null;
    public JPanel getEditorPanel() {
        return new FxDoubleWellEditor(this);
    }


    public String toString() {
        return "Double Well Potential";
    }
}
