/*
 * Stores the settings for choosing an energy: a selected level, a precision and exponent, an
 * auto-compute flag, a min/max range, and a list of saved EnergyLevel objects kept sorted by
 * ascending energy. addEnergyLevel and clearEnergyLevel keep that order by inserting or removing
 * at the matching position. The min and max getters read the two ends of the list. The reported
 * range is widened to cover the saved levels, so getMinEnergy and getMaxEnergy change as levels
 * are added or cleared.
 */
package edu.bu.qsad.app.shooter.io;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

public class EnergySetterParams implements Serializable {

	public boolean isAutoCompute() {
		return this.autoCompute;
	}

	public void setAutoCompute(boolean autoCompute) {
		this.autoCompute = autoCompute;
	}

	public BigDecimal getSelectedEnergyLevel() {
		return this.selectedEnergyLevel;
	}

	public void setSelectedEnergyLevel(BigDecimal selectedEnergyLevel) {
		this.selectedEnergyLevel = selectedEnergyLevel;
	}

	public int getExponent() {
		return this.exponent;
	}

	public void setExponent(int exponent) {
		this.exponent = exponent;
	}

	public BigDecimal getPrecision() {
		return this.precision;
	}

	public void setPrecision(BigDecimal precision) {
		this.precision = precision;
	}

	public double getMinEnergy() {
		// Widens the lower bound to the lowest saved level: with minEnergy -100 and a lowest saved
		// energy of -150, this returns -150.
		return Math.min(this.minEnergy, getSavedEnergyLevel(true).doubleValue());
	}

	public void setMinEnergy(double minEnergy) {
		this.minEnergy = minEnergy;
	}

	public double getMaxEnergy() {
		return Math.max(this.maxEnergy, getSavedEnergyLevel(false).doubleValue());
	}

	public void setMaxEnergy(double maxEnergy) {
		this.maxEnergy = maxEnergy;
	}
	
	private boolean autoCompute = true;
	private BigDecimal selectedEnergyLevel = new BigDecimal("0.0");
	private BigDecimal precision = new BigDecimal("0.1");
	private int exponent = -1;
	private double minEnergy = -100.0D;
	private double maxEnergy = 100.0D;
	/**
	 * Raw Vector of EnergyLevel, ordered by ascending energy, where no two entries are equal by
	 * compareTo.
	 */
	private Vector savedEnergyLevels = new Vector();

	public synchronized void addEnergyLevel(EnergyLevel energyLevel) {
		int c;
		int size = this.savedEnergyLevels.size();
		// Runs one step past the end, so a level larger than every stored one is appended when i
		// == size; an empty list appends at once.
		for (int i=0; i<=size; i++) {
			if (i == size) {
				this.savedEnergyLevels.addElement(energyLevel);
				return;
			}
			BigDecimal bd = ((EnergyLevel)this.savedEnergyLevels.elementAt(i)).getEnergy();
			// BigDecimal.compareTo ignores scale, so 1.0 and 1.00 count as equal, and the later
			// one is not stored.
			c = energyLevel.getEnergy().compareTo(bd);
			if (c == -1) {
				this.savedEnergyLevels.insertElementAt(energyLevel, i);
				return;
			} else if (c == 0) {
				return;
			}
		}
	}

	public synchronized void clearEnergyLevel(EnergyLevel energyLevel) {
		int c;
		int size = this.savedEnergyLevels.size();
		for (int i=0; i<size; i++) {
			BigDecimal bd = ((EnergyLevel)this.savedEnergyLevels.elementAt(i)).getEnergy();
			c = energyLevel.getEnergy().compareTo(bd);
			if (c == 0) {
				this.savedEnergyLevels.removeElementAt(i);
				return;
			}
		}
	}
	
	public void clearEnergyLevels() {
		this.savedEnergyLevels.removeAllElements();
	}
	
	/**
	 * Copies into a new array while holding the lock, so callers can change the array without
	 * changing the stored list.
	 */
	public synchronized EnergyLevel[] getSavedEnergyLevels() {
		int size = this.savedEnergyLevels.size();
		EnergyLevel[] rval = new EnergyLevel[size];
		this.savedEnergyLevels.copyInto(rval);
		return rval;
	}

	public BigDecimal getMaxSavedEnergyLevel() {
		return getSavedEnergyLevel(false);
	}

	public BigDecimal getMinSavedEnergyLevel() {
		return getSavedEnergyLevel(true);
	}

	private BigDecimal getSavedEnergyLevel(boolean min) {
		// With fewer than two saved levels, the selected level is returned for both ends; one
		// saved level of 5 with a selected level of 0 gives a min and max of 0.
		switch (this.savedEnergyLevels.size()) {
			case 0:
			case 1:
				return getSelectedEnergyLevel();
			default:
				if (min) {
					return ((EnergyLevel)this.savedEnergyLevels.elementAt(0)).getEnergy();
				} else {
					return ((EnergyLevel)this.savedEnergyLevels.elementAt(this.savedEnergyLevels.size()-1)).getEnergy();
				}

		}
	}

}
