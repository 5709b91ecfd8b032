import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

/**
 * Frame class to process missing values in a single data set by either
 * deleting records or attributes or imputing values to them.
 */
final class HandleMissingValuesFrame extends JFrame implements ModelTab
{
    private ProjectSettings dataSet;
    private ProjectSettings workingSet;

    JTabbedPane tabbedPane;
    DeleteCasesTab deleteCasesTab;
    AttributeSelectionPanel3 removeAttributesTab;
    private AbstractAnalysisPanel imputeTab;
    private MissingValuesPanel predictTab;
    private MissingPatternsPanel patternsTab;
    AttributeSelector activeTab;
    FlowNode owner;

    StoppableProgressPanel summaryPanel;
    MessagePanel dataTable;
    protected JSpinner filterSpinner;
    private SpinnerNumberModel spinnerModel;
    private int initialCount;
    private int maxCount;
    private Attribute[] variables;
    private ArrayList missingIndices;

    protected int filterCount = 0;
    protected JButton calcStatsButton;
    protected JButton okButton;
    protected JButton closeButton;
    private JLabel numCasesLabel;
    private long casesProcessed;
    private int totalCases;
    private long[] caseCounts;
    private long[] cumulativeCounts;
    private String[] buttonLabels = {"Update View", "Calc Statistics", "Create Model"};
    JButton helpButton;
    private Attribute[] savedVariables;
    StatusLabel statusLog;
    SliderPanel sliderPanel;
    private int frameWidth;
    private int frameHeight;

    // Flag indicates which type of worker to create
    private boolean calculating;

    SwingWorker updateWorker;
    SwingWorker statsWorker;

