/*
 * Builds and shows a window with three main tabs, Columns, Rows and Data Sets, each holding
 * sub-tabs whose panels share one message panel, progress bar, status label, execute button and,
 * for most, the view buttons and errors file. runSelectedOperation disables every main tab but the
 * selected one and then starts the operation whose name equals currentTab. setInputs stores new
 * settings and passes them to a single sub-tab panel, picked by which tabs are enabled.
 * releaseResources frees each panel, clears the shared fields and disposes the window, after which
 * the frame must not be used.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;

import javax.help.CSH;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Implements the File Utils toolkit operations.
 */
final class FileUtilsFrame extends JFrame implements ModelTab {
  /**
   * Read by the other tabs' helpers; replaced on each setInputs().
   */
  ProjectSettings fileSpec;
  /**
   * Handed to every panel when the tabs are built; setInputs later replaces it and passes the new
   * value only to the panel it picks.
   */
  private ProjectSettings outputSpec;

  /**
   * Main tab order is fixed by the constructor: 0 Columns, 1 Rows, 2 Data Sets; setInputs tests
   * these indices.
   */
  JTabbedPane mainTabs;
  /**
   * Sub-tabs are 0 Create Data Sets, 1 Create Missing, 2 Time Series.
   */
  JTabbedPane dataSetTabs;
  /**
   * Sub-tabs are 0 Add, 1 Change Names, 2 Encode, 3 Join, 4 Split Cols.
   */
  JTabbedPane columnTabs;
  /**
   * Sub-tabs are 0 Append, 1 Balance, 2 Merge, 3 Sort, 4 Split Rows.
   */
  JTabbedPane rowTabs;

  // Reference to the flow chart.
  FlowNode project;

  /**
   * One panel per sub-tab; each is set to null by releaseResources.
   */
  MissingValuesPanel2 createMissingPanel;
  LagDataPanel timeSeriesPanel;
  DataPreparationPanel createDataSetsPanel;
  SortSetupPanel sortPanel;
  SplitConfigPanel splitColsPanel;

  MergePanel mergePanel;
  AppendPanel appendPanel;
  ColumnFileAddPanel addPanel;
  KeyedOperatorPanel joinPanel;
  NominalAttributeEditor changeNamesPanel;
  ClassBalancerPanel balancePanel;
  SplitPanelBuilder splitRowsPanel;
  SoundexPanel encodePanel;

  File workFile;
  /**
   * Placed as errors.txt beside the input file and handed to most panels.
   */
  File errorsFile;

  int tabIndex;
  /**
   * Both view buttons start hidden, and the panels that get them receive these same instances.
   */
  JButton viewOutputButton;
  JButton viewErrorsButton;

  /**
   * One progress bar shared by every operation panel.
   */
  StoppableProgressPanel actionBar;
  /**
   * Shared message area; setInputs clears it.
   */
  MessagePanel tablePanel;

  JButton helpButton;
  private JButton executeButton;
  StatusLabel statusBar;
  /**
   * Compared in runSelectedOperation with the sub-tab titles; a value matching none of them starts
   * nothing.
   */
  String currentTab;
  boolean busy = false;
  FileViewerFrame pendingTask = null;

