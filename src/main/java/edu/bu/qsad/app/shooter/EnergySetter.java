package edu.bu.qsad.app.shooter;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Observable;

/**
 * Holds the selected energy and the step ("precision") by which it changes, always 10^exponent.
 * Observers hear every change of either.
 */
public class EnergySetter extends Observable implements KeyListener {

    private BigDecimal energy = new BigDecimal("0.0");
    private BigDecimal precision = new BigDecimal("0.1");
    private int exponent = -1;

    public BigDecimal getEnergy() { return energy; }
    public BigDecimal getPrecision() { return precision; }
    public int getExponent() { return exponent; }

    /** The energy as plain text, never in exponent notation. */
    public String formatEnergy() {
	return energy.toPlainString();
    }

    public void setEnergy(BigDecimal energy) {
	this.energy = energy;
	changed();
    }

    /** Bad text throws NumberFormatException and changes nothing. */
    public void setEnergy(String text) {
	setEnergy(new BigDecimal(text.trim()));
    }

    /** A meter value, rounded half up to the step. */
    public void setEnergy(double value) {
	setEnergy(BigDecimal.valueOf(value).setScale(-exponent, RoundingMode.HALF_UP));
    }

    public void setPrecision(BigDecimal precision, int exponent) {
	this.precision = precision;
	this.exponent = exponent;
	changed();
    }

    public void incrementEnergy() { setEnergy(energy.add(precision)); }
    public void decrementEnergy() { setEnergy(energy.subtract(precision)); }

    /** A step ten times finer. */
    public void increasePrecision() { setExponent(exponent-1); }
    /** A step ten times coarser. */
    public void decreasePrecision() { setExponent(exponent+1); }

    private void setExponent(int exponent) {
	setPrecision(new BigDecimal(BigInteger.ONE, -exponent), exponent);
    }

    private void changed() {
	setChanged();
	notifyObservers();
    }

    /** Up and Down step the energy; Left and Right make the step coarser and finer. */
    public void keyPressed(KeyEvent evt) {
	switch ( evt.getKeyCode() ) {
	case KeyEvent.VK_UP: incrementEnergy(); break;
	case KeyEvent.VK_DOWN: decrementEnergy(); break;
	case KeyEvent.VK_LEFT: decreasePrecision(); break;
	case KeyEvent.VK_RIGHT: increasePrecision(); break;
	}
    }
    public void keyReleased(KeyEvent evt) { }
    public void keyTyped(KeyEvent evt) { }
}
