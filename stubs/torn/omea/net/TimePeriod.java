package torn.omea.net;

/** Stand-in for torn.omea: a period in milliseconds. */
public class TimePeriod {

	private final long millis;

	public TimePeriod(long millis) {
		this.millis = millis;
	}

	public long getMillis() {
		return millis;
	}
}