  /**
   * Builds the whole interface and shows the window before returning; node must already have a
   * preparator, whose size and help listener are read.
   */
  FileUtilsFrame(ProjectSettings fSpec, ProjectSettings outSpec,
                 FlowNode node) {
    super("File Utils"); // Create the dialog window.
    this.fileSpec = fSpec;
    this.outputSpec = outSpec;
    this.project = node;

    // Width is 80 percent of the preparator width, at most 900, and height is at most 800; a
    // 1400-pixel-wide preparator gives 1120, so 900 is used, while 1000 gives 800.
    int width = (int)(0.8 * project.getPreparator().getWidth());
    this.setSize(Math.min(width, 900), // Width.
                 Math.min(project.getPreparator().getHeight(), 800));
    this.setIconImage(DataUtils.getIcon(DataUtils.APP_ICON).getImage());

    statusBar = new StatusLabel();
    // The path is the input file's parent folder plus errors.txt.
    errorsFile = new File(fSpec.getInputFile().getParent() +
                          File.separator + "errors.txt");
    viewErrorsButton = new JButton("View Errors");
    // Both view-button listeners are given this frame.
    viewErrorsButton.addActionListener(new OpenFileListener2(this));
    viewOutputButton = new JButton("View Output File");
    viewOutputButton.addActionListener(new ExportActionListener3(this));

    Container contentPane = getContentPane();
    JPanel mainPanel = new JPanel(new BorderLayout());
    tablePanel = new MessagePanel();

    actionBar = new StoppableProgressPanel();
    // Two rows: the message panel above, the button row below.
    JPanel southGrid = new JPanel(new GridLayout(2, 1));
    JPanel tableHolder = new JPanel(new BorderLayout());
    tableHolder.add(tablePanel, BorderLayout.CENTER);
    southGrid.add(tableHolder);

    JButton closeButton = new JButton("Close");
    executeButton = new JButton("Execute");
    closeButton.addActionListener(new CloseExportListener(this));
    // Execute is handled by OutputSelectListener, which is given this frame.
    executeButton.addActionListener(new OutputSelectListener(this));

    ImageIcon helpIcon = DataUtils.getIcon(DataUtils.HELP_ICON);
    helpButton = new JButton(helpIcon);
    helpButton.addActionListener(project.getPreparator().getHelpListener());
    // Registers the JavaHelp context ID for this button.
    CSH.setHelpIDString(helpButton, "files.addCols");

    JPanel bottomPanel; // Button holder panel.
    Box buttonBox = Box.createHorizontalBox();
    actionBar.setLayout(new FlowLayout(FlowLayout.LEFT));
    buttonBox.add(actionBar);
    // The glue keeps the progress bar at the left and pushes the buttons to the right.
    buttonBox.add(Box.createHorizontalGlue());
    buttonBox.add(viewErrorsButton);
    viewErrorsButton.setVisible(false);
    buttonBox.add(Box.createHorizontalStrut(5));
    buttonBox.add(viewOutputButton);
    viewOutputButton.setVisible(false);
    buttonBox.add(Box.createHorizontalStrut(5));
    buttonBox.add(helpButton);
    buttonBox.add(Box.createHorizontalStrut(5));
    buttonBox.add(executeButton);
    buttonBox.add(Box.createHorizontalStrut(5));
    buttonBox.add(closeButton);
    buttonBox.add(Box.createHorizontalStrut(5));
    southGrid.add(buttonBox);
    bottomPanel = southGrid;

    JTabbedPane tabContainer = new JTabbedPane(); // Main tab panel

    // Create all the panels for the transformation tabs.
    JTabbedPane columnTabs = new JTabbedPane();
    addPanel = new ColumnFileAddPanel();
    // Each sub-tab panel gets the same output settings, node, shared widgets and its own tab pane;
    // the order of addTab calls sets the indices that setInputs checks.
    columnTabs.addTab("Add",
                      addPanel.createPanel(outputSpec, node, columnTabs,
                                           tablePanel, actionBar, statusBar,
                                           viewOutputButton, viewErrorsButton,
                                           executeButton, errorsFile));
    changeNamesPanel = new NominalAttributeEditor();
    columnTabs.addTab("Change Names",
                      changeNamesPanel.buildPanel(outputSpec, node,
                                                  columnTabs, tablePanel,
                                                  actionBar, statusBar,
                                                  viewOutputButton,
                                                  viewErrorsButton,
                                                  executeButton, errorsFile));
    encodePanel = new SoundexPanel();
    columnTabs.addTab("Encode",
                      encodePanel.createPanel(outputSpec, node, columnTabs,
                                              tablePanel, actionBar,
                                              statusBar, viewOutputButton,
                                              viewErrorsButton, executeButton,
                                              errorsFile));
    joinPanel = new KeyedOperatorPanel();
    columnTabs.addTab("Join",
                      joinPanel.createJoinPanel(outputSpec, node, columnTabs,
                                             tablePanel, actionBar, statusBar,
                                             viewOutputButton, viewErrorsButton,
                                             executeButton, errorsFile));
    splitColsPanel = new SplitConfigPanel();
    // Split Cols, like Split Rows, gets no view buttons and no errors file.
    columnTabs.addTab("Split Cols",
                      splitColsPanel.init(outputSpec, node, columnTabs,
                                          tablePanel, actionBar, statusBar,
                                          executeButton));
    // Each tab pane, including the main one, gets its own change listener built from the frame and
    // that pane.
    columnTabs.addChangeListener(new TransformTabChangeListener(this, columnTabs));
    // The local pane, which shadows the field, is stored in the field only after its tabs and
    // listener are attached.
    this.columnTabs = columnTabs;
    tabContainer.addTab("Columns", this.columnTabs);

    JTabbedPane rowTabs = new JTabbedPane();
    appendPanel = new AppendPanel();
    rowTabs.addTab("Append",
                   appendPanel.buildPanel(outputSpec, node, rowTabs,
                                          tablePanel, actionBar, statusBar,
                                          viewOutputButton, viewErrorsButton,
                                          executeButton, errorsFile));
    balancePanel = new ClassBalancerPanel();
    rowTabs.addTab("Balance",
                   balancePanel.buildPanel(outputSpec, node, rowTabs,
                                           tablePanel, actionBar, statusBar,
                                           viewOutputButton, viewErrorsButton,
                                           executeButton, errorsFile));
    mergePanel = new MergePanel();
    rowTabs.addTab("Merge",
                   mergePanel.createPanel(outputSpec, node, rowTabs,
                                          tablePanel, actionBar, statusBar,
                                          viewOutputButton, viewErrorsButton,
                                          executeButton, errorsFile));
    sortPanel = new SortSetupPanel();
    rowTabs.addTab("Sort",
                   sortPanel.buildPanel(outputSpec, node, rowTabs,
                                        tablePanel, actionBar, statusBar,
                                        viewOutputButton, viewErrorsButton,
                                        executeButton, errorsFile));
    splitRowsPanel = new SplitPanelBuilder();
    rowTabs.addTab("Split Rows",
                   splitRowsPanel.createPanel(outputSpec, node, rowTabs,
                                              tablePanel, actionBar, statusBar,
                                              executeButton));
    rowTabs.addChangeListener(new MergeTabChangeListener(this, rowTabs));
    this.rowTabs = rowTabs;
    tabContainer.addTab("Rows", this.rowTabs);

    // Create all the panels for the "Create data set" tabs.
    JTabbedPane dataSetTabs = new JTabbedPane();
    createDataSetsPanel = new DataPreparationPanel();
    dataSetTabs.addTab("Create Data Sets",
                       createDataSetsPanel.createPanel(outputSpec, node,
                                                       dataSetTabs, tablePanel,
                                                       actionBar, statusBar,
                                                       viewOutputButton,
                                                       viewErrorsButton,
                                                       executeButton,
                                                       errorsFile));
    createMissingPanel = new MissingValuesPanel2();
    dataSetTabs.addTab("Create Missing",
                       createMissingPanel.buildPanel(outputSpec, node,
                                                     dataSetTabs, tablePanel,
                                                     actionBar, statusBar,
                                                     viewOutputButton,
                                                     viewErrorsButton,
                                                     executeButton,
                                                     errorsFile));
    timeSeriesPanel = new LagDataPanel();
    dataSetTabs.addTab("Time Series",
                       timeSeriesPanel.createPanel(outputSpec, node,
                                                   dataSetTabs, tablePanel,
                                                   actionBar, statusBar,
                                                   viewOutputButton,
                                                   viewErrorsButton,
                                                   executeButton,
                                                   errorsFile));
    dataSetTabs.addChangeListener(new DataSetTabListener(this, dataSetTabs));
    this.dataSetTabs = dataSetTabs;
    tabContainer.addTab("Data Sets", this.dataSetTabs);
    tabContainer.addChangeListener(new OperatorTabListener(this, tabContainer));
    mainTabs = tabContainer;

    // Build the rest of the interface.
    mainPanel.add(mainTabs, BorderLayout.CENTER);
    mainPanel.add(bottomPanel, BorderLayout.SOUTH);
    contentPane.add(mainPanel, BorderLayout.CENTER);
    // The status label sits under the main panel in the window's south area.
    getContentPane().add(this.statusBar, BorderLayout.SOUTH);
    // The default close action is disabled, so closing from the title bar only reaches the window
    // listener added next.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowCloseAdapter3(this));
    this.addComponentListener(new WindowRefreshListener(this));
    this.setLocationRelativeTo(null); // Place the window in the center.
    this.setVisible(true);
  } // End of constructor.

