/*
 * Responds to a change of chart tab by clearing messages and selecting the matching entry in
 * either the numeric or the nominal list. It then picks a help topic, decides whether the
 * max-points panel shows, asks the owner to update the chart selection, and shows the parent frame
 * as not processed. Tabs below the numeric list's visible row count map to numeric entries; later
 * tabs map to nominal entries offset by that count.
 */
import javax.help.CSH;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VisualizeTypeChangeListener implements ChangeListener {

    private VisualizeFrame owner;

    VisualizeTypeChangeListener(VisualizeFrame owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e) {
        if (owner.messageLabel != null)
            owner.messageLabel.setMessage("");
        // Mirrors the selected tab in the numeric or the nominal list
        int tabIndex = owner.chartTabs.getSelectedIndex();
        // With 5 visible numeric rows, tab 7 selects nominal index 2 and clears the numeric
        // selection, while tab 3 selects numeric index 3 and clears the nominal one.
        if (tabIndex >= owner.numericList.getVisibleRowCount()) {
            // In this branch, null lists make the selection step be skipped.
            if (owner.nominalList != null && owner.numericList != null) {
                owner.nominalList.setSelectedIndex(tabIndex - owner.numericList.getVisibleRowCount());
                owner.numericList.setSelectedIndex(-1);
                owner.numericList.getSelectionModel().clearSelection();
            }
        }
        else {
            owner.numericList.setSelectedIndex(tabIndex);
            owner.nominalList.setSelectedIndex(-1);
            owner.nominalList.getSelectionModel().clearSelection();
        }   
        // Sets the context-sensitive help topic
        if (tabIndex == 0) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.barCumulFreq");
            owner.maxPointsPanel.setVisible(false);            
        }
        else if (tabIndex == 16) {            
            CSH.setHelpIDString(owner.helpButton, "output.visualize.barPie");
            owner.maxPointsPanel.setVisible(false);            
        }
        else if (tabIndex == 18) {            
            CSH.setHelpIDString(owner.helpButton, "output.visualize.stacked");
            owner.maxPointsPanel.setVisible(false);            
        }
        else if (tabIndex == 17) {            
            CSH.setHelpIDString(owner.helpButton, "output.visualize.pareto");
            owner.maxPointsPanel.setVisible(false);            
        }
        else if (tabIndex == 2) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.histogram");
            owner.maxPointsPanel.setVisible(false);            
        }
        else if (tabIndex == 15) {        
            CSH.setHelpIDString(owner.helpButton, "output.visualize.scatterPlot");
            owner.maxPointsPanel.setVisible(false);            
        }
        else if (tabIndex == 14) {        
            CSH.setHelpIDString(owner.helpButton, "output.visualize.scatterPlotSmall");
            owner.maxPointsPanel.setVisible(true);            
        }
        else if (tabIndex == 5) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.linearRegression");
            owner.maxPointsPanel.setVisible(true);            
        }
        else if (tabIndex == 1) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.boxPlot");
            owner.maxPointsPanel.setVisible(false);            
        }
        else if (tabIndex == 6) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.normalQuantilePlot");
            owner.maxPointsPanel.setVisible(true);            
        }
        else if (tabIndex == 7) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.normalQuantilePlotFast");            
            owner.maxPointsPanel.setVisible(false);            
        }
        else if (tabIndex == 8) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.quantilePlot");
            owner.maxPointsPanel.setVisible(true);            
        }
        else if (tabIndex == 9) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.quantilePlotFast");
            owner.maxPointsPanel.setVisible(false);            
        }
        else if (tabIndex == 10) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.quantileQuantilePlot");
            owner.maxPointsPanel.setVisible(true);            
        }
        else if (tabIndex == 11) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.quantileQuantilePlotFast");
            owner.maxPointsPanel.setVisible(false);
        }
        else if (tabIndex == 12) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.runSequencePlot");
            owner.maxPointsPanel.setVisible(true);
        }
        else if (tabIndex == 13) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.runSequencePlotFast");
            owner.maxPointsPanel.setVisible(false);
        }
        else if (tabIndex == 3) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.lagPlot");
            owner.maxPointsPanel.setVisible(true);
        }
        else if (tabIndex == 4) {
            CSH.setHelpIDString(owner.helpButton, "output.visualize.lagPlotFast");
            owner.maxPointsPanel.setVisible(false);
        }
        // Runs after both lists are synced to the new tab.
        owner.updateChartSelection();
        owner.statusBar.setMessage("");

        // The parent is marked not processed here, whereas ClosePanelListener marks it processed.
        owner.parentFrame.setVisible(true);
        owner.parentFrame.setProcessed(false);
    }
}
