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
 * The frame of the "Delete / Move" node: the Delete tab removes the ticked attributes and the
 * Move tab moves them to the start or the end of the column order.
 */
final class AttributeEditorFrame extends JFrame implements ModelTab {

    /** The graphical flow node this frame belongs to. */
    FlowNode parent;

    private ProjectSettings inputData;
    private ProjectSettings outputData;

    /** Tabs Delete (index 0) and Move (index 1). */
    JTabbedPane tabs;

    private AttributePanelController deletePanel;
    private AttributeMovePanel movePanel;

    /** The step of the selected tab, applied by OK. */
    ProcessStep activeAction;

    /** The step that Update View runs, and the step that computes the statistics. */
    ProcessStep targetData, sourceData;

    /** The row with the progress panel, the case spinner and Update View. */
    JPanel filterControls;

    SliderPanel rangeSlider;
    JSpinner caseSpinner;
    private SpinnerNumberModel spinnerModel;
    private int currentCases;
    private int maxCases;

    JButton helpButton, okButton, closeButton, updateButton;

    /** Log window shared by the tabs. */
    MessagePanel previewPanel;

    StatusLabel statusBar;

    /** Progress of the statistics worker. */
    StoppableProgressPanel selectionInfo;

    private int frameWidth, frameHeight;

    AttributeEditorFrame(ProjectSettings in, ProjectSettings out, FlowNode node) {
        super("Delete / Move");
        inputData = in;
        outputData = out;
        parent = node;

        // 85% of the preparator's width and 95% of its height, capped at 1000 x 700.
        frameWidth = Math.min((int) (0.85 * parent.getPreparator().getWidth()), 1000);
        frameHeight = Math.min((int) (0.95 * parent.getPreparator().getHeight()), 700);
        setSize(frameWidth, frameHeight);
        setIconImage(DataUtils.getIcon(DataUtils.APP_ICON).getImage());

        statusBar = new StatusLabel();
        previewPanel = new MessagePanel();
        selectionInfo = new StoppableProgressPanel();

        Container container = getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout());

        // The case spinner and its slider go on top.
        JLabel caseLabel = new JLabel("Num Cases to Filter: ");
        spinnerModel = new SpinnerNumberModel(new Integer(currentCases), new Integer(0),
                new Integer(maxCases), new Integer(1));
        caseSpinner = new JSpinner(spinnerModel);
        caseSpinner.addChangeListener(new SpinnerSyncListener(this));
        caseSpinner.setPreferredSize(new Dimension(100, 20));
        updateButton = new JButton("Update View");
        updateButton.addActionListener(new RunTaskListener(this));
        filterControls = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterControls.add(selectionInfo);
        filterControls.add(caseLabel);
        filterControls.add(caseSpinner);
        filterControls.add(updateButton);
        rangeSlider = new SliderPanel(parent, caseSpinner);

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(filterControls, BorderLayout.CENTER);
        topPanel.add(rangeSlider, BorderLayout.SOUTH);
        mainPanel.add(topPanel, BorderLayout.NORTH);

        // The two tabs go in the middle; their order fixes the indices TabChangeListener uses.
        tabs = new JTabbedPane();
        deletePanel = new AttributePanelController();
        tabs.addTab("Delete", deletePanel.createPanel(inputData, outputData, parent, this, tabs,
                frameWidth, frameHeight, previewPanel, selectionInfo, statusBar));
        movePanel = new AttributeMovePanel();
        tabs.addTab("Move", movePanel.createPanel(inputData, outputData, parent, this, tabs,
                frameWidth, frameHeight, previewPanel, selectionInfo, statusBar));
        sourceData = deletePanel;
        mainPanel.add(tabs, BorderLayout.CENTER);