    /**
     * Create the frame.
     *
     * @param dataSet   object containing metadata for data set
     * @param pipeline  object containing the list of relevant Attribute objects
     * @param owner  the current node in the data flow canvas
     */
    HandleMissingValuesFrame(final ProjectSettings dataSet,
            final ProjectSettings pipeline, final FlowNode owner)
    {
        // The frame is not shown here. finishTask calls setVisible(true) after the first
        // statistics run finishes.
        super("Handle Missing Values");

        this.dataSet = dataSet;
        this.workingSet = pipeline;
        this.owner = owner;

        // Size the frame relative to the main window
        this.frameWidth = Math.min((int)(0.85 * this.owner.getPreparator().getWidth()), 1000);
        this.frameHeight = Math.min((int)(0.95 * this.owner.getPreparator().getHeight()), 700);
        // Cast from long to int. updateVariableStatus compares casesProcessed with this value to
        // pick full or partial colours.
        this.totalCases = (int)this.owner.getPreparator().getDataset().getLastModified();
        this.setSize(this.frameWidth, this.frameHeight);
        this.setIconImage(DataUtils.getIcon(DataUtils.APP_ICON).getImage());
        this.statusLog = new StatusLabel();

        // Build tabbed pane
        Container contentsPane = this.getContentPane();
        JPanel contentsPanel = new JPanel(new BorderLayout());
        this.dataTable = new MessagePanel();
        this.summaryPanel = new StoppableProgressPanel();
        // The order of the addTab calls fixes the tab indices 0 to 4. refreshTabs and
        // finishTask use those indices, so they must be changed together with this order.
        JTabbedPane tpane = new JTabbedPane();
        deleteCasesTab = new DeleteCasesTab();
        // Each tab title must match the strings compared in updateActiveTab, or selecting that tab
        // leaves activeTab unchanged.
        tpane.addTab("Delete Cases", deleteCasesTab.initialize(this.dataSet,
                        this.workingSet, this.owner, "del_", this.frameWidth, this,
                		tpane, this.dataTable));
        removeAttributesTab = new MissingValuesPanel3();
        tpane.addTab("Remove Attributes", removeAttributesTab.createPanel(
        		this.dataSet, this.workingSet, this.owner, this, tpane,
        		this.frameWidth, this.frameHeight, this.dataTable,
        		this.summaryPanel, this.statusLog));
        imputeTab = new ImputationPanel();
        tpane.addTab("Impute Values", imputeTab.initialize(this.dataSet,
                this.workingSet, this.owner, "unsimpute_", this.frameWidth,
        		this.frameHeight, this, tpane, this.dataTable, this.summaryPanel));
        predictTab = new MissingValuesPanel();
        tpane.addTab("Predict From Model", predictTab.buildPanel(this.dataSet,
                this.workingSet, this.owner, this, this.frameWidth,
        		this.frameHeight, tpane, this.dataTable, this.summaryPanel));
        patternsTab = new MissingPatternsPanel();
        tpane.addTab("Create MV Patterns", patternsTab.createPanel(this.dataSet, this.workingSet,
                this.owner, "mvp_", this.frameWidth, this.frameHeight, this, tpane,
                this.dataTable, this.summaryPanel));

        tpane.getTabCount();
        this.tabbedPane = tpane;
        this.tabbedPane.addChangeListener(new TabChangeListener4(this));
        contentsPanel.add(this.tabbedPane, BorderLayout.CENTER);
        // Build filter panel and buttons
        JPanel filterPanel = new JPanel(new GridLayout(2, 1));
        JPanel filterButtonPanel = new JPanel(new BorderLayout());
        JPanel numFiltersPanel = new JPanel();

        this.numCasesLabel = new JLabel("Num Cases to Filter:");
        // initialCount and maxCount are still zero at this point. Both are computed further down,
        // once the source node has been found.
        this.spinnerModel = new SpinnerNumberModel(new Integer(this.initialCount),
                new Integer(0), new Integer(this.maxCount), new Integer(1));
        this.filterSpinner = new JSpinner(this.spinnerModel);
        // DialogSpinnerListener receives this frame and is registered before the spinner gets its
        // real value at the end of the constructor.
        this.filterSpinner.addChangeListener(new DialogSpinnerListener(this));
        this.filterSpinner.setPreferredSize(new Dimension(100, 20));
        numFiltersPanel.add(this.numCasesLabel);
        numFiltersPanel.add(this.filterSpinner);

        // Filter case selector widget
        this.sliderPanel = new SliderPanel(this.owner, this.filterSpinner);
        filterButtonPanel.add(this.dataTable, BorderLayout.CENTER);
        filterButtonPanel.add(this.sliderPanel, BorderLayout.SOUTH);
        filterPanel.add(filterButtonPanel);

        // Create ok/cancel panel
        this.calcStatsButton = new JButton("Calc Statistics");
        this.closeButton = new JButton("Close");
        this.closeButton.addActionListener(new HideDialogAction(this));
        this.okButton = new JButton("OK");
        this.okButton.setPreferredSize(this.closeButton.getPreferredSize());
        this.okButton.addActionListener(new ConfirmActionListener(this));
        // Let the user calculate statistics
        this.calcStatsButton.addActionListener(new ProcessActionListener3(this));
        ImageIcon ihelp = DataUtils.getIcon(DataUtils.HELP_ICON);
        JButton tmpButton = new JButton(ihelp);
        tmpButton.addActionListener(this.owner.getPreparator().getHelpListener());
        CSH.setHelpIDString(tmpButton, "attribs.missing.delRecs");
        this.helpButton = tmpButton;
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.add(this.summaryPanel);
        panel2.add(numFiltersPanel);
        panel2.add(this.calcStatsButton);
        Box leftBox = Box.createHorizontalBox();
        leftBox.add(panel2);
        leftBox.add(Box.createHorizontalGlue());
        leftBox.add(this.helpButton);
        leftBox.add(Box.createHorizontalStrut(5));
        leftBox.add(this.okButton);
        leftBox.add(Box.createHorizontalStrut(5));
        leftBox.add(this.closeButton);
        leftBox.add(Box.createHorizontalStrut(5));
        filterPanel.add(leftBox);
        contentsPanel.add(filterPanel, BorderLayout.SOUTH);
        // This must come after calcStatsButton and tabbedPane exist, because it reads the selected
        // title and sets the button text.
        this.updateActiveTab();
        this.filterSpinner.setEnabled(true);
        this.calcStatsButton.setEnabled(true);
        this.numCasesLabel.setEnabled(true);

        contentsPane.add(contentsPanel, BorderLayout.CENTER);
        // Add message pane
        this.getContentPane().add(this.statusLog, BorderLayout.SOUTH);

        // Set filter spinner parameters
        FlowNode sourceNode = DataUtils.findSourceNode(this.owner);
        int totalCases = (int)sourceNode.getOutParams().getLastModified();
        // The starting filter count is the source's first row, capped at its total case count. For
        // example, total 500 and first row 1000 give 500.
        this.initialCount = Math.min(totalCases, sourceNode.getOutParams().getFirstRow());
        this.maxCount = totalCases;
        this.spinnerModel.setMaximum(new Integer(this.maxCount));
        this.sliderPanel.getSlider().setMaximum(this.maxCount);
        // startStatistics reads filterCount from the spinner, so the spinner value has to be set
        // before it runs.
        this.filterSpinner.setValue(new Integer(this.initialCount));
        // Closing the window does nothing by itself, so WindowCloseListener2 alone decides what
        // happens on close.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowCloseListener2(this));
        this.addComponentListener(new RepaintOnResizeListener4(this));

        // Start calculating statistics
        this.startStatistics();
        this.pack();
        this.setLocationRelativeTo(this.owner.getPreparator());
    }

