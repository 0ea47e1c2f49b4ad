package palio.services.users;

/** Stand-in for palio: an administrator. */
public class AdminUser extends PalioUser {

	public AdminUser(String login, String instance) {
		super(login, instance);
	}
}
