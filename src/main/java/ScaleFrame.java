/*
 * Builds a window for scaling numeric attributes, with one tab per transform panel, a spinner and
 * slider for the number of cases, and buttons to calculate, confirm and close. Two kinds of
 * DatasetLoader background run feed it: the constructor and setInputs start a filter run,
 * startCalculation starts a calculation run, and finishTask reads the shared filterMode flag to
 * tell which one ended. Both runs reset and reload the shared attributes array. finishTask then
 * sets totals, computes statistics for the rule indices and keeps a cloned backup. setInputs later
 * either restarts the filter run or, once the node is processed, puts that backup back into the
 * input settings.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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

final class ScaleFrame extends JFrame implements ModelTab {
	private ProjectSettings inputData,outputData;
	JTabbedPane transformTabs;
	private AbstractResultPanel linearTransform,zScoreTransform,decimalTransform,
		softMaxTransform,tanhTransform,otherTransform;
	/**
	 * Holds the panel for the selected tab; finishTask configures it and filterNames delegates to
	 * it.
	 */
	AbstractResultPanel activeTransform;
	FlowNode project;
	StoppableProgressPanel optionsPanel;
	MessagePanel attributePanel;
	protected JSpinner filterSpinner;
	private SpinnerNumberModel spinnerModel;
	private int initialCases,maxCases;
	private JLabel filterLabel;
	private Attribute[] attributes;
	/**
	 * Integer attribute indices read from inputData.getRules() in refreshAttributes; finishTask
	 * treats null or empty as no numeric attributes.
	 */
	protected ArrayList selectedIndices;
	protected int filterCount=0;
	protected JButton calcButton,okButton,closeButton;
	JPanel optionsRow;
	/**
	 * Case count of the last finished run, written into every attribute as its total.
	 */
	private long processedCases=0;
	JButton helpButton;
	/**
	 * Clones of the attributes as they stood after the last finished run, which setInputs puts
	 * back when the node is already processed.
	 */
	private Attribute[] backupAttributes;
	StatusLabel statusBar;
	SliderPanel filterSlider;
    private int windowWidth,windowHeight;
    /**
     * True for a filter run and false for a calculation run; finishTask reads it to choose its
     * branch.
     */
    private boolean filterMode;
    SwingWorker calcWorker,filterWorker;
    
	ScaleFrame(ProjectSettings inputData,ProjectSettings outputData,FlowNode project) {
		super("Scale");
		this.inputData=inputData;
		this.outputData=outputData;
		this.project=project;
		// Width is 85% of the preparator's width capped at 1000, and height is 95% of its height
		// capped at 700. A 1400-wide preparator gives 1190, cut to 1000, and an 800-wide one gives
		// 680; these sizes are also handed to every transform panel.
		windowWidth=Math.min((int)(0.85*project.getPreparator().getWidth()),1000);
        windowHeight=Math.min((int)(0.95*project.getPreparator().getHeight()),700);
        setSize(windowWidth,windowHeight);
        setIconImage(DataUtils.getIcon(
        		DataUtils.APP_ICON).getImage());
        statusBar=new StatusLabel();
        Container contentPane=getContentPane();
		JPanel mainPanel=new JPanel(new BorderLayout());
		
		attributePanel=new MessagePanel();
		optionsPanel=new StoppableProgressPanel();
		transformTabs=new JTabbedPane();
		linearTransform=new NumericScalePanel();
		// Tabs are added in a fixed order, Linear, Decimal, Hyperbolic Tangent, Soft-Max, Z-Score,
		// Other Transforms, which applyTransforms addresses as indices 0 to 5. Every panel gets
		// the same settings, frame and attribute panel and differs only by its name prefix.
		transformTabs.addTab("Linear",linearTransform.initialize(
				this.inputData,this.outputData, this.project,
				"lin_",windowWidth,windowHeight,
				this,attributePanel,calcButton));
		decimalTransform=new MainWindow();
		transformTabs.addTab("Decimal",decimalTransform.initialize(
				this.inputData,this.outputData,this.project,
				"dec_",windowWidth,windowHeight,
				this,attributePanel,calcButton));
		tanhTransform=new TanhScalePanel();
		transformTabs.addTab("Hyperbolic Tangent",tanhTransform.initialize(
				this.inputData,this.outputData,this.project,
				"ht_",windowWidth,windowHeight,
				this,attributePanel,calcButton));
		softMaxTransform=new ScalingPanel3();
		transformTabs.addTab("Soft-Max",softMaxTransform.initialize(
				this.inputData,this.outputData,this.project,
				"smx_",windowWidth,windowHeight,
				this,attributePanel,calcButton));
		zScoreTransform=new ScalingPanel();
		transformTabs.addTab("Z-Score",zScoreTransform.initialize(
				this.inputData,this.outputData,this.project,
				"zsc_",windowWidth,windowHeight,
				this,attributePanel,calcButton));
		otherTransform=new ScalingPanel2();
		transformTabs.addTab("Other Transforms",otherTransform.initialize(
				this.inputData,this.outputData,this.project,
				"other_",windowWidth,windowHeight,
				this,attributePanel,calcButton));
		transformTabs.addChangeListener(new ScaleChangeListener(this));
		mainPanel.add(transformTabs,BorderLayout.CENTER);
		
		JPanel controlPanel=new JPanel(new GridLayout(2,1));
		JPanel attribPanel=new JPanel(new BorderLayout());
		JPanel spinnerPanel=new JPanel();
		filterLabel=new JLabel("Num Cases to Filter:");
		// initialCases and maxCases are still 0 here, so the model starts with value, minimum and
		// maximum all 0 until the real bounds are read further down.
		spinnerModel=new SpinnerNumberModel(
    			new Integer(initialCases),new Integer(0),
    			new Integer(maxCases), new Integer(1));
    	filterSpinner = new JSpinner(spinnerModel);
    	filterSpinner.addChangeListener(new SpinnerSyncListener5(this));
    	filterSpinner.setPreferredSize(
    			new Dimension(100,20));
		spinnerPanel.add(filterLabel);
		spinnerPanel.add(filterSpinner);
		filterSlider=new SliderPanel(project,filterSpinner);
		//Produce a panel to hold the slider and attribute list
		attribPanel.add(attributePanel,BorderLayout.CENTER);
		attribPanel.add(filterSlider,BorderLayout.SOUTH);
		controlPanel.add(attribPanel);
	
		calcButton=new JButton("Calc Statistics");
		closeButton=new JButton("Close");
		closeButton.addActionListener(new CancelTaskListener(this));
		okButton=new JButton("OK");
		// Gives OK the same preferred size as Close so the two buttons match.
		okButton.setPreferredSize(closeButton.getPreferredSize());
		okButton.addActionListener(new ConfirmSelectionListener2(this));
		calcButton.addActionListener(new StartProcessingListener(this));
		ImageIcon helpIcon=DataUtils.getIcon(DataUtils.HELP_ICON);
		helpButton=new JButton(helpIcon);
		helpButton.addActionListener(
				project.getPreparator().getHelpListener());
		// The help ID is fixed to the linear scaling page whichever tab is selected.
		CSH.setHelpIDString(helpButton,"attribs.scale.linear");
        /**
         * Set up the options panel. It starts hidden.
         */
		optionsRow=new JPanel(new FlowLayout(FlowLayout.LEFT));
		optionsRow.add(optionsPanel);
		optionsRow.add(spinnerPanel);
		optionsRow.add(calcButton);
		Box rowBox=Box.createHorizontalBox();
		rowBox.add(optionsRow);
		rowBox.add(Box.createHorizontalGlue());
		rowBox.add(helpButton);
		rowBox.add(Box.createHorizontalStrut(5));
		rowBox.add(okButton);
		rowBox.add(Box.createHorizontalStrut(5));
		rowBox.add(closeButton);
		rowBox.add(Box.createHorizontalStrut(5));
		controlPanel.add(rowBox);
		mainPanel.add(controlPanel,BorderLayout.SOUTH);
		// Selecting tab 0 and then calling updateActiveTransform makes Linear the active transform
		// before any run can finish.
		transformTabs.setSelectedIndex(0);
		filterSlider.setVisible(false);
        optionsRow.setVisible(false);
        updateActiveTransform();
        contentPane.add(mainPanel,BorderLayout.CENTER);
		getContentPane().add(statusBar,BorderLayout.SOUTH);
		/**
		 * Set up the Spinner choices for filtering
		 */
		FlowNode sourceNode=DataUtils.findSourceNode(project);
		// maxCases is the source node's getLastModified value cast to int, and the start value is
		// the first-row setting capped by it, so 500 cases and a first row of 1000 give 500.
		maxCases=(int)sourceNode.getOutParams().
			getLastModified();
		initialCases=Math.min(maxCases,
				sourceNode.getOutParams().
				getFirstRow());
		spinnerModel.setMaximum(new Integer(maxCases));
		filterSlider.getSlider().setMaximum(maxCases);
		filterSpinner.setValue(
				new Integer(initialCases));
		// With DO_NOTHING_ON_CLOSE the window does not close by itself; closing is left to
		// WindowCloseListener.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloseListener(this));
		addComponentListener(new ResizeRepaintListener2(this));
		// The constructor never calls setVisible itself; the filter branch of finishTask is what
		// makes the frame visible.
		startFilter();
		pack();
		setLocationRelativeTo(project.getPreparator());
	}
	/**
	 * Updates the datasets. If the node has not been
	 * processed yet, the spinner and slider are reset
	 * and the statistics are calculated again; otherwise
	 * the saved attributes are restored and the frame
	 * is shown.
	 */
	public final void setInputs(ProjectSettings inputData,ProjectSettings output) {
		this.inputData=inputData;
		this.outputData=output;
		// With no active transform only the new settings are stored.
		if (activeTransform!=null) {
			if (!project.isProcessed()) {
		        FlowNode sourceNode=
		            DataUtils.findSourceNode(project);
		        // The row count comes from the input of the source node above this one.
		        int data=(int)sourceNode.getNodeModel().
		            getInput().getLastModified();
		        // 300 rows and a first row of 1000 give a filter value of 300.
		        int filter=Math.min(data,project.getPreparator().
		        		getDataset().getFirstRow());
		        // The spinner and slider both allow the full row count and are set to at most the
		        // preparator's first-row setting.
		        spinnerModel.setMaximum(new Integer(data));
		        spinnerModel.setValue(new Integer(filter));
		        BoundedRangeModel brm=filterSlider.getSlider().getModel();
		        brm.setMaximum(data);
		        brm.setValue(filter);
		        // Unprocessed: the panels get the new settings and a fresh filter run starts; the
		        // frame is shown again by finishTask, not here.
		        applyTransforms(this.inputData,this.outputData);
		        startFilter();
				return;
			}
			// Processed: the attributes saved by the last finishTask become the entries of
			// inputData, and the frame is shown without reloading.
			this.inputData.setEntries(backupAttributes);
			applyTransforms(this.inputData,this.outputData);
		    setVisible(true);
		}
	}
	/**
	 * Only enabled tabs receive the new settings; the indices assume the tab order set in the
	 * constructor, so reordering or inserting tabs must be mirrored here.
	 */
	private void applyTransforms(ProjectSettings input,ProjectSettings output) {
		if (transformTabs.isEnabledAt(0)) {
			linearTransform.setData(input,output);
		}
		if (transformTabs.isEnabledAt(1)) {
			decimalTransform.setData(input,output);
		}
		if (transformTabs.isEnabledAt(2)) {
			tanhTransform.setData(input,output);
		}
		if (transformTabs.isEnabledAt(3)) {
			softMaxTransform.setData(input,output);
		}
		if (transformTabs.isEnabledAt(4)) {
			zScoreTransform.setData(input,output);
		}				
		if (transformTabs.isEnabledAt(5)) {
			otherTransform.setData(input,output);
		}
	}
	/**
	 * Returns a new array of the same length holding a clone of each element; an empty array gives
	 * an empty array.
	 */
	private static Attribute[] cloneAttributes(Attribute[] attributes) {
		Attribute[] clones=new Attribute[attributes.length];
		for (int i=0;i<clones.length;i++) {
			clones[i]=(Attribute)attributes[i].clone();
		}
		return clones;
	}
	/**
	 * The panel is matched by tab title, so these strings must equal the titles given to addTab; a
	 * title matching none of them leaves activeTransform unchanged.
	 */
	final void updateActiveTransform() {
		int index=transformTabs.getSelectedIndex();
		String selected=transformTabs.getTitleAt(index);
		if (selected.equals("Linear")) {
			activeTransform=linearTransform;
		} else if (selected.equals("Z-Score")) {
			activeTransform=zScoreTransform;
		} else if (selected.equals("Decimal")) {
			activeTransform=decimalTransform;
		} else if (selected.equals("Soft-Max")) {
			activeTransform=softMaxTransform;
		} else if (selected.equals("Hyperbolic Tangent")) {
			activeTransform=tanhTransform;
		} else if (selected.equals("Other Transforms")) {
			activeTransform=otherTransform;
		}
	}
	/**
	 * Sets filterMode so finishTask takes the filter branch. Sums are reset before loading so a
	 * rerun does not add onto earlier totals.
	 */
	private void startFilter() {
		filterMode=true;
		// The attributes are taken afresh from inputData on each run, and the case count from the
		// spinner's current value, which is passed to DatasetLoader.
		attributes=inputData.getEntries();
		filterCount=((Integer)
    	filterSpinner.getValue()).intValue();
		for (int i=0;i<attributes.length;i++) {
			attributes[i].resetSums();
		}
		DataUtils.prepareAttributes(attributes,inputData);
        if (filterWorker != null) {
        	filterWorker=null;
        }
    	// This loader differs from the one in startCalculation only by its first argument, true
    	// here and false there.
    	filterWorker=new DatasetLoader(true,
    			project,attributes,
    			filterCount);
    	filterWorker.addPropertyChangeListener(
                new TaskProgressListener3(this));
        // execute returns at once; the loader runs on a SwingWorker background thread.
        filterWorker.execute();
	}
	/**
	 * Sets filterMode to false so finishTask configures the active transform from the new
	 * statistics.
	 */
	public final void startCalculation() {
		filterMode=false;
		attributes=inputData.getEntries();
		filterCount=((Integer)
    	filterSpinner.getValue()).intValue();
		for (int i=0;i<attributes.length;i++) {
			attributes[i].resetSums();
		}
		DataUtils.prepareAttributes(attributes,inputData);
        if (calcWorker != null) {
        	calcWorker=null;
        }
    	calcWorker=new DatasetLoader(false,
    			project,attributes,
    			filterCount);
        calcWorker.addPropertyChangeListener(
                new ProgressCancelListener4(this));
        calcWorker.execute();
	}
	/**
	 * processedCases becomes the total for every attribute. Both branches refresh the statistics
	 * and replace the backup used by setInputs.
	 */
	public final void finishTask(long processedCases) {
		setCursor(Cursor.
				getPredefinedCursor(
						Cursor.DEFAULT_CURSOR));
		// Stored before refreshAttributes, which writes it into every attribute as its total.
		this.processedCases=processedCases;
		if (filterMode) {
			inputData.setSavedAt((long)
					project.getCount());
	        refreshAttributes();
	        backupAttributes=
	        	cloneAttributes(attributes);
	        // With no rule indices the error goes to the attribute panel, but the frame still
	        // opens.
	        if (selectedIndices==null || selectedIndices.size()==0) {
				attributePanel.showError(
	    			"There are no numeric " +
	    			"attributes in the " +
	    			"dataset.");
			}
	        setVisible(true);
		} else {
			inputData.setSavedAt((long)
					project.getCount());
	        refreshAttributes();
	        backupAttributes=
	        	cloneAttributes(attributes);
	        // This early return also skips enabling the buttons at the end of the method.
	        if (activeTransform==null) {
	        	attributePanel.showError(
	        			"Scaler is null!");
	        	return;
	        }
	        activeTransform.configure
	        	(attributes,selectedIndices);
			// Every transform other than Linear and Decimal sets the project visible and marks it
			// unprocessed after configuring.
			if (activeTransform != linearTransform &&
					activeTransform !=
						decimalTransform) {
				project.setVisible(true);
		        project.setProcessed(false);
			}
	        // A cancelled run reports its count, for example "Stopped. Num cases processed = 250",
	        // and any other run reports "Done"; the filter branch leaves the status bar unchanged.
	        if (calcWorker!=null) {
	        	if (calcWorker.isCancelled()) {
	        		statusBar.setMessage
	        		("Stopped. Num cases processed = "+
		        			processedCases);
	        	} else {
	        		statusBar.
	        			setMessage("Done");
	        	}
	        }
		}
		calcButton.setEnabled(true);
		closeButton.setEnabled(true);
		okButton.setEnabled(true);
	}
	/**
	 * Restores the cursor and buttons like finishTask, but leaves the statistics and backup
	 * untouched.
	 */
	public final void onStopped() {
		setCursor(Cursor.
				getPredefinedCursor(
						Cursor.DEFAULT_CURSOR));
		statusBar.setMessage("Stopped");
		calcButton.setEnabled(true);
		closeButton.setEnabled(true);
		okButton.setEnabled(true);
	}
	/**
	 * Totals are set on every attribute, but mean, variance and standard deviation are computed
	 * only for the indices in inputData's rules, each of which must lie within attributes. Null
	 * rules skip the computation and leave selectedIndices null.
	 */
	private void refreshAttributes() {
		for (int i=0;i<attributes.length;i++) {
			attributes[i].setTotal(processedCases);
		}
		selectedIndices=inputData.getRules();
        if (selectedIndices != null) {
        	for (int i=0;i<selectedIndices.size();i++) {
				int selection=((Integer)selectedIndices.get(i)).intValue();
				attributes[selection].computeMean();
				attributes[selection].computeVariance();
				attributes[selection].computeStdDev();
			}
		}
	}
	/**
	 * The labels are converted by whichever panel activeTransform holds at the time of the call.
	 */
	public final String[] filterNames(String[] attributeLabels) {
		return activeTransform.
		shuffleValues(attributeLabels);
	}
	final JTabbedPane getTransformTabs() {
		return transformTabs;
	}
	/**
	 * Only the active panel is disposed; the others are just dropped. Attributes and backups are
	 * cleared before their references go, and dispose releases the window last.
	 */
	public final void releaseResources() {
		inputData=null;
		outputData=null;
		transformTabs=null;
		linearTransform=null;
		zScoreTransform=null;
		decimalTransform=null;
		softMaxTransform=null;
		tanhTransform=null;
		otherTransform=null;
		if (activeTransform != null) {
			activeTransform.dispose();
			activeTransform=null;
		}
		project=null;
		optionsPanel=null;
		attributePanel=null;
		filterSpinner=null;
		spinnerModel=null;
		filterLabel=null;
		if (attributes != null) {
			for (int i=0;i<attributes.length;i++) {
				attributes[i].clear();
			}
			attributes=null;
		}
		selectedIndices=null;
		calcButton=null;
		closeButton=null;
		optionsRow=null;
		helpButton=null;
		if (backupAttributes != null) {
			for (int i=0;i<backupAttributes.length;i++) {
				backupAttributes[i].clear();
			}
			backupAttributes=null;
		}
		statusBar=null;
	    if (filterSlider!=null) {
	    	filterSlider.releaseSlider();
	    	filterSlider=null;
	    }
		dispose();
	}
}
