import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

/**
 * Modeless dialog that collects the input file, separator, header, column and encoding options,
 * then runs an EncodeWorker to write the encoded data to the output file.
 */
final class PhoneticEncodingDialog extends JDialog {
   
   private DataPreparator preparator;
   
   File inputFile;
   File outputFile;
   File workFile;
   
   FileChooserPanel outputFileChooser;

   StoppableProgressPanel progressPanel;
   MessagePanel messageArea;
   StatusLabel statusBar;

   JTextField inputFileField;
   JButton closeButton;
   JButton executeButton;
   private JButton helpButton;
   
   FileViewerFrame inputFileViewer;
   boolean inputChanged = false;
   FileViewerFrame outputFileViewer;
   
   JButton viewOutputButton;
   
   CheckboxTableModel attributeModel = null;
   SortableTableModel selectionTableModel = null;
   
   JTextField selectedCountField;
   int selectedCount;
   private JButton getColNamesButton;
   private JButton selectAllButton;
   private JButton deselectAllButton;
   int selectColumnIndex = 2;     // Index of the check-box column in attributeTable.

   JTable attributeTable = null;     // To show available columns to encode
   private Font tableFont = DataUtils.defaultFont;

   String[] columnNames;
   
   String delimiter;
   JComboBox delimiterCombo;
   /**
    * This marker is passed to DataUtils.splitLine each time a header line is split.
    */
   String nullMarker = "?";
   private Dimension comboSize = new Dimension(100, 20);
   
   SwingWorker worker;
   
   private SpinnerModel maxLengthModel;
   JSpinner maxLengthSpinner;
   
   int[] selectedColumns;
   
   JRadioButton soundexButton;
   JRadioButton metaphoneButton;
   
   private JRadioButton transformOriginalButton;
   private JRadioButton createColumnsButton;
   
   JCheckBox trailingZerosCheckBox;
   
   /**
    * Starts true to match the header radio button, which is selected at construction.
    */
   boolean useHeader = true;
   
   boolean encodingStarted = false;
   boolean encodingFinished = false;
  
   String soundexPath = "soundex.txt";
   String defaultSoundexPath = "soundex.txt";
   String metaphonePath = "metaphone.txt";

//-----------------------------------------------------------------
// PhoneticEncodingDialog constructor.
//-----------------------------------------------------------------

