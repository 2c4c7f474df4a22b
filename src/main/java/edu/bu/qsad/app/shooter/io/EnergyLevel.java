/*
 * Holds one energy value with a cutoff, a count, an exponent and a precision, as a serializable
 * bean whose text form is the energy alone. Fields left unset keep their defaults: energy 0.0,
 * precision 0.1, exponent and count -1, and cutoff null.
 */
package edu.bu.qsad.app.shooter.io;

import java.io.Serializable;
import java.math.BigDecimal;

public class EnergyLevel implements Serializable {

	public EnergyLevel() {
	}
	
	/**
	 * Sets only energy, cutoff and count; exponent and precision keep their default values.
	 */
	public EnergyLevel(BigDecimal energy, BigDecimal cutoff, int count) {
		this.energy = energy;
		this.cutoff = cutoff;
		this.count = count;
	}
	
	public BigDecimal getEnergy() {
		return this.energy;
	}

	public void setEnergy(BigDecimal energy) {
		this.energy = energy;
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
	public BigDecimal getCutoff() {
		return this.cutoff;
	}
	
	public void setCutoff(BigDecimal cutoff) {
		this.cutoff = cutoff;
	}
	
	public int getCount() {
		return this.count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	private BigDecimal energy = new BigDecimal("0.0");
	private int exponent = -1;
	private BigDecimal precision = new BigDecimal("0.1");
	private BigDecimal cutoff = null;
	private int count = -1;

	/**
	 * Prints only the energy, so two levels with equal energy but different cutoffs or counts look
	 * the same.
	 */
	public String toString() {
		return this.energy.toString();
	}
	
}
