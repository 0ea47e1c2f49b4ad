package solvitix;

/**
 * Startup parameters of the designer, read from the Java system properties
 * (-Dapplication.mode=multiple-sites).
 */
public class Globals {

	public static String getStringParameter(String name) {
		return System.getProperty(name);
	}
}
