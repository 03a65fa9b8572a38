package com.ralsaro.ie6.host.test;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;

/**
 * Shared images of the test window: "node" and "child" for the DOM tree. Like the tool bar icons
 * of BrowserTest they are looked up under resources/icons in the working directory; a missing
 * file shows JFace's missing-image square.
 */
public class Util {
	private static ImageRegistry imageRegistry;

	/**
	 * Created on first use, on the display of the calling (UI) thread.
	 */
	public static ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
			imageRegistry.put("node", icon("node"));
			imageRegistry.put("child", icon("child"));
		}
		return imageRegistry;
	}

	private static ImageDescriptor icon(String name) {
		try {
			return ImageDescriptor.createFromURL(new URL("file:resources/icons/" + name + ".gif"));
		} catch (MalformedURLException mue) {
			throw new RuntimeException(mue);
		}
	}
}
