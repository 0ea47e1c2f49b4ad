/*
 * Holds a named, changeable set of five connection timeout periods that clients read through the
 * Timeouts interface. Every getter and setter is synchronized on the theme, so TimeoutsManager can
 * serve a theme while another thread replaces values. Setters accept any value, null included, and
 * getters return exactly what was last set.
 */
package solvitix.project;

import torn.omea.net.TimePeriod;
import torn.omea.net.Timeouts;

public class TimeoutsTheme  implements Timeouts {

	/**
	 * The name only labels the theme and plays no part in any timeout value.
	 */
	private String name;
	
	public TimeoutsTheme(String name) {
		this.name = name;
	}
	
	
	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Starting values are 20000 for waiting for a free call and for authorization, 60000 for the
	 * default and listen-no-message timeouts, and 5000 for the listen recall time; they change
	 * only through the setters.
	 */
	private TimePeriod waitingForFreeCall = new TimePeriod(20000);
	
	private TimePeriod authorizationTimeout = new TimePeriod(20000);

	private TimePeriod defaultTimeout = new TimePeriod(60000);

	private TimePeriod listenNoMessageTimeout = new TimePeriod(60000);

	private TimePeriod listenRecallTime = new TimePeriod(5000);
	
	public synchronized TimePeriod waitingForFreeCall() {
		return waitingForFreeCall;
	}

	public synchronized TimePeriod authorizationTimeout() {
		return authorizationTimeout;
	}

	public synchronized TimePeriod defaultTimeout() {
		return defaultTimeout;
	}

	public synchronized TimePeriod listenNoMessageTimeout() {
		return listenNoMessageTimeout;
	}

	public synchronized void setWaitingForFreeCall(TimePeriod waitingForFreeCall) {
		this.waitingForFreeCall = waitingForFreeCall;
	}

	public synchronized void setAuthorizationTimeout(TimePeriod authorizationTimeout) {
		this.authorizationTimeout = authorizationTimeout;
	}

	public synchronized void setDefaultTimeout(TimePeriod defaultTimeout) {
		this.defaultTimeout = defaultTimeout;
	}

	public synchronized void setListenNoMessageTimeout(TimePeriod listenNoMessageTimeout) {
		this.listenNoMessageTimeout = listenNoMessageTimeout;
	}

	public synchronized void setListenRecallTime(TimePeriod listenRecallTime) {
		this.listenRecallTime = listenRecallTime;
	}


	public synchronized TimePeriod listenRecallTime() {
		return listenRecallTime;
	}


}
