package palio.application.gui.controls;

import java.text.Format;

import javax.swing.JFormattedTextField;

import torn.gui.NumericField;

/** Stand-in for palio: field controls and their binding to XML. */
public class StandardControls {

	public static JFormattedTextField asControl(NumericField field) {
		return field;
	}

	public static XMLControl asXML(JFormattedTextField control, Format formatHandler, Object defaultValue) {
		return new XMLControl(control, formatHandler, defaultValue);
	}
}
