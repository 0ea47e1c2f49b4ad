package torn.omea.net;

/** Stand-in for torn.omea: the kinds of call a client makes. */
public class CallCases {

	public static Call getAuthorizedUser(Client client) {
		return new Call(client, "user", null, null);
	}

	public static Call query(Client client, String service, Object argument) {
		return new Call(client, "query", service, argument);
	}

	public static Call message(Client client, String service, Object argument) {
		return new Call(client, "message", service, argument);
	}
}
