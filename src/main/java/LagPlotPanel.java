import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;

import org.jfree.chart.ChartPanel;

/**
 * Lag Plot variant of the quantile panel. It adds a lag spinner and runs LagDataWorker with the
 * chosen attribute.
 */
final class LagPlotPanel extends QuantilePlotPanel
{
    javax.swing.JSpinner lagSpinner;
    
    int lagValue;
    SwingWorker worker;

    @Override
    public final void setInputs(ProjectSettings data, ProjectSettings baseData)
    {
        super.setInputs(data, baseData);

        // attributeModel exists only after createPanel. Before that, only the superclass inputs
        // are set.
        if (attributeModel == null) return;
        attributeModel.setAttributes(dataAttributes);
    } // End setInputs
    
    @Override
    protected final JPanel createPanel()
    {
        JPanel mainPanel = new JPanel(new java.awt.BorderLayout());

        // Create X axis table model
        attributeModel =
            new AttributeTableModel23(controller, dataAttributes);
        
        // Create sort model
        sortedModel = new SortableTableModel(attributeModel);

        // Create attribute table
        attributeTable = createTable(sortedModel);

        // Create mouse listener
        mouseListener =
            createMouseListener(attributeTable, sortedModel);

        // Enable mouse listener
        attributeTable.addMouseListener(mouseListener);

        // Create plot box
        Box plotPanel = Box.createVerticalBox();

        // Create chart panel
        chartTitle = "Lag Plot";
        // The chart panel starts with no chart.
        chartPanel = new ChartPanel(null, true);
        chartPanel.setPreferredSize(new java.awt.Dimension(500, 400));
        chartPanel.setBackground(java.awt.Color.WHITE);

        // Add chart to box
        plotPanel.add(chartPanel);

        // Add correlation panel
        JPanel correlationPanel = new JPanel();
        correlationPanel.add(createCorrelationPanel());

        plotPanel.add(Box.createVerticalStrut(10));
        plotPanel.add(correlationPanel);

        // Create attribute selection panel
        JPanel t1Panel = createTitledPanel(
            attributeTable,
            "Y - vertical axis (numeric attributes)");

        // Create right panel box
        Box bb = Box.createVerticalBox();
        bb.add(t1Panel);

        // Create selection boxes
        JPanel ppp = new JPanel(new java.awt.GridLayout(1, 2));
        // This 1-by-2 grid holds the attribute table box on the left and the lag box on the right.
        ppp.add(bb);

        // Create horizontal box
        Box cp = Box.createHorizontalBox();
        // The fixed struts of 130 and 150 pixels set the lag panel's horizontal position.
        cp.add(Box.createHorizontalStrut(130));

            
        // Create pp panel
        JPanel pp = new JPanel(new java.awt.BorderLayout());

        Box b = Box.createVerticalBox();

        // Create pp lag panel 
        JPanel lagPanel = new JPanel();

        lagPanel.setBorder(BorderFactory.createTitledBorder("Specify Lag Value"));
        lagPanel.add(new JLabel("Lag:"));
       
        JPanel sp = new JPanel();

        // Lag spinner -- integers from 1 upward
        SpinnerNumberModel sm = new SpinnerNumberModel(new Integer(1),
            new Integer(1), null, new Integer(1));
                
        // The spinner accepts integers from 1 upward in steps of 1, with no maximum.
        // SpinnerValueListener2 receives its later changes.
        this.lagSpinner = new JSpinner(sm);
        this.lagSpinner.setPreferredSize(new Dimension(70, 20));
        this.lagSpinner.addChangeListener(new SpinnerValueListener2(this));
        this.lagSpinner.setEnabled(true);
        // lagValue must match the spinner's initial value of 1 until the first change event.
        this.lagValue = 1;
            
        sp.add(this.lagSpinner);

        lagPanel.add(sp);
        
        b.add(Box.createVerticalGlue());
        b.add(lagPanel);
        b.add(Box.createVerticalGlue());

        pp.add(b, java.awt.BorderLayout.CENTER);

        cp.add(pp);
        cp.add(Box.createHorizontalStrut(150));

        ppp.add(cp);

        plotPanel.add(Box.createVerticalStrut(10));
        plotPanel.add(ppp);

        // Add plot to tab
        mainPanel.add(plotPanel);

        return mainPanel;
    } // End method createPanel

   /**
    * Runs processing in background thread.
    */
    @Override
    public final void run()
    {
        // Check attribute selection from attribute list
        if (attributeTable.getSelectedRow() == -1)
        {
            // Two checks are made: a row must be selected in the table, and selectedRow must also
            // be set.
            messagePanel.showError(
                "Please select an attribute from the list.");

            return;
        }

        // The level count is read from levelSpinner and handed to the worker as nl.
        int nl = ((Integer)levelSpinner.getValue()).intValue();

        // Verify attribute selection
        if (selectedRow == -1)
        {
            messagePanel.showError(
                "Please select an attribute from the list.");

            return;
        }

        // Clear output area
        messagePanel.setMessage("");
        
        // Disable create chart button
        ((VisualizeFrame)controller.getDialog()).getCreateChartButton().setEnabled(false);

        // The chart button is disabled, the status shown and the mouse listener removed before the
        // worker starts. The attribute selection then stays fixed while processing runs.
        statusLabel.setMessage("Processing...");

        // Disable mouse listener
        attributeTable.removeMouseListener(mouseListener);

        // Run processing in the background
        if (worker != null) worker = null;
        // Each run gets a new worker, since a SwingWorker runs only once.
        worker = new LagDataWorker(this, nl);

        // Enable progress updates
        worker.addPropertyChangeListener(
            new ProgressUpdateListener2(this));

        worker.execute();
    } // End run

    /**
     * Resets the panel and releases its spinner and worker.
     */
    @Override
    public final void reset()
    {
        super.reset();
        
        // After reset the spinner is null, so createPanel must run again before the lag is read
        // from it.
        lagSpinner = null;
        worker = null;
    } // End reset
} // End class LagPlotPanel