   public PhoneticEncodingDialog(DataPreparator preparator) {

      // The false argument makes the dialog modeless, so the main window stays usable while it is
      // open.
      super(preparator, "Phonetic Encoding", false);

      // Dispose of the dialog when the user closes the window.

      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      this.preparator = preparator;

      setTitle("Phonetic Encoding");

      // Create the message display area, the progress bar and status panel.

      messageArea = new MessagePanel();
      progressPanel = new StoppableProgressPanel();
      statusBar = new StatusLabel();

//----------------------------------------------------------------------------------
// Create user input items.
//----------------------------------------------------------------------------------

      Container contentPane = this.getContentPane();
  
      JPanel mainPanel = new JPanel(new BorderLayout());  // Contains all input items.
      Box mainBox = Box.createVerticalBox();              // Arranges panels vertically.
      Box bigBox = null;
      JPanel panel = null;
      JPanel subpanel = null;
      JLabel label;
      JButton button;
      
//----------------------------------------------------------------------------------
// Create the input file panel.
//----------------------------------------------------------------------------------

// Adds two sub-panels vertically: (1) input file panel and (2) delimiter option
// panel. The header option panel goes below this box.

      bigBox = Box.createVerticalBox();  // Add label/field panel first, then the 
                                         // delimiter option panel.
      bigBox.setBorder(BorderFactory.createTitledBorder("Input Options"));

      panel = new JPanel(new BorderLayout());   // Contains all elements of input panel.
      Box box = Box.createVerticalBox();        // Arrange the label, field and button vertically.
      
      subpanel = new JPanel();
      label = new JLabel("Input File:");

      button = new JButton("Browse");

      inputFileField = new JTextField(40);
      Document document = inputFileField.getDocument();
      document.addDocumentListener(new InputTextListener(this));
      
      // User may press Enter in the Input File field and that triggers an action.

      inputFileField.addActionListener(new InputPathListener(this));

      subpanel.add(label);
      subpanel.add(inputFileField);
      subpanel.add(button);

      // Open a file chooser dialog when the "Browse" button is clicked.
      ActionListener inputFileChooserListener = new InputFileChooserListener(this);
      button.addActionListener(inputFileChooserListener);

      box.add(subpanel);
      
      subpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JButton viewInput = new JButton("View Input File");
      viewInput.addActionListener(new ViewInputListener(this));
      subpanel.add(viewInput);
      
      box.add(subpanel);
      
      panel.add(box, BorderLayout.CENTER);
      bigBox.add(panel);
      
//----------------------------------------------------------------------------------
// Header option panel.
//----------------------------------------------------------------------------------
      
      panel = new JPanel(new BorderLayout());
      panel.setBorder(new TitledBorder(new EtchedBorder(), "Header Options"));                 

      subpanel = new JPanel();
      
      // Add a pair of radio buttons to the panel. 
      JRadioButton headerButton = new JRadioButton("<html>Header line is the first line<br>in the input file</html>");
      JRadioButton noHeaderButton = new JRadioButton("<html>No header line<br>in the input file</html>");

      headerButton.addActionListener(new RadioSelectListener3(this, headerButton));
      noHeaderButton.addActionListener(new RadioDeselectListener(this, noHeaderButton));
        
      ButtonGroup headerGroup = new ButtonGroup();
      headerGroup.add(headerButton); 
      headerGroup.add(noHeaderButton); 
      headerButton.setSelected(true);
        
      JPanel radioButtonPanel = new JPanel(new GridLayout(1, 2));  // Here GridLayout overrides BorderLayout.
      radioButtonPanel.add(headerButton);
      radioButtonPanel.add(noHeaderButton);
      subpanel.add(radioButtonPanel);
      panel.add(subpanel, BorderLayout.CENTER);
            
      JPanel headerPanel = panel;
      
//----------------------------------------------------------------------------------
// Column separator panel.
//----------------------------------------------------------------------------------

      panel = createDelimiterPanel();
      
      subpanel = new JPanel();
      subpanel.add(panel);
   
      // Add the delimiter panel below the input file panel, then the header options.
      bigBox.add(subpanel);
      mainBox.add(bigBox);
      mainBox.add(headerPanel);
 
//----------------------------------------------------------------------------------
// Panel for selecting attributes to encode.
//----------------------------------------------------------------------------------

      panel = new JPanel(new BorderLayout());  
           
      subpanel = new JPanel(new BorderLayout());
      subpanel.setBorder(new TitledBorder(new EtchedBorder(), "Select Attributes to Encode"));                       
                       
      // Adds the selection table & selection button panel.
      attributeModel = new CheckboxTableModel(this, columnNames);
      selectionTableModel = new SortableTableModel(attributeModel);
      attributeTable = new JTable(selectionTableModel);
      attributeTable.setFont(tableFont);
      selectionTableModel.setTableHeader(attributeTable.getTableHeader());
      
      attributeTable.setPreferredScrollableViewportSize(new Dimension(600, 180));
      
      // Reduces the width of checkbox & selected columns, widen the attribute name column.
      TableColumnModel columnModel = attributeTable.getColumnModel();
      if (columnModel != null) {
         // This setup assumes the model has at least three columns whenever it has any. With the
         // Swing default width of 75, column 0 is capped at 56, column 1 is set to 225 and column
         // 2 is capped at 75.
         if (columnModel.getColumnCount() > 0) {
            TableColumn column = columnModel.getColumn(0);
            column.setMaxWidth(3 * column.getWidth()/4);
            column = columnModel.getColumn(1);
            column.setWidth(3 * column.getWidth());
            column = columnModel.getColumn(2);
            column.setMaxWidth(column.getWidth());
            
            TableCellRenderer renderer = new ThemedCellRenderer(this);
            columnModel.getColumn(0).setCellRenderer(renderer);
         }
      }
      
      subpanel.add(new JScrollPane(attributeTable), BorderLayout.CENTER);
      
      JPanel selectionPanel = createSelectionPanel();
      subpanel.add(selectionPanel, BorderLayout.EAST);
      
      panel.add(subpanel, BorderLayout.CENTER);

      mainBox.add(panel);
      
//----------------------------------------------------------------------------------
// Create the encoding options panel.
//----------------------------------------------------------------------------------
      
      panel = new JPanel(new BorderLayout());  
      panel.setBorder(new TitledBorder(new EtchedBorder(), "Encoding Options"));                       

      bigBox = Box.createVerticalBox();        // Option row on top, code location below.

//----------------------------------------------------------------------------------
// Create the code location panel in a flow layout, for centering.
//----------------------------------------------------------------------------------

      JPanel locationOptions = new JPanel();
      JPanel locationPanel = new JPanel();
      locationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Code Location"));
      
      // Add a pair of radio buttons to the panel. 
       
      transformOriginalButton = new JRadioButton("Transform original columns");
      createColumnsButton = new JRadioButton("<html>Create transformed columns<br>to the right of the original data</html>");

      ActionListener actionListener3 = new NoOpActionListener3(this);
      ActionListener actionListener4 = new NoOpActionListener4(this);
           
      transformOriginalButton.addActionListener(actionListener3);
      createColumnsButton.addActionListener(actionListener4);
                  
      ButtonGroup transformationGroup = new ButtonGroup();
      transformationGroup.add(transformOriginalButton); 
      transformationGroup.add(createColumnsButton); 
      
      transformOriginalButton.setSelected(true);
                     
      JPanel transformGroupPanel = new JPanel(new GridLayout(1, 2));  // Here GridLayout overrides BorderLayout.
      transformGroupPanel.add(transformOriginalButton);
      transformGroupPanel.add(createColumnsButton);
      
      // transformOriginalButton was selected first, but this later call wins within the
      // ButtonGroup, so creating new columns is the default.
      createColumnsButton.setSelected(true);
      
      locationPanel.add(transformGroupPanel);               
      locationOptions.add(locationPanel);

//----------------------------------------------------------------------------------
// Create one row of panels: encoding algorithm, maximum code length and padding.
//----------------------------------------------------------------------------------
    
      JPanel algorithmOptions = new JPanel();
      JPanel algorithmPanel = new JPanel();
      algorithmPanel.setBorder(new TitledBorder(new EtchedBorder(), "Encoding Algorithm"));                       
      
      soundexButton = new JRadioButton("Soundex");
      metaphoneButton = new JRadioButton("Metaphone");            
      soundexButton.addActionListener(new TimerToggleListener(this));
      metaphoneButton.addActionListener(new AutoUpdateListener(this));
           
      ButtonGroup group = new ButtonGroup();
      group.add(soundexButton);
      group.add(metaphoneButton);
   
      // Soundex is the default algorithm; the second setSelected below leaves that unchanged.
      soundexButton.setSelected(true);
         
      JPanel radioPanel = new JPanel(new GridLayout(1, 2));  // Here GridLayout overrides BorderLayout.
      radioPanel.add(soundexButton);
      radioPanel.add(metaphoneButton);
   
      soundexButton.setSelected(true);   

      algorithmPanel.add(radioPanel);      
      algorithmOptions.add(algorithmPanel);

      JPanel maxLengthPanel = new JPanel();
      maxLengthPanel.setBorder(new TitledBorder(new EtchedBorder(), "Max Code Length"));                       
      
      JPanel sizePanel = new JPanel();
      
      // The spinner holds only Integer values, which startEncoding casts back with intValue.
      maxLengthModel = new SpinnerNumberModel(
          new Integer(10),     // Initial value.
          new Integer(1),      // Minimum = one character.
          new Integer(100),    // Maximum = 100 characters.
          new Integer(1)       // Step size = one character.
      );
      maxLengthSpinner = new JSpinner(maxLengthModel);
      maxLengthSpinner.setPreferredSize(new Dimension(100, 25));
      sizePanel.add(maxLengthSpinner);
          
      maxLengthPanel.add(sizePanel);                  
      
      JPanel trailingZerosPanel = new JPanel();
      trailingZerosPanel.setBorder(new TitledBorder(new EtchedBorder(), "Pad Short Codes"));                       
      
      trailingZerosCheckBox = new JCheckBox("Add Trailing Zeros");
      // Padding is on by default; its state reaches the worker as keepLeadingZeros.
      trailingZerosCheckBox.setSelected(true);
      trailingZerosPanel.add(trailingZerosCheckBox);
      
      JPanel options = new JPanel();   // Add algorithm, max code length and padding panels here.
      options.add(algorithmOptions);   // Algorithm
      options.add(maxLengthPanel);     // Max code length
      options.add(trailingZerosPanel); // Trailing zeros option
                            
//--------------------------------------------------------------------------------------------------
// Adds the option row and the code location panel to the encoding panel.
//--------------------------------------------------------------------------------------------------

      bigBox.add(options);
      bigBox.add(locationOptions);
      panel.add(bigBox, BorderLayout.CENTER);

      mainBox.add(panel);

//----------------------------------------------------------------------------------
// Output file name panel.
//----------------------------------------------------------------------------------

      panel = new JPanel(new BorderLayout());   // Contains all elements of output file panel.
      panel.setBorder(BorderFactory.createTitledBorder("Output Options"));                 
      box = Box.createVerticalBox();            // Arrange the output label, field and button vertically.
      
      outputFileChooser = new FileChooserPanel();
      // inputFile is still null when the output panel is built.
      subpanel = outputFileChooser.createFilePanel(inputFile, "", "Output File Name:");
      
      box.add(Box.createVerticalStrut(10));
      box.add(subpanel);
      box.add(Box.createVerticalStrut(20));
           
      panel.add(box, BorderLayout.CENTER);
      
      mainBox.add(panel);
      
//----------------------------------------------------------------------------------
// Message area panel items and button panel.
//----------------------------------------------------------------------------------

      // Here 1st panel specifies 2-row, 1-column grid layout.
      
      panel = new JPanel(new GridLayout(2, 1));
      
      // Put the message area in the first row and the progress panel with the
      // buttons in the second row.
     
      subpanel = new JPanel();
      // GridLayout gives the message row and the button row the same height.
      subpanel.add(messageArea);
      panel.add(subpanel);   // messageArea now in 1st element in the panel.
      
      // Progress panel on the left; View Output, Help, Execute & Close buttons on the right.
      
      subpanel = new JPanel(new BorderLayout());  
      JPanel buttonPanel = new JPanel();
      
      closeButton = new JButton("Close");
      closeButton.addActionListener(new CloseDialogListener8(this));
      
      executeButton = new JButton("Execute");
      executeButton.addActionListener(new RunActionListener3(this));
      
      viewOutputButton = new JButton("View Output File");
      viewOutputButton.addActionListener(new ViewOutputListener(this));  

      // Create help button with help icon and hook it up to HelpBroker.

      ImageIcon helpIcon = DataUtils.getIcon(DataUtils.HELP_ICON);  
    
      helpButton = new JButton(helpIcon);
      helpButton.setIcon(helpIcon);
     
      // Show the phonetic encoding help topic from the help button.

      preparator.getHelpBroker().enableHelpOnButton(helpButton, "tools.phoneticEncoding", 
          preparator.getHelpSet());

      buttonPanel.add(viewOutputButton);
      viewOutputButton.setVisible(false);             // Show button after encoding completed.

      buttonPanel.add(helpButton);
      buttonPanel.add(executeButton);
      buttonPanel.add(closeButton);
      
      subpanel.add(progressPanel, BorderLayout.WEST); // Moves progress bar to left side.
      subpanel.add(buttonPanel, BorderLayout.EAST);

      panel.add(subpanel);
      
      mainBox.add(panel);
	
//----------------------------------------------------------------------------------
// Arrange all panels vertically.
//----------------------------------------------------------------------------------

      mainPanel.add(mainBox, BorderLayout.CENTER);
      contentPane.add(mainPanel, BorderLayout.CENTER);
      
      // Put a status bar along the bottom border of the dialog/window.      
      this.getContentPane().add(statusBar, BorderLayout.SOUTH);
      
      // Add an event listener on the GUI panel to detect window resizing.
                
      addComponentListener(new ResizeRepaintListener5(this));

      // pack sets the final size before setLocationRelativeTo, so centering over the preparator
      // uses that size.
      pack();
      
      setLocationRelativeTo(preparator);
      // The constructor shows the dialog itself; callers only need to create it.
      setVisible(true);

   } // End of PhoneticEncodingDialog constructor.


//----------------------------------------------------------------------------------
// Delimiter selection panel.
//----------------------------------------------------------------------------------

