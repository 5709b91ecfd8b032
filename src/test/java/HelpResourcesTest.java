/*
 * Checks help content against the screens in two ways. It scans the main sources for help IDs
 * passed to JavaHelp calls and confirms that each one resolves in the bundled help set to a page
 * that opens. It then drives the third-party libraries dialog, clicking each licence button and
 * waiting for a help dialog to load the matching page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.util.concurrent.Callable;

import javax.help.HelpSet;
import javax.help.Map;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Every help ID the screens use has a topic, and each licence button shows its page. */
public class HelpResourcesTest {

	@Test
	public void everyHelpIdOfTheSourcesIsInTheHelpSet() throws Exception {
		TreeSet<String> ids = new TreeSet<String>();
		// Matches a quoted ID made of a lowercase prefix, a dot and more name characters, found
		// after the call's parenthesis and before any semicolon; DOTALL lets arguments span lines,
		// so setHelpIDString(x, "tools.combine") adds "tools.combine".
		Pattern call = Pattern.compile("(?:setHelpIDString|enableHelpOnButton)\\s*\\([^;]*?\"([a-z]+\\.[A-Za-z0-9_.]+)\"", Pattern.DOTALL);
		// Only files directly in src/main/java are read, not subfolders, and the path is relative
		// to the working directory.
		for (File f : new File("src/main/java").listFiles()) {
			Matcher m = call.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			while (m.find()) ids.add(m.group(1));
		}
		// A lower bound stops the check below from passing vacuously if the scan finds nothing.
		assertTrue(ids.size() > 70);
		URL url = HelpSet.findHelpSet(getClass().getClassLoader(), "DataPrepHelpFiles/DataPrepHelp.hs");
		assertNotNull(url);
		HelpSet helpSet = new HelpSet(null, url);
		Map map = helpSet.getCombinedMap();
		for (String id : ids) {
			assertTrue(id, map.isValidID(id, helpSet));
			// openStream throws if the topic file is absent, so this checks the page itself and
			// not just the map entry.
			assertNotNull(id, map.getURLFromID(Map.ID.create(id, helpSet)).openStream());
		}
		assertEquals("intro", helpSet.getHomeID().id);
	}

	@Test
	public void eachLicenceButtonShowsItsPage() throws Exception {
		final DataPreparator preparator = TestSupport.preparator();
		// invokeLater returns before the dialog exists, so the test polls for its window.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ThirdPartyLibrariesDialog(preparator);
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return TestSupport.window(ThirdPartyLibrariesDialog.class) != null;
			}
		}, 10);
		// Each pair is a button label and the file name the loaded page's path must end with.
		String[][] pages = {{"GNU Lesser GPL", "lgpl2_1.html"}, {"Sun BCL", "BCLicense.html"},
				{"Apache V2.0", "apacheV2_0.html"}, {"Notice", "apacheNotice.html"}};
		for (final String[] page : pages) {
			final ThirdPartyLibrariesDialog libraries = TestSupport.window(ThirdPartyLibrariesDialog.class);
			TestSupport.onEdt(new Callable<Void>() {
				public Void call() {
					TestSupport.component(libraries.getContentPane(), JButton.class, page[0]).doClick();
					return null;
				}
			});
			TestSupport.waitFor(new TestSupport.Condition() {
				public boolean holds() {
					HelpDialog help = TestSupport.window(HelpDialog.class);
					if (help == null) return false;
					JEditorPane pane = TestSupport.component(help.getContentPane(), JEditorPane.class, null);
					boolean shown = pane.getPage() != null && pane.getPage().getPath().endsWith(page[1])
							&& pane.getDocument().getLength() > 0;
					// The dialog is disposed inside the poll once its page has loaded, so each
					// button is checked with the previous page closed.
					if (shown) help.dispose();
					return shown;
				}
			}, 10);
		}
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				TestSupport.window(ThirdPartyLibrariesDialog.class).dispose();
				return null;
			}
		});
	}
}
