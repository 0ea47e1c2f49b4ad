package palio.application.log;

/** Stand-in for palio: a report of a fixed text. */
public class Reports {

	public static Object createStaticReport(final String text) {
		return new Object() {
			@Override
			public String toString() {
				return text;
			}
		};
	}
}
