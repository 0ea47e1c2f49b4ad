package palio.services.modules;

import java.io.Serializable;

/** Stand-in for palio: a function of a module. */
public class PalioFunctionEntry implements Serializable {

	private final String name;

	public PalioFunctionEntry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
