/*
 * Checks the connection-timeouts editor: a label, then a numeric field bound to the global
 * connection.timeouts element. The field shows the element's text and writes each committed number
 * back.
 */
package solvitix.prefs;

import static org.junit.Assert.*;

import java.awt.Container;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

import org.junit.Test;
import org.w3c.dom.Element;

import palio.application.Home;

public class TimeoutsManagerTest {

	@Test
	public void editorFieldReadsAndWritesTheGlobalElement() throws Exception {
		Element element = Home.getGlobalConfiguration().getAnyElement("connection.timeouts");
		element.setTextContent("15");
		Container pane = (Container) TimeoutsManager.createConfigurationEditor().getPane();
		assertEquals("Connection timeouts: ", ((JLabel) pane.getComponent(0)).getText());
		JFormattedTextField field = (JFormattedTextField) pane.getComponent(1);
		assertEquals("15", field.getText());
		field.setText("42");
		field.commitEdit();
		// Text that is not a number fails to commit, so the element still holds the last committed
		// 42.
		field.setText("abc");
		assertThrows(ParseException.class, field::commitEdit);
		assertEquals("42", element.getTextContent());
	}
}
