package solvitix.util;

import java.util.logging.ConsoleHandler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * The designer's loggers: those under "solvitix" write to the console, a record's report (its
 * parameter) on the line after its message.
 */
public class DesignerLogger {

	private static final Logger root = Logger.getLogger("solvitix");

	static {
		ConsoleHandler handler = new ConsoleHandler();
		handler.setFormatter(new SimpleFormatter() {
			@Override
			public String format(LogRecord record) {
				Object[] report = record.getParameters();
				return super.format(record) + (report == null ? "" : report[0] + System.lineSeparator());
			}
		});
		root.addHandler(handler);
		root.setUseParentHandlers(false);
	}

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}
}
