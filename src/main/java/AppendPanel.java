/*
 * Builds a Swing panel that appends data from a second source, a file or a database query, to the
 * output of the previous node in a flow, and writes the combined result to a chosen output file.
 * buildPanel must run first. It stores the shared status, progress and button components, clones
 * the source node's output settings, and creates the source radios, a card panel for the file and
 * database choices, two previews and the output options. reload refreshes the input state without
 * rebuilding widgets. append validates the target, copies the current choices into fields and
 * starts a FileProcessWorker, and reset drops references afterwards.
 */
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

final class AppendPanel
{  
  /**
   * Set from the source node's output file by buildPanel and reload; append reads its length and
   * canonical path, and it feeds the original preview.
   */
  protected File inputFile ;
  protected File outputFile;
  protected File appendFile = null; //file to be appended
  /**
   * Clone of the source node's output settings; append takes the quote and escape characters from
   * it, and buildPanel takes the default delimiter from its description.
   */
  protected ProjectSettings fileInfo;
  protected ProjectSettings baseInfo;
  /**
   * Attribute entries of the input; reset clears each one before dropping the array.
   */
  protected Attribute [] columns;
  /**
   * Cleared entry by entry in reset when it has been set.
   */
  protected Attribute [] appendColumns;
  
  protected String formatName;
  protected FlowNode project;
  protected JTabbedPane tabbedPane;
  
  /**
   * Prefix handed to DataUtils.buildOutputFile when naming the default output file.
   */
  private String tablePrefix = "app_";
  
  protected File workingDir ;
  protected PrintWriter logWriter;
  
  protected JComboBox formatCombo;
  protected JComboBox delimiterCombo;
  /**
   * These three counters are zeroed by buildPanel and reload.
   */
  protected int rowIndex = 0;
  protected int columnIndex = 0;
  protected int count = 0;
  
  private JTextArea originalPreview;
  protected JTextArea appendPreview;
  private FileChooserPanel outputChooser;
  
  protected StoppableProgressPanel progressBar; //progress monitor
  protected MessagePanel statusPanel; 
  
  StatusLabel statusListener;
  String dbName;
  OutputOptionsPanel optionsPanel;
  JPanel cardPanel;
  private JButton openDbButton;
  private JButton openFileButton;
  private JRadioButton fileSourceRadio;
  
  Connection dbConnection;
  String dbUser;
  long elapsedTime;
  DatabaseViewDialog tableFormat;
  JButton refreshButton;
  JButton backButton;
  JButton runButton;
  /**
   * Snapshot of the File radio, taken when append runs.
   */
  boolean appendFromFile;
  /**
   * The fields down to delimiter are filled by append at run time; appendFormat and appendSource
   * are set only for a file source, so they keep earlier values otherwise.
   */
  char quoteChar;
  char escapeChar;
  String appendFormat;
  String inputFormat;
  String appendSource;
  String delimiter;
  
  /**
   * Input file length plus, for a file source, the append file length; for example 1000 and 500
   * bytes give 1500.
   */
  long totalBytes;
  
  /**
   * Replaced by a new worker on each append.
   */
  SwingWorker worker;
  /**
   * Read by readQueryResults together with dbConnection and dbUser.
   */
  String sqlQuery;
  int recordCount;
  int pageSize;
  
