/*
 * Builds a non-modal Swing dialog that lets the user pick an output format, a delimiter, a class
 * attribute and a target file, then writes the attribute list through DataUtils in that format.
 * The six entries of formatNames are the format codes 0 to 5, and createSaver, getExtension and
 * writeFile each map a code to a filter, an extension or a writer; CSV and text share one key for
 * both of their header variants. The constructor fills fields from ProjectSettings and assembles
 * the panels. setInputs refreshes those fields before showing the dialog again, and
 * releaseResources clears them and disposes the window.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * 
 * This class presents a dialog window where the user can specify the type of file format,
 * the value delimiter and the output file.
 * The following formats are supported: ARFF, C45 (data and names files), CSV and text files.
 *
 */
final class FileSaverDialog 
    extends JDialog
    implements ModelTab {

    /**
     * Position in this array is the format code used everywhere else: 0 ARFF, 1 C45, 2 and 3 CSV,
     * 4 and 5 text.
     */
    private String[] formatNames = {"ARFF - arff file",
                                    "C45 - .data and .names files",
                                    "CSV - with header line",
                                    "CSV - no header",
                                    "Text file - with header line",
                                    "Text file - no header"};
    private String[] delimiterNames = {"comma", "tab", "space", "semicolon (;)", "colon (:)"};
    protected String  filePrefix = "test_";
    /**
     * formatKeys and extensions have four entries indexed by file kind, not by format code, so
     * codes 2 and 3 both use slot 2 and codes 4 and 5 use slot 3.
     */
    private String[] formatKeys = {"arff", "data", "csv", "txt"};
    private String[] extensions = {".arff", ".data", ".csv", ".txt"};

    protected File   outputFile;
    /**
     * Path of the user's chosen file; writeFile derives the C45 names file from it, so it must be
     * set before format 1 is written.
     */
    protected File   chosenFile;

    protected JComboBox formatCombo;
    protected JComboBox delimiterCombo;
    protected FileChooserPanel  fileNamePanel;

    protected int      formatIndex;
    /**
     * Index into classAttributeCombo; it starts at the last attribute and is passed to the C45
     * names writer.
     */
    protected int      classIndex;

    protected JComboBox  classAttributeCombo;

    StatusLabel statusArea;
    protected MessagePanel progressBar;

    private JPanel filePanel;
    JPanel classPanel;

    protected ArrayList attributeList;
    protected ExtensionFileFilter fileFormat;

    protected DiagramNode context;
    private ModelTreeFrame owner;

    private ProjectSettings settings;
    private String     relationName;

    private Attribute[] attributes;

    PrintWriter writer;

    private char quoteChar = '"';
    /**
     * Filled from settings.isStripQuotes() and handed as a flag to the ARFF and names writers.
     */
    private boolean useHeader = false;


    FileSaverDialog(ProjectSettings settings,  ArrayList list,  DiagramNode context, ModelTreeFrame owner) {
        super(owner, "File Saver", false);

        // Without settings the constructor stops after creating the window, so no panels, combos
        // or listeners exist.
        if (settings == null) return;

        this.setResizable(false);

        this.context = context;
        this.settings = settings;
        this.attributeList = list;
        this.owner = owner;
        // Prefix of the suggested file name: test_ followed by the dataset text that
        // TaskNode.joinText returns.
        this.filePrefix = "test_" + TaskNode.joinText(this.context.getDataSet());
        this.attributes = settings.getEntries();
        this.relationName = settings.getPrefix().trim();
        this.useHeader = settings.isStripQuotes();

        this.outputFile = settings.getOutputFile();

        // Fallback source for the default directory and name when the settings hold no output
        // file; the path is relative to the working directory.
        if (this.outputFile == null) this.outputFile = new File("./test.txt");

        this.statusArea = new StatusLabel();
        JPanel gui = new JPanel(new BorderLayout());

        JPanel cnt = new JPanel(new GridLayout(3,1));
        Box centerBox = Box.createVerticalBox();

        JPanel divider;

//file panel
        this.fileNamePanel = new FileChooserPanel();
//class attribute panel
        this.classPanel = this.createClassPanel();
//options panel
        JPanel temp = new JPanel();
        Box bx;

        bx = Box.createVerticalBox();
        bx.add(Box.createVerticalStrut(50));

        JPanel checkParameters = new JPanel();
        checkParameters.setBorder( new TitledBorder( new EtchedBorder(), "Select options" ));
        JPanel tempPanel = new JPanel();
        tempPanel.setLayout(new GridLayout(2,2));
        JLabel formatLabel = new JLabel("Output File Format: ",JLabel.RIGHT);
        JLabel headerLabel = new JLabel("Delimiter Symbol: ", JLabel.RIGHT);

        delimiterCombo = new JComboBox(delimiterNames);
        delimiterCombo.setSelectedIndex(0);

        formatCombo = new JComboBox(formatNames);
        formatCombo.addItemListener(new ModeSelectionListener(this));
        // Evaluated while the new combo still has its first item selected, so this yields 0; the
        // following setSelectedIndex(4) then notifies ModeSelectionListener of the change to a
        // text file.
        formatIndex = getFormatIndex();
        formatCombo.setSelectedIndex(4);

        delimiterCombo.setEditable(true);
        delimiterCombo.setEnabled(true);

        // createClassPanel already ran and selected the last attribute, so with five attributes
        // this is 4.
        classIndex = classAttributeCombo.getSelectedIndex();

        tempPanel.add(formatLabel);
        tempPanel.add(formatCombo);
        tempPanel.add(headerLabel);
        tempPanel.add(delimiterCombo);
        checkParameters.add(tempPanel);
        bx.add(checkParameters);

        temp.add(bx);

        divider = temp;
//file format filter and default file name
        int index = this.formatCombo.getSelectedIndex();
        // The file filter and the suggested name both follow the selected format; with code 4 the
        // filter uses the txt key and the name gets .txt.
        this.fileFormat = createSaver(index);
        this.fileNamePanel.setFileFilter(this.fileFormat);
        String title = DataUtils.buildFileName(this.filePrefix, this.getExtension(index), this.outputFile);
        this.fileNamePanel.setFieldValue(title);
        File defaultFile = new File(title);
//default file chooser panel
        this.filePanel = this.fileNamePanel.createNestedFilePanel(this.outputFile, defaultFile.getName(),"");

        cnt.add(divider);
        centerBox.add(Box.createVerticalStrut(20));

        cnt.add(classPanel);
        classPanel.setVisible(false);

        centerBox.add(Box.createVerticalStrut(20));
        cnt.add(filePanel);

        gui.add(cnt, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel(new BorderLayout());
        JPanel bottomLeftPanel = new JPanel(new BorderLayout());
        this.progressBar = new MessagePanel();
        bottomLeftPanel.add(this.progressBar, BorderLayout.CENTER);
        bottomPanel.add(bottomLeftPanel, BorderLayout.NORTH);
        // A Swing component has one parent, so this second add moves the progress bar out of
        // bottomLeftPanel into the center of bottomPanel.
        bottomPanel.add(progressBar);
    //bottom button panel
        JPanel buttonPanelBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new HideWindowListener2(this));

        JButton okButton = new JButton("   OK   ");
        okButton.addActionListener(new SaveOutputListener(this));

        buttonPanelBottom.add(okButton);
        buttonPanelBottom.add(closeButton);

        bottomPanel.add(buttonPanelBottom,BorderLayout.SOUTH);

        gui.add(bottomPanel,BorderLayout.SOUTH);

        this.getContentPane().add(gui, BorderLayout.CENTER);
        this.getContentPane().add(this.statusArea, BorderLayout.SOUTH);
        this.setSize(700, 500);
        // pack resizes the window to its preferred size, replacing the 700 by 500 set just before.
        this.pack();

        this.setLocationRelativeTo(this.owner);
    }

    /**
     * Reloads the settings-derived fields for a new run, taking outputFile from the input file
     * this time, clears the status text and shows the dialog; the combos and file panel keep what
     * the constructor built.
     */
    public final void setInputs(ProjectSettings settings, ProjectSettings previousSettings) {
        this.settings = settings;
        this.attributes = settings.getEntries();
        this.relationName = settings.getPrefix().trim();
        this.outputFile = settings.getInputFile();
        this.statusArea.setMessage("");
        this.filePrefix = "test_" + TaskNode.joinText(this.context.getDataSet());
        this.setVisible(true);
    }

    public final String[] filterNames(String[] instance) {
        return instance;
    }

    public final void finishTask(long value) {
    }

    public final void onStopped() {    
    }

    /**
     * Compares the trimmed selected text with formatNames ignoring case and returns its position,
     * or 0 (ARFF) when nothing matches.
     */
    protected final int getFormatIndex() {
        String format = ((String)this.formatCombo.getSelectedItem()).trim();

        for (int index = 0; index < formatNames.length; index++)
            if (format.equalsIgnoreCase(formatNames[index])) return index;
        return 0;
    }
    /**
     * Lists each attribute as index, name and type joined by ' --- '; for example, an attribute at
     * index 2 named age shows as '2 --- age --- ' plus its type. The last attribute starts
     * selected.
     */
    private JPanel createClassPanel() {
        JPanel temp = new JPanel();
        JPanel sub;

        sub = new JPanel();
        String[] classValues = new String[this.attributes.length];

        for (int index = 0; index < this.attributes.length; index++)
            classValues[index] = index + " --- " + this.attributes[index].getName() +  " --- " + this.attributes[index].getType() + "";

        this.classAttributeCombo = new JComboBox(classValues);
        this.classAttributeCombo.setSelectedIndex(this.attributes.length-1);
        this.classAttributeCombo.addItemListener(new ComboIndexListener(this));

        sub.setBorder( BorderFactory.createTitledBorder("Select the class attribute: "));
        this.classAttributeCombo.setSelectedIndex(this.attributes.length-1);
        sub.add(this.classAttributeCombo);
        temp.add(sub);

        return temp;
    }

    /**
     * Codes outside 0 to 5 get no filter and return null.
     */
    protected final ExtensionFileFilter createSaver(int formatCommand) {
        ExtensionFileFilter result = null;

        if (formatCommand == 0)
            result = DataUtils.createFileFilter(this.formatKeys[0]);
        else if (formatCommand == 1)
            result = DataUtils.createFileFilter(this.formatKeys[1]);
        else if (formatCommand == 2 || formatCommand == 3)
            result = DataUtils.createFileFilter(this.formatKeys[2]);
        else if (formatCommand == 4 || formatCommand == 5)
            result = DataUtils.createFileFilter(this.formatKeys[3]);

        return result;
    }

    /**
     * Uses the same code mapping as createSaver, so 5 (text, no header) gives .txt; unknown codes
     * return null.
     */
    protected final String getExtension(int formatOption) {
        String ext = null;

        if (formatOption == 0) ext = this.extensions[0];
        else if (formatOption == 1)    ext = this.extensions[1];
        else if (formatOption == 2 || formatOption == 3) ext = this.extensions[2];
        else if (formatOption == 4 || formatOption == 5) ext = this.extensions[3];

        return ext;
    }

    /**
     * Reloads the input file and attributes from settings, then picks a writer by format code.
     * ARFF and text go to printWriter with the delimiter, CSV with header goes to printWriter
     * without it, and C45 opens its own writer for the names file.
     */
    protected final void writeFile(File output, int formatChoice, String delimiter, PrintWriter printWriter) 
        throws IOException {
        this.outputFile = this.settings.getInputFile();
        this.attributes = this.settings.getEntries();

        if (formatChoice == 0) { //ARFF file
            // The relation name argument is the output file's name, while the trimmed settings
            // prefix goes in as the last argument.
            String relationName = output.getName();
            DataUtils.writeArff(relationName,printWriter, this.attributeList, this.useHeader, delimiter,this.quoteChar, this.relationName);
        }
        else if (formatChoice == 1) { //C45 files
            PrintWriter namesWriter;

            String name = this.chosenFile.getPath().trim();
            // The names file replaces everything from the last '.' in the file name. For example,
            // "/tmp/run.data" becomes "/tmp/run.names".
            int extIdx = name.lastIndexOf('.');
            // When no dot follows the last separator, .names is appended: /tmp.d/run becomes
            // /tmp.d/run.names, and run becomes run.names because both indexes are -1. A bare
            // .hidden becomes .names.
            if (extIdx <= name.lastIndexOf(File.separatorChar))
                name +=".names";
            else 
                name = name.substring(0, extIdx) + ".names";

            // Opening the names file can throw IOException to the caller before any status message
            // is shown.
            namesWriter = new PrintWriter(new FileWriter(name));
            this.statusArea.setMessage("Creating  C45 names file ...");
            // The finally block closes the names file even when writeNamesFile throws.
            try {
                DataUtils.writeNamesFile(namesWriter,this.attributeList,this.useHeader,this.quoteChar,this.relationName,this.classIndex,this.relationName);
            } finally {
                namesWriter.close();
            }
        }
        else if (formatChoice == 2) {//CSV files with headers
            DataUtils.writeCsv(printWriter,this.attributeList);            
        } else if (formatChoice == 3) {//CSV files without headers
        }
        else if (formatChoice == 4) { //text file
            DataUtils.writeText(printWriter,this.attributeList, delimiter);
        } else if (formatChoice == 5) { //text file without column labels
        } else {
            // Unknown codes are reported in the message panel instead of throwing.
            this.progressBar.showError("Invalid file format.");

        }
    }

    /**
     * The dialog must not be reloaded or shown after this call. setInputs and writeFile use fields
     * cleared here.
     */
    public final void releaseResources() {
        this.outputFile = null;
        this.chosenFile = null;
        this.settings = null;
        this.attributes = null;
        this.relationName = null;

        this.formatCombo = null;
        this.delimiterCombo = null;
        this.classAttributeCombo = null;

        this.formatNames = null;
        this.delimiterNames = null;
        this.owner = null;
        this.context = null;
        this.filePrefix = null;
        this.formatKeys = null;
        this.extensions = null;
        this.fileNamePanel = null;
        this.fileFormat = null;
        this.progressBar = null;
        this.filePanel = null;
        this.attributeList = null;
        this.statusArea = null;
        this.dispose();
    }
}
