import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.help.HelpBroker;
import javax.help.JHelp;
import javax.swing.JTextArea;

import org.junit.Test;

/** The help window, the "?" buttons, About and the licence window. */
public class HelpJobsTest {

	/** The showing window that holds the JavaHelp viewer, or null. */
	static JHelp helpViewer() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof javax.swing.RootPaneContainer) {
				JHelp help = TestSupport.component(((javax.swing.RootPaneContainer) w).getContentPane(), JHelp.class, null);
				if (help != null) return help;
			}
		}
		return null;
	}

	/** Waits until the help viewer shows the topic. */
	static void waitTopic(final HelpBroker broker, final String id) throws Exception {
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() throws Exception {
				JHelp viewer = helpViewer();
				return viewer != null && broker.getCurrentID() != null && id.equals(broker.getCurrentID().id)
						&& viewer.getModel().getCurrentURL() != null;
			}
		}, 20);
	}

	/** Help > Contents opens the help window at its home topic; a dialog's "?" button opens that tab's topic. */
	@Test
	public void contentsAndHelpButtonsOpenTheirTopics() throws Exception {
		final HelpBroker broker = TestSupport.preparator().getHelpBroker();
		ToolsJobsTest.clickMenu("Help", "Contents");
		waitTopic(broker, "intro");

		final SplitCombineDialog dialog = ToolsJobsTest.open("Tools", "Split/Combine File", SplitCombineDialog.class);
		ToolsJobsTest.edt(new Runnable() {
			public void run() {
				dialog.tabs.setSelectedIndex(1);
				dialog.helpButton.doClick();
			}
		});
		waitTopic(broker, "tools.combine");
		ToolsJobsTest.dispose(dialog);
		ToolsJobsTest.edt(new Runnable() {
			public void run() {
				broker.setDisplayed(false);
			}
		});
	}

	/** Help > About shows the About window, whose buttons open the author and licence windows. */
	@Test
	public void aboutWindowAndItsButtons() throws Exception {
		final AboutDialog about = ToolsJobsTest.open("Help", "About", AboutDialog.class);
		ToolsJobsTest.click(about.getContentPane(), "About");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return TestSupport.window(AboutDialog2.class) != null;
			}
		}, 10);
		AboutDialog2 author = TestSupport.window(AboutDialog2.class);
		assertTrue(TestSupport.component(author.getContentPane(), JTextArea.class, null).getText().length() > 0);
		ToolsJobsTest.dispose(author);
		ToolsJobsTest.click(about.getContentPane(), "License Agreement");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return TestSupport.window(LicenseDialog.class) != null;
			}
		}, 10);
		ToolsJobsTest.dispose(TestSupport.window(LicenseDialog.class));
		ToolsJobsTest.click(about.getContentPane(), "Close");
		assertTrue(!about.isShowing());
	}

	/** Help > License Agreement shows the licence text. */
	@Test
	public void licenseAgreementShowsTheText() throws Exception {
		LicenseDialog licence = ToolsJobsTest.open("Help", "License Agreement", LicenseDialog.class);
		String text = TestSupport.component(licence.getContentPane(), JTextArea.class, null).getText();
		assertTrue(text, text.startsWith("SOFTWARE LICENSE AGREEMENT"));
		ToolsJobsTest.click(licence.getContentPane(), "Close");
		assertEquals(false, licence.isShowing());
	}
}
