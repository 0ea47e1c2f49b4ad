package palio.services.users;

import java.io.Serializable;

/** Stand-in for palio: a user of a server instance. */
public abstract class PalioUser implements Serializable {

	private final String login;

	protected final String instance;

	protected PalioUser(String login, String instance) {
		this.login = login;
		this.instance = instance;
	}

	public String getLogin() {
		return login;
	}
}
