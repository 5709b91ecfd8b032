/*
 * Builds and runs a frame for choosing attributes through three tabs: Choose, Mutual Info and
 * Robust Mutual Info. Each tab is built from the same two ProjectSettings, the FlowNode, and the
 * shared status bar, progress panel and status label. A filter bar holds a case-count spinner tied
 * to a SliderPanel, and its Update View button runs ProcessingAction. updateActiveTab maps the
 * selected tab to activeTab, which then receives finishTask, onStopped and filterNames calls. The
 * case range starts at zero and is read from the source node's input at the end of the
 * constructor, and again by setInputs while the node is unprocessed.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.help.CSH;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 *
 *  Container class that displays the dialog to select paramters
 *  for the filter
 */
final class AttributeSelectDialog extends JFrame implements ModelTab {

    /**
     * The two settings objects are handed to each tab on construction, replaced by setInputs and
     * cleared by releaseResources.
     */
    private ProjectSettings attributes;
    private ProjectSettings classAttributes;
    private AttributeSelectionPanel2 mutualInfoPanel;
    private AttributeSelectionPanel4 chooseTab;
    private FeatureSelectionPanel robustTab;

    /**
     * Receives finishTask, onStopped and filterNames; updateActiveTab sets it from the selected
     * tab's title.
     */
    AbstractTablePanel activeTab;

    JTabbedPane tabs;
    FlowNode session;

    StoppableProgressPanel viewPanel;
    MessagePanel statusBar;
    private JPanel filterBar;
    JSpinner caseSpinner;
    private SpinnerNumberModel caseModel;
    /**
     * Both stay 0 until the constructor reads the source node's input, and initialCases is never
     * above maxCases.
     */
    private int initialCases;
    private int maxCases;
    JButton okButton;
    JButton closeButton;
    JButton updateButton;
    boolean busy = false;
    JButton helpButton;
    StatusLabel statusLabel;
    SliderPanel slider;
    private int width;
    private int height;
    /**
     * Set true only by setInputs, when it resets the case range for an unprocessed node.
     */
    boolean ready;


