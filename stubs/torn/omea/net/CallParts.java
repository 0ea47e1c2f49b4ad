package torn.omea.net;

/** Stand-in for torn.omea: parts of the answers. */
public class CallParts {

	public static final String CONFIRMATION = "confirmation";
}