   private JPanel createDelimiterPanel() {
 
      // Builds the editable Column Separator combo box. loadColumnNames maps the first word of the
      // chosen entry to a character, so these labels and the names matched there must stay in
      // step.
      JPanel outerPanel = new JPanel();                     // Outer-most panel.
      // Only the first word of each entry is matched, e.g. "semicolon (;)" becomes "semicolon".
      String[] delimList = {"comma", "tab", "space", "semicolon (;)", "colon (:)"}; 
 
      JLabel label = new JLabel("Column Separator:");
      delimiterCombo = new JComboBox();
      
      for (int i = 0; i < delimList.length; i++) {          // Initialize combo box.
         delimiterCombo.addItem(delimList[i]);
      }

      delimiterCombo.setPreferredSize(comboSize);     
      delimiterCombo.setEditable(true);               // Lets the user type a custom separator.
      
      JPanel subpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));   // Align components to the right.
      subpanel.add(label);
      subpanel.add(delimiterCombo);

      // Listener for combo box is not needed.
      
      outerPanel.add(subpanel);
      return outerPanel;
      
   } // End of createDelimiterPanel method.


//-------------------------------------------------------------------------------------------
// Adds button panel to the right of the attribute table.
//-------------------------------------------------------------------------------------------

   private JPanel createSelectionPanel() {
	 
      // Builds the Get Col Names, Deselect All and Select All buttons plus a read-only count of
      // checked rows.
      JPanel panel = new JPanel();
      JPanel subpanel = null;
      
      selectedCountField = new JTextField(5);
      selectedCountField.setEditable(false);
      selectedCount= 0;
      // Counts rows whose check-box column (selectColumnIndex) holds true.
      int count = attributeModel.getRowCount();
      for (int i = 0; i < count; i++) {
         Boolean checkValue = (Boolean) attributeModel.getValueAt(i, selectColumnIndex);
         if (checkValue) {
            selectedCount++;
         }
      }
      selectedCountField.setText(Integer.toString(selectedCount));
           
      deselectAllButton = new JButton("Deselect All");
      deselectAllButton.addActionListener(new DeselectAllListener8(this));  
      selectAllButton = new JButton("Select All");
      selectAllButton.addActionListener(new SelectAllListener13(this)); 
		
      panel.setLayout(new BorderLayout());   // Then put the button panel in the center area.
		
      // Group the buttons using a 3-row, 1-column grid layout.
		
      JPanel infoPanel = new JPanel(new GridLayout(3, 1));   
		      
      JPanel selectedPanel = new JPanel();     
      selectedPanel.add(deselectAllButton);   
								
      subpanel = new JPanel();          
      subpanel.add(selectAllButton);   
		
      JPanel colPanel = new JPanel();

      getColNamesButton = new JButton("Get Col Names");
      getColNamesButton.addActionListener(new RunActionListener6(this));
      colPanel.add(getColNamesButton);
      // Grid rows fill top to bottom in add order: Get Col Names, Deselect All, Select All.
      infoPanel.add(colPanel);
      
      infoPanel.add(selectedPanel);   
		
      infoPanel.add(subpanel);
		
      panel.add(infoPanel, BorderLayout.CENTER);

      return panel; 
		
   } // End of createSelectionPanel method.


