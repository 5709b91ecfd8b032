/*
 * Builds a Discretize window with four binning tabs (equal width, equal frequency, grouped equal
 * frequency and defined cut points) that share one message panel, progress counter and status bar,
 * plus a case-count spinner linked to a slider. The constructor sizes the window, reads the case
 * count from the flow's source node, builds the tabs and picks the current binner. setInputs later
 * refreshes the counts and hands new settings to every enabled tab, and finishTask or onStopped
 * restore the cursor and buttons after a calculation. releaseResources clears every binner and
 * nulls the fields, so it must be the last call on a frame.
 */
import java.awt.BorderLayout;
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

final class DiscretizeFrame extends JFrame implements ModelTab {
    
    private ProjectSettings primaryData;
    private ProjectSettings secondaryData;
    FlowNode project;
    JTabbedPane tabs;
    private AbstractBinner equalWidthPanel;           
    private AbstractBinner equalFrequencyPanel;      
    private AbstractBinner equalFreqGroupPanel;     
    private AbstractBinner definedCutPanel;
    /**
     * The binner of the selected tab, set by updateCurrentPanel; the constructor's total-count
     * call, filterNames and finishTask all act on it.
     */
    AbstractBinner currentPanel;          
    StoppableProgressPanel caseCounter;           
    MessagePanel messagePanel;               
    int numericCount;
    JButton closeButton;
    JButton okButton;
    private SpinnerNumberModel spinnerModel; 
    JSpinner numCasesSpinner;          
    JButton calcButton;
    private JLabel numCasesLabel;
    JPanel filterPanel;
    private int initialCases;
    /**
     * Upper bound of the spinner model built in buildDialog; initialCases never exceeds it because
     * it is the smaller of the case count and the first-row value.
     */
    private int maxCases;             
    /**
     * Changed only through setCalculating, as stopRequested is only through setStopRequested.
     */
    boolean calculating = false;    
    boolean stopRequested = false;    
    JButton helpButton;              
    StatusLabel statusBar;            
    
    SliderPanel slider;
    private int frameWidth;
    private int frameHeight;
    
    DiscretizeFrame(ProjectSettings primaryData, ProjectSettings secondaryData, FlowNode project) {
        super("Discretize");     
        this.primaryData = primaryData;
        this.secondaryData = secondaryData;
        this.project = project;
        
        // Width is 85% of the main window capped at 1000 and height is 95% capped at 700, so a
        // 1400 by 600 main window gives 1000 by 570. pack() below resizes the frame to its
        // preferred size, but these values are still passed to the Equal Width panel.
        frameWidth = Math.min((int)(0.85 * this.project.getPreparator().getWidth()), 1000);
        frameHeight = Math.min((int)(0.95 * this.project.getPreparator().getHeight()), 700);
        setSize(frameWidth, frameHeight);     
        setIconImage(DataUtils.getIcon(DataUtils.DISCRETIZE_ICON).getImage());
             
        statusBar = new StatusLabel(); 
         
        FlowNode tNode = DataUtils.findSourceNode(this.project); 
        // The source node's getLastModified value, cast to int, is taken as the total case count
        // and becomes the spinner maximum.
        int ncases = (int) tNode.getOutParams().getLastModified();
        
        // For example, 50000 cases with a first-row value of 1000 start the spinner at 1000 with a
        // maximum of 50000.
        this.initialCases = Math.min(ncases, tNode.getOutParams().getFirstRow());
        this.maxCases = ncases;
            
        // This must run before the lines below, which use the messagePanel, numCasesSpinner and
        // currentPanel that buildDialog creates.
        JPanel mainPanel = buildDialog(this.primaryData, this.secondaryData); 
                                                       
        numericCount = this.primaryData.getRules().size();    
        if (numericCount == 0)
            messagePanel.showError("There are no numeric attributes in the data set.");
        
        // Put the initial number into the spinner.
        numCasesSpinner.setValue(new Integer(initialCases));
        
        // Called on the binner chosen by updateCurrentPanel inside buildDialog; its return value
        // is not used here.
        currentPanel.getTotalCount();
       
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        // The window ignores the close button by default, so closing is handled entirely by the
        // DialogCloseAdapter registered next.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);   
                
        // Handles the user clicking the close button.
        addWindowListener(new DialogCloseAdapter(this));
        
        // Listen for resize events.
        addComponentListener(new ComponentResizeListener(this));
        
        pack();
        
        // Sets the location relative to the main window.
        setLocationRelativeTo(this.project.getPreparator());
    }
    
    /**
     * Only enabled tabs receive the new settings. Indices 0 to 3 follow the order in which
     * buildDialog adds the tabs, so reordering those calls changes which binner each check guards.
     */
    private void applyToTabs(ProjectSettings primaryData, ProjectSettings secondaryData) { 
        // Equal Width tab.
        if (tabs.isEnabledAt(0))
            equalWidthPanel.setData(primaryData, secondaryData);
                   
        if (tabs.isEnabledAt(1)) {
            equalFrequencyPanel.setData(primaryData, secondaryData);
        }
        if (tabs.isEnabledAt(2)) {
            equalFreqGroupPanel.setData(primaryData, secondaryData);
        }
        if (tabs.isEnabledAt(3)) {
            definedCutPanel.setData(primaryData, secondaryData);
        }
    } 
    
