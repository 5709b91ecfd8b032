/*
 * Builds and at once shows a dialog for defining string replacements: a match mode, an original
 * and a new string, two lists for originals and replacements, and a preview message area. The
 * constructor creates the four backing lists, then builds the replace panel, the list panel and
 * the button panel in that order before packing, positioning and showing the dialog. The list
 * models only exist after createListsPanel has run, later than the listeners attached in
 * createReplacePanel. The string getters validate input and remove one pair of surrounding quotes.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class StringReplacementDialog extends JDialog {

	// sizing
	protected Dimension preferredFieldSize = new Dimension(500,22);

	// GUI
	protected JButton helpButton;

	/**
	 * Also supplies the help button, so it must be set before the GUI is built.
	 */
	protected BaseInputDialog parent;

	private JComboBox replaceModeBox;
	protected JTextField originalStringField, newStringField;

	protected DefaultListModel originalListModel, newListModel;

	/** Lists to hold replacement information */
	protected ArrayList originalList, replacementList, selectedList, pendingList;

	/** Preview Panel */
	protected MessagePanel previewPanel;


	StringReplacementDialog(BaseInputDialog owner) {

		super(owner, "String Replacement");

		 // base GUI
		this.parent = owner;

		// init the lists
		originalList = new ArrayList();
		replacementList = new ArrayList();
		selectedList = new ArrayList();
		pendingList = new ArrayList();

		// create the GUI
		helpButton = parent.createPreviewButton();
		// Ties the help button to the context-sensitive help topic for this dialog.
		CSH.setHelpIDString(helpButton, "input.stringReplacement");

		// Assemble the components
		Container pane = getContentPane();
		JPanel dialogPanel = new JPanel(new BorderLayout());
		Box center = Box.createVerticalBox();

		// create the preview panel
		previewPanel = new MessagePanel();
		JPanel statusPanel = new JPanel();
		statusPanel.add(previewPanel);

		// add the panels to the GUI
		center.add(Box.createVerticalStrut(10));
		// Order matters: createListsPanel assigns both list models, so nothing before this point
		// can rely on them.
		center.add(createReplacePanel());
		center.add(createListsPanel());
		dialogPanel.add(center, BorderLayout.CENTER);
		dialogPanel.add(statusPanel, BorderLayout.SOUTH);
		pane.add(dialogPanel, BorderLayout.CENTER);
		// The button panel goes straight into the content pane's south, outside dialogPanel, which
		// fills the centre.
		getContentPane().add(createButtonPanel(),BorderLayout.SOUTH);

		// add listeners
		addComponentListener(new RepaintOnShowListener(this));

		// Prepare the dialog frame
		this.pack();
		setLocationRelativeTo(parent);
		// The two-argument JDialog constructor creates a modeless dialog, so showing it here does
		// not block and the constructor returns.
		setVisible(true);

	}


	protected JPanel createListsPanel() {

		JPanel listPanel = new JPanel();

		JPanel originalPanel = new JPanel();
		originalPanel.setBorder(BorderFactory.createTitledBorder("Original"));
		originalListModel = new DefaultListModel();
		JList originalDisplayList = new JList(originalListModel);
		JScrollPane originalScrollPane = new JScrollPane(originalDisplayList);
		// Both lists get the same 200 by 120 viewport and sit side by side.
		originalScrollPane.setPreferredSize(new Dimension(200,120));

		JPanel newPanel = new JPanel();
		newPanel.setBorder(BorderFactory.createTitledBorder("New"));
		newListModel = new DefaultListModel();
		JList newDisplayList = new JList(newListModel);
		JScrollPane newScrollPane = new JScrollPane(newDisplayList);
		newScrollPane.setPreferredSize(new Dimension(200,120));

		originalPanel.add(originalScrollPane);
		newPanel.add(newScrollPane);

		listPanel.add(originalPanel);
		listPanel.add(newPanel);

		return listPanel;

	}


	protected JPanel createButtonPanel() {

		// create the button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton closeButton = new JButton("Close");
		// Close and OK each get a listener holding this dialog.
		closeButton.addActionListener(new HideDialogListener(this));
		JButton applyButton = new JButton("OK");
		applyButton.addActionListener(new ApplyAndHideListener(this));

		// add the buttons to the button panel and the dialog
		buttonPanel.add(helpButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(closeButton);

		return buttonPanel;

	}


	protected JPanel createReplacePanel() {
		
		// getSelectedMode returns a position in this array, so its order defines the mode numbers:
		// 0 is "everywhere", 4 is "*original*".
		String[] replaceModes = {"everywhere", "original", "original*", "*original", "*original*"};
		// Four grid rows: mode, original string, new string, and the row of buttons.
		JPanel replacePanel = new JPanel(new GridLayout(4,1));
		replacePanel.setBorder(BorderFactory.createTitledBorder("Replace Strings"));
		JLabel replaceModeLabel = new JLabel("");
		replaceModeBox = new JComboBox();
		replaceModeBox.setEditable(false);
		for (int i=0;i<replaceModes.length;i++) {
			replaceModeBox.addItem(replaceModes[i]);
		}
		replaceModeBox.setPreferredSize(preferredFieldSize);
		JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		modePanel.add(replaceModeLabel);
		modePanel.add(replaceModeBox);
		replacePanel.add(modePanel);

		JPanel originalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JLabel originalLabel = new JLabel("Original String: ", SwingConstants.RIGHT);
		originalStringField = new JTextField("");
		originalStringField.setPreferredSize(preferredFieldSize);
		originalStringField.setEditable(true);
		// Each edit to either text field notifies a listener holding this dialog.
		originalStringField.getDocument().addDocumentListener(new DetailsDocumentListener(this));
		originalPanel.add(originalLabel);
		originalPanel.add(originalStringField);
		replacePanel.add(originalPanel);

		JPanel newPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		newStringField = new JTextField("");
		newStringField.setPreferredSize(preferredFieldSize);
		newStringField.getDocument().addDocumentListener(new OptionsDocumentListener(this));
		newPanel.add(new JLabel("New String:", SwingConstants.RIGHT));
		newPanel.add(newStringField);
		replacePanel.add(newPanel);

		JPanel addPanel = new JPanel();
		JButton addButton = new JButton("Add to List");
		addButton.addActionListener(new AddEntryListener(this));
		JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new ClearFieldsListener(this));
		JButton clearListButton = new JButton("Clear List");
		clearListButton.addActionListener(new ClearListsListener(this));
		addPanel.add(clearButton);
		addPanel.add(addButton);
		addPanel.add(clearListButton);
		replacePanel.add(addPanel);

		return replacePanel;

	}


	protected final int getSelectedMode() {

		// Adding the first item selects it, so the default mode is 0 ("everywhere").
		return replaceModeBox.getSelectedIndex();

	}
	
	
	protected String getOriginalString() throws IOException {

		String original = originalStringField.getText().trim();

		if (original == null || original.length() == 0) {
			throw new IOException("Original string cannot be empty!");
		} else {
			// Wrapping in quotes before stripping removes exactly one quote pair: abc and "abc"
			// both give abc, while " a " keeps its inner spaces. An input of a lone quote or ""
			// strips to empty and fails the second check.
			if (!original.startsWith("\"")) original = "\"" + original;
			if (!original.endsWith("\"")) original = original + "\"";
			original = stripQuotes(original);
			if (original == null || original.length() == 0) {
				throw new IOException("Original string cannot be empty!");
			} else {
				return original;
			}
		}

	}


	protected final String getNewString() throws IOException {

		String replacement = newStringField.getText().trim();

		if (replacement == null || replacement.length() == 0) {
			throw new IOException("New string cannot be empty!");
		} else {
			// Unlike the original string, an empty result after stripping is returned, so entering
			// "" yields an empty replacement.
			if (!replacement.startsWith("\"")) replacement = "\"" + replacement;
			if (!replacement.endsWith("\"")) replacement = replacement + "\"";
			return replacement = stripQuotes(replacement);
		}

	}


	protected static String stripQuotes(String source) {

		// Expects a string wrapped in one character at each end: "x" (length 3) gives x, while
		// anything shorter than 3, such as "", gives an empty string.
		int last = source.length();
		if (last < 3) {
			return "";
		} else {
			return source.substring(1,last-1);
		}

	}

}
