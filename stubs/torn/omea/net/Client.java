package torn.omea.net;

import torn.omea.framework.errors.OmeaException;

/** Stand-in for torn.omea: a connection to the server. */
public interface Client {

	/** Connects and authorizes. */
	void subscribe() throws OmeaException;

	/** Sends the call and waits for its answer. */
	Object call(Call call) throws OmeaException;

	void shutdown();
}