  FileViewerFrame formatSettings;
  boolean ready;
          
  
    /**
     * Only marks the panel ready; all widgets and settings come from buildPanel.
     */
    AppendPanel()
   {
    NumberFormat.getNumberInstance();
    ready = true;
   }
  
  
  /**
   * Lays out three stacked rows and returns them for the caller to place: the source choice beside
   * its card, the two previews side by side, and the output options with the file chooser. It must
   * run before append, reload, getColumnList or reset, since those use the widgets, source node
   * and columns it stores.
   */
  protected final JPanel buildPanel
           (                             ProjectSettings baseInfo,
                                           FlowNode project,
                                         JTabbedPane tabbedPane,
                                        MessagePanel statusPanel,
                                  StoppableProgressPanel progressBar,
                                     StatusLabel statusListener,
                                           JButton backButton,
                                           JButton refreshButton,
                                           JButton runButton,
                                         File workingDir
          ) 
   {
     
       this.tabbedPane = tabbedPane;
       this.statusListener = statusListener;
       this.project = project;
    
       // Counters restart each time the panel is rebuilt.
       rowIndex = 0;
       columnIndex = 0;
       count = 0;
      
       this.baseInfo = baseInfo;
       // Works on a clone of the previous node's output settings, not the object itself. Both
       // inputFile and outputFile start as that node's output file; append replaces outputFile
       // with the chooser's selection.
       FlowNode prevNode = DataUtils.findSourceNode(this.project);
       fileInfo = (ProjectSettings) prevNode.getOutParams().clone();
       inputFile = fileInfo.getOutputFile();
       outputFile = fileInfo.getOutputFile();
       columns = fileInfo.getEntries();
       // getPrefix must not return null here, since trim is called on it.
       formatName = fileInfo.getPrefix().trim();
       recordCount = fileInfo.getMargin() ;
       
       this.workingDir = workingDir;
    
       this.statusPanel = statusPanel;
       this.progressBar = progressBar;
               
       this.backButton = backButton;
       this.refreshButton = refreshButton;
       this.runButton = runButton;
               
       // Three equal rows: sources, previews, output options.
       JPanel filePanel = new JPanel(new GridLayout(3,1));
       
       JPanel previewPanel = new JPanel(new GridLayout(1,2));
       originalPreview = new JTextArea();
          originalPreview.setBackground(previewPanel.getBackground());
       JScrollPane originalScroll = new JScrollPane(originalPreview);
          originalScroll.setBackground(previewPanel.getBackground());
       originalScroll.setBorder(new TitledBorder(new EtchedBorder(),"Original File Preview"));
       // A zero preferred size keeps long preview text from growing the panel's preferred size;
       // the grid cell decides the shown size.
       originalScroll.setPreferredSize(new Dimension(0,0));
           
       appendPreview = new JTextArea();
          appendPreview.setBackground(previewPanel.getBackground());
       JScrollPane appendScroll = new JScrollPane(appendPreview);
          appendScroll.setBackground(previewPanel.getBackground());
       appendScroll.setBorder(new TitledBorder(new EtchedBorder(),"Append File Preview"));
       appendScroll.setPreferredSize(new Dimension(0,0));
     
       previewPanel.add(originalScroll);
       previewPanel.add(appendScroll);
       

       
       JPanel dataPanel = new JPanel(new GridLayout(1,2));
       JPanel leftPanel = new JPanel(new GridBagLayout());
       leftPanel.setBorder(BorderFactory.createTitledBorder("Append Data Source"));
       fileSourceRadio = new JRadioButton("File");
         // Each radio's listener gets this panel to act on when its source is chosen.
         fileSourceRadio.addActionListener(new ShowFileSourceListener(this));
       JRadioButton databaseSourceRadio = new JRadioButton("Database");
         databaseSourceRadio.addActionListener(new ShowDatabaseSourceListener (this));
       ButtonGroup sourceGroup = new ButtonGroup();
       sourceGroup.add(fileSourceRadio);
       sourceGroup.add(databaseSourceRadio);
       JPanel dataSourcePanel = new JPanel();
       dataSourcePanel.setBorder(BorderFactory.createTitledBorder("Data Source"));
       dataSourcePanel.add(fileSourceRadio);
       dataSourcePanel.add(databaseSourceRadio);
       // File is the default source, matching the card shown first and the check in append that
       // demands an opened append file.
       fileSourceRadio.setSelected(true);
       leftPanel.add(dataSourcePanel);
       dataPanel.add(leftPanel);
               
       cardPanel = new JPanel(new CardLayout());
         String [] formatLabels;
         JPanel fileDataPanel = new JPanel();
         // A second options panel, given no file chooser, used only to read the format labels for
         // formatCombo.
         OutputOptionsPanel labelSource = new OutputOptionsPanel(this.columns,this.inputFile,this.statusPanel, null);
         formatLabels = labelSource.getFormatLabels();
         String formatPrompt = "Append File Format";
         String delimiterText = "Append File Options";
       Box importDataPanel = Box.createVerticalBox();
         importDataPanel.setBorder(new TitledBorder(new EtchedBorder(),delimiterText));          
       // the delimiter combo is built before the format combo, whose listener fires on selection
       JPanel delimiterOptions = new JPanel();
         JPanel delimiterPanel = new JPanel();
            delimiterPanel.setBorder(new TitledBorder(new EtchedBorder(),"Delimiter Symbol"));
         // Index 0 of DataUtils.delimiterSymbols is the starting choice.
         delimiterCombo = new JComboBox(DataUtils.delimiterSymbols);
         delimiterCombo.setSelectedIndex(0);
         // Editable so a delimiter not in the list can be typed; append reads the text with
         // DataUtils.getComboText.
         delimiterCombo.setEditable(true);
         delimiterCombo.setEnabled(false);
         delimiterPanel.add(delimiterCombo);
       delimiterOptions.add(delimiterPanel);
       JPanel appendOptions =  new JPanel();
         JPanel formatOptions = new JPanel();
           JPanel formatPanel = new JPanel();
             formatPanel.setBorder(new TitledBorder(new EtchedBorder(),formatPrompt));          
         formatCombo = new JComboBox (formatLabels);
         formatCombo.addItemListener(new ModeChangeListener(this));
         // formatLabels must hold at least five entries, or this throws IllegalArgumentException.
         formatCombo.setSelectedIndex(4);
         formatPanel.add(formatCombo);
       formatOptions.add(formatPanel);
       appendOptions.add(formatOptions);
       appendOptions.add(delimiterOptions);
       importDataPanel.add(appendOptions);
         JPanel importPanel = new JPanel();
         openFileButton = new JButton("Open File");
         openFileButton.addActionListener(new AppendFileListener(this));
          JPanel viewPanel = new JPanel();
           JButton viewButton = new JButton("View File");
           viewButton.addActionListener(new ShowViewerListener(this));
         viewPanel.add(viewButton);
         importPanel.add(viewPanel);
         importPanel.add(openFileButton);
       importDataPanel.add(importPanel);
       fileDataPanel.add(importDataPanel);
         
       JPanel dbPanel = new JPanel(new GridBagLayout());
       openDbButton = new JButton("Open Database");
       openDbButton.addActionListener(new LoadDataListener(this));
       dbPanel.add(openDbButton);
       // Cards are looked up by these names, so any code switching cards must use the same
       // strings.
       cardPanel.add(fileDataPanel, "File Data Source");
       cardPanel.add(dbPanel, "Database Data Source");
       CardLayout cl = (CardLayout)(cardPanel.getLayout());
       cl.show(cardPanel, "File Data Source");
       dataPanel.add(cardPanel);

       outputChooser = new FileChooserPanel();
       // This panel, linked to outputChooser, holds the output format and delimiter that append
       // reads later.
       optionsPanel = new OutputOptionsPanel(columns,inputFile,statusPanel, outputChooser);     
       Box panel =  optionsPanel.createOutputPanel();
       int index =  optionsPanel.getFormatCombo().getSelectedIndex();
       // The default extension follows the output format selected at build time.
       String ext = optionsPanel.extensionFor(index);

       // create output name and directory
       File iFile = inputFile;
       // The default output name is derived from the input file with tablePrefix and that
       // extension.
       File oFile = DataUtils.buildOutputFile(tablePrefix, ext, iFile);
       String oFileName = oFile.getName();
       // This local shadows the delimiter field, which is only set in append.
       String delimiter = fileInfo.getDescription();
       optionsPanel.setDelimiter(delimiter);
       // The chooser gets the input file, the derived name and the output format code, and is
       // added under the output options.
       panel.add(outputChooser.createFilePanelWithFilter(iFile , oFileName, optionsPanel.formatCode() ,"Output File:" ));

      filePanel.add(dataPanel);
      filePanel.add(previewPanel);
      filePanel.add(panel);

        // Only the original preview is filled here.
        DataUtils.previewFile(this.inputFile, originalPreview ,(statusPanel));       
 
     return filePanel;
   }
  
  
  /**
   * Refreshes the input file, columns, format name and counters from the source node's current
   * output without touching the widgets, so the format, source and output choices stay as they
   * were. outputFile equals the input file again until append reads the chooser.
   */
  public final void reload(ProjectSettings baseInfo)  {
        
       this.baseInfo = baseInfo;
       
       FlowNode prevNode = DataUtils.findSourceNode(project);
       fileInfo = (ProjectSettings) prevNode.getOutParams().clone();
       inputFile = fileInfo.getOutputFile();
       outputFile = fileInfo.getOutputFile();
       columns = fileInfo.getEntries();
       formatName = fileInfo.getPrefix().trim();
       rowIndex = 0;
       columnIndex = 0;
       count = 0;
       DataUtils.previewFile(inputFile ,originalPreview ,statusPanel);

  }
  
  
   
 
  
