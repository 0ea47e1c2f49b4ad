package torn.omea.framework.errors;

/** Stand-in for torn.omea: its common errors. */
public class OmeaErrors {

	public static OmeaException contextNotConnected() {
		return new OmeaException("context not connected");
	}
}
