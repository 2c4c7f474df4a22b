/*
 * Unit tests of EnergySetter alone, without a window. They cover rounding of meter values to the
 * step, stepping by powers of ten, rejection of bad text without notifying observers, and the
 * arrow-key bindings.
 */
package edu.bu.qsad.app.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextField;

import org.junit.Test;

public class EnergySetterTest {
    private final EnergySetter setter = new EnergySetter();

    @Test public void meterValuesRoundHalfUpToTheStep() {
        setter.setEnergy(1.25);
        // At the starting exponent -1 the scale is 1, so 1.25 rounds half up to 1.3; half up
        // rounds away from zero, so -1.25 gives -1.3.
        assertEquals("1.3", setter.formatEnergy());
        setter.setEnergy(-1.25);
        assertEquals("-1.3", setter.formatEnergy());
        setter.setPrecision(new BigDecimal("10"), 1);
        setter.setEnergy(1234.5);
        // At exponent 1 the scale is -1, so 1234.5 rounds to 123 tens and prints in plain form as
        // 1230.
        assertEquals("1230", setter.formatEnergy());
    }

    @Test public void stepsAndPrecisionChangeByPowersOfTen() {
        setter.setEnergy("2");
        setter.incrementEnergy();
        // 2 plus the starting step 0.1 gives 2.1.
        assertEquals(new BigDecimal("2.1"), setter.getEnergy());
        setter.increasePrecision();
        assertEquals(-2, setter.getExponent());
        assertEquals(new BigDecimal("0.01"), setter.getPrecision());
        setter.decrementEnergy();
        // 2.1 minus the finer step 0.01 gives 2.09.
        assertEquals("2.09", setter.formatEnergy());
        setter.decreasePrecision();
        setter.decreasePrecision();
        setter.decreasePrecision();
        assertEquals(1, setter.getExponent());
        // Three coarser steps take the exponent from -2 to 1. The step 1E+1 has scale -1 and "10"
        // has scale 0, so equals would differ and compareTo is used instead.
        assertEquals(0, new BigDecimal("10").compareTo(setter.getPrecision()));
        setter.incrementEnergy();
        // 2.09 plus 10 gives 12.09.
        assertEquals("12.09", setter.formatEnergy());
    }

    @Test public void badTextThrowsAndChangesNothing() {
        setter.setEnergy("0.5");
        AtomicInteger told = new AtomicInteger();
        setter.addObserver((o, arg) -> told.incrementAndGet());
        try {
            setter.setEnergy("half");
            fail();
        } catch (NumberFormatException e) {
        }
        assertEquals("0.5", setter.formatEnergy());
        // A failed parse reaches no observer, since setEnergy(String) throws before changed runs.
        assertEquals(0, told.get());
        setter.setEnergy("1E-7");
        // Plain formatting spells the small value out instead of using exponent notation.
        assertEquals("0.0000001", setter.formatEnergy());
        assertEquals(1, told.get());
    }

    @Test public void arrowKeysStepTheEnergyAndTheStep() {
        JTextField source = new JTextField();
        int[] keys = {KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT};
        for (int key : keys)
            setter.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
        // Up, Up and Down give 0.1 at step 0.1; Right makes the step 0.01 and Up gives 0.11; two
        // Lefts take the exponent from -2 to 0.
        assertEquals("0.11", setter.formatEnergy());
        assertEquals(0, setter.getExponent());
    }
}
