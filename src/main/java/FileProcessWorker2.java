/*
 * Reads the dataset file in a background SwingWorker, feeds each valid filtered row to the owner's
 * spanning tree, then builds the dependence graph from the owner's solver and draws it.
 * doInBackground runs processFile, which trains the tree and passes at most maxLines lines through
 * applyFilters and validateRow. done then runs on the event thread, turning the solver's cells
 * into boxes and its weighted pairs into edges scaled against the heaviest weight. hadError, set
 * by any caught exception, makes done report Stopped instead of drawing.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

final class FileProcessWorker2 extends SwingWorker
{
    private BufferedReader reader;
    private DependenceTreeFrame owner;
    private ArrayList rules;
    private FlowNode node;
    private int maxLines;
    /**
     * Set on the background thread by processFile and read by done; a missing file, an I/O error
     * or a cancellation sets it.
     */
    private boolean hadError = false;

    FileProcessWorker2(DependenceTreeFrame owner, int maxLines, FlowNode activeNode, ArrayList splitRules)
    {
        super();
        this.owner = owner;
        this.maxLines = maxLines;
        this.node = activeNode;
        this.rules = splitRules;
    }

    private final Void processFile()
    {
        try
        {
            File newFile = owner.outputFile;
            FlowNode activeNode = node;
            ArrayList splitRules = rules;
            int maxLines = this.maxLines;

            long numRows = 0;
            int lineCount = 0;
            long totalLines = maxLines;
            // The column delimiter is the first character of the owner's datasetName.
            char delimiter = this.owner.datasetName.charAt(0);
            String stringDelim = Character.toString(delimiter);
            String suffix = activeNode.getOutParams().getSuffix();
            String inputLine = null;
            this.reader = new BufferedReader(new FileReader(newFile));

            // skip header
            DataUtils.skipHeader(reader, suffix);
            // The tree is trained once, before any labels are set from rows.
            owner.spanningTree.train();
            String row[] = null;
            String currentData[] = null;

            // A one-character class, so split breaks at each delimiter: with a comma, "a,b,,c"
            // gives a, b, an empty field and c, and trailing empty fields are dropped.
            Pattern tokpat = Pattern.compile("[" + stringDelim + "]");
            inputLine = null;

            boolean validRow = false;
            // Blank lines count toward the limit. At most maxLines lines are processed, e.g. 2
            // when maxLines is 2.
            while ((inputLine = reader.readLine()) != null && lineCount < maxLines)
            {
                lineCount++;

                if ((inputLine = inputLine.trim()).length() == 0)
                {
                    continue;
                }

                // break execution if cancelled
                if (isCancelled())
                {
                    // Thrown to reach the shared catch, which sets hadError so done shows Stopped.
                    throw new InterruptedException("Stopped");
                }

                // update progress
                if (lineCount % 100 == 0)
                {
                    setProgress((int) (((double) lineCount / totalLines) * 100));
                }

                // numRows counts only non-blank lines, so it can be smaller than lineCount; it is
                // later passed to setRandomSeed.
                numRows++;

                // strip trailing spaces/delimiter
                if (this.owner.dataSet.isUseSpaces())
                {
                    inputLine = ProjectSettings.stripTrailingChar(inputLine, this.owner.dataSet.getEncoding().trim());
                }

                // Break line into strings
                currentData = tokpat.split(inputLine);

                // Add strings to the row collection
                row = DataUtils.applyFilters(currentData, splitRules);

                // Rows that the split rules reduce to nothing are skipped without validation.
                if (row == null || row.length == 0)
                {
                    continue;
                }

                // validate rows
                validRow = DataUtils.validateRow(row, this.owner.attributes, this.owner.rootName, this.owner.maxValues, this.owner.minValues);
                // Only rows that pass the check against the owner's attributes, root name and
                // min/max values reach the tree; the rest are dropped without a message.
                if (validRow)
                {
                    owner.spanningTree.setLabels(row);
                }
            }  // end row loop

            // Store the number of rows read
            owner.spanningTree.setRandomSeed(numRows);
        }
        catch (FileNotFoundException fne)
        {
            this.hadError = true;
            fne.getMessage();
        }
        catch (IOException ioe)
        {
            this.hadError = true;
            ioe.getMessage();
        }
        catch (InterruptedException ie)
        {
            this.hadError = true;
            ie.getMessage();
        }
        finally
        {
            // Closing runs on every path, and a close failure also sets hadError.
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException ioe)
            {
                this.hadError = true;
                ioe.getMessage();
            }
        }
        return null;
    }

    @Override
    public final void done()
    {
        // A cancelled or failed run leaves the graph untouched and only re-enables the create and
        // close buttons.
        if (this.isCancelled() || this.hadError)
        {
            owner.statusPanel.setMessage("Stopped");
            owner.createTreeButton.setEnabled(true);
            owner.closeButton.setEnabled(true);
            return;
        }

        owner.infoLabel.setMessage("");
        // Pairs must be computed before getCells and getItems are read below.
        owner.solver.computePairs();

        // Build the nodelist
        AttributeGroup selectedItems[] = owner.solver.getCells();
        for (int i = 0; i < selectedItems.length; i++)
        {
            LabelBox input = new LabelBox(selectedItems[i].getName());
            input.setFillColor(owner.edgeColor);
            owner.nodeList.add(input);
            // entryMap keys each box by its cell position, and the pairs' first and second values
            // are looked up by that key.
            owner.entryMap.put(i, input);
        }

        // Get the dependencies
        ArrayList<WeightedPair> pairs = owner.solver.getItems();
        // maxWeight starts at 0, so only positive weights raise it.
        double maxWeight = 0;
        for (int i = 0; i < pairs.size(); i++)
        {
            if (pairs.get(i).getWeight() > maxWeight)
            {
                maxWeight = pairs.get(i).getWeight();
            }
        }

        // Save zoom level
        owner.zoomLevel = maxWeight;
        int from;
        int to;
        LabelBox src;
        LabelBox dest;
        double weight;
        float width;

        for (int i = 0; i < pairs.size(); i++)
        {
            from = pairs.get(i).getFirst();
            to = pairs.get(i).getSecond();
            weight = pairs.get(i).getWeight();
            // Edge width scales linearly: weight 2 with maxWeight 8 and maxEdgeWidth 4 gives width
            // 1; when no weight is positive every width is 0, avoiding a division by zero.
            width = maxWeight > 0 ? (float) (weight / maxWeight) * owner.maxEdgeWidth : 0f;

            src = (LabelBox) owner.entryMap.get(from);
            dest = (LabelBox) owner.entryMap.get(to);

            owner.rowData.add(new EdgeRenderer(src, dest, weight, width));
        }

        // Draw the graph
        owner.treePanel.setNodes(owner.nodeList);
        owner.treePanel.setLabels(owner.rowData);
        owner.treePanel.applyState(owner);

        owner.unusedWorker = new CleanupWorker(owner);
        owner.unusedWorker.execute();

        owner.statusPanel.setMessage("Done");
        setProgress(0);
        owner.showWeightsButton.setEnabled(true);
        owner.createTreeButton.setEnabled(true);
        owner.closeButton.setEnabled(true);
    }

    @Override
    public final Object doInBackground()
    {
        return processFile();
    }
}
