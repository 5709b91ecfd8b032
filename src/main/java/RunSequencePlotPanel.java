/*
 * Builds a run sequence plot panel. The chart and a correlation panel sit above a single attribute
 * table labelled as the vertical axis. run checks the selection, warns when the requested points
 * exceed the plotting limit, and disables the chart button and the table's mouse listener. It then
 * starts a DataLoadWorker6 whose progress goes through a BackgroundProgressListener. worker holds
 * the latest worker, and reset clears it.
 */
import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

final class RunSequencePlotPanel extends NormalQuantilePanel {

     /**
      * Replaced with a new worker on every run.
      */
     SwingWorker worker = null;

     @Override
     protected final JPanel createPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        dataModel = new AttributeTableModel23(controller, dataAttributes);
        // The table shows the sorted wrapper, and the mouse listener is built over that same
        // wrapper.
        sortedModel = new SortableTableModel(dataModel);
        attributeTable = createTable(sortedModel);

        mouseListener = createMouseListener(attributeTable, sortedModel);
        attributeTable.addMouseListener(mouseListener);
        Box box = Box.createVerticalBox();
        chartTitle = "Run Sequence Plot";

        // The chart starts at 500 by 400 from the sample dataset.
        chartPanel = createChartPanel(sampleDataset, 500, 400);
        box.add(chartPanel);

        JPanel panel6 = new JPanel();
        panel6.add(createCorrelationPanel());
        box.add(Box.createVerticalStrut(10));
        box.add(panel6);

        JPanel panel3 = createTablePanel(attributeTable, "Y - vertical axis");
        Box box2 = Box.createHorizontalBox();
        // Equal 230-pixel struts on both sides center the table horizontally.
        int horizShift = 230;
        box2.add(Box.createHorizontalStrut(horizShift));
        box2.add(panel3);
        box2.add(Box.createHorizontalStrut(horizShift));        
        Box box3 = Box.createVerticalBox();
        int vertShift = 10;
        box3.add(Box.createVerticalStrut(vertShift));
        box3.add(box2);

        box.add(box3);
        panel.add(box);
        return panel;
    }


    @Override
    public final void run() {
        // Both a selected table row and a set selectedColumn are required before any work starts.
        if (attributeTable.getSelectedRow() == -1) {
            messagePanel.showWarning("Please select an attribute from the list.");
            return;
        }

        // maxPoints is the number of points requested; plotLimit is the user's plotting limit.
        int maxPoints = ((Integer)pointsSpinner.getValue()).intValue();

        if (selectedColumn == -1) {
            messagePanel.showWarning("Please select an attribute from the list.");
            return;
        }

        int plotLimit = ((Integer)maxPointsSpinner.getValue()).intValue();

        // When the request is over the limit, the user is warned that only plotLimit cases are
        // plotted; otherwise any earlier message is cleared.
        if (maxPoints > plotLimit)
            messagePanel.showWarning("WARNING: This option is suitable only for small data sets. " +
                             "Only the specified Max Points to Plot --- " + plotLimit + " --- cases have been plotted.");
        else
            messagePanel.setMessage("");

        ((VisualizeFrame)controller.getDialog()).getCreateChartButton().setEnabled(false);
        statusLabel.setMessage("Processing...");

        // The table's mouse listener is detached before the worker starts.
        attributeTable.removeMouseListener(mouseListener);

        if (worker != null)
            worker = null;

        // The worker receives the plotting limit first and the requested point count second.
        worker = new DataLoadWorker6(this, plotLimit, maxPoints);
        worker.addPropertyChangeListener(new BackgroundProgressListener(this));
        worker.execute();
    }


    @Override
    public final void reset() {
        // The parent reset runs before the worker reference is dropped.
        super.reset();
        worker = null;
    }



}
