import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;

/**
 * Window showing the chart views for one FlowNode. The chart tabs are built with the numeric
 * charts first and the three nominal charts last. The side lists, the opening tab and the error
 * checks all rely on that order.
 */
final class VisualizeFrame extends JFrame implements ModelTab, ImageSource {

    /**
     * The datasets.
     */
    ProjectSettings project;
    /**
     * Second dataset handed to every chart view together with project. The constructor
     * documentation says the Q-Q plots need it.
     */
    private ProjectSettings secondProject;

    /**
     * The current shown chart.
     */
    SequencePlotView currentChart;

    /**
     * The 'Bar CumulFreq.' chart view.
     */
    private SequencePlotView barCumulFreqChart;

    /**
     * The 'Bar Pie' chart view.
     */
    private SequencePlotView barPieChart;

    /**
     * The &quot;Stacked Chart&quot; view.
     */
    private SequencePlotView stackedChart;

    /**
     * The &quot;Pareto Chart&quot; view.
     */
    private SequencePlotView paretoChart;

    /**
     * The 'Scatter Plot (Fast)' chart view.
     */
    private SequencePlotView scatterFastChart;

    /**
     * The 'Scatter Plot' chart view.
     */
    private SequencePlotView scatterChart;

    /**
     * The 'Histogram' chart view.
     */
    private SequencePlotView histogramChart;

    /**
     * The 'Box Plot' chart view.
     */
    private SequencePlotView boxPlotChart;

    /**
     * The 'Linear Regression' chart view.
     */
    private SequencePlotView linearRegressionChart;

    /**
     * The 'N-Q Plot' chart view.
     */
    private SequencePlotView nqPlotChart;

    /**
     * The 'N-Q Plot (Fast)' chart view.
     */
    private SequencePlotView nqPlotFastChart;

    /**
     * The 'Quantile Plot' chart view.
     */
    private SequencePlotView quantilePlotChart;

    /**
     * The 'Quantile Plot (Fast)' chart view.
     */
    private SequencePlotView quantilePlotFastChart;

    /**
     * The 'Q-Q Plot' chart view.
     */
    private SequencePlotView qqPlotChart;

    /**
     * The 'Q-Q Plot (Fast)' chart view.
     */
    private SequencePlotView qqPlotFastChart;

    /**
     * The 'Run Sequence' chart view.
     */
    private SequencePlotView runSequenceChart;

    /**
     * The 'Run Sequence (Fast)' chart view.
     */
    private SequencePlotView runSequenceFastChart;

    /**
     * The 'Lag Plot' chart view.
     */
    private SequencePlotView lagPlotChart;

    /**
     * The 'Lag Plot (Fast)' chart view.
     */
    private SequencePlotView lagPlotFastChart;

    /**
     * The dependence tree frame.
     */
    DependenceTreeFrame treeFrame;

    /**
     * The list with the chart types for numeric attributes.
     */
    JList numericList;

    /**
     * The list with the chart types for nominal attributes.
     */
    JList nominalList;

    /**
     * The number of chart tabs for nominal attributes.
     */
    private int nominalTabCount;

    /**
     * The tabbed pane with chart views.
     */
    JTabbedPane chartTabs;

    /**
     * The <code>FlowNode</code> for which the <code>VisualizeFrame</code>
     * has been opened.
     */
    FlowNode parentFrame;

    /**
     * The progress panel.
     */
    StoppableProgressPanel westPanel;

    /**
     * The message label.
     */
    MessagePanel messageLabel;

    /**
     * The button for closing the window.
     */
    private JButton closeButton;

    /**
     * The spinner for the 'Num Cases to Filter' parameter.
     */
    JSpinner filterSpinner;

    /**
     * The spinner model attached to the spinner for the 'Num Cases to Filter'
     * parameter.
     */
    private SpinnerNumberModel filterSpinnerModel;

    /**
     * The spinner for the 'Max Points to Plot' parameter.
     */
    private JSpinner maxPointsSpinner;

    /**
     * The spinner model attached to the spinner for the 'Max Points to Plot'
     * parameter.
     */
    private SpinnerNumberModel maxPointsSpinnerModel;

    /**
     * The initial value of the 'Num Cases to Filter' parameter.
     */
    private int initialFilterValue;

