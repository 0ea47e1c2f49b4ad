package torn.omea.net;

import torn.omea.framework.errors.OmeaException;

/** Stand-in for torn.omea: one call of a kind to a service, with its argument. */
public class Call {

	final Client client;

	final String kind;

	final String service;

	Object argument;

	Call(Client client, String kind, String service, Object argument) {
		this.client = client;
		this.kind = kind;
		this.service = service;
		this.argument = argument;
	}

	public void say(Object argument) {
		this.argument = argument;
	}

	public Object call() throws OmeaException {
		return client.call(this);
	}
}
