import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Test fixture: loads a delimited text file as training data the way a user does, through
 * File ▸ Open File ▸ Training Data and the File Input dialog.
 */
final class TrainingData {

	private TrainingData() {
	}

	/** The main window as PreparatorLauncher starts it: shown, with its Start dialog made once. */
	static DataPreparator start() throws Exception {
		final DataPreparator preparator = TestSupport.preparator();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				if (preparator.waitDialog == null) preparator.showWaitDialog();
				return null;
			}
		});
		return preparator;
	}

	/** The item of the main window's menu bar under the given menu path, e.g. "File", "Open File", "Training Data". */
	static JMenuItem menuItem(DataPreparator preparator, String... path) {
		JMenu menu = null;
		for (int i = 0; i < preparator.getJMenuBar().getMenuCount(); i++) {
			JMenu m = preparator.getJMenuBar().getMenu(i);
			if (m != null && path[0].equals(m.getText())) menu = m;
		}
		JMenuItem item = menu;
		for (int p = 1; p < path.length; p++) {
			JMenu parent = (JMenu) item;
			item = null;
			for (int i = 0; i < parent.getItemCount(); i++) {
				if (parent.getItem(i) != null && path[p].equals(parent.getItem(i).getText())) item = parent.getItem(i);
			}
		}
		return item;
	}

	/**
	 * Opens the file with File ▸ Open File ▸ Training Data, runs Execute on the Names and Types tab
	 * and on the Attributes tab of the File Input dialog, presses OK if the dialog is still open
	 * (it stays open only to show a summary of problems) and returns the Data node on the model.
	 */
	static FlowNode loadTextFile(File file) throws Exception {
		return execute(openFileInput(file));
	}

	/** Opens the file with File ▸ Open File ▸ Training Data and returns the File Input dialog shown for it. */
	static MainFrame openFileInput(File file) throws Exception {
		final DataPreparator preparator = start();
		final MainFrame previous = preparator.fileView;
		TestSupport.chooserAnswer = file;
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				menuItem(preparator, "File", "Open File", "Training Data").doClick();
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				closeModelDialog("Close");
				return preparator.fileView != null && preparator.fileView != previous && preparator.fileView.isShowing();
			}
		}, 20);
		return preparator.fileView;
	}

	/** Presses the button on the event thread, then waits up to 30 s for the condition its worker brings about. */
	static void press(final javax.swing.AbstractButton button, TestSupport.Condition done) throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				button.doClick();
				return null;
			}
		});
		TestSupport.waitFor(done, 30);
	}

	/** Runs Execute on both tabs of the File Input dialog, presses OK if it is still open and returns the Data node. */
	static FlowNode execute(final MainFrame frame) throws Exception {
		final DataPreparator preparator = frame.dataPreparator;
		press(frame.namesExecuteButton, new TestSupport.Condition() {
			public boolean holds() {
				return frame.firstWorker != null && frame.firstWorker.isDone() && frame.namesExecuteButton.isEnabled();
			}
		});
		press(frame.executeButton, new TestSupport.Condition() {
			public boolean holds() {
				return frame.secondWorker != null && frame.secondWorker.isDone() && frame.executeButton.isEnabled();
			}
		});
		return TestSupport.onEdt(new Callable<FlowNode>() {
			public FlowNode call() {
				if (frame.isShowing()) frame.okButton.doClick();
				for (Object node : preparator.model.nodes) {
					if ("Data".equals(((FlowNode) node).getTitle())) return (FlowNode) node;
				}
				return null;
			}
		});
	}

	/**
	 * Presses the button with the given text ("Save and Close", "Cancel" or "Close") in the modal
	 * "Close Model" dialog the program shows before it drops a model, if that dialog is showing.
	 */
	static boolean closeModelDialog(String button) {
		ModelSaveDialog dialog = TestSupport.window(ModelSaveDialog.class);
		if (dialog == null) return false;
		TestSupport.component(dialog.getContentPane(), javax.swing.JButton.class, button).doClick();
		return true;
	}

	/**
	 * A comma separated file with a header line and 30 rows: four numeric columns with two missing
	 * values ("?") and a nominal class column with three labels.
	 */
	static File irisLikeFile() throws Exception {
		String[] classes = {"setosa", "versicolor", "virginica"};
		String[] lines = new String[31];
		lines[0] = "sepallength,sepalwidth,petallength,petalwidth,class";
		for (int i = 0; i < 30; i++) {
			int c = i % 3;
			String a = String.format(java.util.Locale.ROOT, "%.1f", 4.5 + c + (i % 5) * 0.2);
			String b = i == 7 ? "?" : String.format(java.util.Locale.ROOT, "%.1f", 3.0 + (i % 4) * 0.1);
			String d = String.format(java.util.Locale.ROOT, "%.1f", 1.4 + c * 2 + (i % 3) * 0.1);
			String e = i == 12 ? "?" : String.format(java.util.Locale.ROOT, "%.1f", 0.2 + c * 0.8 + (i % 2) * 0.1);
			lines[i + 1] = a + "," + b + "," + d + "," + e + "," + classes[c];
		}
		return TestSupport.writeFile("iris", ".csv", lines);
	}
}
