/*
 * Sets up a workbook view frame for test and execution. It switches the shared frame mode to test,
 * hides the header panel, and reads column names from the selected sheet. It replaces the base
 * button panel with one that adds a model-file chooser, an error label, a progress indicator, and
 * OK, Close and forward buttons. release clears this class's references before the base class
 * releases its own.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.help.CSH;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

final class TestWorkbookViewDialog extends WorkbookViewFrame {
	protected JTextField modelFileField;
	protected File file;
	protected SwingWorker worker;
	private JButton helpButton3;
	protected ModelTreeFrame contentView;

	public TestWorkbookViewDialog(DataPreparator context, File file) {
	   super(context, file);
	   DataUtils.setFrameMode(DataUtils.MODE_TEST);
	   worker=null;
	   super.setTitle("Test/Execution Workbook View");
	   headerPanel.setVisible(false);
	   // Reads workbook and selectedSheet, so both must already be set when the base constructor
	   // returns.
	   columnNames=readHeaders(workbook.getSheetIndex(selectedSheet));
	   CSH.setHelpIDString(helpButton,"input.excelInput.testWorkbookViewDialog");
	} // end constructor
      
	@Override
	protected final JPanel createButtonPanel() {
	   // Holds four stacked rows: a blank spacer, the model-file chooser, the error label, and the
	   // indicator with the buttons.
	   JPanel p1=new JPanel(new GridLayout(4,1));
	   JPanel p2=new JPanel(new BorderLayout());
	   p1.add(new JPanel());

	   JPanel fcPanel=new JPanel();
	   JLabel fileLabel=new JLabel("Model File:");
	   modelFileField=new JTextField(37);
	   JButton browseFilesButton=new JButton("Browse");
	   
	   browseFilesButton.addActionListener(new ModelFileBrowseListener(this));
	   fcPanel.add(fileLabel);
	   fcPanel.add(modelFileField);
	   fcPanel.add(browseFilesButton);
	   p1.add(fcPanel);
	   
	   log=new ErrorLabelPanel();
	   JPanel logPanel=new JPanel(); logPanel.add(log);
	   p1.add(logPanel);
	   
	   indicator=new StoppableProgressPanel();
	   okButton=new JButton("   OK   ");
	   closeButton=new JButton("Close");
	   okButton.addActionListener(new LoadModelListener(this));
	   closeButton.addActionListener(new CloseWindowListener2(this));
	   ImageIcon helpIcon = DataUtils.getIcon(DataUtils.FORWARD_ICON);
	   helpButton3=new JButton(helpIcon);
	   // Uses the forward icon and a RestoreParentListener, unlike the base helpButton placed
	   // beside it.
	   helpButton3.addActionListener(new RestoreParentListener(this));
	   
	   Box buttonPanel=Box.createHorizontalBox();
	   buttonPanel.add(helpButton3);
	   buttonPanel.add(Box.createHorizontalStrut(5));
	   buttonPanel.add(helpButton);
	   buttonPanel.add(Box.createHorizontalStrut(5));
	   buttonPanel.add(okButton);
	   buttonPanel.add(Box.createHorizontalStrut(5));
	   buttonPanel.add(closeButton);
	   buttonPanel.add(Box.createHorizontalStrut(5));
	   p2.add(indicator,BorderLayout.WEST);
	   p2.add(buttonPanel,BorderLayout.EAST);
	   p1.add(p2);
	   return (p1);
	} // end createButtonPanel
	
	/**
	 * Builds nothing: it returns the folder of file, or null while file is unset.
	 */
	public final String createTablesPanel() {
		if (file!=null) return file.getParent();
		else return null;
	}
	
	@Override
	public final void release() {
		// Clears this class's references first, then lets the base class release its own.
		file=null;
		modelFileField=null;
		helpButton3=null;
		contentView=null;
		super.release();
	}
} // end class