  /**
   * Validates the run, captures the current choices into fields and starts FileProcessWorker on a
   * background thread, returning before the work is done. Each IOException message is written for
   * display, some as HTML. Declining the overwrite prompt returns quietly.
   */
  public final void append() throws IOException                
   {
       // Clears any message left from an earlier run.
       statusPanel.setMessage("");  

       // Only the File source needs an opened append file; the Database source skips this check.
       if (fileSourceRadio.isSelected() && appendFile == null)
         throw new IOException ("Please open a file to append.");

       // The node's subtitle records the title of the selected tab, and its note is cleared.
       int selectedTab = tabbedPane.getSelectedIndex();
       project.setSubtitle(tabbedPane.getTitleAt(selectedTab));
       project.setNote("");       
   
       outputFile = outputChooser.getSelectedFile(); 

       if (outputFile == null)
           throw new IOException ("Invalid output file name."); 

       if (outputFile.exists()) {
           // Canonical paths catch the same file reached through a different path, and
           // equalsIgnoreCase also matches names that differ only in letter case.
           if (outputFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath()))
               throw new IOException("<html>Output file cannot be the same as input file.<br>" +
                       "Please change output file name " + outputFile.getName() + ".</html>");
           int choice = DataUtils.confirm("<html>File "+ outputFile.getName() +
                   " already exists." + "<br>" + "Overwrite?</html>");


           // 0: the user agreed to overwrite; any other answer stops here
           if (choice != JOptionPane.YES_OPTION) return;
       }

