package palio.application.util;

import java.util.ResourceBundle;

/** Stand-in for palio: its texts, from the commons bundle beside this file. */
public class CommonsLanguage {

	private static final ResourceBundle texts = ResourceBundle.getBundle("palio.application.util.commons");

	public static String getText(String key) {
		return texts.getString(key);
	}
}