   /**
     * Constructor
     *
     * @param attributesInfo DataSource to manipulate
     * @param classAttributesInfo Second settings object passed on to each tab
     * @param session The flow node this dialog belongs to
     */
    AttributeSelectDialog(ProjectSettings attributesInfo, ProjectSettings classAttributesInfo, FlowNode session) {

        super("Select Attributes");

        this.attributes = attributesInfo;
        this.classAttributes = classAttributesInfo;
        this.session = session;

        // ESTABLISH CONTAINER DIMENSIONS
        this.width = Math.min((int)(0.8 * this.session.getPreparator().getWidth()), 1000);
        this.height = Math.min((int)(0.95 * this.session.getPreparator().getHeight()), 700);
        // Width is 80% of the preparator's width capped at 1000, and height is 95% of its height
        // capped at 700; a 1400 x 800 preparator gives 1000 x 700, and a 900 x 600 one gives 720 x
        // 570.
        this.setSize(this.width, this.height);

        this.setIconImage(DataUtils.getIcon(DataUtils.APP_ICON).getImage());

        // DIALOG CAN DISPLAY STATUS MESSAGES
        this.statusLabel = new StatusLabel();

        Container pane = this.getContentPane();
        JPanel panelContainer1 = new JPanel(new BorderLayout());
        this.statusBar = new MessagePanel();
        this.viewPanel = new StoppableProgressPanel();

        // The progress panel shares this panel with the case label, spinner and Update View
        // button; the panel becomes filterBar and is later switched to a left-aligned FlowLayout.
        JPanel panelBuilder1;
        (panelBuilder1 = new JPanel()).add(this.viewPanel);

        // ADD FILTER OPTIONS TO CONTAINER
        JLabel label1 = new JLabel("Num Cases to Filter:");
        // initialCases and maxCases are still 0 here. Both fields are read from the input node near
        // the end of the constructor, which then sets the spinner and slider maximum.
        this.caseModel = new SpinnerNumberModel(new Integer(this.initialCases), new Integer(0),
                                         new Integer(this.maxCases), new Integer(1));
        this.caseSpinner = new JSpinner(this.caseModel);
        // The listener fires again whenever the constructor or setInputs changes the spinner's
        // maximum or value.
        this.caseSpinner.addChangeListener(new SpinnerChangeListener(this));
        this.caseSpinner.setPreferredSize(new Dimension(100, 20));
        this.updateButton = new JButton("Update View");

        // finishTask and onStopped re-enable this button along with Close and OK.
        this.updateButton.addActionListener(new ProcessingAction(this));

        panelBuilder1.add(label1);
        panelBuilder1.add(this.caseSpinner);
        panelBuilder1.add(this.updateButton);
        this.filterBar = panelBuilder1;

        // INITIALIZE THE CONTENT OF THE EACH TAB
        ProjectSettings dataSource = this.attributes;
        ProjectSettings downstreamDataSource = this.classAttributes;
        FlowNode session1 = this.session;

        JTabbedPane tabbedPane = new JTabbedPane();
        this.chooseTab = new AttributeSelectionPanel4();

        // Tabs are added in the order Choose, Mutual Info, Robust Mutual Info. updateTabs checks
        // them by index 0, 1 and 2, and updateActiveTab checks them by these exact titles, so
        // renaming or reordering a tab means changing both.
        tabbedPane.addTab("Choose", this.chooseTab.setupView(dataSource, downstreamDataSource, session1, this,
                tabbedPane, this.width, this.height, this.statusBar, this.viewPanel, this.statusLabel));

        this.mutualInfoPanel = new AttributeSelectionPanel2();

        tabbedPane.addTab("Mutual Info", this.mutualInfoPanel.initPanel(dataSource, downstreamDataSource,
                                                        this, session1, tabbedPane,
                                                        this.statusBar, this.viewPanel, this.statusLabel));


        // BUILD THE PANEL FOR ROBUST MUTUAL INFORMATION
        // ATTRIBUTE SELECTION
        this.robustTab = new FeatureSelectionPanel();
        tabbedPane.addTab("Robust Mutual Info", this.robustTab.buildPanel(dataSource, downstreamDataSource, this,
                            session1, tabbedPane, this.statusBar, this.viewPanel, this.statusLabel));

        // Add the tabbed pane to the main panel component
        this.tabs = tabbedPane;
        // The listener is added only after all three tabs exist, so the selection change made
        // while adding them does not reach it.
        this.tabs.addChangeListener(new TabChangeListener3(this));
        panelContainer1.add(this.tabs,"Center");

        // Two stacked rows: the status bar above the slider, then the filter bar with the help, OK
        // and Close buttons.
        JPanel panelBuilder2 = new JPanel(new GridLayout(2, 1));
        JPanel panelBuilder3;
        (panelBuilder3 = new JPanel(new BorderLayout())).add(this.statusBar, BorderLayout.CENTER);

        // The slider is built with the case spinner; its maximum is set together with the
        // spinner's at the end of the constructor and in setInputs.
        this.slider = new SliderPanel(this.session, this.caseSpinner);
        panelBuilder3.add(this.slider,BorderLayout.SOUTH);
		panelBuilder2.add(panelBuilder3);

        // ADD ACTION LISTENERS TO THE BUTTONS
        this.closeButton = new JButton("Close");
        this.closeButton.addActionListener(new CloseAction(this));

        this.okButton = new JButton("OK");

        // SPECIFY THE DESIRED DIMENSIONS
        this.okButton.setPreferredSize(this.closeButton.getPreferredSize());

        this.okButton.addActionListener(new ConfirmAction(this));


        JButton helpButton;
        (helpButton = new JButton(DataUtils.getIcon(DataUtils.HELP_ICON))).addActionListener(this.session.getPreparator().getHelpListener());
        CSH.setHelpIDString(helpButton, "attribs.selectAttribs.choose");
        this.helpButton = helpButton;

        // Left to right: the filter bar, then glue that pushes the rest to the right edge, then
        // help, OK and Close separated by 5-pixel struts.
        Box horizontalBox = Box.createHorizontalBox();
        this.filterBar.setLayout(new FlowLayout(FlowLayout.LEFT));
        horizontalBox.add(this.filterBar);
        horizontalBox.add(Box.createHorizontalGlue());
        horizontalBox.add(this.helpButton);
        horizontalBox.add(Box.createHorizontalStrut(5));
        horizontalBox.add(this.okButton);
        horizontalBox.add(Box.createHorizontalStrut(5));
        horizontalBox.add(this.closeButton);
        horizontalBox.add(Box.createHorizontalStrut(5));
        panelBuilder2.add(horizontalBox);
        panelContainer1.add(panelBuilder2,"South");
        // Must run after the tabs are built. A JTabbedPane selects its first tab when filled, so
        // activeTab starts as the Choose tab, which the cancel call further down relies on.
        this.updateActiveTab();

        // ADD THE PANEL TO THE DIALOG'S CONTENT PANE
        pane.add(panelContainer1,"Center");

        // ADD THE STATUS LABEL TO THE BOTTOM OF THE SCREEN
        this.getContentPane().add(this.statusLabel,"South");

        // maxCases is the input's getLastModified value cast to int, and initialCases is the
        // smaller of that and the input's first row; for example, 5000 and 1200 give 1200, while
        // 5000 and 8000 give 5000.
        FlowNode selectedNode = DataUtils.findSourceNode(this.session);
        this.maxCases = (int)selectedNode.getNodeModel().getInput().getLastModified();
        this.initialCases = Math.min(this.maxCases, selectedNode.getNodeModel().getInput().getFirstRow());
        // The spinner and slider maxima are raised from 0 before the spinner value is set.
        this.caseModel.setMaximum(new Integer(this.maxCases));
        this.slider.getSlider().setMaximum(this.maxCases);
        int n = this.initialCases;
        this.caseSpinner.setValue(new Integer(n));

		// Closing the window does nothing by itself, so DialogCloseListener2 decides what happens
		// on close.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new DialogCloseListener2(this));
		this.addComponentListener(new PanelResizeListener(this));

        // activeTab is still the Choose tab at this point.
        this.activeTab.cancel();
		// pack sizes the frame to the preferred size of its laid-out contents, after every
		// component and the case range are in place.
		this.pack();

        // Center the dialog on the parent component
		this.setLocationRelativeTo(this.session.getPreparator());
    }