    /**
     * Does nothing until a tab has become active. An unprocessed owner gets new limits and a fresh
     * statistics run. Otherwise the snapshot from the last finished run is restored and the frame
     * is shown again.
     */
    public final void setInputs(ProjectSettings projectSet,
            ProjectSettings pipeline) {
        this.dataSet = projectSet;
        this.workingSet = pipeline;
        variables = this.dataSet.getEntries();
        if (activeTab != null) {
            if (!this.owner.isProcessed()) {
                // Get slider parameters for basic attributes
                FlowNode tmpNode =
                    DataUtils.findSourceNode(this.owner);
                int totalCases = (int)tmpNode.getOutParams().getLastModified();
                int initialCount =
                    Math.min(totalCases,
                            this.owner.getPreparator().getDataset().getFirstRow());
                // Update filter panel components' values
                this.spinnerModel.setMaximum(new Integer(totalCases));
                this.spinnerModel.setValue(new Integer(initialCount));
                BoundedRangeModel srm = this.sliderPanel.getSlider().getModel();
                srm.setMaximum(totalCases);
                srm.setValue(initialCount);

                // Reassign attributes
                this.refreshTabs(this.dataSet, this.workingSet);

                // Start calculating statistics
                this.startStatistics();
            } else {
                // savedVariables is the clone taken at the end of finishTask, so the
                // attributes go back to the state of the last completed run.
                this.dataSet.setEntries(this.savedVariables);
                this.refreshTabs(this.dataSet, this.workingSet);
                if (this.activeTab == this.removeAttributesTab) {
                    this.removeAttributesTab.updatePreview();
                }
                this.setVisible(true);
            }
        }
    }

    /**
     * Update the data values in the tabs.
     *
     * @param projectSet    map with lists of filtered and unfiltered
     * Attribute objects for the current data set
     * @param pipeline     map with Attribute objects from previous data sets
     */
    private void refreshTabs(final ProjectSettings projectSet,
            final ProjectSettings pipeline) {
        // Only enabled tabs receive the new data. Indices 0 to 4 follow the addTab order in the
        // constructor.
        if (this.tabbedPane.isEnabledAt(0)) {
            this.deleteCasesTab.setData(projectSet, pipeline);
        }
        if (this.tabbedPane.isEnabledAt(1)) {
            this.removeAttributesTab.setInputs(projectSet, pipeline);
        }
        if (this.tabbedPane.isEnabledAt(2)) {
            this.imputeTab.setData(projectSet, pipeline);
        }
        if (this.tabbedPane.isEnabledAt(3)) {
            this.predictTab.setData(projectSet, pipeline);
        }
        if (this.tabbedPane.isEnabledAt(4)) {
            this.patternsTab.setInputs(projectSet, pipeline);
        }
    }

    /**
     * Create a deep copy of an array of Attribute objects.
     *
     * @param vars  array of Attribute objects to clone
     * @return a new array of Attribute objects
     */
    private static Attribute[] cloneVariables(final Attribute[] vars) {
        // Every element is cloned with its own clone(), so changing the returned attributes does
        // not touch the originals. An empty array gives an empty array.
        Attribute[] cloned = new Attribute[vars.length];
        for (int i = 0; i < cloned.length; i++) {
            cloned[i] = (Attribute)vars[i].clone();
        }
        return cloned;
    }

