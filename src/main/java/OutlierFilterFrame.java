/*
 * Runs a frame for handling outliers, with a Z-Score tab and a Box Plot tab built over the same
 * data, logger and progress panel. The work is done by DatasetLoader workers: startFilterCalc
 * starts the filter pass with running set to true and runStatistics starts a statistics pass with
 * it set to false. finishTask stores the processed count as the current tab's cutoff, recomputes
 * attribute statistics and snapshots the attributes into savedAttributes. A spinner and slider
 * limit the number of cases to filter, using counts read from the chained node. setInputs either
 * starts a new filter pass or, once the node is processed, restores the snapshot.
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;

final class OutlierFilterFrame extends JFrame implements ModelTab {
	
	private ProjectSettings data, otherData;
	OutlierPanel zScoreTab;
	DataTablePanel boxPlotTab;
    /**
     * Tab whose cutoff and row listener finishTask updates; updateCurrentTab keeps it matched to
     * the selected tab.
     */
    AttributeTablePanel currentTab;
    JTabbedPane tabbedPane;
    FlowNode context;
    StoppableProgressPanel options;
    MessagePanel logger;
    protected JSpinner casesSpinner;
    private SpinnerNumberModel spinnerModel;
    /**
     * Spinner default and upper bound; both are still zero when createControlPanel builds the
     * spinner model, so the constructor sets the real values afterwards.
     */
    private int initialCount, maxCount;
    protected int filterCount =  0;
    private Attribute[] attributes;
    protected JButton calcButton;
    protected JButton okButton;
    JButton closeButton;
	/**
	 * Case count reported by the most recent finishTask.
	 */
	private long processedCount = 0L;
    JButton helpButton;
    /**
     * Clones of attributes taken at the end of each pass; setInputs puts them back into data when
     * the node is already processed.
     */
    private Attribute[] savedAttributes;
    StatusLabel statusBar;
    SliderPanel filterPanel;
    /**
     * True during the filter pass and false during a statistics pass; finishTask picks its branch
     * by it.
     */
    private boolean running;
	private int width;
	private int height;
    SwingWorker calcWorker;
    SwingWorker filterWorker;

    public OutlierFilterFrame(ProjectSettings data, ProjectSettings otherData, FlowNode context) {
    	
    	super("Handle Outliers");
    	
    	this.data = data;
        this.otherData = otherData;
    	this.context = context;
    	
    	// The frame takes 80% of the preparator's width and 95% of its height, capped at 1000 by
    	// 800; a preparator 1400 pixels wide gives min(1120, 1000) = 1000.
    	width = Math.min((int) (0.8 * this.context.getPreparator().getWidth()), 
				1000);
		height = Math.min((int) (0.95 * this.context.getPreparator().getHeight()), 
				800);
		setSize(width, height);
		setIconImage(DataUtils.getIcon(DataUtils.APP_ICON).getImage());
        
    	Container pane = getContentPane();
    	
    	JPanel mainPanel = new JPanel(new BorderLayout());
    	logger = new MessagePanel();
    	options = new StoppableProgressPanel();
    	JTabbedPane tabs = new JTabbedPane();
    	zScoreTab = new OutlierPanel();
    	tabs.addTab("Z-Score", zScoreTab.buildPanel(this.data, this.otherData, 
    		this.context, width, height, this, tabs, 
    		logger, options));
    	boxPlotTab = new DataTablePanel();
    	tabs.addTab("Box Plot Method", boxPlotTab.buildPanel(this.data, this.otherData, 
    		this.context, width, height, this, tabs, 
    		logger, options));
    	tabbedPane = tabs;
    	// createControlPanel creates spinnerModel, casesSpinner and filterPanel, which the rest of
    	// this constructor uses.
    	JPanel bottomPanel = createControlPanel();
    	tabbedPane.addChangeListener(new OutlierMethodListener(this));
    	
        mainPanel.add(tabbedPane, BorderLayout.CENTER);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
    	// Sets currentTab before the first worker starts, because finishTask dereferences it.
    	updateCurrentTab();
    	
    	pane.add(mainPanel, BorderLayout.CENTER);
        statusBar = new StatusLabel();
        getContentPane().add(statusBar, BorderLayout.SOUTH);
    	FlowNode input = context.getChainedNode();
		int maxOut = (int) input.getNodeModel().getInput().getLastModified();
		// The default is the smaller of the input's last-modified value and its first row, so 500
		// and 100 give 100.
		initialCount = Math.min(maxOut, input.getNodeModel().getInput().getFirstRow());
		maxCount = maxOut;
		// The maximum is widened before the value is set, because the model was created with a
		// maximum of zero and would not accept a larger value.
		spinnerModel.setMaximum(new Integer(maxCount));
		filterPanel.getSlider().setMaximum(maxCount);
		casesSpinner.setValue(new Integer(initialCount));
	    // WindowCloseAdapter4 handles closing in place of the default action.
	    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	    addWindowListener(new WindowCloseAdapter4(this));
	    addComponentListener(new PanelRefreshListener(this));
    	// The first pass runs with running=true. When it finishes, finishTask stores the cutoff,
    	// snapshots the attributes and shows the frame.
    	startFilterCalc();
    	// execute returns at once, so packing and placement happen while the worker runs; this
    	// constructor never shows the frame, finishTask does.
    	pack();	// adjusts to preferred size of components
		setLocationRelativeTo(context.getPreparator());
    }

	public final void setInputs(ProjectSettings data, ProjectSettings otherData) {
			
		this.data = data;
		this.otherData = otherData;
		
		// Does nothing until a current tab exists. An unprocessed node gets new bounds and a fresh
		// filter pass, and a processed one gets its saved attributes back and only its current tab
		// rebuilt.
		if (currentTab != null) {
			if (!context.isProcessed()) {
				FlowNode input = context.getChainedNode();
				int maxOut = (int) input.getOutParams().getLastModified();
				int defaultOut = Math.min(maxOut, context.getPreparator().getDataset().getFirstRow());
				spinnerModel.setMaximum(new Integer(maxOut));
				// Here the spinner moves to the maximum while the slider moves to the smaller
				// default.
				spinnerModel.setValue(new Integer(maxOut));
				BoundedRangeModel model = filterPanel.getSlider().getModel();
				model.setMaximum(maxOut);
				model.setValue(defaultOut);
				refreshTabs(this.data, this.otherData);
			    startFilterCalc();
			    if (!isVisible()) {
	            	setVisible(true);
			    }
			} else {
				// The snapshot from the last finishTask goes back into the data set before the
				// tabs are refreshed with it.
				this.data.setEntries(savedAttributes);
				refreshTabs(this.data, this.otherData);
				currentTab.reselectCurrent();
				currentTab.buildContent();
			    setVisible(true);
			}
		}
		
	}

	private void refreshTabs(ProjectSettings data, ProjectSettings otherData) {
    	
    	// Only enabled tabs receive the new inputs.
    	if (tabbedPane.isEnabledAt(0)) {
    	   	zScoreTab.setInputs(data, otherData);
    	}
    	if (tabbedPane.isEnabledAt(1)) {
    		boxPlotTab.setInputs(data, otherData);
    	}
	}
	
	/**
	 * Each copy comes from Attribute.clone; finishTask stores the result as the snapshot that
	 * setInputs restores.
	 */
	private static Attribute[] cloneAttributes(Attribute[] attributes) {
		
		Attribute[] copies = new Attribute[attributes.length];
		
		for (int i = 0; i < copies.length; i++) {
			copies[i] = (Attribute) attributes[i].clone();
		}
		
		return copies;
	}

	private final JPanel createControlPanel() {
    	
    	// Two rows: the message panel above the slider, then a button bar with the progress panel,
    	// case spinner and Calc button on the left and help, OK and Close on the right.
    	JPanel gridPanel = new JPanel(new GridLayout(2, 1));
    	JPanel panel = new JPanel(new BorderLayout());
		JPanel numCasesPanel = new JPanel();
    	JLabel jl = new JLabel("Num Cases to Filter:");
    	// Whole-number steps from 0 up to maxCount.
    	spinnerModel 
			= new SpinnerNumberModel(new Integer(initialCount), 
			new Integer(0), new Integer(maxCount), new Integer(1));
		casesSpinner = new JSpinner(spinnerModel);
		casesSpinner.addChangeListener(new SpinnerSyncListener9(this));
		casesSpinner.setPreferredSize(new Dimension(100, 20));
        numCasesPanel.add(jl);
        numCasesPanel.add(casesSpinner);
        filterPanel = new SliderPanel(context, casesSpinner);
        panel.add(logger, BorderLayout.CENTER);
        panel.add(filterPanel, BorderLayout.SOUTH);
        gridPanel.add(panel);
    	Box box = Box.createHorizontalBox();
		closeButton = new JButton("Close");
		closeButton.addActionListener(new CloseDialogListener13(this));
		okButton = new JButton("OK");
		// OK is given Close's preferred size so the two buttons match.
		okButton.setPreferredSize(closeButton.getPreferredSize());
		okButton.addActionListener(new TabChangeListener5(this));
		calcButton = new JButton("Calc Statistics");
		calcButton.addActionListener(new ProcessActionListener4(this));
		ImageIcon icon = DataUtils.getIcon(DataUtils.HELP_ICON);		
		helpButton = new JButton(icon);
	    helpButton.addActionListener(context.getPreparator().getHelpListener());
	    CSH.setHelpIDString(helpButton, "attribs.outliers.zscore");    
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(options);
		buttonPanel.add(numCasesPanel);
		buttonPanel.add(calcButton);
		box.add(buttonPanel);
        box.add(Box.createHorizontalGlue());
        box.add(helpButton);
        box.add(Box.createHorizontalStrut(5));
	    box.add(okButton);
		box.add(Box.createHorizontalStrut(5));
		box.add(closeButton);
		box.add(Box.createHorizontalStrut(5));
        gridPanel.add(box);
		return gridPanel;
	}
    
    /**
     * Any other index, such as -1 when no tab is selected, leaves currentTab unchanged.
     */
    final void updateCurrentTab() {
    	
    	int index = tabbedPane.getSelectedIndex();
    	
    	if (index == 0) {
    		currentTab = zScoreTab;
    	} else if (index == 1) {
    		currentTab = boxPlotTab;
    	}
	}
    
    /**
     * The filter pass and runStatistics differ in the running flag and in the first DatasetLoader
     * argument. finishTask uses the flag to choose its branch.
     */
    private void startFilterCalc() {
		
    	int i;
    	running = true;
		// Reads the case limit from the spinner, then clears the sums of the data set's current
		// entries so the pass counts from zero.
		filterCount = ((Integer) casesSpinner.getValue()).intValue();
        attributes = data.getEntries();
        for (i = 0; i < attributes.length; i++) {
        	attributes[i].resetSums();
        }
        DataUtils.prepareAttributes(attributes, data);
        // A previous worker reference is replaced, not cancelled.
        if (filterWorker != null) {
        	filterWorker = null;
        }
        filterWorker =
    	new DatasetLoader(true, context, attributes, filterCount);
    	filterWorker.addPropertyChangeListener(new DialogProgressListener3(this));
		filterWorker.execute();
	}
	
	public final void runStatistics() {
    	
    	int i;
    	running = false;
    	// Does nothing until a filter pass has captured attributes; this pass works on that same
    	// array rather than reading the entries from data again.
    	if (attributes == null) {
    		return;
    	}
		filterCount = ((Integer) casesSpinner.getValue()).intValue();
    	// The row listener stays off while the worker runs and is added back in finishTask.
    	currentTab.removeRowListener();
        for (i = 0; i < attributes.length; i++) {
        	attributes[i].resetSums();
        }
        DataUtils.prepareAttributes(attributes, data);
        if (calcWorker != null) {
        	calcWorker = null;
        }
        calcWorker =
    	new DatasetLoader(false, context, attributes, filterCount);
    	calcWorker.addPropertyChangeListener(
    		new ProgressUpdateListener3(this));
		calcWorker.execute();
	}
	
	/**
	 * Restores the cursor and records the count; a positive count becomes the tab's cutoff and the
	 * statistics are recomputed. An InterruptedException from updateAttributes, raised when the
	 * canvas or source node is missing, ends that recomputation early with no message. The filter
	 * pass then snapshots and shows this frame. A statistics pass also refreshes the tab, shows
	 * the context node, marks it unprocessed and reports Done, or Stopped with the count. Both
	 * branches add the row listener back and re-enable the buttons.
	 */
	public final void finishTask(long count) {
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	processedCount = count;
    	if (running) {
    		if (processedCount > 0L) {
    			currentTab.setCutoff(processedCount);
	    		try {
	    			updateAttributes();
	    		} catch (InterruptedException e) {
	    		}
    		}
            savedAttributes = cloneAttributes(attributes);
			setVisible(true);
    	} else {
    		if (processedCount > 0L) {
    			currentTab.setCutoff(processedCount);
	    		try {
	    			updateAttributes();
	    		} catch (InterruptedException e) {
	    		}
    			currentTab.fireDataChanged();
	    	}
    		savedAttributes = cloneAttributes(attributes);
    		if (currentTab != null) {
				currentTab.setCutoff(processedCount);
				currentTab.reselectCurrent();
			}
			context.setVisible(true);
            context.setProcessed(false);
			if (calcWorker != null) {
				if (calcWorker.isCancelled()) {
					statusBar.setMessage("Stopped. Num cases" 
						+ " processed = " + processedCount);
				} else {
					statusBar.setMessage("Done");
				}
		    }
    	}
		
		currentTab.addRowListener();
		calcButton.setEnabled(true);
		closeButton.setEnabled(true);
		okButton.setEnabled(true);
		
	}
	
	/**
	 * Restores the controls after a stop without touching attributes, cutoff or snapshot.
	 */
	public final void onStopped() {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		statusBar.setMessage("Stopped");
		calcButton.setEnabled(true);
		closeButton.setEnabled(true);
		okButton.setEnabled(true);
	}
	
	private void updateAttributes() throws InterruptedException {
    	
		int index, maxCount;
		
		if ((context.getCanvas() == null) || 
            (DataUtils.findSourceNode(context) == null) || 
            (DataUtils.findSourceNode(context).getOutParams() == null)) {
        	throw new InterruptedException();
		}
		// The total to compare against is the source node's saved-at count, and the data set's own
		// saved-at count is then taken from the context's count.
		maxCount = (int) DataUtils.findSourceNode(context).getOutParams().getSavedAt();
		data.setSavedAt((long) context.getCount());
		
		for (index = 0; index < attributes.length; index++) {
	    	attributes[index].setTotal(processedCount);
	    	attributes[index].computeMissingPercent();
	    	attributes[index].computePercents();
	    	attributes[index].computeEntropyNominal();
			attributes[index].computeEntropyNumeric();
	    	attributes[index].computeLowerQuartile();
	    	attributes[index].computeUpperQuartile();
	    	
	    	// status depends on whether all cases were processed
	    	if (processedCount >= maxCount) {
		    	if (attributes[index].isNumeric()) {
		    		attributes[index].setColor(
						DataUtils.NUMERIC_COLOR);
		    	} else {
		    		attributes[index].setColor(
						DataUtils.NOMINAL_COLOR);
		    	}
	    	} else {
		    	if (attributes[index].isNumeric()) {
		    		attributes[index].setColor(
						DataUtils.NUMERIC_PARTIAL_COLOR);
		    	} else {
		    		attributes[index].setColor(
						DataUtils.NOMINAL_PARTIAL_COLOR);
		    	}
	    	}
	      	
	    }
	}
	
	public final long getProcessedCount() {
		return processedCount;
	}
	
	/**
	 * Name conversion is delegated to the current tab, so the result follows the selected method.
	 */
	public final String[] filterNames(String[] names) {
        return currentTab.convertNames(names);
    }
	
	/**
	 * Resets both tabs and releases the slider before dropping references and disposing the frame.
	 */
	public final void releaseResources() {
	    	
	    data = null;
        otherData = null;
        zScoreTab = null; 
        if (boxPlotTab != null) {
        	boxPlotTab.reset();
        	boxPlotTab = null;
        }
        if (currentTab != null) {
        	currentTab.reset();
        	currentTab = null;
        }
        tabbedPane = null;
        context = null;
        options = null;
        logger = null;
        casesSpinner = null;
        spinnerModel = null;
        attributes = null;
        calcButton = null;
        closeButton = null;
        savedAttributes = null;
        helpButton = null;
        statusBar = null;
        if (filterPanel != null) {
        	filterPanel.releaseSlider();
        	filterPanel = null;
        }
        calcWorker = null;
        filterWorker = null;	    
	    dispose();	
	}
	
}
