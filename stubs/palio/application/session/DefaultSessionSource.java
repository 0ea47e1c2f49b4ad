package palio.application.session;

/** Stand-in for palio: a session source of given values. */
public class DefaultSessionSource implements SessionSource {

	private final String login;

	private final String password;

	private final String host;

	private final int port;

	private final String instance;

	public DefaultSessionSource(String login, String password, String host, int port, String instance) {
		this.login = login;
		this.password = password;
		this.host = host;
		this.port = port;
		this.instance = instance;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getInstance() {
		return instance;
	}

	public String getDefaultLogin() {
		return login;
	}

	public String getDefaultPassword() {
		return password;
	}

	public String getName() {
		return instance + "@" + host + ":" + port;
	}
}