  /**
   * Clears the message area, stores both settings, then refreshes one panel: main tabs are tested
   * in the order Data Sets, Columns, Rows, and inside the first enabled one the sub-tabs are tried
   * in the order written, which for Data Sets is 1, 0, 2. With every tab enabled, Create Missing
   * is refreshed. If mainTabs is null, only the fields change before the window is shown.
   */
  public final void setInputs(ProjectSettings fileSpec,
                            ProjectSettings outputSpec) {
    tablePanel.setMessage("");
    this.fileSpec = fileSpec;
    this.outputSpec = outputSpec;

    if (this.mainTabs != null) {
      if (this.mainTabs.isEnabledAt(2)) {
        if (this.dataSetTabs.isEnabledAt(1)) {
          this.createMissingPanel.updateDataset(this.outputSpec);
        }
        else if (this.dataSetTabs.isEnabledAt(0)) {
          this.createDataSetsPanel.setData(this.outputSpec);
        }
        else if (this.dataSetTabs.isEnabledAt(2)) {
          this.timeSeriesPanel.setDataSet(this.outputSpec);
        }
      }
      else if (this.mainTabs.isEnabledAt(0)) {
        if (this.columnTabs.isEnabledAt(0)) {
          // Add, Join and Split Rows are also given the file settings.
          this.addPanel.reset(fileSpec, this.outputSpec);
        }
        else if (this.columnTabs.isEnabledAt(1)) {
          this.changeNamesPanel.setData(this.outputSpec);
        }
        else if (this.columnTabs.isEnabledAt(2)) {
          this.encodePanel.refresh(this.outputSpec);
        }
        else if (this.columnTabs.isEnabledAt(3)) {
          this.joinPanel.reset(fileSpec, this.outputSpec);
        }
        else if (this.columnTabs.isEnabledAt(4)) {
          this.splitColsPanel.setDataSet(this.outputSpec);
        }
      }
      else if (this.mainTabs.isEnabledAt(1)) {
        if (this.rowTabs.isEnabledAt(0)) {
          this.appendPanel.reload(this.outputSpec);
        }
        else if (this.rowTabs.isEnabledAt(1)) {
          this.balancePanel.updateData(this.outputSpec);
        }
        else if (this.rowTabs.isEnabledAt(2)) {
          this.mergePanel.reload(this.outputSpec);
        }
        else if (this.rowTabs.isEnabledAt(3)) {
          this.sortPanel.updateSettings(this.outputSpec);
        }
        else if (this.rowTabs.isEnabledAt(4)) {
          this.splitRowsPanel.split(fileSpec, this.outputSpec);
        }
      }
    }
    // The window is shown again whichever branch ran.
    this.setVisible(true);
  }

