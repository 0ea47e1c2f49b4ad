package palio.application.config;

import java.awt.Component;

/** Stand-in for palio: an editor that the preferences window hosts. */
public class CommonPreferences {

	public abstract static class AbstractConfigurationEditor {

		public abstract String getName();

		protected abstract Component createPane();

		public Component getPane() {
			return createPane();
		}
	}
}
