package torn.omea.net;

import torn.omea.framework.errors.OmeaException;

/** Stand-in for torn.omea: what a client tells its owner. */
public interface GenericClient {

	interface Delegate {

		void subscriptionStarted();

		void subscriptionFailed(OmeaException exception);

		/** Says the authorization payload into the call. */
		void authorization(Call call) throws OmeaException;
	}
}
