import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;

import javax.help.CSH;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 *
 * The frame for the numeric conversion of nominal values.
 */
final class NumerateFrame extends JFrame implements ModelTab {
    
    /**
     * Table panel that controls the numeric conversion.
     */
    
    NumericConversionPanel dataView;
    
    /**
     * The primary partition.
     */
    
    private ProjectSettings primaryData;
    
    /**
     * The secondary partition.
     */
    
    private ProjectSettings secondaryData;
    
    /**
     * The graphical flow node containing this frame.
     */
    
    FlowNode project;
    
    /**
     * Progress panel of the processing task.
     */
    
    StoppableProgressPanel filterPanel;
    
    /**
     * Log window.
     */
    
    MessagePanel attribTable;
    
    /**
     * The number of nominal attributes.
     */
    
    private int nominalCount;
    
    /**
     * Approves the settings and accepts the new data.
     */
    
    JButton okButton;
    
    /**
     * Closes the frame and disposes resources.
     */
    
    JButton closeButton;
    
    /**
     * Allocated for the update case count.
     */
    
    JButton updateButton;
    
    /**
     * A spinner for the processed cases.
     */
    
    JSpinner caseSpinner;
    
    /**
     * Number model for the spinner of the range of processed cases.
     */
    
    private SpinnerNumberModel spinnerModel;
    
    /**
     * The number of processed cases.
     */
    
    private int currentCases;
    
    /**
     * The maximum number of processed cases.
     */
    
    private int maxCases;
    
    /**
     * Help for the numerate tab.
     */
    
    private JButton helpButton;
    
    /**
     * Allocated for the status bar.
     */
    
    StatusLabel statusBar;
    
    /**
     * Slider panel for the processed range of cases.
     */
    
    SliderPanel rangeSlider;
    
    /**
     * Allocated for the frame width.
     */
    
    private int frameWidth;
    
    /**
     * Allocated for the frame height.
     */
    
    private int frameHeight;
    
    /**
     * Constructs the numeric conversion frame.
     */
    
