import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/** The Tools menu dialogs, opened from the main window's menu and run on real files. */
public class ToolsJobsTest {

	/** Clicks the item of the main window's menu later on the event thread, so a modal dialog does not block. */
	static void clickMenu(final String menu, final String item) throws Exception {
		final DataPreparator preparator = TestSupport.preparator();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JMenuBar bar = preparator.getJMenuBar();
				for (int i = 0; i < bar.getMenuCount(); i++) {
					JMenu m = bar.getMenu(i);
					for (int j = 0; m != null && m.getText().equals(menu) && j < m.getItemCount(); j++) {
						JMenuItem it = m.getItem(j);
						if (it != null && it.getText().equals(item)) it.doClick();
					}
				}
			}
		});
	}

	/** Opens the dialog from the menu and waits until it shows. */
	static <T extends Window> T open(String menu, String item, final Class<T> type) throws Exception {
		clickMenu(menu, item);
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return TestSupport.window(type) != null;
			}
		}, 20);
		return TestSupport.window(type);
	}

	/** Runs the code on the event thread. */
	static void edt(final Runnable r) throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				r.run();
				return null;
			}
		});
	}

	/** Clicks the button with the text on the event thread. */
	static void click(final Container root, final String text) throws Exception {
		edt(new Runnable() {
			public void run() {
				AbstractButton b = TestSupport.component(root, AbstractButton.class, text);
				assertNotNull(text, b);
				b.doClick();
			}
		});
	}

	/** Types the text into the field and presses Enter, as the user does. */
	static void enter(final JTextField field, final String text) throws Exception {
		edt(new Runnable() {
			public void run() {
				field.setText(text);
				field.postActionEvent();
			}
		});
	}

	/** All components of the type under the container, in order. */
	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(all((Container) c, type));
		}
		return found;
	}

	/** Waits until the button is enabled again, which the dialogs' workers do when done. */
	static void waitEnabled(final AbstractButton button) throws Exception {
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return button.isEnabled();
			}
		}, 30);
	}

	static List<String> lines(File f) throws Exception {
		return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
	}

	private static final List<File> dirs = new ArrayList<File>();

	/** A new temporary folder, deleted with its files after the tests. */
	static File dir() throws Exception {
		File d = Files.createTempDirectory("tools").toFile();
		dirs.add(d);
		return d;
	}

	@AfterClass
	public static void deleteDirs() {
		for (File d : dirs) {
			for (File f : d.listFiles()) f.delete();
			d.delete();
		}
	}

	static File write(File dir, String name, List<String> lines) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), lines, StandardCharsets.UTF_8);
		return f;
	}

	static List<String> rows(String prefix, int n) {
		List<String> rows = new ArrayList<String>();
		for (int i = 1; i <= n; i++) rows.add(prefix + i + "," + (i % 7));
		return rows;
	}

	static void dispose(final Window w) throws Exception {
		edt(new Runnable() {
			public void run() {
				w.dispose();
			}
		});
	}

	/** Shuffle File keeps the lines above the start line and writes the others in a new order. */
	@Test
	public void shuffleFile() throws Exception {
		File dir = dir();
		List<String> data = rows("r", 300);
		List<String> input = new ArrayList<String>(data);
		input.add(0, "id,v");
		File in = write(dir, "in.csv", input);
		final ShuffleDialog dialog = open("Tools", "Shuffle File", ShuffleDialog.class);
		enter(dialog.inputField, in.getPath());
		edt(new Runnable() {
			public void run() {
				dialog.lineSpinnerModel.setValue(2);
			}
		});
		click(dialog.getContentPane(), "Execute");
		waitEnabled(dialog.executeButton);
		List<String> out = lines(new File(dir, "shuffled.txt"));
		assertEquals("id,v", out.get(0));
		List<String> body = new ArrayList<String>(out.subList(1, out.size()));
		assertFalse(body.equals(data));
		Collections.sort(body);
		List<String> sorted = new ArrayList<String>(data);
		Collections.sort(sorted);
		assertEquals(sorted, body);
		dispose(dialog);
	}

	/** Split writes the chosen number of chunks that join back to the input; Combine joins files in list order. */
	@Test
	public void splitAndCombineFile() throws Exception {
		File dir = dir();
		File in = write(dir, "big.csv", rows("line", 100));
		byte[] bytes = Files.readAllBytes(in.toPath());
		final SplitCombineDialog dialog = open("Tools", "Split/Combine File", SplitCombineDialog.class);
		enter(dialog.splitTab.inputField, in.getPath());
		final String stem = new File(dir, "part").getPath();
		edt(new Runnable() {
			public void run() {
				dialog.splitTab.outputChooser.setFieldText(stem);
				dialog.splitTab.chunkSpinnerModel.setValue(3);
			}
		});
		click(dialog.getContentPane(), "Execute");
		waitEnabled(dialog.getExecuteButton());
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		for (int i = 1; i <= 3; i++) joined.write(Files.readAllBytes(new File(stem + "." + i + ".spt").toPath()));
		assertFalse(new File(stem + ".4.spt").exists());
		assertTrue(Arrays.equals(bytes, joined.toByteArray()));

		File parts = dir();
		write(parts, "a.txt", Arrays.asList("a1", "a2"));
		write(parts, "b.txt", Arrays.asList("b1"));
		edt(new Runnable() {
			public void run() {
				dialog.tabs.setSelectedIndex(1);
			}
		});
		enter(dialog.combineTab.inputField, parts.getPath());
		assertEquals(2, dialog.combineTab.sourceModel.size());
		edt(new Runnable() {
			public void run() {
				// what a drag of b.txt, then a.txt, from the left list leaves in the right one
				DefaultListModel target = (DefaultListModel) all(dialog.getContentPane(), JList.class).get(1).getModel();
				target.addElement("b.txt");
				target.addElement("a.txt");
			}
		});
		click(dialog.getContentPane(), "Execute");
		waitEnabled(dialog.getExecuteButton());
		assertEquals(Arrays.asList("b1", "a1", "a2"), lines(new File(parts, "combinedFile.bin")));
		dispose(dialog);
	}

	/** Create Sample writes one line in k, or the first N lines, after the copied header; a random sample repeats with its seed. */
	@Test
	public void createSample() throws Exception {
		File dir = dir();
		List<String> input = new ArrayList<String>(rows("s", 10));
		input.add(0, "id,v");
		File in = write(dir, "in.csv", input);
		final CreateSampleDialog dialog = open("Tools", "Create Sample", CreateSampleDialog.class);
		enter(dialog.inputField, in.getPath());
		click(dialog.getContentPane(), "One In:");
		edt(new Runnable() {
			public void run() {
				dialog.oneInSpinner.setValue(3);
				dialog.startLineModel.setValue(2);
			}
		});
		click(dialog.getContentPane(), "Execute");
		waitEnabled(dialog.executeButton);
		File out = new File(dir, "sample.txt");
		assertEquals(Arrays.asList("id,v", "s3,3", "s6,6", "s9,2"), lines(out));

		click(dialog.getContentPane(), "First :");
		edt(new Runnable() {
			public void run() {
				dialog.firstSpinner.setValue(4);
			}
		});
		click(dialog.getContentPane(), "Execute");
		waitEnabled(dialog.executeButton);
		assertEquals(input.subList(0, 5), lines(out));

		// the same seed on the same file gives the same random sample
		click(dialog.getContentPane(), "Random Sample (%):");
		click(dialog.getContentPane(), "Execute");
		waitEnabled(dialog.executeButton);
		List<String> first = lines(out);
		click(dialog.getContentPane(), "Execute");
		waitEnabled(dialog.executeButton);
		assertEquals(first, lines(out));
		dispose(dialog);
	}

	/** Create Data Sets splits the rows into training/test/validation files and writes the execution file. */
	@Test
	public void createDataSets() throws Exception {
		File dir = dir();
		List<String> data = rows("d", 200);
		List<String> input = new ArrayList<String>(data);
		input.add(0, "id,v");
		File in = write(dir, "in.csv", input);
		final CreateDataSetsDialog dialog = open("Tools", "Create Data Sets", CreateDataSetsDialog.class);
		enter(dialog.inputField, in.getPath());
		click(dialog.getContentPane(), "Execution File");
		edt(new Runnable() {
			public void run() {
				dialog.trainPctModel.setValue(60);
				dialog.testPctModel.setValue(30);
				dialog.classIndexSpinner.setValue(2);
			}
		});
		click(dialog.getContentPane(), "Execute");
		waitEnabled(dialog.executeButton);
		List<String> union = new ArrayList<String>();
		for (String name : new String[] {"training.txt", "testing.txt", "validation.txt"}) {
			List<String> part = lines(new File(dir, name));
			assertEquals(name, "id,v", part.get(0));
			assertTrue(name + " " + part.size(), part.size() > 10);
			union.addAll(part.subList(1, part.size()));
		}
		Collections.sort(union);
		Collections.sort(data);
		assertEquals(data, union);
		List<String> exec = lines(new File(dir, "execution.txt"));
		assertEquals("id,v,Class", exec.get(0));
		assertEquals("d1,1,?", exec.get(1));
		assertEquals(201, exec.size());
		dispose(dialog);
	}

	/** Create Data Sets on an ARFF file: comments are allowed before @relation, and the dummy class is declared once. */
	@Test
	public void createDataSetsFromArff() throws Exception {
		File dir = dir();
		File in = write(dir, "in.arff", Arrays.asList("% sample data", "@relation r", "@attribute a numeric",
				"@attribute b numeric", "% end of attributes", "@data", "1,2", "3,4"));
		final CreateDataSetsDialog dialog = open("Tools", "Create Data Sets", CreateDataSetsDialog.class);
		enter(dialog.inputField, in.getPath());
		click(dialog.getContentPane(), "Execution File");
		edt(new Runnable() {
			public void run() {
				dialog.classIndexSpinner.setValue(1);
			}
		});
		click(dialog.getContentPane(), "Execute");
		waitEnabled(dialog.executeButton);
		assertEquals(Arrays.asList("@relation execution.txt", "@attribute a numeric", "@ATTRIBUTE Class {?}",
				"@attribute b numeric", "% end of attributes", "@data", "1,?,2", "3,?,4"), lines(new File(dir, "execution.txt")));
		dispose(dialog);
	}

	/** Encode Data adds the Soundex code (zero padded by default) of the chosen column to the right of the data; a letter of the first letter's group after it is not coded. */
	@Test
	public void encodeData() throws Exception {
		File dir = dir();
		File in = write(dir, "names.csv", Arrays.asList("name,city", "Robert,Paris", "Tymczak,Rome", "Pfister,Oslo", "Schmidt,Bern"));
		final PhoneticEncodingDialog dialog = open("Tools", "Encode Data", PhoneticEncodingDialog.class);
		enter(dialog.inputFileField, in.getPath());
		final File out = new File(dir, "soundex.txt");
		edt(new Runnable() {
			public void run() {
				assertEquals(2, dialog.attributeTable.getRowCount());
				dialog.attributeTable.setValueAt(Boolean.FALSE, 1, 2);
				dialog.outputFileChooser.setFieldText(out.getPath());
			}
		});
		File log = new File("EncodeLog.txt");
		boolean hadLog = log.exists();
		click(dialog.getContentPane(), "Execute");
		waitEnabled(dialog.executeButton);
		if (!hadLog) log.delete();
		assertEquals(Arrays.asList("name,city,nameCode", "Robert,Paris,R163000000", "Tymczak,Rome,T522000000",
				"Pfister,Oslo,P236000000", "Schmidt,Bern,S530000000"), lines(out));
		dispose(dialog);
	}

	/** Configure Database Drivers adds a driver, saves it to ~/drivers.properties, then removes it. */
	@Test
	public void configureDatabaseDrivers() throws Exception {
		String home = System.getProperty("user.home");
		File dir = dir();
		System.setProperty("user.home", dir.getPath());
		try {
			final DriverConfigDialog dialog = open("Tools", "Configure Database Drivers", DriverConfigDialog.class);
			final List<JTextField> fields = all(dialog.getContentPane(), JTextField.class);
			edt(new Runnable() {
				public void run() {
					fields.get(0).setText("org.example.TestDriver");
					fields.get(1).setText("Test driver");
				}
			});
			click(dialog.getContentPane(), "Add Driver");
			click(dialog.getContentPane(), "Save Changes");
			File drivers = new File(dir, "drivers.properties");
			String saved = new String(Files.readAllBytes(drivers.toPath()), StandardCharsets.UTF_8);
			assertTrue(saved, saved.contains("org.example.TestDriver"));
			edt(new Runnable() {
				public void run() {
					dialog.removeDriverBox.setSelectedItem("org.example.TestDriver");
				}
			});
			click(dialog.getContentPane(), "Remove Driver");
			click(dialog.getContentPane(), "Save Changes");
			saved = new String(Files.readAllBytes(drivers.toPath()), StandardCharsets.UTF_8);
			assertFalse(saved, saved.contains("org.example.TestDriver"));
			click(dialog.getContentPane(), "Cancel");
		} finally {
			System.setProperty("user.home", home);
		}
	}

	/** Bad settings are refused with a message and write nothing. */
	@Test
	public void badSettingsAreRefused() throws Exception {
		final File dir = dir();
		final File in = write(dir, "in.csv", rows("x", 20));
		final CreateDataSetsDialog sets = open("Tools", "Create Data Sets", CreateDataSetsDialog.class);
		enter(sets.inputField, in.getPath());
		edt(new Runnable() {
			public void run() {
				sets.trainPctModel.setValue(80);
				sets.testPctModel.setValue(30);
			}
		});
		click(sets.getContentPane(), "Execute");
		assertEquals("Invalid test set percentage, must be <= 20.", sets.messageArea.label.getText());
		assertFalse(new File(dir, "training.txt").exists());
		dispose(sets);

		final ShuffleDialog shuffle = open("Tools", "Shuffle File", ShuffleDialog.class);
		enter(shuffle.inputField, in.getPath());
		edt(new Runnable() {
			public void run() {
				shuffle.fileChooser.setFieldText(in.getPath());
			}
		});
		click(shuffle.getContentPane(), "Execute");
		assertTrue(shuffle.messageLabel.label.getText(), shuffle.messageLabel.label.getText().contains("cannot be the same as input"));
		File empty = write(dir, "empty.csv", new ArrayList<String>());
		enter(shuffle.inputField, empty.getPath());
		click(shuffle.getContentPane(), "Execute");
		waitEnabled(shuffle.executeButton);
		assertEquals("Input file is empty.", shuffle.messageLabel.label.getText());
		dispose(shuffle);

		final SplitCombineDialog split = open("Tools", "Split/Combine File", SplitCombineDialog.class);
		enter(split.splitTab.inputField, new File(dir, "missing.csv").getPath());
		click(split.getContentPane(), "Execute");
		assertEquals("Input file does not exist.", split.sourcePanel.label.getText());
		dispose(split);
	}

	/** Create Data Sets with training 50 and test 50 refuses a validation of 30 with a message and starts nothing. */
	@Test
	public void createDataSetsRefusesValidationBeyondRest() throws Exception {
		File dir = dir();
		File in = write(dir, "in.csv", rows("v", 20));
		final CreateDataSetsDialog dialog = open("Tools", "Create Data Sets", CreateDataSetsDialog.class);
		enter(dialog.inputField, in.getPath());
		edt(new Runnable() {
			public void run() {
				dialog.trainPctModel.setValue(50);
				dialog.testPctModel.setValue(50);
				dialog.validPctModel.setValue(30);
			}
		});
		click(dialog.getContentPane(), "Execute");
		assertEquals("Invalid validation set percentage, must be <= 0.", dialog.messageArea.label.getText());
		assertTrue(dialog.executeButton.isEnabled());
		assertFalse(new File(dir, "training.txt").exists());
		dispose(dialog);
	}
}
