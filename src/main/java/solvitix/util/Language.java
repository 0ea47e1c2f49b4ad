/*
 * Looks texts up by key in the solvitix.util.language bundle; a missing key throws
 * MissingResourceException. The second method fills a text's {0} with one argument through
 * MessageFormat.
 */
package solvitix.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The designer's texts, from the solvitix/util/language bundle.
 */
public class Language {

	private static final ResourceBundle texts = ResourceBundle.getBundle("solvitix.util.language");

	public static String getText(String key) {
		return texts.getString(key);
	}

	public static String getText(String key, Object argument) {
		return MessageFormat.format(getText(key), argument);
	}
}