    public final int getCaseCount() {

        // The cast holds because the spinner model and every value set on it use Integer.
        return ((Integer)this.caseSpinner.getValue()).intValue();
    }


    /**
     * Despite the name, returns the MessagePanel status bar shared with the tabs.
     */
    public final MessagePanel getTableView() { return this.statusBar; }


    /**
     *
     * Used to identify which panel is currently active.  Only one panel
     * can be selected at any given time
     */
    final void updateActiveTab() {

    	// Matches by title, not index; a title matching none of the three leaves activeTab
    	// unchanged.
    	int index = this.tabs.getSelectedIndex();

    	String title = this.tabs.getTitleAt(index);

    	if (title.equals("Choose")) { this.activeTab = this.chooseTab; }
    	else if (title.equals("Mutual Info")) { this.activeTab = this.mutualInfoPanel; }
        else if (title.equals("Robust Mutual Info")) { this.activeTab = this.robustTab; }
    }

    public final void disableOk() {
        this.okButton.setEnabled(false);
    }


    public final void enableOk() {
        // The null check covers calls made before OK exists, since the tabs receive this dialog
        // during construction before the button is created, and also calls made after
        // releaseResources clears the field.
        if (this.okButton != null) this.okButton.setEnabled(true);
    }

    public final void setBusy(boolean busy) {
        // Only stores the flag.
        this.busy = busy;
    }


    public final String[] filterNames(String[] names) {

       // The result depends on which tab is selected, because renaming is delegated to the active
       // tab.
       return this.activeTab.convertNames(names);
    }

