package edu.bu.qsad.app.shooter;

import javax.swing.JLabel;

/**
 * Shows the energy step as a power of ten, 10 with the exponent raised. Built wide enough for a
 * two-digit negative exponent, since Shooter caps it at its preferred size.
 */
public class ExponentLabel extends JLabel {
    public ExponentLabel() {
	setExponent(-88);
	setPreferredSize(getPreferredSize());
	setExponent(-1);
    }
    public void setExponent(int exponent) {
	setText("<html>10<sup>"+exponent+"</sup></html>");
    }
}
