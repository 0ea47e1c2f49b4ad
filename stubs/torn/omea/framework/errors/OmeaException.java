package torn.omea.framework.errors;

/** Stand-in for torn.omea: a failed call. */
public class OmeaException extends Exception {

	public OmeaException(Throwable cause) {
		super(cause);
	}

	public OmeaException(String message) {
		super(message);
	}
}
