package palio.application;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Stand-in for palio: the global configuration, an XML document in memory. */
public class Home {

	private static final Configuration globalConfiguration = new Configuration();

	public static Configuration getGlobalConfiguration() {
		return globalConfiguration;
	}

	public static class Configuration {

		private final Document document;

		Configuration() {
			try {
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch (ParserConfigurationException e) {
				throw new IllegalStateException(e);
			}
			document.appendChild(document.createElement("configuration"));
		}

		/** The first element of that name, added to the root where there is none. */
		public synchronized Element getAnyElement(String name) {
			NodeList found = document.getElementsByTagName(name);
			return found.getLength() > 0 ? (Element) found.item(0) : (Element) document.getDocumentElement()
					.appendChild(document.createElement(name));
		}
	}
}
