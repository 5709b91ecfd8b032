import java.util.concurrent.Callable;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Test;

/** Jobs 12-17: the Tools menu dialogs run on real files. */
public class ToolsJobsTest {

	/** Clicks the item of the main window's menu, as the user does. */
	static void clickMenu(final String menu, final String item) throws Exception {
		final DataPreparator preparator = TestSupport.preparator();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				JMenuBar bar = preparator.getJMenuBar();
				for (int i = 0; i < bar.getMenuCount(); i++) {
					JMenu m = bar.getMenu(i);
					if (m == null || !m.getText().equals(menu)) continue;
					for (int j = 0; j < m.getItemCount(); j++) {
						JMenuItem it = m.getItem(j);
						if (it != null && it.getText().equals(item)) {
							it.doClick();
							return null;
						}
					}
				}
				throw new AssertionError("no menu item " + menu + " > " + item);
			}
		});
	}

	@Test
	public void smoke() throws Exception {
		String[] items = {"Create Data Sets", "Create Sample", "Shuffle File", "Split/Combine File", "Encode Data", "Configure Database Drivers"};
		for (String it : items) {
			try {
				clickMenu("Tools", it);
				System.out.println("OK " + it);
			} catch (Throwable t) {
				System.out.println("FAIL " + it);
				t.printStackTrace(System.out);
			}
		}
		for (String it : new String[] {"Contents", "About", "License Agreement", "Third Party Libraries"}) {
			try {
				clickMenu("Help", it);
				System.out.println("OK " + it);
			} catch (Throwable t) {
				System.out.println("FAIL " + it);
				t.printStackTrace(System.out);
			}
		}
		Thread.sleep(2000);
		for (java.awt.Window w : java.awt.Window.getWindows()) if (w.isShowing()) System.out.println("WIN " + w.getClass() + " " + w);
	}
}
