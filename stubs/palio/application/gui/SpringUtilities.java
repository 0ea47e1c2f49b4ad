package palio.application.gui;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;

/** Stand-in for palio: lays components out in a grid of rows and columns. */
public class SpringUtilities {

	public static JPanel makeCompactGrid(int rows, int columns, int xPad, int yPad, boolean fillX, boolean fillY,
			Component[] components) {
		JPanel panel = new JPanel(new GridLayout(rows, columns, xPad, yPad));
		for (Component component : components)
			panel.add(component);
		return panel;
	}
}