  /**
   * Returns a new array of the same length holding the same strings in the same order; an empty
   * array gives an empty array, and a null one throws NullPointerException.
   */
  public final String[] filterNames(String[] arr) {
    final String[] out = new String[arr.length];

    for (int i = 0; i < arr.length; i++) {
      out[i] = arr[i];
    }
    return out;
  }

  public final void finishTask(long elapsedTime) {}

  /**
   * Posts "Stopped" when a worker is stopped.
   */
  public final void onStopped() {
    // Sets only the status label; the progress bar and tabs are left as they are.
    statusBar.setMessage("Stopped");
  }

  public final void onOpen() {}

  /**
   * Each panel is freed through its own method and then dropped, followed by the shared fields,
   * and the window is disposed last; later calls to setInputs or runSelectedOperation would meet
   * null fields.
   */
  @Override
  public final void releaseResources() {
    fileSpec = null;
    outputSpec = null;
    project = null;

    if (this.createMissingPanel != null) {
      this.createMissingPanel.clear();
      this.createMissingPanel = null;
    }
    if (this.createDataSetsPanel != null) {
      this.createDataSetsPanel.releaseResources();
      this.createDataSetsPanel = null;
    }
    if (this.timeSeriesPanel != null) {
      this.timeSeriesPanel.clear();
      this.timeSeriesPanel = null;
    }
    if (this.appendPanel != null) {
      this.appendPanel.reset();
      this.appendPanel = null;
    }
    if (this.sortPanel != null) {
      this.sortPanel.releaseResources();
      this.sortPanel = null;
    }
    if (this.mergePanel != null) {
      this.mergePanel.clear();
      this.mergePanel = null;
    }
    if (this.joinPanel != null) {
      this.joinPanel.releaseResources();
      this.joinPanel = null;
    }
    if (this.changeNamesPanel != null) {
      this.changeNamesPanel.release();
      this.changeNamesPanel = null;
    }
    if (this.balancePanel != null) {
      this.balancePanel.clear();
      this.balancePanel = null;
    }
    if (this.encodePanel != null) {
      this.encodePanel.release();
      this.encodePanel = null;
    }
    if (this.addPanel != null) {
      this.addPanel.releaseResources();
      this.addPanel = null;
    }
    if (this.splitRowsPanel != null) {
      this.splitRowsPanel.release();
      this.splitRowsPanel = null;
    }
    if (this.splitColsPanel != null) {
      this.splitColsPanel.release();
      this.splitColsPanel = null;
    }

    mainTabs = null;
    workFile = null;
    actionBar = null;
    tablePanel = null;
    helpButton = null;
    statusBar = null;
    currentTab = null;
    this.dispose();
  }

