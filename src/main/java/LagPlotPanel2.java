/*
 * Builds a lag-plot panel on top of the normal-quantile panel: a chart, a sortable table of
 * attributes, and a spinner for the lag value. run() checks that an attribute is chosen and reads
 * the point limits. It then locks the create-chart button and table clicks and hands the work to a
 * background worker, whose progress events go to a listener. createPanel() must run before run(),
 * because run() uses the table and mouse listener it creates, and reset() nulls the spinner and
 * worker afterwards.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;

final class LagPlotPanel2 extends NormalQuantilePanel {
    // class attributes
    JSpinner lagSpinner;
    /**
     * Mirrors the spinner's current value; set to 1 here to match the spinner's initial value
     * before any change event fires.
     */
    int lagValue;
    
    /**
     * Holds the background job started by run(), so other code can reach and cancel it.
     */
    SwingWorker worker;
    
    
    // methods
    
    /*
     * createPanel
     * Builds the chart, the attribute table and the lag value panel
     */
    protected final JPanel createPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        // The table model is wrapped in a sorter, so a row index in the view can differ from the
        // model index.
        dataModel = new AttributeTableModel23(controller, dataAttributes);
        sortedModel = new SortableTableModel(dataModel);
        attributeTable = createTable(sortedModel);
        
        // register MouseListener
        mouseListener = createMouseListener(attributeTable, sortedModel);
        attributeTable.addMouseListener(mouseListener);
        
        /***********************************************************************
         * Chart panel                                                         *
         **********************************************************************/
        Box optionsPanel = Box.createVerticalBox();
        
        chartTitle = "Lag Plot";
        chartPanel = createChartPanel(sampleDataset, 500, 410);
        optionsPanel.add(chartPanel);
        
        JPanel mlpanel = new JPanel();
        mlpanel.add(createCorrelationPanel());

        optionsPanel.add(Box.createVerticalStrut(10));
        optionsPanel.add(mlpanel);
        
        /***********************************************************************
         * Table panel                                                         *
         **********************************************************************/
        JPanel firstRowPanel = new JPanel(new GridLayout(1, 2));
        
        JPanel tablePanel = createTablePanel(attributeTable, "Y - vertical axis (numeric attributes)");
        
        Box boxTable = Box.createVerticalBox();
        boxTable.add(tablePanel);
        firstRowPanel.add(boxTable);
        
        /***********************************************************************
         * Lag value column                                                    *
         **********************************************************************/ 
        Box fillRow = Box.createHorizontalBox();
        fillRow.add(Box.createHorizontalStrut(130));

        JPanel fillPanel = new JPanel(new BorderLayout());
        
        Box optionsPanel1 = Box.createVerticalBox();
        JPanel hsPanel = new JPanel();
        hsPanel.setBorder(BorderFactory.createTitledBorder("Specify Lag Value"));
        hsPanel.add(new JLabel("Lag:"));
        JPanel hsPanelTmp = new JPanel();
        // Starts at 1 with a minimum of 1, no upper limit and a step of 1, so the lag can never be
        // zero or negative.
        SpinnerNumberModel lagSpinnerModel = new SpinnerNumberModel(new Integer(1), new Integer(1), null, new Integer(1));
        lagSpinner = new JSpinner(lagSpinnerModel);
        lagSpinner.setPreferredSize(new Dimension(70, 20));
        // Each spinner change is reported to this panel through the listener, which keeps the lag
        // value in step with the spinner.
        lagSpinner.addChangeListener(new SpinnerValueListener6(this));
        lagSpinner.setEnabled(true);
        lagValue = 1;
        hsPanelTmp.add(lagSpinner);
        hsPanel.add(hsPanelTmp);
        
        optionsPanel1.add(Box.createVerticalGlue());
        optionsPanel1.add(hsPanel);
        optionsPanel1.add(Box.createVerticalGlue());

        fillPanel.add(optionsPanel1, BorderLayout.CENTER);
        
        fillRow.add(fillPanel);
        fillRow.add(Box.createHorizontalStrut(150));
        firstRowPanel.add(fillRow);
        
        optionsPanel.add(Box.createVerticalStrut(10));
        optionsPanel.add(firstRowPanel);
        
        panel.add(optionsPanel);
        
        return panel;
    }// end of createPanel()
    
    
    /*
     * run
     * Checks the selection and the user input, then starts the worker
     * that computes the lagged data
     */
    public final void run() {
        // The table selection is checked first, then the selected column, and each failure shows
        // the same warning and starts nothing.
        if (attributeTable.getSelectedRow() == -1) {
            messagePanel.showWarning("Please select an attribute from the list.");
            return;
        }// end of if(...)
            
        // obtain user input
        int pointsToPlot = ((Integer)pointsSpinner.getValue()).intValue();
        
        if (selectedColumn == -1) {
            messagePanel.showWarning("Please select an attribute from the list.");
            return;
        }// end of if(...)
        
        // update with user input values
        int maxPoints = ((Integer)maxPointsSpinner.getValue()).intValue();
        // Exceeding the limit only warns and does not stop the run. For example, a points value of
        // 5000 with a maximum of 1000 shows a warning that names 1000 as the number of cases
        // plotted. Otherwise the message area is cleared.
        if (pointsToPlot > maxPoints) {
            messagePanel.showWarning("WARNING: This option is suitable only for small data sets. Only the specified Max Points to Plot --- " + maxPoints + " --- cases have been plotted.");
        }// end of if(...)
        else {
            messagePanel.showError("");
        }// end of else(...)
        
        // disable button
        ((VisualizeFrame)controller.getDialog()).getCreateChartButton().setEnabled(false);
        // show progress message
        statusLabel.setMessage("Processing...");
        
        // remove MouseEvent during data processing
        attributeTable.removeMouseListener(mouseListener);
        
        if (worker != null) {
            worker = null;
        }// end of if()

        // A new worker is built for each run because a SwingWorker can execute only once.
        worker = new LaggedDataWorker(this, maxPoints, pointsToPlot);
        // register ProgressListener
        worker.addPropertyChangeListener(new SimulationProgressListener(this));
        worker.execute();
    }// end of run()
    
    
    /*
     * reset
     * Releases the spinner and the worker
     */
    public final void reset() {
        // The superclass reset runs first, and only then are this panel's own spinner and worker
        // references dropped.
        super.reset();

        lagSpinner = null;
        worker = null;
    }// end of reset()
    
}// end of class LagPlotPanel2