    public final void finishTask(long elapsedTime) {

        // Clears the shared status bar and restores the default cursor before handing elapsedTime
        // to the active tab's setLimit.
        this.statusBar.setMessage("");
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        this.activeTab.setLimit(elapsedTime);

        this.updateButton.setEnabled(true);
        this.closeButton.setEnabled(true);
        this.okButton.setEnabled(true);
    }

    public final void onStopped() {

        // Unlike finishTask, writes to the status label and asks the active tab to refresh instead
        // of setting a limit.
        this.statusLabel.setMessage("Stopped");
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.activeTab.refresh();

        this.updateButton.setEnabled(true);
        this.closeButton.setEnabled(true);
        this.okButton.setEnabled(true);
    }


    public final JButton getUpdateButton() {
        return this.updateButton;
    }


    public final JButton getOkButton() {

        return this.okButton;
    }

    /**
     * Returns the close button
     */
    public final JButton getCloseButton() {
        return this.closeButton;
    }

    public final void setInputs(ProjectSettings attributesInfo, ProjectSettings classAttributesInfo) {

        this.attributes = attributesInfo;
        this.classAttributes = classAttributesInfo;

        // Before the node is processed, the case range is reset to the input's size. The spinner's
        // maximum and value and the slider's maximum become lastModified. The slider sits at the
        // smaller of that and the first row. Once processed, only the tabs are updated. Either way
        // the dialog is shown.
        if (!this.session.isProcessed()) {
            BoundedRangeModel slideModel;
            FlowNode node = DataUtils.findSourceNode(this.session);
            int lastModified = (int)node.getNodeModel().getInput().getLastModified();
            // The first row here comes from the preparator's dataset, whereas the constructor uses
            // the source node's input; for example, lastModified 2000 and first row 500 leave the
            // spinner at 2000 and the slider at 500.
            int numCasesChosen = Math.min(lastModified, this.session.getPreparator().getDataset().getFirstRow());

            this.caseModel.setMaximum(new Integer(lastModified));

            this.caseModel.setValue(new Integer(lastModified));

            (slideModel = this.slider.getSlider().getModel()).setMaximum(lastModified);
            slideModel.setValue(numCasesChosen);
            this.ready = true;

            this.updateTabs(attributesInfo, classAttributesInfo);
            this.setVisible(true);
        }

        else {
            this.updateTabs(attributesInfo, classAttributesInfo);

            // Make the dialog visible
            this.setVisible(true);
        }

    }

    private void updateTabs(ProjectSettings attributesInfo, ProjectSettings classAttributesInfo) {

        // A disabled tab is skipped and keeps its earlier inputs.
        if (this.tabs.isEnabledAt(0))
            this.chooseTab.setInputs(attributesInfo, classAttributesInfo);

        if (this.tabs.isEnabledAt(1))
            this.mutualInfoPanel.setInputs(attributesInfo, classAttributesInfo);

        if (this.tabs.isEnabledAt(2))
            this.robustTab.setInputs(attributesInfo, classAttributesInfo);
    }


    public final void releaseResources() {

        // Each tab is reset before its reference is dropped; the null checks on the tabs and the
        // slider let a second call skip them.
        this.attributes = null;
        this.classAttributes = null;

        if (this.mutualInfoPanel != null) {

            this.mutualInfoPanel.reset();
            this.mutualInfoPanel = null;
        }


        if (this.chooseTab != null) {

            this.chooseTab.reset();
            this.chooseTab = null;
        }

        if (this.robustTab != null) {

            this.robustTab.reset();
            this.robustTab = null;
        }

    	this.activeTab = null;
    	this.tabs = null;
        this.session = null;
    	this.viewPanel = null;
    	this.statusBar = null;
    	this.filterBar = null;
    	this.caseSpinner = null;
    	this.okButton = null;
    	this.closeButton = null;
    	this.updateButton = null;
    	this.helpButton = null;

		if (this.slider != null) {
            this.slider.releaseSlider();
			this.slider = null;
    	}
        // dispose releases the frame's window resources after all references are cleared.
        this.dispose();
    }

}
