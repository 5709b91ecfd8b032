/*
 * Reads the source node's delimited output file in the background and collects one numeric
 * column's values, overall and per value of an optional grouping column, then builds one histogram
 * chart per group on the event thread. doInBackground fills values and binnedValues, and done then
 * calls buildCharts, which writes charts into the owner and shows one. Column indices, attribute
 * metadata, bin limits and UI parts are all read from fields of the owning HistogramPanel.
 * Failures during reading are recorded in failed and errorMessage for done to report.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.chart.JFreeChart;
import org.jfree.data.statistics.HistogramDataset;

final class HistogramWorker2 extends SwingWorker {
   /**
    * Set in the background thread and read in done, which runs after doInBackground finishes.
    */
   private boolean failed = false;
   private String errorMessage = "";
   private long limit;
   private int column;
   private int bins;
   private BufferedReader reader;
   /**
    * One list per series; a value's group index picks its list.
    */
   private ArrayList[] binnedValues = null;
   private long processedCount;
   private int seriesCount;
   private ArrayList values = null;
   private HistogramPanel owner;

   HistogramWorker2(HistogramPanel owner, long limit, int column, int bins) {
      super();
      this.owner = owner;
      this.limit = limit;
      this.column = column;
      this.bins = bins;
   }

   private JFreeChart[] loadValues() {
      try {
         // Caps the number of non-blank lines read.
         long maxLines = (int)this.limit;
         // nominalAttrIndex -1 means no grouping and a single series. Otherwise there is one series per
         // value of the group attribute, and its values are labelled before indexOfLabel is
         // used.
         if(this.owner.nominalAttrIndex != -1) {
            this.seriesCount = this.owner.dataAttributes[this.owner.nominalAttrIndex].getNumValues();
            this.owner.dataAttributes[this.owner.nominalAttrIndex].computeLabels();
         } else {
            this.seriesCount = 1;
         }

         this.binnedValues = new ArrayList[this.seriesCount];

         for(int i = 0; i < this.seriesCount; ++i) {
            this.binnedValues[i] = new ArrayList<>();
         }

         this.values = new ArrayList<>();
         FlowNode sourceNode;
         if((sourceNode = DataUtils.findSourceNode(this.owner.controller)) != null) {
            ProjectSettings settings;
            File file = (settings = sourceNode.getOutParams()).getOutputFile();
            String encoding = settings.getEncoding();
            ArrayList columnIndices = DataUtils.buildFilterList(this.owner.controller, sourceNode);
            int lineCount = 0;
            this.reader = new BufferedReader(new FileReader(file));
            String delimiter = Character.toString(settings.getDescription().charAt(0));
            DataUtils.skipHeader(this.reader, encoding);
            int attributeCount = settings.getEntries().length;
            // The delimiter is the first character of the settings description, wrapped in a
            // character class, so ',' gives "[,]".
            Pattern pattern = Pattern.compile("[" + delimiter + "]");

            String line;
            // The limit is tested after each read, so at most maxLines non-blank lines are used.
            while((line = this.reader.readLine()) != null && lineCount < maxLines) {
               if(this.isCancelled()) {
                  throw new InterruptedException("Cancelled");
               }

               String trimmed;
               if((trimmed = line.trim()).length() != 0) {
                  ++lineCount;
                  // Progress updates every 100 counted lines; 500 of a 2000 limit gives 25.
                  if(lineCount % 100 == 0) {
                     this.setProgress((int)((double)lineCount / maxLines * 100.0D));
                  }

                  String[] fields;
                  String[] selected;
                  // Rows whose field count differs from the attribute count, or whose filtered
                  // result is null or empty, are skipped silently, as are rows whose numeric field
                  // fails to parse.
                  if((fields = pattern.split(trimmed)).length == attributeCount && (selected = DataUtils.applyFilters(fields, columnIndices)) != null && selected.length != 0) {
                     Double value;
                     try {
                        value = Double.valueOf(selected[this.owner.numericAttrIndex]);
                     } catch (NumberFormatException e) {
                        continue;
                     }

                     int group;
                     if(this.owner.nominalAttrIndex != -1) {
                        String groupValue = selected[this.owner.nominalAttrIndex];
                        group = this.owner.dataAttributes[this.owner.nominalAttrIndex].indexOfLabel(groupValue);
                     } else {
                        group = 0;
                     }

                     // An unknown group label gives -1; the value still enters the overall list
                     // and count but no group.
                     if(group != -1) {
                        this.binnedValues[group].add(value);
                     }

                     this.values.add(value);
                     ++this.processedCount;
                  }
               }
            }
         }
      } catch (FileNotFoundException e) {
         this.failed = true;
         this.errorMessage = e.getMessage();
         return null;
      } catch (IOException e) {
         this.failed = true;
         this.errorMessage = e.getMessage();
         return null;
      } catch (InterruptedException e) {
         this.failed = true;
         this.errorMessage = e.getMessage();
         return null;
      } finally {
         if(this.reader != null) {
            try {
               this.reader.close();
            } catch (IOException e) {
               this.failed = true;
               this.errorMessage = e.getMessage();
            }
         }

      }

      // Always returns null; results live in the fields and charts are built in done.
      return null;
   }

   @Override
   public final void done() {
      if(!this.isCancelled() && !this.failed) {
         this.owner.messagePanel.setMessage("");
         this.owner.statusLabel.setMessage("Done");
         this.setProgress(0);
      } else {
         this.owner.messagePanel.setMessage(this.errorMessage);
         this.owner.statusLabel.setMessage("Stopped. Num cases processed = " + this.processedCount);
      }

      this.buildCharts();
      this.owner.chartPanel.setChart(this.owner.charts[this.column]);
      this.owner.chartPanel.repaint();
      this.owner.numericTable.addMouseListener(this.owner.numericMouseListener);
      this.owner.nominalTable.addMouseListener(this.owner.nominalMouseListener);
      ((VisualizeFrame)this.owner.controller.getDialog()).getCreateChartButton().setEnabled(true);
   }

   private void buildCharts() {
      double[] allValues = new double[this.values.size()];

      for(int i = 0; i < this.values.size(); ++i) {
         allValues[i] = ((Double)this.values.get(i)).doubleValue();
      }

      // Bin range comes from the attribute's recorded min and max, not from the values read. If
      // min is not below max, no series is added and the datasets stay empty.
      double min = this.owner.dataAttributes[this.owner.numericAttrIndex].getMin();
      double max = this.owner.dataAttributes[this.owner.numericAttrIndex].getMax();
      HistogramDataset dataset = new HistogramDataset();
      if(min < max) {
         dataset.addSeries(this.owner.dataAttributes[this.owner.numericAttrIndex].getName(), allValues, this.bins, min, max);
      }
      double[][] groupValues = new double[this.seriesCount][];
      HistogramDataset[] groupDatasets = new HistogramDataset[this.seriesCount];

      for(int i = 0; i < this.seriesCount; ++i) {
         int size;
         // Groups with no values keep a null dataset, which is passed on to createChart as is.
         if((size = this.binnedValues[i].size()) != 0) {
            groupValues[i] = new double[size];

            for(int j = 0; j < size; ++j) {
               groupValues[i][j] = ((Double)this.binnedValues[i].get(j)).doubleValue();
            }

            groupDatasets[i] = new HistogramDataset();
            if(min < max) {
               groupDatasets[i].addSeries(this.owner.dataAttributes[this.owner.numericAttrIndex].getName(), groupValues[i], this.bins, min, max);
            }
         }
      }

      this.owner.charts = new JFreeChart[this.seriesCount];
      Attribute groupAttribute = null;
      String[] groupNames = null;
      if(this.owner.nominalAttrIndex != -1) {
         groupNames = (groupAttribute = this.owner.dataAttributes[this.owner.nominalAttrIndex]).getLabels();
      }

      // One chart per series; with grouping the title becomes, for example, "Age | Sex = F".
      for(int i = 0; i < this.seriesCount; ++i) {
         String title = this.owner.dataAttributes[this.owner.numericAttrIndex].getName();
         title = title + (this.owner.nominalAttrIndex != -1 ? " | " + groupAttribute.getName() + " = " + groupNames[i] : "");
         this.owner.charts[i] = this.owner.createChart(dataset, groupDatasets[i], title);
      }

      // Drops references to the per-group datasets and arrays.
      for(int i = 0; i < groupDatasets.length; ++i) {
         groupDatasets[i] = null;
         groupValues[i] = null;
      }
   }

   @Override
   public final Object doInBackground() {
      return this.loadValues();
   }
}
