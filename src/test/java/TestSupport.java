import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shared test helpers: the one main window, work on the event thread, waiting for workers, and a
 * watcher that answers the program's modal message and confirm dialogs so that no test blocks.
 */
final class TestSupport {

	private static DataPreparator preparator;
	/** Texts of the option panes the watcher has closed, oldest first. */
	static final List<String> messages = new ArrayList<String>();
	/** The option the watcher answers a confirm dialog with. */
	static volatile int answer = JOptionPane.YES_OPTION;
	/** The file the watcher chooses in the next file chooser dialog; null cancels it. */
	static volatile File chooserAnswer;

	static {
		Thread watcher = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(100);
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								closeOptionPanes();
							}
						});
					} catch (InterruptedException e) {
						return;
					} catch (InvocationTargetException e) {
						// keep watching
					}
				}
			}
		}, "option-pane-watcher");
		watcher.setDaemon(true);
		watcher.start();
	}

	private TestSupport() {
	}

	private static void closeOptionPanes() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isVisible()) {
				javax.swing.JFileChooser chooser = component(((JDialog) w).getContentPane(), javax.swing.JFileChooser.class, null);
				if (chooser != null) {
					File file = chooserAnswer;
					chooserAnswer = null;
					if (file == null) {
						chooser.cancelSelection();
					} else {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					}
					continue;
				}
				JOptionPane pane = find(((JDialog) w).getContentPane());
				if (pane != null) {
					synchronized (messages) {
						messages.add(String.valueOf(pane.getMessage()));
					}
					pane.setValue(Integer.valueOf(answer));
					w.setVisible(false);
				}
			}
		}
	}

	private static JOptionPane find(java.awt.Container c) {
		if (c instanceof JOptionPane) return (JOptionPane) c;
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof java.awt.Container) {
				JOptionPane p = find((java.awt.Container) child);
				if (p != null) return p;
			}
		}
		return null;
	}

	/** The program's main window, made once on the event thread as PreparatorLauncher makes it. */
	static synchronized DataPreparator preparator() throws Exception {
		if (preparator == null) {
			preparator = onEdt(new Callable<DataPreparator>() {
				public DataPreparator call() {
					DataPreparator p = new DataPreparator();
					p.setVisible(true);
					return p;
				}
			});
		}
		return preparator;
	}

	/** Runs the call on the event thread and returns its result, rethrowing its exception. */
	static <T> T onEdt(final Callable<T> call) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(call.call());
				} catch (Exception e) {
					failure.set(e);
				}
			}
		});
		if (failure.get() != null) throw failure.get();
		return result.get();
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to the given seconds for the condition, checked on the event thread. */
	static void waitFor(final Condition condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			boolean ok = onEdt(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return Boolean.valueOf(condition.holds());
				}
			}).booleanValue();
			if (ok) return;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out after " + seconds + " s; messages: " + messages);
	}

	/** The first component of the given type under the container whose text is the given one (any text when null). */
	static <T extends java.awt.Component> T component(java.awt.Container root, Class<T> type, String text) {
		for (java.awt.Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(textOf(c)))) return type.cast(c);
			if (c instanceof java.awt.Container) {
				T found = component((java.awt.Container) c, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String textOf(java.awt.Component c) {
		if (c instanceof javax.swing.AbstractButton) return ((javax.swing.AbstractButton) c).getText();
		if (c instanceof javax.swing.JLabel) return ((javax.swing.JLabel) c).getText();
		return null;
	}

	/** The showing window of the given type, or null. */
	static <T extends Window> T window(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) return type.cast(w);
		}
		return null;
	}

	/** Writes the lines to a new temporary file. */
	static File writeFile(String prefix, String suffix, String... lines) throws IOException {
		File file = File.createTempFile(prefix, suffix);
		file.deleteOnExit();
		PrintWriter out = new PrintWriter(file, "UTF-8");
		for (String line : lines) out.println(line);
		out.close();
		return file;
	}
}
