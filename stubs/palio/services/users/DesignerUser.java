package palio.services.users;

import java.util.Set;

/** Stand-in for palio: a designer, with a name and roles. */
public class DesignerUser extends PalioUser {

	private final String name;

	private final Set<String> roles;

	public DesignerUser(String login, String instance, String name, Set<String> roles) {
		super(login, instance);
		this.name = name;
		this.roles = roles;
	}

	public String getName() {
		return name;
	}

	public Set<String> getRoles() {
		return roles;
	}
}
