package palio.application.session;

/** Stand-in for palio: where and as whom a session logs in. */
public interface SessionSource {

	String getHost();

	int getPort();

	String getInstance();

	String getDefaultLogin();

	String getDefaultPassword();

	String getName();
}