    NumerateFrame(ProjectSettings trainingData, ProjectSettings testData, FlowNode node) {
        super("Numerate");
        
        primaryData = trainingData;
        secondaryData = testData;
        project = node;
        
        // set frame size
        
        frameWidth = Math.min((int)(0.85 * project.getPreparator().getWidth()), 1000);
        // The frame takes 85% of the preparator's width and 95% of its height, capped at 1000 x
        // 700; a 1400 x 800 preparator gives 1000 x 700. These values also go to createPanel
        // below.
        frameHeight = Math.min((int)(0.95 * project.getPreparator().getHeight()), 700);
        setSize(frameWidth, frameHeight);
        
        // set window icon
        
        ImageIcon icon = DataUtils.getIcon(DataUtils.APP_ICON);
        Image img = icon.getImage();
        setIconImage(img);
        
        // create bar for job status
        
        statusBar = new StatusLabel();
        
        // initialize layout panel
        
        Container container = getContentPane();
        
        // build frame layout
        
        JPanel jPanel1 = new JPanel(new BorderLayout());
        
        dataView = new NumericConversionPanel();
        
        // state panels
        
        attribTable = new MessagePanel();
        
        filterPanel = new StoppableProgressPanel();
        
        // arrange panel layout
        
        jPanel1.add(dataView.createPanel(primaryData, secondaryData, project, this, frameWidth, frameHeight,
                attribTable, filterPanel, statusBar), BorderLayout.CENTER);
        
        // initialize bottom panel
        
        JPanel jPanel2 = new JPanel(new GridLayout(2, 1));
        
        // create layout
        
        JPanel jPanel3 = new JPanel(new BorderLayout());
        
        JPanel jPanel4 = new JPanel();
        JLabel label1 = new JLabel("Num Cases to Filter: ");
        // The spinner works in Integer steps of 1 from 0; its value and upper bound are set from
        // the source node's case count further down.
        spinnerModel = new SpinnerNumberModel(new Integer(currentCases),
                new Integer(0), new Integer(maxCases), new Integer(1));
        caseSpinner = new JSpinner(spinnerModel);
        caseSpinner.addChangeListener(new SpinnerSyncListener4(this));
        caseSpinner.setPreferredSize(new Dimension(100, 20));
        updateButton = new JButton("Update View");
        updateButton.addActionListener(new RunProcessListener(this));
        jPanel4.add(filterPanel);
        jPanel4.add(label1);
        jPanel4.add(caseSpinner);
        jPanel4.add(updateButton);
        
        // create range slider panel
        
        rangeSlider = new SliderPanel(project, caseSpinner);
        
        // arrange panel layout
        
        jPanel3.add(attribTable, BorderLayout.CENTER);
        jPanel3.add(rangeSlider, BorderLayout.SOUTH);
        
        // jPanel2 is a two-row grid, so the log/slider panel and the button box get equal heights.
        jPanel2.add(jPanel3);
        
        // close button
        
        closeButton = new JButton("Close");
        closeButton.addActionListener(new CancelListener(this));
        
        // ok button
        
        okButton = new JButton("OK");
        // OK takes Close's preferred size so both buttons come out the same width.
        okButton.setPreferredSize(closeButton.getPreferredSize());
        okButton.addActionListener(new FinishListener(this));
        
        // initialize help
        
        ImageIcon helpIcon = DataUtils.getIcon(DataUtils.HELP_ICON);
        JButton help = new JButton(helpIcon);
        help.addActionListener(project.getPreparator().getHelpListener());
        CSH.setHelpIDString(help, "attribs.numerate");
        helpButton = help;
        
        // arrange gui buttons
        
        Box box = Box.createHorizontalBox();
        // jPanel4 was built with the default centred FlowLayout; it is switched to left alignment
        // before going into the box.
        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));
        box.add(jPanel4);
        box.add(Box.createHorizontalGlue());
        box.add(helpButton);
        box.add(Box.createHorizontalStrut(5));
        box.add(okButton);
        box.add(Box.createHorizontalStrut(5));
        box.add(closeButton);
        box.add(Box.createHorizontalStrut(5));
        
        jPanel2.add(box);
        
        jPanel1.add(jPanel2, BorderLayout.SOUTH);
        
        // update number of nominal attributes
        
        nominalCount = primaryData.getLabels().size();
        // An empty label list shows an error, but the frame is still fully built and shown.
        if (nominalCount == 0)
            attribTable.showError(
                    "There are no nominal attributes in the data set");
        
        // set layout for window
        
        container.add(jPanel1, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        
        // get initial case count
        
        FlowNode sourceNode = DataUtils.findSourceNode(project);
        // The first run uses the smaller of the source node's case count and its preview count,
        // e.g. 5000 cases with a preview of 1000 gives 1000, while the upper bound stays 5000.
        int caseCount = (int) sourceNode.getOutParams().getLastModified();
        currentCases = Math.min(caseCount, sourceNode.getOutParams().getFirstRow());
        maxCases = caseCount;
        spinnerModel.setMaximum(new Integer(maxCases));
        rangeSlider.getSlider().setMaximum(maxCases);
        caseSpinner.setValue(new Integer(currentCases));
        
        // do not dispose the frame automatically
        
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // With DO_NOTHING_ON_CLOSE the title-bar close does nothing by itself; WindowCloseHandler2
        // is the only path that reacts to it.
        addWindowListener(new WindowCloseHandler2(this));
        
        // render attributes
        
        dataView.startPreview();
        
        // repaint listener on resize callback
        
        addComponentListener(new RepaintOnResizeListener2(this));
        
        // display everything
        
        pack();
        // pack() has just replaced the earlier setSize with the preferred size, and centring uses
        // the packed size.
        setLocationRelativeTo(project.getPreparator());
    }
    
    /**
     * Updates data partitions with the new ones. Unless the project is processed,
     * the case range is reset to the case count of the source node.
     */
    
    public final void setInputs(ProjectSettings newData, ProjectSettings newTest) {
        // update data set
        
        primaryData = newData;
        secondaryData = newTest;
        
        // Once the project is processed, the case range is left as the user set it and only the
        // partitions are replaced.
        if (!project.isProcessed()) {
            
            // update case range
            
            FlowNode graphNode = DataUtils.findSourceNode(project);
            int caseCount = (int)graphNode.getOutParams().getLastModified();
            // The spinner and the slider range up to the full case count but are set to the
            // default preview count, e.g. 5000 cases and a preview of 1000 put both at 1000.
            int maxRange = Math.min(caseCount, graphNode.getOutParams().getFirstRow());
            
            spinnerModel.setMaximum(new Integer(caseCount));
            spinnerModel.setValue(new Integer(maxRange));
            
            // range slider model
            
            BoundedRangeModel sliderModel = rangeSlider.getSlider().getModel();
            sliderModel.setMaximum(caseCount);
            sliderModel.setValue(maxRange);
        }
        
        // pass the new partitions to the data view
        
        dataView.updateData(primaryData, secondaryData);
    }
    
    /**
     * Returns the range of cases to process.
     */
    
    public final int getCaseCount() {
        // The cast holds because the spinner model was built from Integer values.
        return ((Integer)caseSpinner.getValue()).intValue();
    }
    
    /**
     * Translates the given attribute names through the data view.
     *
     * @param attributes  the attribute names to translate
     */
    
    public final String[] filterNames(String[] attributes) {
        return dataView.translateNames(attributes);
    }

    
    /**
     * Resets the cursor and enables the buttons after a finished job.
     */
    
    public final void finishTask(long elapsed) {
        // change cursor to default
        
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
        // report the finished job and enable the buttons again
        
        dataView.workerDone(elapsed);
        // finishTask and onStopped enable the same three buttons; a button added to one should be
        // added to the other.
        updateButton.setEnabled(true);
        closeButton.setEnabled(true);
        okButton.setEnabled(true);
    }
    
    /**
     * Resets the application GUI to initial state after job is stopped.
     */
    
    public final void onStopped() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        statusBar.setMessage("Stopped");
        
        updateButton.setEnabled(true);
        closeButton.setEnabled(true);
        okButton.setEnabled(true);
    }
    
    /**
     * Releases the resources associated with the frame.
     */
    
    public final void releaseResources() {
        // release data panel
        
        if (dataView != null) {
            // After release the view, spinner and slider are null, so no other method of this
            // frame may be called.
            dataView.dispose();
            dataView = null;
        }
        
        // nullify reference to datasets and stuff
        
        primaryData = null;
        secondaryData = null;
        project = null;
        
        filterPanel = null;
        attribTable = null;
        closeButton = null;
        updateButton = null;
        caseSpinner = null;
        helpButton = null;
        statusBar = null;
        
        if (rangeSlider != null) {
            rangeSlider.releaseSlider();
            rangeSlider = null;
        }
        
        // close frame window
        
        dispose();
    }
}