//--------------------------------------------------------------------------------------------------
// Method to control the running state.
//--------------------------------------------------------------------------------------------------

   public final void startEncoding() throws IOException {

      // Validates the output file, gathers the options and starts the encoding worker. Every
      // failed check returns before any button is disabled.
      outputFile = outputFileChooser.getSelectedFile();

      if (outputFile == null) {
         messageArea.showError("Output file is null.");
         return;
      }

      // Nothing to check when the output file does not exist yet.
      
      else if (!outputFile.exists()) {
      }
      
      // Check that input and output file names are not the same.
      
      else if (outputFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath())) {
         // Reached only when the output file already exists. The comparison ignores case, so
         // data.csv and Data.csv count as the same file.
         DataUtils.showError("<html>Output file cannot be the same as input file.<br>" + 
            "Please change output file name " + outputFile.getName() + ".</html>");   // msg is a String
         return; 
      }
      
      // If output file does exist, ask if user wants to over-write it.

      else if (outputFile.exists()) {                     // Output file does exist.
         int answer = DataUtils.confirm("<html>File " + outputFile.getName()
             + " already exists.<br>Overwrite?</html>");
         // Only an answer of 0 goes on to overwrite the file; every other answer cancels.
         if (answer != JOptionPane.YES_OPTION) {
            return;
         }
      }
 		
      outputFile.setWritable(true);   // Disable read-only attribute.

      messageArea.setMessage("");

      // Build a list of attributes to be encoded.
                   
      ArrayList list = attributeModel.getSelectedRows();
      // Holds the model row indices of the checked attributes, in the order getSelectedRows gives
      // them; an empty selection gives an empty array.
      selectedColumns = new int[list.size()];
      for (int i = 0; i < list.size(); i++) {
         selectedColumns[i] = ((Integer)list.get(i)).intValue();
      }
      
      boolean soundexAlgorithm = soundexButton.isSelected();
   	
      // The spinner model allows only Integer values from 1 to 100, so the cast holds and the
      // length stays in that range.
      int maxCodeLength = ((Integer)maxLengthSpinner.getValue()).intValue();
      boolean insertNestedColumns = createColumnsButton.isSelected();
      boolean keepLeadingZeros = trailingZerosCheckBox.isSelected();
   	
      progressPanel.reset();
      // Execute and Close are disabled before the worker starts, so the user cannot launch a
      // second run or close the dialog during this one.
      executeButton.setEnabled(false);
      closeButton.setEnabled(false);
      statusBar.setMessage("Processing, please wait ...");
    	  	  		
      if (worker != null) {
         worker = null;
      }
	   
      // Any earlier worker reference is dropped, not cancelled. A fresh SwingWorker is needed for
      // each run because one instance executes only once.
      worker = new EncodeWorker(this, soundexAlgorithm, maxCodeLength, 
         insertNestedColumns, keepLeadingZeros);
      // The listener is attached before execute(), so no progress event from the worker is missed.
      worker.addPropertyChangeListener(new ProgressListener18(this));
      worker.execute();

   } // End of startEncoding method.