        // The log window, then Help, OK and Close at the bottom.
        JPanel bottomPanel = new JPanel(new GridLayout(2, 1));
        bottomPanel.add(previewPanel);
        closeButton = new JButton("Close");
        closeButton.addActionListener(new DialogCloseListener(this));
        okButton = new JButton("OK");
        okButton.setPreferredSize(closeButton.getPreferredSize());
        okButton.addActionListener(new OkListener(this));
        helpButton = new JButton(DataUtils.getIcon(DataUtils.HELP_ICON));
        helpButton.addActionListener(parent.getPreparator().getHelpListener());
        CSH.setHelpIDString(helpButton, "attribs.delete");
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(helpButton);
        box.add(Box.createHorizontalStrut(5));
        box.add(okButton);
        box.add(Box.createHorizontalStrut(5));
        box.add(closeButton);
        box.add(Box.createHorizontalStrut(5));
        bottomPanel.add(box);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);

        // The listener is added after both tabs, so building them fires nothing.
        tabs.addChangeListener(new TabChangeListener(this));
        tabs.setSelectedIndex(0);
        updateActiveTab();

        container.add(mainPanel, BorderLayout.CENTER);
        container.add(statusBar, BorderLayout.SOUTH);

        // The case range comes from the node whose file feeds this one.
        FlowNode sourceNode = DataUtils.findSourceNode(parent);
        maxCases = (int) sourceNode.getOutParams().getLastModified();
        currentCases = Math.min(maxCases, sourceNode.getOutParams().getFirstRow());
        spinnerModel.setMaximum(new Integer(maxCases));
        rangeSlider.getModel().setMaximum(maxCases);
        caseSpinner.setValue(new Integer(currentCases));

        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new MainWindowCloseAdapter(this));
        addComponentListener(new ResizeListener2(this));

        // The first statistics pass of the Delete tab shows the frame when it is done.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        sourceData.cancel();
        pack();
        setLocationRelativeTo(parent.getPreparator());
    }

    /**
     * Makes the step of the selected tab the active one. Update View always runs it.
     */
    final void updateActiveTab() {
        if (tabs.getSelectedIndex() == 1)
            activeAction = movePanel;
        else
            activeAction = deletePanel;
        targetData = activeAction;
    }

    /**
     * Returns the number of cases to process.
     */
    final int getCaseLimit() {
        return ((Integer) caseSpinner.getValue()).intValue();
    }

    /**
     * Resets the cursor and enables the buttons, so that the user can close the frame after an
     * error.
     */
    final void enableClose() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        helpButton.setEnabled(true);
        okButton.setEnabled(true);
        closeButton.setEnabled(true);
    }

    /**
     * Hands new partitions to both tabs. Unless the node is processed, the case range is reset to
     * the case count of the source node.
     */
    public final void setInputs(ProjectSettings in, ProjectSettings out) {
        inputData = in;
        outputData = out;
        if (!parent.isProcessed()) {
            FlowNode sourceNode = DataUtils.findSourceNode(parent);
            maxCases = (int) sourceNode.getOutParams().getLastModified();
            currentCases = Math.min(maxCases, sourceNode.getOutParams().getFirstRow());
            spinnerModel.setMaximum(new Integer(maxCases));
            spinnerModel.setValue(new Integer(currentCases));
            BoundedRangeModel sliderModel = rangeSlider.getModel();
            sliderModel.setMaximum(maxCases);
            sliderModel.setValue(currentCases);
        }
        movePanel.setInputs(inputData, outputData);
        deletePanel.setInputs(inputData, outputData);
    }

    /**
     * Translates the names of a row through the active tab.
     */
    public final String[] filterNames(String[] names) {
        return activeAction.convertNames(names);
    }

    /**
     * Called when the statistics worker is done: passes the processed case count to the Delete
     * tab and enables the buttons.
     */
    public final void finishTask(long value) {
        statusBar.setMessage("");
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sourceData.setLimit(value);
        helpButton.setEnabled(true);
        okButton.setEnabled(true);
        closeButton.setEnabled(true);
    }

    /**
     * Called when the worker is stopped: resets the cursor and enables the buttons.
     */
    public final void onStopped() {
        statusBar.setMessage("Stopped");
        sourceData.refresh();
        enableClose();
    }

    /**
     * Releases the tabs, the slider and the frame.
     */
    public final void releaseResources() {
        if (deletePanel != null) {
            deletePanel.reset();
            deletePanel = null;
        }
        if (movePanel != null) {
            movePanel.reset();
            movePanel = null;
        }
        activeAction = null;
        targetData = null;
        sourceData = null;
        inputData = null;
        outputData = null;
        parent = null;
        if (rangeSlider != null) {
            rangeSlider.releaseSlider();
            rangeSlider = null;
        }
        caseSpinner = null;
        previewPanel = null;
        selectionInfo = null;
        statusBar = null;
        dispose();
    }
}