  /**
   * Disables all main tabs except the selected one and runs the operation
   * of the current tab.
   */
  static void runSelectedOperation(final FileUtilsFrame frame)
          throws IOException {
    // Every main tab but the selected one is disabled before dispatch; nothing in this method
    // enables them again, even when currentTab matches no operation.
    final int tabCount = frame.mainTabs.getTabCount();
    final int selectedIndex = frame.mainTabs.getSelectedIndex();

    for (int i = 0; i < tabCount; i++) {
      if (selectedIndex != i) {
        frame.mainTabs.setEnabledAt(i, false);
      }
    }
    // currentTab must be non-null; it is matched against the exact sub-tab titles, so for example
    // Sort calls sortPanel.startSorting and returns. Any IOException raised passes to the caller.
    if (frame.currentTab.equals("Create Missing")) {
      frame.createMissingPanel.startProcessing();
      return;
    }
    if (frame.currentTab.equals("Create Data Sets")) {
      frame.createDataSetsPanel.generate();
      return;
    }
    if (frame.currentTab.equals("Time Series")) {
      frame.timeSeriesPanel.startProcessing();
      return;
    }
    if (frame.currentTab.equals("Append")) {
      frame.appendPanel.append();
      return;
    }
    if (frame.currentTab.equals("Balance")) {
      frame.balancePanel.balance();
      return;
    }
    if (frame.currentTab.equals("Merge")) {
      frame.mergePanel.merge();
      return;
    }
    if (frame.currentTab.equals("Sort")) {
      frame.sortPanel.startSorting();
      return;
    }
    if (frame.currentTab.equals("Split Rows")) {
      frame.splitRowsPanel.run();
      return;
    }
    if (frame.currentTab.equals("Add")) {
      // Add and Join both call processFile, each on its own panel.
      frame.addPanel.processFile();
      return;
    }
    if (frame.currentTab.equals("Change Names")) {
      frame.changeNamesPanel.save();
      return;
    }
    if (frame.currentTab.equals("Encode")) {
      frame.encodePanel.startEncoding();
      return;
    }
    if (frame.currentTab.equals("Join")) {
      frame.joinPanel.processFile();
      return;
    }
    if (frame.currentTab.equals("Split Cols")) {
      frame.splitColsPanel.execute();
    }
  }
} // End of class FileUtilsFrame.