//--------------------------------------------------------------------------------------------------
// Replaces the attribute table with an empty one.
//--------------------------------------------------------------------------------------------------

   static void resetColumnTable(PhoneticEncodingDialog dialog) {
      // Replaces both models. JTable.setModel rebuilds the column model, so the widths and
      // renderer set in the constructor do not carry over.
      dialog.attributeModel = new CheckboxTableModel(dialog);
      dialog.selectionTableModel = new SortableTableModel(dialog.attributeModel);
      dialog.attributeTable.setModel(dialog.selectionTableModel);
      dialog.messageArea.setMessage("Press <Get Col Names> button to display column names.");
   }

   /**
    * Always returns null and never reads names; its only effect is clearing the dialog's
    * columnNames.
    */
   static String[] clearColumnNames(PhoneticEncodingDialog dialog, String[] names) {
      dialog.columnNames = null;
      return null;
   }

//--------------------------------------------------------------------------------------------------
// Reads the column names from the first line of the input file and shows them
// in the attribute table.
//--------------------------------------------------------------------------------------------------

   static void loadColumnNames(PhoneticEncodingDialog dialog) {
      // Try-with-resources closes the reader on every path. Any IOException, including a missing
      // file or the empty-separator check below, is shown in the message area.
      try (BufferedReader reader = new BufferedReader(new FileReader(dialog.inputFile))) {
         String selectedItem = (String) dialog.delimiterCombo.getSelectedItem();
         // An editable combo box returns whatever was typed, so an empty entry is possible here.
         if (selectedItem == null || selectedItem.length() == 0) {
            throw new IOException("Delimiter cannot be null. Please input a valid character.");
         }

         // Map the separator name to its character; otherwise use the first typed character.
         String name = selectedItem.trim().split(" ")[0];
         String separator;
         if (name.equals("comma")) {
            separator = ",";
         }
         else if (name.equals("tab")) {
            separator = "\t";
         }
         else if (name.equals("space")) {
            separator = " ";
         }
         else if (name.equals("semicolon")) {
            separator = ";";
         }
         else if (name.equals("colon")) {
            separator = ":";
         }
         else {
            separator = name.length() > 0 ? Character.toString(name.charAt(0)) : " ";
         }
         dialog.delimiter = separator;

         // The separator is quoted, so it always matches as a literal character.
         Pattern pattern = Pattern.compile(Pattern.quote(dialog.delimiter));
         // Only the first line is read, whether or not it is a header.
         String line = reader.readLine();
         // An empty file leaves columnNames as it was before this call.
         if (line != null) {
            dialog.columnNames = DataUtils.split(line, pattern, dialog.nullMarker);
            
            // Without a header line, name the columns A0, A1, ...
            if (!dialog.useHeader) {
               for (int i = 0; i < dialog.columnNames.length; i++) {
                  dialog.columnNames[i] = "A" + i;
               }
            }
         }

         // setModel rebuilds the columns, so the widths and the column 0 renderer must be set
         // again after every load.
         dialog.attributeModel = new CheckboxTableModel(dialog, dialog.columnNames);
         dialog.selectionTableModel = new SortableTableModel(dialog.attributeModel);
         dialog.attributeTable.setModel(dialog.selectionTableModel);

         TableColumnModel columnModel = dialog.attributeTable.getColumnModel();
         if (columnModel != null && columnModel.getColumnCount() > 0) {
            TableColumn column = columnModel.getColumn(0);
            column.setMaxWidth(3 * column.getWidth()/4);
            column = columnModel.getColumn(1);
            column.setWidth(3 * column.getWidth());
            column = columnModel.getColumn(2);
            column.setMaxWidth(column.getWidth());
            columnModel.getColumn(0).setCellRenderer(new ThemedCellRenderer(dialog));
         }
      }
      catch (IOException e) {
         dialog.messageArea.showError(e.getMessage());
      }
   }

   /**
    * Always returns null and never reads file; it only clears the dialog's outputFile.
    */
   static File clearOutputFile(PhoneticEncodingDialog dialog, File file) {
      dialog.outputFile = null;
      return null;
   }

} // End of PhoneticEncodingDialog class.
