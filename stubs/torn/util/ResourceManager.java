package torn.util;

import javax.swing.ImageIcon;

/** Stand-in for torn: icons from the classpath. */
public class ResourceManager {

	public static ImageIcon getIcon(String path) {
		return new ImageIcon(ResourceManager.class.getClassLoader().getResource(path));
	}
}