       // An existing read-only output file is made writable before any writing starts.
       outputFile.setWritable(true);
       
       appendFromFile = fileSourceRadio.isSelected();
           
                
       // Read at run time, so later edits in the options panel are picked up.
       quoteChar = fileInfo.getQuoteChar();
       escapeChar = fileInfo.getEscapeChar();
       delimiter = optionsPanel.getDelimiter();
       inputFormat = optionsPanel.formatCode();
       
       totalBytes = inputFile.length();

       if (appendFromFile) {
         // A file source takes its format code and delimiter from this panel's own combos;
         // appendSource holds that delimiter.
         appendFormat = optionsPanel.formatCodeOf(formatCombo);
         appendSource = DataUtils.getDelimiter(delimiterCombo);
         totalBytes += appendFile.length();
       }

       progressBar.reset();
       statusListener.setMessage("Processing, please wait ...");
       runButton.setEnabled(false);
       
       if (worker != null) {
           worker = null;
       }
       // A fresh worker is needed per run because a SwingWorker executes only once;
       // ProgressListener receives its property changes.
       worker = new FileProcessWorker(this);
       worker.addPropertyChangeListener(new ProgressListener(this));
       
       worker.execute();
  }

  /**
   * Copies columns, in order, into a new raw list; the Attribute objects themselves are shared,
   * not copied. columns must not be null, as it is after reset.
   */
  protected final ArrayList getColumnList() {
          
        ArrayList entries = new ArrayList();
        for (int j=0 ;j<columns.length; j++) {
           entries.add(columns[j]);
        }
        return entries;
   }
 
  /**
   * Clears every Attribute and sets files, settings, widgets and helpers to null, so the panel
   * cannot run append again afterwards.
   */
  public final void reset() {
    inputFile = null;
    outputFile = null;
    workingDir = null;
    appendFile = null;
    fileInfo = null;
    baseInfo = null;
    if (columns != null) {
        // Clearing in place also empties the same Attribute objects held elsewhere, such as in a
        // list from getColumnList.
        for (int i=0; i<columns.length; i++) {
           columns[i].clear();
        }
        columns = null;
    }
    if (appendColumns != null) {
        for (int i=0; i<appendColumns.length; i++) {
           appendColumns[i].clear();
        }
        appendColumns = null;
    }

    formatName=null;
    project=null;
    tabbedPane=null;
    tablePrefix=null;
    logWriter=null;

    formatCombo=null;
    delimiterCombo=null;
    fileSourceRadio=null;
    originalPreview=null;
    appendPreview=null;
    outputChooser=null;
    progressBar=null;
    statusPanel=null;

    formatSettings=null;

  }

  // runs the query and returns its result as tab separated text with a header line
  static String readQueryResults(AppendPanel panel) throws SQLException {
        StringBuilder builder = new StringBuilder();
        new StatementFactory();
        // The statement is built from the panel's query, connection and user. The nested finally
        // blocks close the result set and then the statement, even when reading fails.
        PreparedStatement statement = StatementFactory.prepare(panel.sqlQuery, panel.dbConnection, panel.dbUser);
        try {
        ResultSet results = statement.executeQuery();
        // A null result set gives null instead of an empty string.
        if (results == null) {
            return null;
        }
        try {
        ResultSetMetaData metaData = results.getMetaData();
        int columnCount = metaData.getColumnCount();
        String[] names = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            // JDBC numbers columns from 1, hence i + 1.
            names[i] = metaData.getColumnName(i + 1);
        }
        // Every name but the last is followed by a tab, and the last by a newline; columns ID and
        // NAME give ID, a tab, NAME, a newline.
        for (int i = 0; i < columnCount - 1; i++) {
            builder.append(names[i] + "\t");
        }
        builder.append(names[columnCount - 1] + "\n");
        // Rows follow the same pattern; a SQL NULL read by getString becomes the text null through
        // string concatenation.
        while (results.next()) {
            for (int i = 0; i < columnCount - 1; i++) {
                builder.append(results.getString(i + 1) + "\t");
            }
            builder.append(results.getString(columnCount) + "\n");
        }
        } finally {
            results.close();
        }
        return builder.toString();
        } finally {
            statement.close();
        }
  }
  
}