    /**
     * Check array for attributes missing values.
     *
     * @return true if any variable has a non-zero missing value count
     */
    public final boolean hasMissingValues() {
        boolean isMissing = false;
        // With no statistics run yet, this reports no missing values.
        if (this.variables == null) {
            return false;
        }
        for (int i = 0; i < this.variables.length; i++) {
            // The loop keeps scanning after a hit, but the result is fixed to true from that point
            // on.
            if (!isMissing && this.variables[i].getMissingCount() > 0) {
                isMissing = true;
            }
        }
        return isMissing;
    }

    /**
     * Get the calc stats button.
     *
     * @return object for this frame.
     */
    public final JButton getCalcStatsButton() {
        return this.calcStatsButton;
    }

    /**
     * Get the close (cancel) button.
     *
     * @return object for this frame.
     */
    public final JButton getCloseButton() {
        return this.closeButton;
    }

    /**
     * Get the ok (confirm) button.
     *
     * @return object for this frame.
     */
    public final JButton getOkButton() {
        return this.okButton;
    }

    /**
     * Get the tabbed pane.
     *
     * @return object for this frame.
     */
    final JTabbedPane getTabbedPane() {
        return this.tabbedPane;
    }

    /**
     * Get the status bar display for this frame.
     *
     * @return object for this frame.
     */
    public final StatusLabel getStatusLog() {
        return this.statusLog;
    }

    /**
     * Get the total number of cases processed.
     *
     * @return number of cases.
     */
    public final long getCasesProcessed() {
        return this.casesProcessed;
    }

    /**
     * Sets the active tab from the selected tab title and updates the
     * text of the calc statistics button.
     */
    final void updateActiveTab() {
        // -1 means no tab is selected, and then activeTab and the button text stay as they are.
        int activeIndex = this.tabbedPane.getSelectedIndex();
        if (activeIndex != -1) {
            String title = this.tabbedPane.getTitleAt(activeIndex);
            // Every tab starts with "Update View". Only the impute and predict tabs replace it,
            // with "Calc Statistics" and "Create Model".
            this.calcStatsButton.setText(this.buttonLabels[0]);
            if (title.equals("Delete Cases")) {
                this.activeTab = this.deleteCasesTab;
            } else if (title.equals("Remove Attributes")) {
                this.activeTab = this.removeAttributesTab;
            } else if (title.equals("Impute Values")) {
                this.activeTab = this.imputeTab;
                this.calcStatsButton.setText(this.buttonLabels[1]);
            } else if (title.equals("Predict From Model")) {
                this.activeTab = this.predictTab;
                this.calcStatsButton.setText(this.buttonLabels[2]);
            } else if (title.equals("Create MV Patterns")) {
                this.activeTab = this.patternsTab;
            }
        }
    }

    /**
     * Start a background thread to calculate statistics.
     */
    private void startStatistics() {
        // This flag sends finishTask into its statistics branch, which also shows the frame.
        this.calculating = true;
        this.filterCount = ((Integer)this.filterSpinner.getValue()).intValue();
        this.variables = this.dataSet.getEntries();
        // Sums are cleared before the worker accumulates again, so totals from an earlier pass are
        // not added twice.
        for (int i = 0; i < this.variables.length; i++) {
            this.variables[i].resetSums();
        }

        DataUtils.prepareAttributes(this.variables, this.dataSet);

        if (this.statsWorker != null) {
            this.statsWorker = null;
        }
        // The first argument, true, marks a statistics pass. startViewUpdate passes false.
        this.statsWorker = new DatasetLoader(true, this.owner,
                this.variables, this.filterCount);
        this.statsWorker.addPropertyChangeListener(new ProgressDialogListener(this));
        this.statsWorker.execute();
    }

    /**
     * Start a background thread to update values.
     *
     * @throws IOException  exception reading input file
     */
    public final void startViewUpdate() throws IOException {
        // The false flag makes finishTask take the view-update branch, which ends by setting
        // the active tab's limit.
        this.calculating = false;
        this.variables = this.dataSet.getEntries();
        for (int i = 0; i < this.variables.length; i++) {
            this.variables[i].resetSums();
        }
        DataUtils.prepareAttributes(this.variables, this.dataSet);

        // The predict tab builds its model directly on this thread instead of reading cases
        // through a worker.
        if (this.activeTab == this.predictTab) {
            this.predictTab.buildModel();
        } else {
            if (this.updateWorker != null) {
                this.updateWorker = null;
            }
            // filterCount is whatever startStatistics or the spinner listener last stored. It is
            // not re-read from the spinner here.
            this.updateWorker = new DatasetLoader(false, this.owner,
                    this.variables, this.filterCount);
            this.updateWorker.addPropertyChangeListener(new ChildProgressListener(this));
            this.updateWorker.execute();
        }
    }

