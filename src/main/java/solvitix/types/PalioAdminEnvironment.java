package solvitix.types;

import solvitix.project.PalioEnvironment;
import solvitix.project.Session;

/** The administrator's access to the administration service. */
public class PalioAdminEnvironment extends PalioEnvironment {

	public PalioAdminEnvironment(String service, Session session) {
		super(service, session);
	}
}
