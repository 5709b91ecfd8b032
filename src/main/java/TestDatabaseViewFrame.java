/*
 * Database view frame for test or execution runs. The constructor switches DataUtils into test
 * mode and sets the title and help ID. The overridden button panel adds a model-file row with a
 * Browse button, the message label, a progress panel, and forward, help, OK and Close buttons,
 * each wired to its own action class. createTablesPanel returns the chosen model file's folder,
 * and releaseResources clears this frame's fields before the superclass's.
 */
import java.awt.BorderLayout;
import java.io.File;
import java.sql.Connection;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

class TestDatabaseViewFrame extends DatabaseViewFrame {
	protected File modelFile;
	protected JTextField modelPathField;
	private JButton helpButton2;
	protected ModelTreeFrame dataView;
	protected SwingWorker worker;

	public TestDatabaseViewFrame(Connection connection, DataPreparator preparator) {
		super(connection, preparator);
		// Test mode is set right after the superclass constructor returns.
		DataUtils.setFrameMode(DataUtils.MODE_TEST);
		worker = null;
		super.setTitle("Test/Execution Database View");
		// Relies on helpButton having already been created by createButtonPanel, since the help ID
		// is attached to that button here.
		CSH.setHelpIDString(helpButton, "input.databaseInput.testDatabaseViewDialog");
	}

	@Override
	protected final JPanel createButtonPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panel1 = new JPanel(new BorderLayout());
		Box box;
		(box = Box.createVerticalBox()).add(Box.createVerticalStrut(20));
		JPanel panel2;
		(panel2 = new JPanel()).setBorder(BorderFactory.createTitledBorder("Select Model File"));
		JLabel label = new JLabel("Model File:");
		this.modelPathField = new JTextField(37);
		JButton button;
		(button = new JButton("Browse")).addActionListener(new ModelFileAction(this));
		panel2.add(label);
		panel2.add(this.modelPathField);
		panel2.add(button);
		box.add(panel2);
		JPanel panel3;
		(panel3 = new JPanel()).add(messageLabel);
		box.add(panel3);
		// These inherited fields are assigned here, so every frame built through this override
		// gets this progress panel and these buttons.
		leftPanel = new StoppableProgressPanel();
		okButton = new JButton("   OK   ");
		closeButton = new JButton("Close");
		okButton.addActionListener(new LoadModelAction(this));
		closeButton.addActionListener(new DisconnectAction(this));
		ImageIcon icon = DataUtils.getIcon(DataUtils.FORWARD_ICON);
		helpButton2 = new JButton(icon);
		helpButton2.addActionListener(new SwitchWindowAction(this));
		JPanel panel4 = new JPanel();
		helpButton = createHelpButton();
		panel4.add(helpButton2);
		panel4.add(helpButton);
		panel4.add(okButton);
		panel4.add(closeButton);
		panel1.add(leftPanel, "West");
		panel1.add(panel4, "East");
		box.add(Box.createVerticalStrut(30));
		panel.add(box, "Center");
		panel.add(panel1, "South");
		return panel;
	}

	/**
	 * Returns the model file's parent folder, or null when no model file is set or the file has no
	 * parent.
	 */
	public final String createTablesPanel() {
		if (modelFile != null) {
			return modelFile.getParent();
		}
		return null;
	}

	@Override
	public final void releaseResources() {
		// This frame's fields are cleared before super.releaseResources runs.
		modelFile = null;
		modelPathField = null;
		helpButton2 = null;
		dataView = null;
		super.releaseResources();
	}
}
