package torn.gui;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/** Stand-in for torn: a field that takes numbers of one class. */
public class NumericField extends JFormattedTextField {

	public NumericField(Class<? extends Number> type) {
		super(new NumberFormatter());
		((NumberFormatter) getFormatter()).setValueClass(type);
		setColumns(8);
	}
}