    /**
     * The max value of the 'Num Cases to Filter' parameter.
     */
    private int maxCases;

    /**
     * The button for starting chart calculation.
     */
    private JButton createChartButton;

    /**
     * The panel containing the 'Num Cases to Filter' parameter.
     */
    private JPanel filterControlsPanel;

    /**
     * The panel containing the 'Max Points to Plot' parameter.
     */
    JPanel maxPointsPanel;

    /**
     * The attached to this panel help button.
     */
    JButton helpButton;

    /**
     * The status label that displays the current process.
     */
    StatusLabel statusBar;

    /**
     * The sliders panel.
     */
    SliderPanel sliderPanel;

    /**
     * The image saving dialog.
     */
    SaveImageDialog saveDialog;

    /**
     * Chart width, 70% of the preparator window width, capped at 850. For example, a 1000 px wide
     * window gives 700.
     */
    private int preferredWidth;

    /**
     * Chart height, 80% of the preparator window height, capped at 800. For example, a 1200 px
     * high window gives 960, which is capped to 800.
     */
    private int preferredHeight;

    /**
     * The current chart calculation. startCalculation cancels any earlier worker before storing a
     * new one, so at most one is kept here.
     */
    SwingWorker worker;

    /**
     * Creates the <code>VisualizeFrame</code> GUI.
     *
     * @param project       the <code>ProjectSettings</code> with
     *                      attribute histograms to be shown
     * @param secondProject the <code>ProjectSettings</code> needed
     *                      for Q-Q plots
     * @param parent        the <code>FlowNode</code> for which the frame
     *                      is opened
     */
    public VisualizeFrame(ProjectSettings project, ProjectSettings secondProject,
            FlowNode parent) {
        super("Visualize");
        this.project = project;
        this.secondProject = secondProject;
        parentFrame = parent;
        // Both sizes must be set before generateGUI, because every chart view is built with them.
        preferredWidth = Math.min((int) (0.7 * parentFrame.getPreparator()
                .getWidth()), 850);
        preferredHeight = Math.min((int) (0.8 * parentFrame.getPreparator()
                .getHeight()), 800);
        setIconImage(DataUtils.getIcon(DataUtils.APP_ICON).getImage());
        statusBar = new StatusLabel();

        // Help button
        ImageIcon helpIcon = DataUtils.getIcon(DataUtils.HELP_ICON);
        JButton tempButton = new JButton(helpIcon);
        // The help topic stays the Bar/CumulFreq one whichever tab is selected.
        parentFrame.getPreparator()
                .getHelpBroker()
                .enableHelpOnButton(tempButton, "output.visualize.barCumulFreq",
                        null);
        helpButton = tempButton;

        Container c = getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout());
        messageLabel = new MessagePanel();
        westPanel = new StoppableProgressPanel();
        // The two spinners must exist before generateGUI, because every chart view receives them
        // in buildPanel. Building the panels later would hand the views null spinners.
        makeFilterControlsPanel();
        makeMaxPointsPanel();
        // chartTabs has no initializer, so in a new frame it is still null here and generateGUI
        // runs.
        if (chartTabs == null) {
            generateGUI(project, secondProject, parentFrame);
        }
        maxPointsPanel.setVisible(false);
        mainPanel.add(chartTabs, BorderLayout.CENTER);

        // Create the west panel
        Box rulesAndLabelsPanel = Box.createVerticalBox();
        rulesAndLabelsPanel.add(Box.createVerticalStrut(20));
        // The numeric panel must be created before the nominal one. The nominal list takes the
        // numeric list's visible row count as the index of its first tab.
        rulesAndLabelsPanel.add(createNumericPanel());
        rulesAndLabelsPanel.add(createNominalPanel());

        JPanel dependenceTreePanel = new JPanel();
        JButton dependenceTreeButton = new JButton("<html>Dependence " +
                "<br>Tree</html>");
        dependenceTreeButton.addActionListener(new OpenDialogListener3(this));
        dependenceTreePanel.add(dependenceTreeButton);
        rulesAndLabelsPanel.add(dependenceTreePanel);
        mainPanel.add(rulesAndLabelsPanel, BorderLayout.WEST);
        // rules holds the numeric attributes. With at least one, the frame opens on tab 0
        // (Bar/CumulFreq). With none, it opens on tab 16, which is Bar/Pie, the first nominal tab
        // in the order generateGUI adds them.
        if (project.getRules().size() > 0) {
            chartTabs.setSelectedIndex(0);
        } else {
            chartTabs.setSelectedIndex(16);
        }

