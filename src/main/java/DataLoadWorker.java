import java.awt.CardLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.ui.RectangleInsets;

/**
 * Reads the dataset file into owner.groupedValues on a background thread. done() then builds the
 * charts; SwingWorker runs it on the event dispatch thread.
 */
final class DataLoadWorker extends SwingWorker {
    
    private BoxPlotView owner;
    private long caseCount;
    // Set when loading was stopped or failed with an error.
    private boolean failed = false;
    // The reader that this worker uses to load the data.
    private BufferedReader reader = null;
    
    DataLoadWorker(BoxPlotView owner) {
        super();
        this.owner = owner;
    }

    /**
     * Reads at most owner.binCount nonblank lines. Cancellation and I/O errors set failed instead
     * of propagating. If no dataset is found, nothing is read and caseCount stays 0.
     */
    private Void loadData() {
        FlowNode dataset;
        
        try {
            if ((dataset = DataUtils.findSourceNode(owner.controller)) != null) {
                ProjectSettings settings = dataset.getOutParams();
                File datafile = settings.getOutputFile();
                String naChar = settings.getSuffix();
                ArrayList groupVarNumbers = DataUtils.buildFilterList(owner.controller, 
                        dataset);
                Pattern pattern;
                String line;
                String delimiter;
                int caseNumber = 0;

                caseCount = 0;
                // Open a reader with a 4096-character buffer.
                reader = new BufferedReader(new FileReader(datafile), 4096);
                char separator;
                // Only the first character of the delimiter is used.
                String sep =
                        Character.toString(separator = (delimiter = settings.getDescription()).charAt(0));
                              
                DataUtils.skipHeader(reader, naChar);
                
                // Now read in the rest of the data.
                int numberOfVars = settings.getEntries().length;
                String[] varData;
                // The separator goes inside a character class, so a delimiter of "," gives "[,]"
                // and splits "1,2,3" into three fields.
                pattern = Pattern.compile("[" + sep + "]");
                
                // caseNumber counts every nonblank line, including ones skipped later, so binCount
                // limits lines read, not cases kept.
                while ((line = reader.readLine()) != null &&
                        caseNumber < owner.binCount) {
                    // Cancellation is checked once per line; the exception leads to the catch that
                    // sets failed.
                    if (isCancelled()) {
                        throw new InterruptedException("Stopped");
                    }
                    line = line.trim();
                    // If the line is empty it is just skipped.
                    if (line.length() != 0) {
                        caseNumber++;
                        
                        // Progress is a percentage of binCount, updated every 100 lines: at line
                        // 300 with binCount 1000 it is 30.
                        if (caseNumber % 100 == 0) {
                            setProgress((int)((double)caseNumber /
                                    owner.binCount * 100.0));
                        }
                        
                        // split drops trailing empty fields, so a line ending in the separator has
                        // too few fields and fails the count check.
                        varData = pattern.split(line);
                        if (varData.length != numberOfVars) {
                            // Skip case if it does not contain the correct
                            // number of variables.
                            continue;
                        }
                        // If null or an empty array is returned, the record
                        // is skipped.
                        varData = DataUtils.applyFilters(varData, groupVarNumbers);
                        if (varData == null || varData.length == 0) {
                            continue;
                        }
                        // Try to convert the string into a number. If it
                        // cannot be converted, the record is skipped.
                        Double data;
                        try {
                            // valueVarIndex indexes the array returned by selectFields.
                            data = Double.valueOf(varData[owner.numericIndex]);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        // Add the data to the appropriate group.
                        int groupNumber;
                        // A groupVarIndex of -1 means no grouping, and every value goes to group
                        // 0.
                        if (owner.nominalIndex != -1) {
                            String n = varData[owner.nominalIndex];
                            groupNumber = owner.dataAttributes[owner.nominalIndex].indexOfLabel(n);
                        } else {
                            groupNumber = 0;
                        }
                        // Values whose group is not found are not added.
                        if (groupNumber != -1) {
                            // A category not found drops the value, but caseCount is still
                            // incremented.
                            owner.groupedValues[groupNumber].add(data);
                        }
                        // Count the case.
                        caseCount++;
                    }
                }
                }
        } catch (InterruptedException e) {
            failed = true;
            e.getMessage();
        } catch (FileNotFoundException e) {
            failed = true;
            e.getMessage();
        } catch (IOException e) {
            failed = true;
            e.getMessage();
        } finally {
            // The reader is closed on every path; a failure while closing also marks the load as
            // failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    failed = true;
                    e.getMessage();
                }
            }
        }
        
