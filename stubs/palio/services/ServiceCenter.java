package palio.services;

/** Stand-in for palio: names of the commons service's operations. */
public class ServiceCenter {

	public static final String COMMONS_PASSWD = "commons.passwd";
}