    private JPanel buildDialog(ProjectSettings primaryData, ProjectSettings secondaryData) {
        JPanel mainPanel = new JPanel(new BorderLayout());     
        messagePanel = new MessagePanel();
        caseCounter = new StoppableProgressPanel();
        
        tabs = new JTabbedPane();                                  
        // Each binner gets its own prefix string along with the shared message panel, counter and
        // status bar; only this one also receives the frame size.
        equalWidthPanel = ( AbstractBinner ) new DiscretizePanel(
            primaryData, secondaryData, this.project, "ewdis_", frameWidth, frameHeight, messagePanel, 
            caseCounter, statusBar);
        tabs.addTab("Equal Width", equalWidthPanel.createPanel(this));
        
        equalFrequencyPanel = new IntervalSelectionPanel(primaryData, secondaryData, this.project, "efdis_", 
            messagePanel, caseCounter, statusBar);
        tabs.addTab("Equal Frequency", equalFrequencyPanel.createPanel(this));

        equalFreqGroupPanel = new DiscretizeStep(primaryData, secondaryData, this.project, "eqfreqGD_", messagePanel, caseCounter, statusBar);
        tabs.addTab("Equal Freq (Grp)", equalFreqGroupPanel.createPanel(this));
        
        definedCutPanel = new DiscretizeRunPanel(primaryData, secondaryData, this.project, "defCutPs_", messagePanel, caseCounter, statusBar);
        tabs.addTab("Defined Cut Points", definedCutPanel.createPanel(this)); 
        
        // Registered after all four tabs exist, so adding the tabs does not reach this listener.
        tabs.addChangeListener(new DiscretizeMethodListener(this));
   
        // Add everything to the main panel.
        mainPanel.add(tabs, BorderLayout.CENTER);
        
        // bottom pane
        JPanel bottomPanel = new JPanel(new GridLayout(2, 1));
        JPanel topBottomPanel = new JPanel(new BorderLayout());
        filterPanel = new JPanel();
        numCasesLabel = new JLabel("Num Cases to Filter:");
        // The value starts at initialCases, with a range of 0 to maxCases and a step of 1;
        // SpinnerNumberModel rejects a start value outside that range.
        spinnerModel = new SpinnerNumberModel(new Integer(initialCases), new Integer(0), new Integer(maxCases), new Integer(1));       // Initial number of rows and maximum number.
        numCasesSpinner = new JSpinner(spinnerModel);
        numCasesSpinner.addChangeListener(new TargetSpinnerListener(this));
        numCasesSpinner.setPreferredSize(new Dimension(100, 20));
        calcButton = new JButton("Calc Intervals");
        calcButton.addActionListener(new ProcessAction2(this));
        filterPanel.add(caseCounter);
        filterPanel.add(numCasesLabel);
        filterPanel.add(numCasesSpinner);
        filterPanel.add(calcButton);
        
        // Create links between the slider and the spinner.
        slider = new SliderPanel(this.project, numCasesSpinner);
        topBottomPanel.add(messagePanel, BorderLayout.CENTER);
        topBottomPanel.add(slider, BorderLayout.SOUTH);
        bottomPanel.add(topBottomPanel);  
        
        // OK, Close, and Help Buttons
        okButton = new JButton("OK");
        closeButton = new JButton("Close");
        closeButton.addActionListener(new CloseAction3(this));
        // OK copies Close's preferred size so that the two buttons match in width.
        okButton.setPreferredSize(closeButton.getPreferredSize());
        okButton.addActionListener(new ApplyAction(this));
   
        // Help button
        ImageIcon icon = DataUtils.getIcon(DataUtils.HELP_ICON);
        // Built in a local variable, given a context-sensitive help ID and then stored in the
        // field; clicks go to the main window's help listener.
        JButton helpButton = new JButton(icon);
        helpButton.addActionListener(this.project.getPreparator().getHelpListener());  
        CSH.setHelpIDString(helpButton, "attribs.discretize.eqwidth");
        this.helpButton = helpButton;
        
        Box buttonPanel;
        buttonPanel = Box.createHorizontalBox();
        
        // A left-aligned flow keeps the counter, label, spinner and Calc button together on the
        // left, while the glue pushes Help, OK and Close to the right.
        filterPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(filterPanel);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(this.helpButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(closeButton);
        buttonPanel.add(Box.createHorizontalStrut(5));         
        bottomPanel.add(buttonPanel);
        
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
         
        // Sets currentPanel from the selected tab once all tabs exist; JTabbedPane selects the
        // first tab added, so this is the Equal Width binner.
        updateCurrentPanel();
        return mainPanel; 
    }  
    
    public final void setInputs(ProjectSettings primaryData, ProjectSettings secondaryData) {
        this.primaryData = primaryData;
        this.secondaryData = secondaryData;
        
        // Only an unprocessed project has its spinner and slider recomputed from the source node;
        // both branches then pass the settings to the enabled tabs and show the frame.
        if (!project.isProcessed()) {
            int ncases;
            FlowNode tNode = DataUtils.findSourceNode(project); 
            
            // Re-initialize the spinner's model.
            ncases = (int) tNode.getOutParams().getLastModified();
            // Unlike the constructor, this limit comes from the preparator dataset's first-row
            // value rather than the source node's.
            int limitedCases = Math.min(ncases, project.getPreparator().getDataset().getFirstRow());
            // The spinner's maximum is raised before its value is set. The maximum becomes the
            // full row count and the value the limited count.
            spinnerModel.setMaximum(new Integer(ncases));
            spinnerModel.setValue(new Integer(limitedCases));
            // Reset the slider max and value.
            BoundedRangeModel model = slider.getSlider().getModel();
            // The maximum is set before the value because DefaultBoundedRangeModel clamps a new
            // value to the current maximum. The slider then gets the same limited count as the
            // spinner.
            model.setMaximum(ncases);                // Maximum
            model.setValue(limitedCases);   
            
            applyToTabs(this.primaryData, this.secondaryData);
            setVisible(true);
        } else {
            applyToTabs(this.primaryData, this.secondaryData);
            setVisible(true);
        }
        
        repaint();
    } 
    
    public final void disableOk() {
         okButton.setEnabled(false);
    }
     
    public final void enableOk() {
         okButton.setEnabled(true);
    }
    
    public final void setCalculating(boolean state) {
        calculating = state;
    }
    
    public final void setStopRequested(boolean state) {
        stopRequested = state;
    } 
    
    /**
     * Matches the selected tab by its title, so these strings must equal the ones given to addTab;
     * an unmatched title leaves currentPanel unchanged.
     */
    final void updateCurrentPanel() {
        int index = tabs.getSelectedIndex();
        String name = tabs.getTitleAt(index);
        if (name.equals("Equal Width"))
           currentPanel = equalWidthPanel;    
        else if (name.equals("Equal Frequency"))
           currentPanel = equalFrequencyPanel;
        else if (name.equals("Equal Freq (Grp)"))
           currentPanel = equalFreqGroupPanel;
        else if (name.equals("Defined Cut Points"))
           currentPanel = definedCutPanel;
    }
    
    public final int getNumCases() {
       // The spinner model was built with Integer values, so the value is cast to Integer.
       return ((Integer) numCasesSpinner.getValue()).intValue();   
    }
    
    final JTabbedPane getTabs() {
       return tabs;
    }
    
    /**
     * Delegates label mapping to the binner of the selected tab.
     */
    public final String[] filterNames(String[] catNames) {
        return currentPanel.mapLabels(catNames);
    }
    
    /**
     * Restores the normal cursor, hands the count to the current binner and re-enables Calc, Close
     * and OK.
     */
    public final void finishTask(long count) {

        setCursor(java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.DEFAULT_CURSOR) );
        
        currentPanel.setCount(count);
        calcButton.setEnabled(true);
        closeButton.setEnabled(true);
        okButton.setEnabled(true);
    }  
    
