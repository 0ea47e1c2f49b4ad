package palio.application.gui.controls;

import java.awt.Component;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

import org.w3c.dom.Element;

/** Stand-in for palio: a control that shows an XML element's value and writes edits back. */
public class XMLControl {

	private final JFormattedTextField control;

	private final Format formatHandler;

	private final Object defaultValue;

	private Element element;

	XMLControl(JFormattedTextField control, Format formatHandler, Object defaultValue) {
		this.control = control;
		this.formatHandler = formatHandler;
		this.defaultValue = defaultValue;
		control.addPropertyChangeListener("value", event -> {
			if (element != null)
				element.setTextContent(formatHandler.format(control.getValue()));
		});
	}

	public void setElement(Element element) {
		Object value;
		try {
			value = formatHandler.parseObject(element.getTextContent());
		} catch (ParseException e) {
			value = defaultValue;
		}
		control.setValue(value);
		this.element = element;
	}

	public Component getPane() {
		return control;
	}
}
