/*
 * Supplies connection timeouts through a single shared object that passes each timeout question on
 * to whichever TimeoutsTheme is currently selected; that is the static global theme until
 * setCurrent picks another. It also builds a preferences editor whose integer field is bound to
 * the "connection.timeouts" element of the global configuration.
 */
package solvitix.prefs;

import java.awt.Component;

import javax.swing.JLabel;

import solvitix.project.TimeoutsTheme;
import solvitix.util.Language;

import palio.application.Home;
import palio.application.config.CommonPreferences;
import palio.application.gui.SpringUtilities;
import palio.application.gui.controls.StandardControls;
import palio.application.gui.controls.XMLControl;
import palio.application.util.CommonsLanguage;

import torn.gui.NumericField;
import torn.omea.net.TimePeriod;
import torn.omea.net.Timeouts;
import torn.util.FormatHandlers;

/**
 * Zarządza ustawieniami czasów timeoutów. Wszystkie wartości są pobierane z
 * bieżącego zestawu ustawień, którym domyślnie jest zestaw globalny.
 */
public class TimeoutsManager implements Timeouts {

	/**
	 * Serves both as the text key for the editor's name and label and as the name of the
	 * configuration element that the field edits.
	 */
	private static final String ROOT = "connection.timeouts";

	public static TimeoutsManager instance = null;

	/**
	 * Creation happens under the class lock, so callers that race on the first call still get one
	 * shared manager.
	 */
	public synchronized static TimeoutsManager getInstance() {
		if (instance == null)
			instance = new TimeoutsManager();
		return instance;
	}

	private TimeoutsManager() {
		// nothing
	}

	/**
	 * Static, so the default theme exists before any manager and is shared by every caller.
	 */
	public static final TimeoutsTheme global = new TimeoutsTheme("global");

	/**
	 * Read and written only under this object's lock, so each delegated call sees one whole theme;
	 * setting it to null makes every delegating method throw NullPointerException.
	 */
	private TimeoutsTheme current = global;

	public synchronized TimeoutsTheme getCurrent() {
		return current;
	}

	public synchronized void setCurrent(TimeoutsTheme current) {
		this.current = current;
	}

	// delegacja do bieżącego zestawu

	public synchronized TimePeriod authorizationTimeout() {
		// Each delegate holds the manager's lock while it reads the current theme, so a concurrent
		// setCurrent takes effect only between calls.
		return current.authorizationTimeout();
	}

	public synchronized TimePeriod defaultTimeout() {
		return current.defaultTimeout();
	}

	public synchronized TimePeriod listenNoMessageTimeout() {
		return current.listenNoMessageTimeout();
	}

	public synchronized TimePeriod listenRecallTime() {
		return current.listenRecallTime();
	}

	public synchronized TimePeriod waitingForFreeCall() {
		return current.waitingForFreeCall();
	}

	/**
	 * The editor is static and tied to the global configuration element, not to the current theme,
	 * so what it edits does not pass through setCurrent.
	 */
	public static CommonPreferences.AbstractConfigurationEditor createConfigurationEditor() {
		return new CommonPreferences.AbstractConfigurationEditor() {

			public String getName() {
				return Language.getText(ROOT);
			}

			protected Component createPane() {
				XMLControl control = StandardControls.asXML(StandardControls.asControl(new NumericField(
						Integer.class)), FormatHandlers.integerFormatHandler(), 0);
				// Binds the field to the global configuration's ROOT element, so the value shown
				// and edited is read from and kept there.
				control.setElement(Home.getGlobalConfiguration().getAnyElement(ROOT));
				// The label text comes from CommonsLanguage, while the editor name above comes
				// from Language.
				return SpringUtilities.makeCompactGrid(1, 2, 8, 4, false, false, new Component[] {
						new JLabel(CommonsLanguage.getText(ROOT) + ": "), control.getPane() });
			}
		};
	}

}
