package palio.services.modules;

import java.io.Serializable;

/** Stand-in for palio: a module of the server. */
public class PalioModuleEntry implements Serializable {

	private final String name;

	public PalioModuleEntry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
