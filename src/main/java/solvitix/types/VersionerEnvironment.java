package solvitix.types;

import solvitix.project.PalioEnvironment;
import solvitix.project.Session;

/** Access to the versioner service, of the objects or, with source, of their sources. */
public class VersionerEnvironment extends PalioEnvironment {

	public VersionerEnvironment(String service, Session session, boolean source) {
		super(service, session);
	}
}