    /**
     * Resets the cursor and buttons as finishTask does but passes no count, then shows Stopped in
     * the status bar.
     */
    public final void onStopped() {
       setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR)); 
       calcButton.setEnabled(true);
       closeButton.setEnabled(true);
       okButton.setEnabled(true);
       statusBar.setMessage("Stopped");	
    }     
    
    /**
     * Each binner is cleared before its reference is dropped, and the null checks let a second
     * call skip what the first released. After this, the other methods would reach null fields,
     * and dispose() closes the window.
     */
    public final void releaseResources() {
        if (equalWidthPanel != null) {
            equalWidthPanel.clear();
            equalWidthPanel = null;
        }
            
        if (equalFrequencyPanel != null) {
            equalFrequencyPanel.clear();
            equalFrequencyPanel = null;
        }
        
        if (equalFreqGroupPanel != null) {
            equalFreqGroupPanel.clear();
            equalFreqGroupPanel = null;
        }
         
        if (definedCutPanel != null) {
            definedCutPanel.clear();
            definedCutPanel = null;
        }
        
        primaryData = null;
        secondaryData = null;
        currentPanel = null;
        project = null;
        tabs = null;
        caseCounter = null;
        messagePanel = null;
        closeButton = null;
        okButton = null;
        spinnerModel = null; 
        numCasesSpinner = null;          
        calcButton = null;
        numCasesLabel = null;
        filterPanel = null;
        statusBar = null;
        
        if (slider != null)  {
            slider.releaseSlider();
            slider = null;
        }
        
        dispose();
    }
      
}
