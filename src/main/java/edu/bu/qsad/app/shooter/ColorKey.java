package edu.bu.qsad.app.shooter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small swatch of a plot colour, shown before each legend entry.
 */
public class ColorKey implements Icon {
    private Color color;
    public ColorKey(Color color) { this.color = color; }
    public int getIconWidth() { return 10; }
    public int getIconHeight() { return 10; }
    public void paintIcon(Component c, Graphics g, int x, int y) {
	g.setColor(color);
	g.fillRect(x, y, 10, 10);
	g.setColor(Color.black);
	g.drawRect(x, y, 9, 9);
    }
}
