package solvitix.project;

import torn.omea.net.Client;

/**
 * A subsystem's access to one server service: connect keeps the session's connection for the
 * subsystem, disconnect drops it.
 */
public class PalioEnvironment {

	private Client client;

	public PalioEnvironment(String service, Session session) {
		// nothing
	}

	public void connect(Client client) {
		this.client = client;
	}

	public void disconnect() {
		client = null;
	}

	public Client getClient() {
		return client;
	}
}
