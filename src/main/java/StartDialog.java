/*
 * Builds the fixed-size start dialog owned by the preparator. It holds a title, a group of three
 * source radio buttons (file, database, MS Excel), buttons for training and test data, and a
 * message panel at the bottom. Each control hands this dialog to its own listener, and the
 * preparator's source type starts as "file". clearDataPanel empties the message by showing an
 * empty error.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

final class StartDialog extends JDialog {
	/**
	 * These fields are package-visible, unlike excelRadio and the two mode buttons.
	 */
	JRadioButton          fileRadio, databaseRadio;
	private JRadioButton  excelRadio;
	private JButton       trainingButton, testButton; 
	MessagePanel          dataPanel;
	DataPreparator        preparator;

	StartDialog(DataPreparator preparator) {
		super(preparator, "Start");
		JPanel panel, mainPanel;
		Dimension d;
		Box bottom;
		JLabel label;
		JPanel bottomPanel, modePanel;
		ButtonGroup group;
		
	    this.preparator = preparator;
		
		setSize(500,400);
		setResizable(false);
		
		getContentPane().add(mainPanel = new JPanel(new BorderLayout()), BorderLayout.CENTER);
		bottom = Box.createVerticalBox();
		
		mainPanel.setPreferredSize(new Dimension(400, 250));
		
		bottom.add(Box.createVerticalStrut(30));
		panel = new JPanel();
		(label = new JLabel("Open Data Source")).setFont(new Font("SansSerif", Font.BOLD, 20));
		panel.add(label);
		bottom.add(panel);
		bottom.add(Box.createVerticalStrut(30));
		
		panel = new JPanel();
		group = new ButtonGroup();
		
		fileRadio = new JRadioButton("File");
		fileRadio.setSelected(true);
		fileRadio.addActionListener(new OpenFileListener(this));
		group.add(fileRadio);
		
		databaseRadio = new JRadioButton("Database");
		databaseRadio.setSelected(true);
		databaseRadio.addActionListener(new DatabaseHelpListener(this));
		// ButtonGroup.add unselects a newly added button when the group already has a selection,
		// so fileRadio, added first, stays selected despite the later setSelected(true) calls.
		group.add(databaseRadio);
		
		excelRadio = new JRadioButton("MS Excel");
		excelRadio.setSelected(true);
		excelRadio.addActionListener(new ExcelExportListener(this));
		group.add(excelRadio);		
		
		panel.add(fileRadio);
		panel.add(databaseRadio);
		panel.add(excelRadio);	

		// The default source type matches the file radio that stays selected.
		preparator.setDataSourceType("file");
		
		bottom.add(panel);
		
		panel = new JPanel();
		
		// The grid has three rows but only two buttons are added.
		modePanel = new JPanel(new GridLayout(3, 1));
		d = new Dimension(300, 30);
		
		trainingButton = new JButton("Training Data");
		trainingButton.setPreferredSize(d);
		trainingButton.addActionListener(new ModeActionListener(this));
		testButton = new JButton("Test/Execution Data");
		testButton.addActionListener(new ExportActionListener(this));
		modePanel.add(trainingButton);
		modePanel.add(testButton);
        
		panel.add(modePanel);
		bottom.add(panel);
		
		mainPanel.add(bottom);
		
		getContentPane().add(bottomPanel = new JPanel(), BorderLayout.SOUTH);
		dataPanel = new MessagePanel();
		
		bottomPanel.add(dataPanel);
		
		addComponentListener(new RepaintOnResizeListener(this));
		
		// pack resizes the dialog to its components' preferred sizes, replacing the earlier 500 by
		// 400 size; it is then centred over the preparator.
		pack();
		setLocationRelativeTo(preparator);
	}	
	
	public final void clearDataPanel() {
		dataPanel.showError("");
	}
}
