package edu.bu.qsad.app.shooter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Observable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Represents an abstract potential function that can be used by the Schrodinger
 * solver.
 * 
 */

public abstract class FxPotential extends Observable implements Fx, Serializable {
   /**
    * Holds each parameter as a string under its parameter name. Subclasses write to it whenever a
    * parameter changes.
    */
   private Properties properties = new Properties();

   /** Returns the properties list of this potential */
   public Properties getProperties() {
      return properties;
   }

   /** Set the properties for this potential */
   public void setProperties(Properties props) {
      // Replaces the contents rather than the map itself, so callers still holding the result of
      // getProperties see the new values.
      properties.clear();
      properties.putAll(props);
   }

   /** sets the parameter key to value */
   public void setParameter(String key, String value) {
   }

   /** Constructs a new potential function -- calls reset() */
   public FxPotential() {
      // An override of reset() runs here, before the subclass's field initializers. It must not
      // depend on subclass fields already being set.
      reset();
   }

   /** Resets parameters to default value */
   public void reset() {
      // Defaults: domain [0,1], output range [0,1], intersection [0,0], energy range [0,1].
      xrange[0] = 0;
      xrange[1] = 1;
      yrange[0] = 0;
      yrange[1] = 1;
      intersect[0] = 0;
      intersect[1] = 0;
      energyRange[0] = 0;
      energyRange[1] = 1;
   }

   /** update variables that depend on f's parameters */
   protected void updateValues() {
   }

   // VARIABLES
   /** valid range of input values */
   protected double[] xrange = new double[2];

   /** return the domain range of this function -- [min,max] */
   public double[] getXRange() {
      // Returns the live array, so a caller writing into it changes this potential's domain.
      return xrange;
   }

   public void setXMin(double min) {
      xrange[0] = min;
   }

   public void setXMax(double max) {
      xrange[1] = max;
   }

   public double getXMin() {
      return xrange[0];
   }

   public double getXMax() {
      return xrange[1];
   }

   /**
    * A cutoff always puts the start of the domain at zero.
    */
   public void setCutoff(double cutoff) {
      xrange[0] = 0;
      xrange[1] = cutoff;
   }

   /** returns the range used for plotting some basic shape */
   public double[] getPlotRange() {
      // This is the same array as the domain.
      return xrange;
   }

   /**
    * Returns the valid range of output values that this function has given the
    * current value of its parameters.
    */
   protected double[] yrange = new double[2];

   public double[] getYRange() {
      return yrange;
   }

   // varibles used to find basic features of the potential
   /** input of f(x)=energy zero crossing location */
   protected double[] intersect = new double[2];

   /**
    * Returns the location of a line of constant energy intersecting the
    * potential function.
    */
   public double[] getIntersect(double energy) {
      // Ignores the energy and always reports [0,64], overwriting the shared intersect array.
      intersect[0] = 0;
      intersect[1] = 64;
      return intersect;
   }

   /**
    * Returns the energy range required to plot this function
    */
   protected double[] energyRange = new double[2];

   /**
    * Always resets the array to [0,1], discarding whatever reset or a subclass stored in it.
    */
   public double[] getEnergyRange() {
      energyRange[0] = 0;
      energyRange[1] = 1;
      return energyRange;
   }

   /**
    * Define the energy units used by this solver.
    */
   protected String energyUnits = "Energy (Ryd)";

   public String getEnergyUnits() {
      return energyUnits;
   }

   public void setEnergyUnits(String units) {
      energyUnits = units;
   }

   /**
    * Define the length units used.
    */
   protected String lengthUnits = "x(a0)";

   public String getLengthUnits() {
      return lengthUnits;
   }

   public void setLengthUnits(String units) {
      lengthUnits = units;
   }

   /**
    * Define the energy levels for this system
    */
   private Vector energyLevels = new Vector();

   public void addEnergyLevel(BigDecimal energyLevel) {
      energyLevels.add(energyLevel);
   }

   public void clearEnergyLevels() {
      energyLevels.clear();
   }

   /**
    * Returns a fresh array sized to the current count. It is empty when no levels have been added.
    */
   public synchronized BigDecimal[] getEnergyLevels() {
      int K = energyLevels.size();
      BigDecimal[] rval = new BigDecimal[K];
      energyLevels.copyInto(rval);
      return rval;
   }

   protected String label = "PotentialFunction";

   public String getLabel() {
      return label;
   }

   public void setLabel(String newLabel) {
      label = newLabel;
   }

   /**
    * Not serialized, so the icon is null after deserialization until set again.
    */
   private transient ImageIcon icon = null;

   public ImageIcon getIcon() {
      return icon;
   }

   public void setIcon(ImageIcon newIcon) {
      icon = newIcon;
   }

   private transient ImageIcon equationIcon = null;

   public ImageIcon getEquationIcon() {
      return equationIcon;
   }

   public void setEquationIcon(ImageIcon newIcon) {
      equationIcon = newIcon;
   }

   /**
    * Should return a JPanel that allows the user to edit the parameters of the
    * potential. The values in the displayed JPanel can be typically be edited,
    * but this is up to the programmer. Both the FxPotential and the returned
    * JPanel indicate they have been modified ("Observable/Observer") so that
    * when a setValue method is called in one, both are notified.
    * 
    * Return null if not implemented.
    */
   public JPanel getEditorPanel() {
      // The base class has no editor. Callers must handle null.
      return null;
   }
}
