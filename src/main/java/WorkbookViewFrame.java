/*
 * Shows an Excel workbook read with Apache POI's HSSF classes in a window where the user picks a
 * worksheet, sees header names of the selected sheet next to a preview table, and sets how many
 * value rows and which header row to use. The constructor loads the whole workbook and fills the
 * sheet list, then builds the tables panel, the button panel and finally the status bar. Selection
 * and button listeners receive the frame and work through its protected fields and helpers such as
 * readHeaders, readColumnValues, refreshColumns and validateSheet. Failures in construction or
 * validation escape unchecked through sneakyThrow, and release drops the frame's references and
 * disposes it.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

class WorkbookViewFrame
  extends JFrame
{
  protected HSSFWorkbook workbook;
  protected JTable worksheetTable;
  private JTable columnTable;
  protected JTable previewTable;
  private StringTableModel2 worksheetModel;
  protected TableRowSorter worksheetSorter;
  protected String[] sheetNames = null;
  protected String[] columnNames = null;
  private StringTableModel2 columnModel;
  protected TableRowSorter columnSorter;
  protected String[] valueNames = null;
  protected StringTableModel2 previewModel;
  protected TableRowSorter previewSorter;
  protected JButton okButton;
  protected JButton closeButton;
  protected DataPreparator preparator;
  protected ControlPanel session;
  protected String selectedSheet;
  protected String selectedColumn;
  protected ErrorLabelPanel log;
  protected File selectedFile;
  /**
   * Read from the shared file chooser once, when the frame is created.
   */
  protected File currentDirectory =  DataPreparator.fileChooser.getCurrentDirectory();
  protected JTextField maxRowsField;
  protected StoppableProgressPanel indicator;
  protected StatusLabel statusBar;
  private JSpinner headerRowSpinner;
  private int headerRowIndex = 0;
  protected JButton helpButton;
  
  protected JPanel headerPanel;
  
  public int getHeaderRow()
  {
    // The value lies between 0 and the selected sheet's last row index, as set by the spinner
    // model in the constructor.
    return ((Integer)headerRowSpinner.getValue()).intValue();
  }
  
  public WorkbookViewFrame(DataPreparator preparator, File selectedFile) {
    super("Workbook View");
    try
    {
      setTitle("Workbook View");
      setIconImage(DataUtils.getImage(DataUtils.APP_ICON));
      
      this.preparator = preparator;
      this.selectedFile = selectedFile;
      

      InputStream inStream = null;
      
      inStream = new FileInputStream(selectedFile);
      


      // Errors opening the file or reading its container happen outside the inner try, so they
      // reach the outer catch unchanged.
      POIFSFileSystem myFileSystem = new POIFSFileSystem(new BufferedInputStream(inStream));
      
      try
      {
        workbook = new HSSFWorkbook(myFileSystem);
      }
      catch (OutOfMemoryError e) {
        // Size is reported in whole megabytes: a 52,428,800-byte file gives 50 Mb.
        throw new IOException("The file is too large --- " + Math.round(selectedFile.length() / 1024.0D / 1024.0D) + " Mb." + " Not enough heap space.");
      }
      catch (Exception e) {
        throw new IOException("Unsupported Excel Format");
      }
      int n = workbook.getNumberOfSheets();
      sheetNames = new String[n];
      for (int i = 0; i < n; i++)
        sheetNames[i] = workbook.getSheetName(i);
      // The first sheet starts selected, matching the row selected in the worksheet table.
      selectedSheet = workbook.getSheetName(0);
      

      setSize(700, 550);
      
      javax.swing.JPanel mainPanel = new javax.swing.JPanel(new BorderLayout());
      
      Box mid = Box.createVerticalBox();
      
      javax.swing.JPanel valuesPanel = new javax.swing.JPanel(new GridLayout(2, 1));
      
      JPanel rowsPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      
      this.maxRowsField = new JTextField(10);
      this.maxRowsField.setText("100");
      JLabel rowLabel = new JLabel("Max number of value rows to display:");
      rowsPane.add(rowLabel);
      rowsPane.add(this.maxRowsField);
      
      valuesPanel.add(rowsPane);
      
      JPanel headerPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      HSSFSheet sheet = this.workbook.getSheet(this.selectedSheet);
      // getLastRowNum is zero-based, so a sheet with rows 0 to 9 allows header rows 0 through 9.
      int maxNumHeaderRows = sheet.getLastRowNum();
      SpinnerNumberModel headerSpinnerNumberModel = new SpinnerNumberModel(new Integer(0), new Integer(0), new Integer(maxNumHeaderRows), new Integer(1));
      
      this.headerRowSpinner = new JSpinner(headerSpinnerNumberModel);
      this.headerRowSpinner.setPreferredSize(this.maxRowsField.getPreferredSize());
      this.headerRowSpinner.addChangeListener(new SheetIndexChangeListener(this));
      this.headerRowSpinner.setEnabled(true);
      JLabel headerRowLabel = new JLabel("Get Column Names From Row:");
      headerPane.add(headerRowLabel);
      headerPane.add(this.headerRowSpinner);
      headerPanel = headerPane;
      
      valuesPanel.add(headerPanel);
      




      // Wrapping in a FlowLayout panel keeps the two option rows at their preferred size instead
      // of stretching them across the vertical box.
      javax.swing.JPanel pp = new javax.swing.JPanel();
      pp.add(valuesPanel);
      
      mid.add(Box.createVerticalStrut(20));
      mid.add(pp);
      mid.add(Box.createVerticalStrut(20));
      
      javax.swing.JPanel pane = new javax.swing.JPanel(new BorderLayout());
      
      JPanel tablesPanel = this.createTablesPanel();
      if (tablesPanel != null) {
        pane.add(tablesPanel, "Center");
      }
      mid.add(pane);
      
      // helpButton must exist before createButtonPanel runs, because that method places it beside
      // the OK button.
      ImageIcon imageIcon = DataUtils.getIcon(DataUtils.HELP_ICON);
      helpButton = new JButton(imageIcon);
      helpButton.addActionListener(preparator.getHelpListener());
      
      JPanel buttonsPanel = this.createButtonPanel();
      
      mainPanel.add(mid, "Center");
      mainPanel.add(buttonsPanel, "South");
      

      javax.swing.JPanel contentPanel = mainPanel;
      Container content = getContentPane();
      
      statusBar = new StatusLabel();
      
      CSH.setHelpIDString(helpButton, "input.excelInput.excelView");
      
      content.add(contentPanel, "Center");
      content.add(statusBar, "South");
      
      addComponentListener(new ComponentRepaintListener(this));
      
      setLocationRelativeTo(preparator);
    }
    catch (Throwable t) {
      // Any error, checked or not, leaves the constructor unchecked with its original type.
      throw sneakyThrow(t);
    }
  }
  

  /**
   * Builds the worksheet list, the header names of the selected sheet and an empty preview table.
   * It returns null when there are no sheet names. When the headers cannot be read, the column list
   * starts empty.
   */
  private JPanel createTablesPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
    JPanel sp = new JPanel(new BorderLayout());
    
    String[] sheetsColumnName = { "Worksheets" };
    String[] columnsColumnName = { "Columns" };
    String[] valuesColumnName = { "Values" };
    
    if (sheetNames == null) {
      worksheetModel = new StringTableModel2(this);
    }
    else {
      worksheetModel = new StringTableModel2(this, sheetsColumnName, sheetNames);
    }
    

    worksheetTable = new JTable(worksheetModel);
    worksheetSorter = new TableRowSorter(worksheetModel);
    worksheetTable.setRowSorter(worksheetSorter);
    
    worksheetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    

    // Selects view row 0 so the highlighted sheet agrees with selectedSheet; before any sorting,
    // view and model order are the same.
    worksheetTable.setRowSelectionInterval(0, 0);
    
    if (sheetNames != null)
    {
      TableColumn column0 = worksheetTable.getColumnModel().getColumn(0);
      // The table is not laid out yet, so getWidth returns the default column width of 75 and the
      // minimum becomes 225; setMinWidth also raises the width to 225, so the maximum set next is
      // 675.
      column0.setMinWidth(3 * column0.getWidth());
      column0.setMaxWidth(3 * column0.getWidth());
    }
    
    ListSelectionModel sr1 = worksheetTable.getSelectionModel();
    sr1.addListSelectionListener(new SheetSelectionListener(this));
    
    JScrollPane worksheetScrollPane = new JScrollPane(worksheetTable);
    sp.add(worksheetScrollPane, "Center");
    
    sp.setBorder(BorderFactory.createTitledBorder("Select Worksheet"));
    panel.add(sp);
    
    // The worksheet panel built above is dropped in that case.
    if (sheetNames == null) return null;
    try
    {
      // Any failure, for example a sheet without row 0, leaves the column list empty.
      columnNames = readHeaders(workbook.getSheetIndex(selectedSheet));
    }
    catch (Exception e) {
      columnNames = new String[0];
    }
    

    columnModel = new StringTableModel2(this, columnsColumnName, columnNames);
    
    columnTable = new JTable(columnModel);
    columnSorter = new TableRowSorter(columnModel);
    columnTable.setRowSorter(columnSorter);
    
    columnTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    if (sheetNames != null)
    {
      TableColumn column0 = columnTable.getColumnModel().getColumn(0);
      column0.setMinWidth(3 * column0.getWidth());
      column0.setMaxWidth(3 * column0.getWidth());
    }
    
    ListSelectionModel sr2 = columnTable.getSelectionModel();
    // The listener receives the frame and the single Values heading.
    sr2.addListSelectionListener(new DataTableSelectionListener(this, valuesColumnName));
    
    JPanel columnScrollPane = new JPanel(new BorderLayout());
    columnScrollPane.add(new JScrollPane(columnTable), "Center");
    
    previewModel = new StringTableModel2(this);
    if (previewModel == null) return null;
    previewTable = new JTable(previewModel);
    
    previewTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JPanel previewScrollPane = new JPanel(new BorderLayout());
    previewScrollPane.add(new JScrollPane(previewTable), "Center");
    

    // GridLayout gives the column list and the preview equal halves.
    javax.swing.JPanel centerPane = new javax.swing.JPanel(new GridLayout(1, 2));
    centerPane.add(columnScrollPane);
    centerPane.add(previewScrollPane);
    centerPane.setBorder(BorderFactory.createTitledBorder("Preview"));
    
    panel.add(centerPane);
    
    return panel;
  }
  








  /**
   * Names always come from row 0, which must exist. The array length is the last cell number of
   * that row, and only indices 0..n-1 are read. A missing cell in that range leaves a null entry.
   */
  public final String[] readHeaders(int sheetIndex)
  {
    HSSFSheet sheet = workbook.getSheetAt(sheetIndex);
    // getLastCellNum is one past the last used position, or -1 for a row without cells, which the
    // max turns into an empty array; cells in A, B and D give n = 4 and a null at index 2.
    int n = Math.max(0, (int) sheet.getRow(0).getLastCellNum());
    String[] headers = new String[n];
    HSSFRow row = sheet.getRow(0);
    
    for (int i = 0; i < n; i++)
    {
      HSSFCell cell = row.getCell(i);
      if (cell == null) { continue;
      }
      headers[i] = cell.toString();
    }
    
    return headers;
  }
  
  public final String[] readColumnValues(String sheetName, int col, int maxNumRows)
  {
    // Slots past the rows actually read stay null.
    String[] values = new String[maxNumRows];
    HSSFSheet sheet = workbook.getSheet(sheetName);
    





    // Recomputes every formula in every sheet and stores the results, so formula cells read below
    // carry current values.
    HSSFFormulaEvaluator.evaluateAllFormulaCells(workbook);
    

    int physicalNumberOfRows = sheet.getPhysicalNumberOfRows();
    try {
      // Row 0 holds headers, so value i comes from sheet row i + 1; with 5 physical rows and a
      // limit of 100, rows 1 to 4 fill values[0..3]. A missing row or any other error stops the
      // loop, keeps what was read and shows the message in the log.
      for (int i = 0; (i < physicalNumberOfRows - 1) && (i < maxNumRows); i++)
      {
        values[i] = cellToString(sheet.getRow(i + 1).getCell(col));
      }
    }
    catch (Exception e) {
      log.showError(e.getMessage());
    }
    
    return values;
  }
  
  public final int getColumnCount(String sheetName)
  {
    HSSFSheet sheet = workbook.getSheet(sheetName);
    if ((sheet == null) || (sheet.getRow(0) == null))
      return 0;
    // Counts only defined cells, so cells in A, B and D give 3 here while readHeaders returns 4
    // entries.
    return sheet.getRow(0).getPhysicalNumberOfCells();
  }
  












  private static String cellToString(HSSFCell cell)
  {
    String result = "";
    if (cell != null)
    {


      // The codes are POI's legacy cell types: 0 numeric, 1 string, 2 formula, 3 blank, 4 boolean;
      // error cells and any other code keep the empty string.
      switch (cell.getCellType()) { case 0: 
        result = String.valueOf(cell.getNumericCellValue());
        break;
      case 1: 
        result = cell.getRichStringCellValue().toString();
        break;
      case 2: 
        // A formula with a numeric result makes the string getter throw, and that numeric result
        // is used instead; an empty string result stays empty.
        try {
          HSSFRichTextString richTextValue = cell.getRichStringCellValue();
          if ((richTextValue != null) && (richTextValue.length() > 0))
          {


            result = richTextValue.toString(); }
        } catch (Exception ignore) {
          result = String.valueOf(cell.getNumericCellValue());
        }
        break;
      case 3: 
        result = "";
        break;
      case 4: 
        result = String.valueOf(cell.getBooleanCellValue());
      }
    }
    // A null cell still goes through cleanValue as an empty string, and a null or empty result is
    // normalised to the empty string.
    result = DataUtils.cleanValue(result);
    if ((result == null) || (result.length() == 0) || (result.equals(""))) {
      result = "";
    }
    return result;
  }
  
  protected JPanel createButtonPanel() {
    JPanel newpanel = new JPanel(new BorderLayout());
    JPanel butpanel = new JPanel(new GridLayout(2, 1));
    
    JPanel panel2 = new JPanel(new BorderLayout());
    
    okButton = new JButton("   OK   ");
    closeButton = new JButton("Close");
    okButton.addActionListener(new LoadTableListener(this));
    closeButton.addActionListener(new ClearTableListener(this));
    
    ImageIcon imageIcon = DataUtils.getIcon(DataUtils.FORWARD_ICON);
    JButton showButton = new JButton(imageIcon);
    showButton.addActionListener(new ShowPanelListener(this));
    
    indicator = new StoppableProgressPanel();
    

    JPanel panel1 = new JPanel();
    panel1.add(showButton);
    panel1.add(helpButton);
    panel1.add(okButton);
    panel1.add(closeButton);
    

    panel2.add(indicator, "West");
    panel2.add(panel1, "East");
    

    JPanel messagePane = new JPanel();
    // The message log is created here, so it exists only after the constructor has called
    // createButtonPanel.
    log = new ErrorLabelPanel();
    messagePane.add(log);
    
    butpanel.add(messagePane);
    butpanel.add(panel2);
    
    newpanel.add(butpanel, "South");
    return newpanel;
  }
  

  protected final void refreshColumns(int sheetIndex)
  {
    // Unlike createTablesPanel, an exception from readHeaders here, for example for a sheet with
    // no row 0, reaches the caller and leaves the column list unchanged.
    String[] names = readHeaders(sheetIndex);
    if (names != null)
    {
      columnModel.setData(names);
      columnModel.fireTableDataChanged();
    }
  }
  
  public final String getSelectedSheet()
  {
    return selectedSheet;
  }
  
  public final File getSelectedFile()
  {
    return selectedFile;
  }
  
  public final DataPreparator getPreparator()
  {
    return preparator;
  }
  
  public final HSSFWorkbook getWorkbook()
  {
    return workbook;
  }
  
  protected final boolean validateSheet(String sheetName, int maxNumOfValueRows)
  {
    // Returns true only when the sheet has both a row 0 and a row 1; otherwise the IOException
    // leaves unchecked through sneakyThrow, so callers never see false.
    try
    {
      HSSFSheet sheet = workbook.getSheet(sheetName);
      HSSFRow row = sheet.getRow(0);
      if (row == null) {
        throw new IOException("Invalid header. The first row must comtain column headers");
      }
      if (sheet == null)
        throw new IOException("<html>Invalid worksheet format. </html>");
      row = sheet.getRow(1);
      if (row == null)
        throw new IOException("<html>The worksheet is empty. </html>");
      return true;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  public void release()
  {
    workbook = null;
    worksheetTable = null;
    columnTable = null;
    previewTable = null;
    worksheetModel = null;
    worksheetSorter = null;
    sheetNames = null;
    columnNames = null;
    columnModel = null;
    columnSorter = null;
    valueNames = null;
    previewModel = null;
    previewSorter = null;
    okButton = null;
    closeButton = null;
    preparator = null;
    // The session is asked to release its resources before its reference is dropped.
    if (session != null) {
      session.releaseResources();
      session = null;
    }
    selectedSheet = null;
    selectedColumn = null;
    log = null;
    selectedFile = null;
    currentDirectory = null;
    maxRowsField = null;
    indicator = null;
    
    // Afterwards the getters for sheet, file, preparator and workbook return null, while
    // getHeaderRow still reads the spinner.
    dispose();
  }
  
  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // At each call site T is inferred as RuntimeException, so the unchecked cast passes at run
    // time and the original throwable is thrown unchanged; the RuntimeException return type lets
    // callers write throw sneakyThrow(t), so the compiler treats that path as ending.
    throw (T) thrown;
  }
}