        return null;
    }
    
    /**
     * Runs after loading ends, including after cancellation. Charts are built only if at least one
     * case was counted.
     */
    @Override
    public final void done() {
        // If nothing got loaded, there's nothing to chart.
        if (caseCount > 0) {
            // Add the data array into the box plot data set.
            if (owner.nominalIndex != -1) {
                // Group g pairs with category g, so groupData must follow the category order.
                for (int g = 0; g < owner.groupCount; g++) {
                    owner.boxDataset.add(owner.groupedValues[g],
                            owner.dataAttributes[owner.numericIndex].getName(), 
                            owner.dataAttributes[owner.nominalIndex].getLabels()[g]);
                }
            } else {
                owner.boxDataset.add(owner.groupedValues[0],
                        owner.dataAttributes[owner.numericIndex].getName(), "");
                // Without a group variable, also build a histogram of the
                // values.
                double[] dataForHistogram = new double[owner.groupedValues[0].size()];
                for (int i = 0; i < dataForHistogram.length; i++) {
                    // groupData[0] holds only the Double values added in loadData.
                    dataForHistogram[i] = (Double)owner.groupedValues[0].get(i);
                }
                owner.histogramDataset = new HistogramDataset();
                // The histogram uses 10 bins.
                owner.histogramDataset.addSeries(owner.dataAttributes[owner.numericIndex].getName(),
                     dataForHistogram, 10);
            }
        
            // Create the chart.
            CardLayout chartCards = (CardLayout) owner.cardPanel.getLayout();
            if (owner.nominalIndex == -1) {
                owner.histogramChart =
                        BoxPlotView.createHistogramChart(owner, owner.histogramDataset);
                owner.histogramPanel.setChart(owner.histogramChart);

                owner.boxChart =
                        BoxPlotView.createBoxChart(owner, owner.boxDataset);
                CategoryPlot boxplot = (CategoryPlot)owner.boxChart.getPlot();
                
                XYPlot histogram = (XYPlot)owner.histogramChart.getPlot();
 
                // Reads the x position of the histogram's data area from its last rendering.
                double endPoint = owner.histogramPanel.getChartRenderingInfo().
                        getPlotInfo().getDataArea().getBounds().getX();
                
                // Match the range axis of the box plot to the domain range
                // of the histogram.
                boxplot.getRangeAxis().setRange(histogram.getDomainAxis().getRange());
                owner.boxPlotPanel.setChart(owner.boxChart);

                double boxPlotXStartPoint;
                boxPlotXStartPoint = owner.boxPlotPanel.getChartRenderingInfo().
                        getPlotInfo().getDataArea().getBounds().getX();

                // Pads the box plot left so both data areas start at the same x. A histogram area
                // at x=60 and a box plot area at x=45 give a padding of 15.
                double offset = endPoint - boxPlotXStartPoint;
                
                RectangleInsets currentRectangleInsets =
                        new RectangleInsets(25, offset, 50, 0);

                owner.boxChart.setPadding(currentRectangleInsets);
                owner.resultChartPanel = owner.boxPlotPanel;
                owner.boxChart.fireChartChanged();
                chartCards.show(owner.cardPanel, "Box Plot and Histogram");
            } else {
                owner.boxChart =
                        BoxPlotView.createBoxChart(owner, owner.boxDataset);
                owner.singleBoxPanel.setChart(owner.boxChart);
                owner.resultChartPanel = owner.singleBoxPanel;
                chartCards.show(owner.cardPanel, "Box Plot");
            }
            
            BoxPlotView.clearBoxDataset(owner, null);
            owner.histogramDataset = null;
        }
        
        // The message reports caseCount, the cases that passed every check, not the lines read.
        if (isCancelled() || failed) {
            owner.statusLabel.setMessage("Stopped. Num cases processed = " + caseCount);
        } else {
            owner.messagePanel.setMessage("");
            owner.statusLabel.setMessage("Done");
            setProgress(0);
        }
        
        // Enable the Create Chart button again.
        ((VisualizeFrame) owner.controller.getDialog()).getCreateChartButton().setEnabled(true);
        
        // Re-attach the mouse listeners of both attribute tables.
        owner.numericTable.addMouseListener(owner.numericMouseListener);
        owner.nominalTable.addMouseListener(owner.nominalMouseListener);
    }
    
    /**
     * Runs on the worker thread and only loads data. Chart building is left to done().
     */
    @Override
    public final Object doInBackground() {
        return loadData();
    }
}