    /**
     * Set the display color of an attribute from its type and whether all
     * cases were processed.
     *
     * @param var           object containing statistical values
     */
    private void updateVariableStatus(final Attribute var) {
        // Full colours only when the whole case total has been read. Any shorter pass marks the
        // attribute as partial.
        if (this.casesProcessed >= this.totalCases) {
            if (var.isNumeric()) {
                var.setColor(DataUtils.NUMERIC_COLOR);
            } else {
                var.setColor(DataUtils.NOMINAL_COLOR);
            }
        } else {
            if (var.isNumeric()) {
                var.setColor(DataUtils.NUMERIC_PARTIAL_COLOR);
            } else {
                var.setColor(DataUtils.NOMINAL_PARTIAL_COLOR);
            }
        }
    }

    /**
     * Get the array of case counts.
     *
     * @return array of case counts
     */
    public final long[] getCaseCounts() {
        return this.caseCounts;
    }

    /**
     * Get the array of cumulative counts.
     *
     * @return array of cumulative counts
     */
    public final long[] getCumulativeCounts() {
        return this.cumulativeCounts;
    }

    /**
     * Method to be passed to inner panels.
     *
     * @param names         array of variable names
     * @return array of converted names, or null if no tab is active
     */
    public final String[] filterNames(final String[] names) {
        // Name conversion is handled by the active tab. Before any tab is active, the result is
        // null.
        if (this.activeTab != null) {
            return this.activeTab.convertNames(names);
        }
        return null;
    }

    /**
     * Called when a worker has finished processing cases.
     *
     * @param chunks    number of cases processed
     */
    public final void finishTask(final long chunks) {
        // Marks the owner node visible and not processed. reload relies on this flag to decide
        // whether to start a new run.
        this.owner.setVisible(true);
        this.owner.setProcessed(false);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.casesProcessed = chunks;
        if (this.calculating) {
            // Don't count statistics if the user didn't process anything
            if (this.casesProcessed > 0) {
                // Update attributes for all variables
                for (int i = 0; i < this.variables.length; i++) {
                    this.variables[i].setTotal(this.casesProcessed);
                    this.updateVariableStatus(this.variables[i]);
                }
                // Store number of cases processed
                this.dataSet.setLastModified(this.casesProcessed);
                this.dataSet.setSavedAt((long)this.owner.getCount());
                this.caseCounts = this.owner.getSamples();
                // Calculate the cumulative sample counts
                if (this.caseCounts != null) {
                    this.cumulativeCounts = new long[this.caseCounts.length];
                    this.cumulativeCounts[this.caseCounts.length - 1] =
                        this.caseCounts[this.caseCounts.length - 1];
                    for (int i = this.caseCounts.length - 2; i >= 0; i--) {
                        this.cumulativeCounts[i] = this.cumulativeCounts[i + 1]
                                + this.caseCounts[i];
                    }
                }
                // Compute statistics for the listed attributes
                this.missingIndices = this.dataSet.getRules();
                if (this.missingIndices != null) {
                    for (int i = 0; i < this.missingIndices.size(); i++) {
                        int index =
                                ((Integer)this.missingIndices.get(i)).intValue();
                        this.variables[index].computeMean();
                        this.variables[index].computeVariance();
                        this.variables[index].computeStdDev();
                    }
                }
                // Index 0 is the Delete Cases tab, per the addTab order.
                if (this.tabbedPane.getSelectedIndex() == 0) {
                    this.deleteCasesTab.updateSummary();
                }
            }
            // Display missing values message
            if (!this.hasMissingValues()) {
                this.dataTable.showError("There are no missing values in the "
                    + "data set.");
            }
            // The snapshot taken here is what reload restores when the owner is already processed.
            this.savedVariables = cloneVariables(this.variables);
            this.setVisible(true);
        } else {
            if (this.casesProcessed > 0) {
                // Update attributes for all variables
                for (int i = 0; i < this.variables.length; i++) {
                    this.variables[i].setTotal(this.casesProcessed);
                    this.updateVariableStatus(this.variables[i]);
                }

                // Store number of cases processed
                this.dataSet.setLastModified(this.casesProcessed);
                this.dataSet.setSavedAt((long)this.owner.getCount());
                this.caseCounts = this.owner.getSamples();
                // A null sample array ends the update here, so the snapshot, the tab limit and the
                // buttons below are left as they were.
                if (this.caseCounts == null) {
                    return;
                }
                // Calculate the cumulative sample counts
                this.cumulativeCounts = new long[this.caseCounts.length];
                this.cumulativeCounts[this.caseCounts.length - 1] =
                    this.caseCounts[this.caseCounts.length - 1];
                for (int i = this.caseCounts.length - 2; i >= 0; i--) {
                    this.cumulativeCounts[i] = this.cumulativeCounts[i + 1]
                            + this.caseCounts[i];
                }
                // Compute statistics for the listed attributes
                this.missingIndices = this.dataSet.getRules();
                if (this.missingIndices != null) {
                    for (int i = 0; i < this.missingIndices.size(); i++) {
                        int index =
                                ((Integer)this.missingIndices.get(i)).intValue();
                        this.variables[index].computeMean();
                        this.variables[index].computeVariance();
                        this.variables[index].computeStdDev();
                    }
                }
                if (this.tabbedPane.getSelectedIndex() == 0) {
                    this.deleteCasesTab.updateSummary();
                }
                if (this.updateWorker != null) {
                    // The status line tells a cancelled run, with its partial case count, apart
                    // from one that completed.
                    if (this.updateWorker.isCancelled()) {
                        this.statusLog.setMessage("Stopped. Num cases processed = "
                            + this.casesProcessed);
                    } else {
                        this.statusLog.setMessage("Done");
                    }
                }
            }
            this.savedVariables = cloneVariables(this.variables);
            // The active tab is limited to the number of cases actually read in this pass.
            this.activeTab.setLimit(this.casesProcessed);
        }
        // Buttons are re-enabled on every path that reaches the end, including a pass that read no
        // cases.
        this.calcStatsButton.setEnabled(true);
        this.closeButton.setEnabled(true);
        this.okButton.setEnabled(true);
    }

