/*
 * Lists the nominal attributes of the current dataset in a sortable table and, for the row the
 * user picks, draws a bar chart and a pie chart of that attribute through a ChartBuilder.
 * buildPanel stores the message panel, status label and spinner and calls buildPanelWithSelector,
 * and setInputs switches datasets and clears both charts. run resets and prepares the attribute
 * sums, disables the Create Chart button and starts a DatasetLoader worker. setLimit, given a
 * processed-case count, writes totals into the attributes, redraws the charts and enables the
 * button again. The enabled flag, cleared by run and set by cancel, decides which branch setLimit
 * takes.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;

// Creates the panel showing the bar and pie charts of a selected attribute
final class ChartSelectionPanel extends AbstractTablePanel implements SequencePlotView
{

    /**
     * Backs the attribute table with nominalAttributes as its rows; the table sees it through
     * sorter, and setInputs swaps its items when datasets change.
     */
    private ItemTableModel attributeModel;
    JTable table;
    SortableTableModel sorter;
    /**
     * Set from column 0 of the chosen model row in showChartForRow and passed, with
     * nominalAttributes, to chartBuilder.load on every redraw.
     */
    int selectedAttribute = 0;  // selected attribute for presentation
    /**
     * Filled together with selectedIndices: entry k here is the nominal attribute whose position
     * in dataAttributes is entry k there.
     */
    private ArrayList nominalAttributes;
    ArrayList selectedIndices;
    int selectedCount;
    private JTextField searchField;
    private MouseListener tableMouseListener;
    private ChartPanel barChartPanel;
    private ChartPanel pieChartPanel;
    private ChartBuilder chartBuilder;
    JFreeChart barChart;
    private JFreeChart pieChart;
    /**
     * Label angle in degrees, 0 to 90; every new bar chart gets this value reapplied, because a
     * freshly built chart has its own axis.
     */
    JSlider rotationSlider;
    CategoryAxis domainAxis;
    private JSpinner iterationSpinner;
    private Dimension panelSize;
    /**
     * Name of the chart chosen for printing; compared as an exact string in getChartPanel.
     */
    String chartType;
    SwingWorker worker;
    /**
     * Last value passed to setLimit; also shown in the stopped status message.
     */
    private long processedCases;
    
    
    
    

    ChartSelectionPanel()
    {
        super();
    }
    
    
    
    
    // sets the datasets for this panel
    @Override
    public final void setInputs( ProjectSettings data, ProjectSettings baseData )
    {
        // Runs before the rebuild below, which reads dataAttributes and controller.
        super.setInputs( data, baseData );
                
        // When processing has not finished and the controller is busy, returns early and leaves
        // the lists, charts and table model as they were.
        if ( !this.controller.isProcessed() )
        {
            FlowNode controller = this.controller;
            if (controller.isBusy())
                return;
        }
        
        // Rebuilds both lists together so entry k of nominalAttributes and selectedIndices
        // describe the same attribute; e.g. types [numeric, nominal, nominal] give selectedIndices
        // [1, 2].
        this.nominalAttributes = new ArrayList();
        this.selectedIndices = new ArrayList();
        for (int i = 0; i < this.dataAttributes.length; i++)
        {
            // include only nominal/binary; no numeric
            if ( this.dataAttributes[i].isNominal() )
            {
                this.nominalAttributes.add( this.dataAttributes[i] );
                this.selectedIndices.add( new Integer(i) );
            }
        }
        
        // Both charts are cleared, so the panels show nothing until a row is chosen or setLimit
        // redraws them.
        this.barChart = null;
        this.pieChart = null;

        if (this.barChartPanel != null)
            this.barChartPanel.setChart( this.barChart );
        if (this.pieChartPanel != null)
            this.pieChartPanel.setChart( this.pieChart );
        
        // Null until createPanel builds the table and again after reset.
        if (this.attributeModel != null)
            this.attributeModel.setItems( this.nominalAttributes );
    }
    
    
    
    
    
    // builds the panel
    public final JPanel buildPanel
    (
        ProjectSettings data,
        ProjectSettings baseData,
        FlowNode node,
        JTabbedPane tabbedPane,
        int panelWidth, 
        int panelHeight,
        MessagePanel messagePanel, 
        StoppableProgressPanel progressPanel,
        StatusLabel statusLabel,
        JSpinner filterSpinner,
        JSpinner maxPointsSpinner
    )
    {
        // Stored before buildPanelWithSelector runs, so the message panel is already set while the
        // GUI is constructed.
        this.messagePanel = messagePanel;
        JPanel panel = this.buildPanelWithSelector( 
            data, 
            baseData,
            node,
            progressPanel
        );
        // Chart area is 45% of the width and 20% of the height; 1000 by 800 gives 450 by 160, used
        // for the bar chart and the table viewport.
        this.panelSize = new Dimension( (int)(panelWidth*0.45), (int)(panelHeight*0.2) );
        
        this.relationName = data.getPrefix();
        this.chartBuilder = new ChartBuilder( 
            this.relationName );
        
        this.statusLabel = statusLabel;
        // The filter spinner becomes iterationSpinner, whose value run reads as the loader's
        // update rate.
        this.iterationSpinner = filterSpinner;
        
        // Rebuilt here after the parent's construction, with the same nominal filter and pairing
        // as setInputs.
        this.nominalAttributes = new ArrayList();
        this.selectedIndices = new ArrayList();
        for (int i = 0; i < this.dataAttributes.length; i++)
        {
            // include only nominal/binary; exclude numeric
            if ( this.dataAttributes[i].isNominal() )
           {
                this.nominalAttributes.add( this.dataAttributes[i] );
                this.selectedIndices.add( new Integer(i) );
            }
        }

        return panel;
    }
    
    
    
    
    
    // creates the GUI for this panel
    @Override
    protected final JPanel createPanel()
    {
        // main panel
        JPanel panel = new JPanel( new GridLayout(1,2) );

        // table and table procedures
        JPanel tablePanel = new JPanel( new BorderLayout() );
        tablePanel.setBorder( new TitledBorder("Select an Attribute") );
        // select only nominal attributeNames
        this.nominalAttributes = new ArrayList();
        // Uses the same nominal-only filter as setInputs, so table rows match nominalAttributes.
        for (int i = 0; i < this.dataAttributes.length; i++)
        {
            // include only nominal/binary; no numeric
            if ( this.dataAttributes[i].isNominal() )
                this.nominalAttributes.add( this.dataAttributes[i] );
        }
        // The model receives this panel and the nominal list; selectedIndices is not rebuilt here,
        // so it keeps the pairing from setInputs or buildPanel.
        this.attributeModel = new ItemTableModel( 
            this,
            this.nominalAttributes
        );
        // The sorter wraps the model so header clicks can reorder rows; setTableHeader below
        // connects it to the header.
        this.sorter = new SortableTableModel( this.attributeModel );
        this.table = new JTable( this.sorter );
        TableColumnModel colModel = this.table.getColumnModel();
        if 
        (
            colModel != null &&
            colModel.getColumnCount() > 0
        )
        {
            TableColumn column = colModel.getColumn(0);
            // Integer arithmetic: a column starting at 75 pixels is capped at 56 (225/4), and
            // column 2 is held to at least 300.
            column.setMaxWidth( (3*column.getWidth()) / 4 );
            column = colModel.getColumn(1);
            column.setMaxWidth( (3*column.getWidth()) / 4 );
            column = colModel.getColumn(2);
            column.setMinWidth( 4*column.getWidth() );
            
            // Only columns 0 and 2 get the custom renderer; column 1 keeps the default.
            colModel.getColumn(0).setCellRenderer( 
                new HeaderAwareCellRenderer(this) );
            colModel.getColumn(2).setCellRenderer( 
                new HeaderAwareCellRenderer(this) );
        }        
        this.sorter.setTableHeader( this.table.getTableHeader() );
        this.table.setPreferredScrollableViewportSize( this.panelSize );
        JScrollPane scrollPane = new JScrollPane( this.table );
        this.tableMouseListener = new TableRowSelectListener2( this );
        this.table.addMouseListener( this.tableMouseListener );
        tablePanel.add( scrollPane, BorderLayout.CENTER );

        Box box = Box.createVerticalBox();
        Box box2 = Box.createVerticalBox();
        //
        // Bar chart panel
        //
        JPanel barChartPanelOuter = new JPanel( new BorderLayout() );
        // Constructed with no chart and no off-screen buffer; charts are set later by
        // showChartForRow, setLimit or setInputs.
        this.barChartPanel = new ChartPanel( null, false );
        this.barChartPanel.setPreferredSize( this.panelSize );
        barChartPanelOuter.add( this.barChartPanel, BorderLayout.CENTER );
        // slider for the rotation angle of the category labels
        JPanel outer = new JPanel( new BorderLayout() );
        // Range 0 to 90 degrees, starting at 45, which is converted to radians whenever the label
        // positions are applied.
        this.rotationSlider = new JSlider(0, 90, 45);
        this.rotationSlider.setMajorTickSpacing(10);
        this.rotationSlider.setMinorTickSpacing(5);
        this.rotationSlider.setPaintLabels(true);
        this.rotationSlider.setPaintTicks(true);
        this.rotationSlider.addChangeListener
        (
            new CategoryLabelRotationListener(this)
        );
        outer.add( this.rotationSlider );
        outer.setBorder( new TitledBorder("Label Rotation Angle:") );
        barChartPanelOuter.add( outer, BorderLayout.SOUTH );
                
        //
        // Pie chart panel
        //
        this.pieChartPanel = new ChartPanel( null, false );
        // The pie panel has a fixed 450 by 400 preferred size, unlike the bar panel, which follows
        // panelSize.
        this.pieChartPanel.setPreferredSize
        (
            new Dimension(450, 400)
        );
        this.barChartPanel.setBackground(Color.WHITE);
        this.pieChartPanel.setBackground(Color.WHITE);
        // In the right column the pie chart is added first and the table below it.
        box.add( this.pieChartPanel );
        
        
        box2.add( barChartPanelOuter );
                
        //
        // Select chart panel
        //
        Box printBox = Box.createVerticalBox();
        final JPanel selectChartPanel = new JPanel();
        selectChartPanel.setBorder
        (
            BorderFactory.createTitledBorder("Select Chart to Print")
        );
        // select chart type
        final JComboBox selectChartCombo = new JComboBox();
        selectChartCombo.addItem("Bar Chart");
        selectChartCombo.addItem("Pie Chart");
        selectChartCombo.setPreferredSize
        (
            new Dimension(120, 20)
        );
        selectChartCombo.setEditable(false);
        SelectedItemListener listener = new SelectedItemListener(
            this, 
            selectChartCombo
        );
        selectChartCombo.addItemListener(listener);
        
        // Set before the selection change so chartType already matches index 1, Pie Chart.
        chartType = "Pie Chart";
        selectChartCombo.setSelectedIndex(1);
        
        selectChartPanel.add
        (
            new JLabel
            (
                "Chart to Print:"
            )
        );
        selectChartPanel.add( selectChartCombo );

        // build the control panel
        printBox.add( Box.createVerticalStrut(30) );
        printBox.add( selectChartPanel );
        printBox.add( Box.createVerticalGlue() );
        
        box2.add( printBox );
        box.add( tablePanel );
        
        // assemble everything into main panel
        panel.add( box2 );
        // GridLayout(1,2) fills left then right: the bar chart and print selector on the left, the
        // pie chart and table on the right.
        panel.add( box );
        
        return panel;
    }
    
    
    
    
    // return chart panel selected via the combobox
    public final ChartPanel getChartPanel()
    {
        // A null chartType gives null; any value other than Pie Chart gives the bar panel.
        if (this.chartType != null)
        {    
            if (this.chartType.equals("Pie Chart"))
                return this.pieChartPanel;
            else
                return this.barChartPanel;
        }
        else
            return null;
    }
    
    
    
    
    // displays the chart for the specified row
    protected final void showChartForRow( int selectedRow )
    {
        // Clears any earlier message before the checks below may set a new one.
        this.messagePanel.showError("");
        if (selectedRow == -1)
        {
            this.messagePanel.showError( 
                "Press <Create Chart> to display the chart.");
            return;
        }
        if (this.attributeModel == null)
        {
            this.messagePanel.showError( 
                "Press <Create Chart> to display the chart.");
            return;
        }
        
        // The value in column 0 of that row is cast to Integer and unboxed into selectedAttribute.
        this.selectedAttribute = (Integer)this.attributeModel.getValueAt(selectedRow, 0);
        this.chartBuilder.load( 
            this.selectedAttribute, 
            this.nominalAttributes
        );
        this.barChart = this.chartBuilder.createBarChart();
        this.barChartPanel.setChart( this.barChart );
        
        this.pieChart = this.chartBuilder.createPieChart();
        this.pieChartPanel.setChart( this.pieChart );
                    
        // The domain axis is fetched from the new bar chart's category plot and rotated by the
        // slider value; 45 degrees becomes 45 × π / 180 ≈ 0.785 radians.
        this.domainAxis = (
            (CategoryPlot)this.barChart.getPlot()
        ).getDomainAxis();
        this.domainAxis.setCategoryLabelPositions(
            CategoryLabelPositions.createUpRotationLabelPositions(
                this.rotationSlider.getValue() * Math.PI / 180.0)
        );        
    }
    
    
    
    
    @Override
    public final void cancel()
    {
        // Setting enabled makes the next setLimit take its first branch.
        this.enabled = true;
    }
    
    
    
    

    @Override
    public final void run()
    {
        // Cleared for the duration of a run, so setLimit takes its else branch and reports Done or
        // Stopped.
        this.enabled = false;
        
        int updateRate = ( (Integer)this.iterationSpinner.getValue() ).intValue();
                                    
        // reset cumulative sums in attributes
        for (int i = 0; i < this.dataAttributes.length; i++)
        {
            // Cumulative sums are reset before preparation so a rerun does not add onto the
            // previous run's counts.
            this.dataAttributes[i].resetSums();
        }
        
        // prepare attributes
        DataUtils.prepareAttributes( 
            this.dataAttributes, this.dataSet ); 
        // load data
        if (this.worker != null)
            this.worker = null;
        // A new loader replaces any earlier worker; it receives the controller, the attributes and
        // the update rate, and its property changes go to ProgressChangeListener6.
        this.worker = new DatasetLoader( 
            false,
            this.controller,
            this.dataAttributes,
            updateRate
        );
        this.worker.addPropertyChangeListener(
            new ProgressChangeListener6(this)
        );
        ( (VisualizeFrame)this.controller.getDialog() ).
            getCreateChartButton().setEnabled(false);
        // The Create Chart button was disabled just above and is enabled again at the end of
        // setLimit.
        this.worker.execute();        
    }





    @Override
    public final void setLimit( long limit )
    {
        this.processedCases = limit;
        
        // if enabled, then fetch rows
        if (this.enabled == true)
        {
            // Read as the source node's last-modified value and cast to int before being stored as
            // the dataset's saved position.
            int rowCount = (int) DataUtils.findSourceNode(this.controller).getOutParams().getLastModified();
            // Totals and saved position are updated only for a positive count; the charts below
            // are redrawn either way in this branch.
            if (this.processedCases > 0)
            {
                for (int i = 0; i < this.dataAttributes.length; i++)
                {
                    this.dataAttributes[i].setTotal( this.processedCases );
                }
                this.dataSet.setSavedAt( rowCount );
            }
            
            // update GUI
            this.attributeModel.fireTableDataChanged();
            this.chartBuilder.load( 
                this.selectedAttribute, 
                this.nominalAttributes
            );
            this.barChart = this.chartBuilder.createBarChart();
            this.barChartPanel.setChart( this.barChart );
            
            this.pieChart = this.chartBuilder.createPieChart();
            this.pieChartPanel.setChart( this.pieChart );
                    
            this.domainAxis = (
                (CategoryPlot)this.barChart.getPlot()
            ).getDomainAxis();
            this.domainAxis.setCategoryLabelPositions(
                CategoryLabelPositions.createUpRotationLabelPositions(
                    this.rotationSlider.getValue() * Math.PI / 180.0)
            );     
        }
        else
        {       
            // With enabled cleared, charts are redrawn only when at least one case was processed;
            // a zero count leaves them as they were.
            if (this.processedCases > 0)
            {
                for (int i = 0; i < this.dataAttributes.length; i++)
                {
                    this.dataAttributes[i].setTotal( this.processedCases );
                }
                this.dataSet.setSavedAt( DataUtils.findSourceNode(this.controller).getOutParams().getLastModified() );
                                
                // update GUI
                this.chartBuilder.load( 
                    this.selectedAttribute, 
                    this.nominalAttributes
                );
                this.barChart = this.chartBuilder.createBarChart();
                this.barChartPanel.setChart( this.barChart );
                
                this.pieChart = this.chartBuilder.createPieChart();
                this.pieChartPanel.setChart( this.pieChart );
                        
                this.domainAxis = (
                    (CategoryPlot)this.barChart.getPlot()
                ).getDomainAxis();
                this.domainAxis.setCategoryLabelPositions(
                    CategoryLabelPositions.createUpRotationLabelPositions(
                        this.rotationSlider.getValue() * Math.PI / 180.0)
                );   
            } 
            
            // A cancelled worker yields a stopped message with the count, e.g. Stopped. Num cases
            // processed = 500; otherwise the status reads Done.
            if ( this.worker != null )
            {
                if ( this.worker.isCancelled() )
                    this.statusLabel.setMessage(
                        "Stopped. Num cases processed = " 
                        + this.processedCases 
                    );
                else
                this.statusLabel.setMessage("Done");
            }       
        }
                
        ( (VisualizeFrame)this.controller.getDialog() ).
            getCreateChartButton().setEnabled(true);
    }
    
    
    
    
    @Override
    public final void refresh()
    {
        // Sets the status text only; nothing is redrawn.
        this.statusLabel.setMessage("Stopped");
    }
    
    
    
    
    public final AbstractTableModel getTableModel()
    {
        return this.attributeModel;
    }
    
    
    
    @Override
    public final boolean isReady()
    {
        return true;
    }
    
    
    
    @Override
    public final String[] convertNames(String[] names)
    {
        return null;
    }
    
    
    
    
    @Override
    public final void rebuild()
    {
    }
    
    
    
    
    @Override
    public final void reset()
    {
        // Drops GUI, chart and worker references before the parent's reset runs.
        this.searchField = null;
        this.tableMouseListener = null;
        this.barChartPanel = null;
        this.pieChartPanel = null;
        this.chartBuilder = null;
        this.barChart = null;
        this.pieChart = null;
        this.rotationSlider = null;
        this.domainAxis = null;
        this.statusLabel = null;
        this.iterationSpinner = null;
        this.table = null;
        this.sorter = null;
        this.worker = null;
        // The model's items are cleared before the reference is dropped.
        if (this.attributeModel != null)
        {
            this.attributeModel.clear();
            this.attributeModel = null;
        }
        
        // The parent's reset runs last, after this class's own fields are released.
        super.reset();
    }


}
