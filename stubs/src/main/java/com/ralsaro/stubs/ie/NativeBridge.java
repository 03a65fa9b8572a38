/*
 * Stand-in for the project's native libraries ie6host and ie6dom (stubs/native/*.c forward here),
 * used by 001_ralsaro's CanvasPaintManager, COMHelpers and ie6.utils.File and 004_ie6's
 * IE6DOMBuilder. Painting requests are recorded, not drawn; element rectangles follow a simple
 * layout of one 20-pixel row per element in document order.
 */
package com.ralsaro.stubs.ie;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.ole.win32.Variant;

public final class NativeBridge {
	/** For example "invalidate 1 0 40 400 60" (painter, left, top, right, bottom). */
	public static final List<String> PAINT_REQUESTS = Collections.synchronizedList(new ArrayList<String>());
	private static final int INET_E_RESOURCE_NOT_FOUND = 0x800C0005;
	private static long lastPainter;

	private NativeBridge() {
	}

	public static synchronized long registerPainter() {
		return ++lastPainter;
	}

	public static void record(String request, long painter, int left, int top, int right, int bottom) {
		PAINT_REQUESTS.add(request + " " + painter + " " + left + " " + top + " " + right + " " + bottom);
	}

	/** left, top, right, bottom of an element. */
	public static int[] rect(long element) {
		ComObj o = Com.obj((int) element);
		int row = o instanceof NodeObj ? ((NodeObj) o).order() : 0;
		return new int[] {0, row * 20, 400, row * 20 + 20};
	}

	/** COMHelpers.delegateDispatchCall: Invoke on the handler at target with the 8 Invoke arguments. */
	public static int delegateDispatchCall(int target, int[] invokeArgs) {
		return Com.invokeRaw(target, invokeArgs);
	}

	public static void setVariantBoolValue(long variant, boolean value) {
		((Variant[]) Com.cell((int) variant))[0] = new Variant(value);
	}

	/** Copies a file: URL or one on this machine to the file; 0 on success, as URLDownloadToFile. */
	public static int downloadFromURL(String url, String file) {
		try {
			URI uri = new URI(url);
			if (!"file".equals(uri.getScheme()) && !BrowserObj.isLocal(uri)) {
				return INET_E_RESOURCE_NOT_FOUND;
			}
			try (InputStream in = uri.toURL().openStream()) {
				Files.copy(in, Paths.get(file), StandardCopyOption.REPLACE_EXISTING);
			}
			return 0;
		} catch (IOException | RuntimeException | java.net.URISyntaxException e) {
			return INET_E_RESOURCE_NOT_FOUND;
		}
	}

	public static long parseHTML(String html) {
		return BrowserObj.parse(html);
	}
}
