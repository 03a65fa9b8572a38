package com.ralsaro.zscraper;

import com.ralsaro.browser.imp.ZBrowser;
import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.controllers.browserwindow.DataExtractionController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.plugin.views.browser.BrowserView;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.LockListener;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Synchronizer;

/**
 * The local site (src/test/resources/site) served on 127.0.0.1, and a browser window of the program
 * made active in its BrowserWindowsController. The window's highlight controller reads the
 * preferences, which need the OSGi start, so the window here has the two controllers that
 * extraction and macros use: its BrowserController and DataExtractionController.
 */
public class SiteFixture {

	/** A browser editor without a workbench site, on its browser. */
	static class TestBrowserView extends BrowserView {
		private final ZBrowser browser;

		TestBrowserView(ZBrowser browser) {
			this.browser = browser;
		}

		public ZBrowser getBrowser() {
			return browser;
		}
	}

	private static void set(Object target, Class<?> type, String field, Object value) throws ReflectiveOperationException {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	public final Display display = Display.getDefault();
	public final Shell shell = new Shell(display);
	/** The dialogs the program opened, by class name, as they were answered. */
	public final List<String> dialogs = new ArrayList<String>();
	private final HttpServer server;
	private final Synchronizer synchronizer = display.getSynchronizer();
	private final Queue<FutureTask<Object>> pending = new ConcurrentLinkedQueue<FutureTask<Object>>();
	private static BrowserView view;

	@SuppressWarnings("unchecked")
	public SiteFixture() throws Exception {
		Path site = Paths.get("src/test/resources/site");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Path file = site.resolve(exchange.getRequestURI().getPath().substring(1));
			byte[] body = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// As the workbench's synchronizer and lock listener do, work that a job hands to the display
		// while the display waits for that job (ZSyncJob.exec) is done by the waiting display thread.
		display.setSynchronizer(new Synchronizer(display) {
			protected void syncExec(Runnable runnable) {
				if (Thread.currentThread() == display.getThread()) {
					runnable.run();
					return;
				}
				FutureTask<Object> task = new FutureTask<Object>(runnable, null);
				pending.add(task);
				asyncExec(task);
				try {
					task.get();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		Job.getJobManager().setLockListener(new LockListener() {
			public boolean aboutToWait(Thread lockOwner) {
				for (FutureTask<Object> task = pending.poll(); task != null; task = pending.poll()) {
					task.run();
				}
				return false;
			}
		});
		ProjectWorkbench.instance().setShell(shell);
		ProjectController projects = ProjectController.getInstance();
		if (projects.getCurrentProject() != null) {
			projects.getCurrentProject().setModified(false);
		}
		projects.newProject();
		if (view == null) {
			ZBrowser browser = new ZBrowser(new Shell(display), SWT.NONE);
			view = new TestBrowserView(browser);
			BrowserWindow window = new BrowserWindow();
			window.setBrowserView(view);
			window.setBrowserController(new BrowserController(window));
			window.setDataExtractionController(new DataExtractionController(window));
			window.getBrowserController().initiailize();
			window.getDataExtractionController().initiailize();
			window.getBrowserController().setBrowser(browser);
			BrowserWindowsController windows = BrowserWindowsController.getInstance();
			Field map = BrowserWindowsController.class.getDeclaredField("browserWindows");
			map.setAccessible(true);
			((Map<BrowserView, BrowserWindow>) map.get(windows)).put(view, window);
			set(windows, BrowserWindowsController.class, "activeBrowserView", view);
		}
	}

	public void close() {
		display.setSynchronizer(synchronizer);
		Job.getJobManager().setLockListener(null);
		server.stop(0);
		shell.dispose();
	}

	public String url(String page) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + page;
	}

	public BrowserController browser() {
		return BrowserWindowsController.getInstance().getActiveBrowserWindowСontroller();
	}

	public void open(String page) {
		browser().navigate(url(page));
		waitFor(() -> browser().getUrl().equals(url(page)) && browser().isDocumentAvailable());
	}

	/** Runs the display until the condition holds (at most 20 seconds). */
	public void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * Answers each dialog of the program that opens from now on: presses its button with the given
	 * label, or closes it when it has none.
	 */
	public void answerDialogs(String buttonLabel) {
		display.timerExec(100, new Runnable() {
			public void run() {
				if (shell.isDisposed()) {
					return;
				}
				for (Shell s : display.getShells()) {
					if (s.getData() instanceof Window && s.isVisible()) {
						// the program's own; JFace reports there that the dialog's images (from the
						// plug-in bundle) can't be had without the OSGi start
						if (s.getData().getClass().getName().startsWith("com.ralsaro")) {
							dialogs.add(s.getData().getClass().getSimpleName());
						}
						Button button = button(s, buttonLabel);
						if (button != null && button.isEnabled()) {
							button.notifyListeners(SWT.Selection, null);
						} else {
							((Window) s.getData()).close();
						}
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	private static Button button(Control control, String label) {
		if (control instanceof Button && label.equals(((Button) control).getText())) {
			return (Button) control;
		}
		if (control instanceof org.eclipse.swt.widgets.Composite) {
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				Button found = button(child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