    /**
     * Display that the background routine was stopped.  Enable the
     * ok button, cancel button, and calculate statistics button so
     * they can be reused.
     */
    public final void onStopped() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.statusLog.setMessage("Stopped");
        this.calcStatsButton.setEnabled(true);
        this.closeButton.setEnabled(true);
        this.okButton.setEnabled(true);
    }

    /**
     * Method to release resources when the form is no longer displayed.
     */
    public final void releaseResources() {
        // Each tab is released through its own method before the frame drops its references. The
        // frame cannot be reused after this call.
        if (this.deleteCasesTab != null) {
            this.deleteCasesTab.dispose();
            this.deleteCasesTab = null;
        }
        if (this.removeAttributesTab != null) {
            this.removeAttributesTab.reset();
            this.removeAttributesTab = null;
        }
        if (this.imputeTab != null) {
            this.imputeTab.reset();
            this.imputeTab = null;
        }
        if (this.predictTab != null) {
            this.predictTab.dispose();
            this.predictTab = null;
        }
        if (this.patternsTab != null) {
            this.patternsTab.release();
            this.patternsTab = null;
        }
        this.dataSet = null;
        this.workingSet = null;
        this.activeTab = null;
        this.tabbedPane = null;
        this.owner = null;
        this.summaryPanel = null;
        this.dataTable = null;
        this.filterSpinner = null;
        this.spinnerModel = null;
        this.variables = null;
        this.missingIndices = null;
        this.calcStatsButton = null;
        this.okButton = null;
        this.closeButton = null;
        this.numCasesLabel = null;
        this.caseCounts = null;
        this.cumulativeCounts = null;
        this.buttonLabels = null;
        this.helpButton = null;
        this.savedVariables = null;
        this.statusLog = null;
        if (this.sliderPanel != null) {
            this.sliderPanel.releaseSlider();
            this.sliderPanel = null;
        }
        this.updateWorker = null;
        // dispose runs last, after the tabs and the slider have released their own resources.
        this.dispose();
    }
}
