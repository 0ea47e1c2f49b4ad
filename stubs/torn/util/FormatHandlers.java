package torn.util;

import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

/** Stand-in for torn: formats that turn values into text and back. */
public class FormatHandlers {

	public static Format integerFormatHandler() {
		NumberFormat format = NumberFormat.getIntegerInstance(Locale.ROOT);
		format.setGroupingUsed(false);
		return format;
	}
}
