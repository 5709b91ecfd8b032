/*
 * Starts the program through TestSupport.preparator and checks its main window. The menu bar must
 * offer File, Tools and Help, and the help set and broker must be loaded. The navigation tree must
 * hold every label in navLabels, each paired with a non-null entry of menuIcons at the same index.
 * Swing state is read on the event thread through TestSupport.onEdt, which hands the collected
 * names back to the test thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JMenuBar;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** The program starts to its main window with its menus, help and navigation tree. */
public class MainWindowTest {

	@Test
	public void mainWindowHasMenusHelpAndTree() throws Exception {
		final DataPreparator preparator = TestSupport.preparator();
		List<String> menus = TestSupport.onEdt(new Callable<List<String>>() {
			public List<String> call() {
				JMenuBar bar = preparator.getJMenuBar();
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < bar.getMenuCount(); i++) {
					// getMenu returns null for a menu bar item that is not a JMenu, so such items
					// are skipped.
					if (bar.getMenu(i) != null) names.add(bar.getMenu(i).getText());
				}
				return names;
			}
		});
		assertTrue(menus.toString(), menus.containsAll(java.util.Arrays.asList("File", "Tools", "Help")));
		assertNotNull("help set loaded", preparator.getHelpSet());
		assertNotNull(preparator.getHelpBroker());

		List<String> labels = TestSupport.onEdt(new Callable<List<String>>() {
			public List<String> call() {
				List<String> names = new ArrayList<String>();
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) preparator.navTree.getModel().getRoot();
				// The depth-first walk collects every node's user object as text, the root
				// included.
				for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
					names.add(String.valueOf(((DefaultMutableTreeNode) e.nextElement()).getUserObject()));
				}
				return names;
			}
		});
		assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList(preparator.navLabels)));
		// Equal lengths let each label be paired with the icon at the same index.
		assertEquals(preparator.navLabels.length, DataPreparator.menuIcons.length);
		for (int i = 0; i < DataPreparator.menuIcons.length; i++) {
			assertNotNull(preparator.navLabels[i], DataPreparator.menuIcons[i]);
		}
	}
}