        // Create the south panel
        JPanel southPanel = new JPanel(new BorderLayout());
        JPanel maxPointsAndCasesPanel = new JPanel(new GridLayout(2, 1));
        // The slider panel is bound to filterSpinner, which makeFilterControlsPanel has already
        // created.
        sliderPanel = new SliderPanel(parentFrame, filterSpinner);
        maxPointsAndCasesPanel.add(messageLabel);
        maxPointsAndCasesPanel.add(sliderPanel);
        southPanel.add(maxPointsAndCasesPanel, BorderLayout.NORTH);
        closeButton = new JButton("Close");
        closeButton.addActionListener(new ClosePanelListener(this));
        Box buttonsPanel = Box.createHorizontalBox();
        // A Box lays its children out left to right in add order, so the BorderLayout constraint
        // does not move the progress panel.
        buttonsPanel.add(westPanel, BorderLayout.WEST);
        buttonsPanel.add(maxPointsPanel);
        buttonsPanel.add(filterControlsPanel);

        JPanel saveOpenPanel = new JPanel();
        JButton openButton = new JButton(DataUtils.getIcon(DataUtils.PRINT_ICON));
        openButton.addActionListener(new ShowDataListener(this));
        saveOpenPanel.add(openButton);
        JButton saveButton = new JButton(DataUtils.getIcon(DataUtils.IMAGE_ICON));
        saveButton.addActionListener(new CreateImageListener(this));
        saveOpenPanel.add(saveButton);
        saveOpenPanel.add(helpButton);
        buttonsPanel.add(saveOpenPanel);
        buttonsPanel.add(closeButton);
        buttonsPanel.add(Box.createHorizontalStrut(5));
        southPanel.add(buttonsPanel, BorderLayout.SOUTH);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        // currentChart is set here from the selected tab. This must happen before
        // startCalculation, because finishTask and onStopped report through currentChart.
        updateChartSelection();
        c.add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        // The filter spinner model was built while initialFilterValue and maxCases were still 0.
        // This call sets the real starting value and maximum once the node's case count is read.
        initFilterParameters(parentFrame);
        // Closing from the title bar is left to WindowCloseListener3 instead of Swing's default
        // hide.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseListener3(this));
        addComponentListener(new ResizeListener3(this));
        // pack comes before setLocationRelativeTo so the placement uses the final window size.
        pack();
        setLocationRelativeTo(parentFrame.getPreparator());
        // The constructor never makes the frame visible. finishTask does that when the
        // calculation finishes.
        startCalculation();
    }

    /**
     * Method for setting a new pair of datasets.
     *
     * @param project       a <code>ProjectSettings</code> containing
     *                      a data subset to be shown
     * @param secondProject a <code>ProjectSettings</code> containing
     *                      a data subset to be shown
     */
    public final void setInputs(ProjectSettings project,
            ProjectSettings secondProject) {
        this.project = project;
        this.secondProject = secondProject;
        // Before any chart is selected, the new datasets are only stored. If the parent node is
        // already processed, the frame is just shown again. Otherwise the limits, chart data and
        // calculation are redone.
        if (currentChart != null) {
            if (parentFrame.isProcessed()) {
                setVisible(true);
            } else {
                updateFilterLimits();
                this.resetChartData(project, secondProject);
                startCalculation();
            }
        }
    }

    /**
     * Refills the attribute lists of the project and passes the new datasets
     * to all chart views.
     *
     * @param project       a <code>ProjectSettings</code> containing
     *                      a data subset to be shown
     * @param secondProject a <code>ProjectSettings</code> containing
     *                      a data subset to be shown
     */
    private void resetChartData(ProjectSettings project,
            ProjectSettings secondProject) {
        // Both rule lists of the project are cleared and refilled in place. rules gets the numeric
        // attributes and nominalRules the nominal ones, each in entry order. If the parent node is
        // already processed, the data is left unchanged and the frame is only shown.
        if (!parentFrame.isProcessed()) {
            this.project = project;
            this.secondProject = secondProject;
            ArrayList rules = project.getRules();
            rules.clear();
            Attribute[] attributes = project.getEntries();
            for (int i = 0; i < attributes.length; i++) {
                if (attributes[i].isNumeric()) {
                    rules.add(attributes[i]);
                }
            }
            ArrayList nominalRules = project.getLabels();
            nominalRules.clear();
            for (int i = 0; i < attributes.length; i++) {
                if (attributes[i].isNominal()) {
                    nominalRules.add(attributes[i]);
                }
            }
            // The filter limits are updated from the node before the views receive the new data.
            updateFilterLimits();
            barPieChart.setInputs(project, secondProject);
            stackedChart.setInputs(project, secondProject);
            paretoChart.setInputs(project, secondProject);
            barCumulFreqChart.setInputs(project, secondProject);
            boxPlotChart.setInputs(project, secondProject);
            histogramChart.setInputs(project, secondProject);
            scatterFastChart.setInputs(project, secondProject);
            scatterChart.setInputs(project, secondProject);
            linearRegressionChart.setInputs(project, secondProject);
            nqPlotChart.setInputs(project, secondProject);
            nqPlotFastChart.setInputs(project, secondProject);
            quantilePlotChart.setInputs(project, secondProject);
            quantilePlotFastChart.setInputs(project, secondProject);
            qqPlotChart.setInputs(project, secondProject);
            qqPlotFastChart.setInputs(project, secondProject);
            runSequenceChart.setInputs(project, secondProject);
            runSequenceFastChart.setInputs(project, secondProject);
            lagPlotChart.setInputs(project, secondProject);
            lagPlotFastChart.setInputs(project, secondProject);
        } else {
            setVisible(true);
        }
    }

    /**
     * Calculates the charts for the currently loaded files.
     */
    private void startCalculation() {
        // The filter spinner value is read before anything is reset and is widened to long for the
        // loader.
        Attribute[] attributes = project.getEntries();
        long filterLimit = ((Integer) filterSpinner.getValue()).intValue();

        // Per-attribute sums are reset on every run, before prepareAttributes.
        for (int i = 0; i < attributes.length; i++) {
            attributes[i].resetSums();
        }
        DataUtils.prepareAttributes(attributes, project);
        // The previous worker is cancelled, interrupting it if it is running, before a new loader
        // replaces it.
        if (worker != null) {
            worker.cancel(true);
            worker = null;
        }
        worker = new DatasetLoader(true, parentFrame, attributes,
                filterLimit);
        // Progress and completion reach this frame only through ProgressListener19.
        worker.addPropertyChangeListener(new ProgressListener19(this));
        worker.execute();
    }

    /**
     * Initializes the initial and maximum values of the 'Num Cases to Filter'
     * parameter.
     *
     * @param rootFrame the <code>FlowNode</code> the frame was opened for
     */
    private void initFilterParameters(FlowNode rootFrame) {
        // The long returned by getLastModified serves as the total case count here and is narrowed
        // to int. The starting filter value is the smaller of the total and getFirstRow. For
        // example, 500 cases with a first row of 1000 give 500.
        FlowNode node = DataUtils.findSourceNode(rootFrame);
        int totalCases = (int) node.getOutParams().getLastModified();
        initialFilterValue = Math.min(totalCases,
                node.getOutParams().getFirstRow());
        maxCases = totalCases;
        filterSpinnerModel.setMaximum(new Integer(maxCases));
        sliderPanel.getSlider().setMaximum(maxCases);
        filterSpinner.setValue(new Integer(initialFilterValue));
    }

    /**
     * Based on new cases maximum, updates <code>max</code> parameter.
     */
    private void updateFilterLimits() {
        // The spinner and slider maximum become the full case count, and both values become
        // min(total, first row). For example, 500 cases with a first row of 100 give spinner 100
        // and slider 100.
        FlowNode node = DataUtils.findSourceNode(parentFrame);
        int totalCases = (int) node.getOutParams().getLastModified();
        int value = Math.min(totalCases, node.getOutParams().getFirstRow());
        filterSpinnerModel.setMaximum(new Integer(totalCases));
        filterSpinnerModel.setValue(new Integer(value));
        BoundedRangeModel model = sliderPanel.getSlider().getModel();
        model.setMaximum(totalCases);
        model.setValue(value);
    }

    /**
     * Renders chart.
     *
     * @param width  the width of the produces image
     * @param height the height of the produces image
     * @return chart image
     */
    public final BufferedImage renderImage(int width, int height) {
        // Fails when no chart is selected or the selected view has no chart panel or chart yet.
        if (currentChart == null
                || currentChart.getChartPanel() == null
                || currentChart.getChartPanel().getChart() == null) {
            // an IOException is thrown although it is not declared
            throw sneakyThrow(new IOException("Cannot create image." +
                    " Chart is empty."));
        }
        return currentChart.getChartPanel().getChart().createBufferedImage(
                width, height);
    }

    /**
     * Throws the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(
            Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original exception is thrown unchanged. The return type only lets callers write "throw
        // sneakyThrow(...)" so the compiler treats that branch as ending.
        throw (T) thrown;
    }

    /**
     * Returns the 'Create Chart' button.
     *
     * @return a button
     */
    public final JButton getCreateChartButton() {
        return createChartButton;
    }

    /**
     * Creates the panel containing the filtering controls.
     */
    private void makeFilterControlsPanel() {
        // A panel for controlling filtering parameters
        JPanel filterPanel = new JPanel();
        JLabel filterLabel = new JLabel("Num Cases to Filter:");
        // In the constructor path initialFilterValue and maxCases are still 0 here;
        // initFilterParameters sets the real value and maximum.
        filterSpinnerModel = new SpinnerNumberModel(new Integer(
                initialFilterValue), new Integer(0),
                new Integer(maxCases), new Integer(1));
        filterSpinner = new JSpinner(filterSpinnerModel);
        // Every spinner change goes to SliderChangeListener.
        filterSpinner.addChangeListener(new SliderChangeListener(this));
        filterSpinner.setPreferredSize(new Dimension(100, 20));
        createChartButton = new JButton("Create Chart");
        createChartButton.addActionListener(new
                ProcessActionListener2(this));
        filterPanel.add(filterLabel);
        filterPanel.add(filterSpinner);
        filterPanel.add(createChartButton);
        this.filterControlsPanel = filterPanel;
    }

    /**
     * Creates the panel containing the maximum points control.
     */
    private void makeMaxPointsPanel() {
        // A panel for controlling the maximum number of plotted points
        JPanel filterPanel = new JPanel();
        JLabel filterLabel = new JLabel("Max Points to Plot:");
        // The default is 10000 points with minimum 0. A null maximum leaves the value unbounded
        // above.
        maxPointsSpinnerModel = new SpinnerNumberModel(new Integer(10000),
                new Integer(0), null, new Integer(1));
        maxPointsSpinner = new JSpinner(maxPointsSpinnerModel);
        // Changing the maximum number of points is reported to ResetChartMessageListener.
        maxPointsSpinner.addChangeListener(new ResetChartMessageListener(this));
        maxPointsSpinner.setPreferredSize(new Dimension(100, 20));
        filterPanel.add(filterLabel);
        filterPanel.add(maxPointsSpinner);
        this.maxPointsPanel = filterPanel;
    }

    /**
     * Generates all the displayed chart views.
     *
     * @param project       the <code>ProjectSettings</code> containing
     *                      data subset to be visualized
     * @param secondProject the <code>ProjectSettings</code> containing
     *                      data subset to be visualized
     * @param parent        the <code>FlowNode</code> that the action
     *                      takes place on
     */
    void generateGUI(ProjectSettings project,
            ProjectSettings secondProject, FlowNode parent) {
        int width = preferredWidth;
        int height = preferredHeight;
        // The tab order is a contract. updateChartSelection treats indices 0-15 as numeric and
        // 16-18 as nominal, the constructor opens tab 16 when there are no numeric attributes, and
        // the side lists split the titles at nominalTabCount. The three nominal charts must stay
        // last, and tab titles must match the strings in updateChartSelection exactly.
        JTabbedPane tabs = new JTabbedPane();

        barCumulFreqChart = new AttributeChartPanel();
        tabs.addTab("Bar/CumulFreq", barCumulFreqChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        boxPlotChart = new BoxPlotView();
        tabs.addTab("Box Plot", boxPlotChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        histogramChart = new HistogramPanel();
        tabs.addTab("Histogram", histogramChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        lagPlotChart = new LagPlotPanel2();
        tabs.addTab("Lag Plot", lagPlotChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        lagPlotFastChart = new LagPlotPanel();
        tabs.addTab("Lag Plot (Fast)", lagPlotFastChart.buildPanel(
                project, secondProject, parent, tabs, width, height,
                messageLabel, westPanel, statusBar, filterSpinner,
                maxPointsSpinner));

        linearRegressionChart = new LinearRegressionPanel();
        tabs.addTab("Linear Regression",
                linearRegressionChart.buildPanel(project, secondProject,
                        parent, tabs, width, height, messageLabel,
                        westPanel, statusBar, filterSpinner, maxPointsSpinner));

        nqPlotChart = new NormalQuantilePanel();
        tabs.addTab("N-Q Plot", nqPlotChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        nqPlotFastChart = new QuantilePlotPanel();
        tabs.addTab("N-Q Plot (Fast)", nqPlotFastChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        quantilePlotChart = new QuantilePlot();
        tabs.addTab("Quantile Plot", quantilePlotChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        quantilePlotFastChart = new QuantileChartPanel();
        tabs.addTab("Quantile Plot (Fast)",
                quantilePlotFastChart.buildPanel(project, secondProject,
                        parent, tabs, width, height, messageLabel,
                        westPanel, statusBar, filterSpinner, maxPointsSpinner));

        qqPlotChart = new TwoAttributePlot();
        tabs.addTab("Q-Q Plot", qqPlotChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        qqPlotFastChart = new AttributeSelectionPanel();
        tabs.addTab("Q-Q Plot (Fast)", qqPlotFastChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        runSequenceChart = new RunSequencePlotPanel();
        tabs.addTab("Run Sequence", runSequenceChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        runSequenceFastChart = new SequencePlotPanel();
        tabs.addTab("Run Seq. (Fast)", runSequenceFastChart.buildPanel(
                project, secondProject, parent, tabs, width, height,
                messageLabel, westPanel, statusBar, filterSpinner,
                maxPointsSpinner));

        scatterChart = new CorrelationPanel();
        tabs.addTab("Scatter Plot", scatterChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        scatterFastChart = new ScatterPlotPanel();
        tabs.addTab("Scatter Plot (Fast)", scatterFastChart.buildPanel(
                project, secondProject, parent, tabs, width, height,
                messageLabel, westPanel, statusBar, filterSpinner,
                maxPointsSpinner));

        barPieChart = new ChartSelectionPanel();
        tabs.addTab("Bar/Pie", barPieChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        paretoChart = new ParetoChartPanel();
        tabs.addTab("Pareto Chart", paretoChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        stackedChart = new StackedBarChartPanel();
        tabs.addTab("Stacked Chart", stackedChart.buildPanel(project,
                secondProject, parent, tabs, width, height, messageLabel,
                westPanel, statusBar, filterSpinner, maxPointsSpinner));

        // Scrolling keeps all 19 tabs in a single row.
        tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // Bar/Pie, Pareto Chart and Stacked Chart
        nominalTabCount = 3;
        chartTabs = tabs;
        // The listener is attached only after all tabs exist, so the automatic selection of the
        // first added tab does not reach it.
        chartTabs.addChangeListener(new VisualizeTypeChangeListener(this));
    }

    /**
     * Creates the list with the chart types for numeric attributes.
     *
     * @return the panel containing the numeric chart types
     */
    private JPanel createNumericPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Numeric"));
        // With 19 tabs and 3 nominal ones, this lists the first 16 titles.
        int numericTabCount = chartTabs.getTabCount() - nominalTabCount;
        String[] numericTabNames = new String[numericTabCount];
        for (int i = 0; i < numericTabCount; i++) {
            numericTabNames[i] = chartTabs.getTitleAt(i);
        }
        numericList = new JList(numericTabNames);
        // The visible row count equals the number of numeric charts. createNominalPanel reads it
        // back as its offset.
        numericList.setVisibleRowCount(numericTabCount);
        numericList.addListSelectionListener(new AttributeSelectionHandler(this));
        numericList.setSelectedIndex(0);
        JScrollPane scroller = new JScrollPane(numericList);
        scroller.setPreferredSize(new Dimension(140, 350));
        panel.add(scroller);
        return panel;
    }

    /**
     * Creates the list with the chart types for nominal attributes.
     *
     * @return the panel containing the nominal chart types
     */
    private JPanel createNominalPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Nominal"));
        // The offset is 16, so the nominal list holds the titles of tabs 16-18. The selection
        // listener gets the same offset.
        int skipTabs = numericList.getVisibleRowCount();
        int nominalTabCount = chartTabs.getTabCount() - skipTabs;
        String[] nominalTabNames = new String[nominalTabCount];
        for (int i = skipTabs; i < chartTabs.getTabCount(); i++) {
            nominalTabNames[i - skipTabs] = chartTabs.getTitleAt(i);
        }
        nominalList = new JList(nominalTabNames);
        nominalList.setVisibleRowCount(nominalTabCount);
        nominalList.addListSelectionListener(
                new AttributeSelectionListener2(this, skipTabs));
        JScrollPane scroller = new JScrollPane(nominalList);
        scroller.setPreferredSize(new Dimension(140, 100));
        panel.add(scroller);
        return panel;
    }


    /**
     * Updates the current chart when the user selects a different tab to view.
     */
    final void updateChartSelection() {
        int index = chartTabs.getSelectedIndex();
        // getSelectedIndex returns -1 when no tab is selected.
        if (index == -1) {
            return;
        }
        // A title that matches none of the branches leaves currentChart unchanged.
        String activeComponent = chartTabs.getTitleAt(index);
        if (activeComponent.equals("Bar/CumulFreq")) {
            currentChart = barCumulFreqChart;
        } else if (activeComponent.equals("Bar/Pie")) {
            currentChart = barPieChart;
        } else if (activeComponent.equals("Stacked Chart")) {
            currentChart = stackedChart;
        } else if (activeComponent.equals("Histogram")) {
            currentChart = histogramChart;
        } else if (activeComponent.equals("Scatter Plot")) {
            currentChart = scatterChart;
        } else if (activeComponent.equals("Scatter Plot (Fast)")) {
            currentChart = scatterFastChart;
        } else if (activeComponent.equals("Linear Regression")) {
            currentChart = linearRegressionChart;
        } else if (activeComponent.equals("Box Plot")) {
            currentChart = boxPlotChart;
        } else if (activeComponent.equals("Pareto Chart")) {
            currentChart = paretoChart;
        } else if (activeComponent.equals("N-Q Plot")) {
            currentChart = nqPlotChart;
        } else if (activeComponent.equals("N-Q Plot (Fast)")) {
            currentChart = nqPlotFastChart;
        } else if (activeComponent.equals("Quantile Plot")) {
            currentChart = quantilePlotChart;
        } else if (activeComponent.equals("Quantile Plot (Fast)")) {
            currentChart = quantilePlotFastChart;
        } else if (activeComponent.equals("Q-Q Plot")) {
            currentChart = qqPlotChart;
        } else if (activeComponent.equals("Q-Q Plot (Fast)")) {
            currentChart = qqPlotFastChart;
        } else if (activeComponent.equals("Run Sequence")) {
            currentChart = runSequenceChart;
        } else if (activeComponent.equals("Run Seq. (Fast)")) {
            currentChart = runSequenceFastChart;
        } else if (activeComponent.equals("Lag Plot")) {
            currentChart = lagPlotChart;
        } else if (activeComponent.equals("Lag Plot (Fast)")) {
            currentChart = lagPlotFastChart;
        }

        // Check for error messages
        if (currentChart == null || currentChart.getTableModel() == null) {
            return;
        }
        // These indices assume the order from generateGUI. An empty table model means the data has
        // no attributes of that kind. The message is shown but currentChart stays selected.
        if (index == 16 || index == 17 || index == 18) {
            if (currentChart.getTableModel().getRowCount() == 0) {
                messageLabel.showError("There are no nominal (categorical)" +
                        " attributes.");
            }
        } else if (index >= 0 && index <= 15) {
            if (currentChart.getTableModel().getRowCount() == 0) {
                messageLabel.showError("There are no numeric attributes.");
            }
        }
    }

    /**
     * Called when the calculation has finished.
     *
     * @param count the number of points in created charts
     */
    public final void finishTask(long count) {
        // Requires currentChart to be set. This is where the frame first becomes visible after
        // construction.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        statusBar.setMessage("Done");
        currentChart.updateProgress(count, false);
        setVisible(true);
    }

    /**
     * Called when the data preparation was cancelled by the user.
     */
    public final void onStopped() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        statusBar.setMessage("Stopped");
        // Requires currentChart to be set. The frame is not shown here.
        currentChart.refresh();
    }

    /**
     * Transforms labeled points names to those displayed on chart.
     *
     * @param labels a <code>String</code> array containing labeled points
     *               names to be transformed
     * @return an array containing transformed labeled points names
     */
    public final String[] filterNames(String[] labels) {
        // Requires a selected chart; with currentChart null this throws NullPointerException.
        return currentChart.convertNames(labels);
    }

    /**
     * Releases resources of all constituent components.
     */
    public final void releaseResources() {
        project = null;
        secondProject = null;
        if (barCumulFreqChart != null) {
            barCumulFreqChart.reset();
            barCumulFreqChart = null;
        }
        if (barPieChart != null) {
            barPieChart.reset();
            barPieChart = null;
        }
        if (stackedChart != null) {
            stackedChart.reset();
            stackedChart = null;
        }
        if (scatterFastChart != null) {
            scatterFastChart.reset();
            scatterFastChart = null;
        }
        if (scatterChart != null) {
            scatterChart.reset();
            scatterChart = null;
        }
        if (boxPlotChart != null) {
            boxPlotChart.reset();
            boxPlotChart = null;
        }
        if (histogramChart != null) {
            histogramChart.reset();
            histogramChart = null;
        }
        if (linearRegressionChart != null) {
            linearRegressionChart.reset();
            linearRegressionChart = null;
        }
        if (paretoChart != null) {
            paretoChart.reset();
            paretoChart = null;
        }
        if (nqPlotFastChart != null) {
            nqPlotFastChart.reset();
            nqPlotFastChart = null;
        }
        if (nqPlotChart != null) {
            nqPlotChart.reset();
            nqPlotChart = null;
        }
        if (quantilePlotChart != null) {
            quantilePlotChart.reset();
            quantilePlotChart = null;
        }
        if (quantilePlotFastChart != null) {
            quantilePlotFastChart.reset();
            quantilePlotFastChart = null;
        }
        if (qqPlotChart != null) {
            qqPlotChart.reset();
            qqPlotChart = null;
        }
        if (qqPlotFastChart != null) {
            qqPlotFastChart.reset();
            qqPlotFastChart = null;
        }
        if (runSequenceChart != null) {
            runSequenceChart.reset();
            runSequenceChart = null;
        }
        if (runSequenceFastChart != null) {
            runSequenceFastChart.reset();
            runSequenceFastChart = null;
        }
        if (lagPlotChart != null) {
            lagPlotChart.reset();
            lagPlotChart = null;
        }
        if (lagPlotFastChart != null) {
            lagPlotFastChart.reset();
            lagPlotFastChart = null;
        }
        if (currentChart != null) {
            currentChart.reset();
            currentChart = null;
        }
        // After this call the frame cannot be reused. chartTabs, the spinners and parentFrame are
        // null, and dispose releases the window.
        chartTabs = null;
        parentFrame = null;
        westPanel = null;
        messageLabel = null;
        closeButton = null;
        filterSpinner = null;
        maxPointsSpinner = null;
        filterSpinnerModel = null;
        createChartButton = null;
        filterControlsPanel = null;
        maxPointsPanel = null;
        statusBar = null;
        helpButton = null;
        if (sliderPanel != null) {
            sliderPanel.releaseSlider();
            sliderPanel = null;
        }
        if (saveDialog != null) {
            saveDialog.releaseResources();
            saveDialog = null;
        }
        if (treeFrame != null) {
            treeFrame.releaseResources();
        }
        worker = null;
        dispose();
    }
}
