/*
 * Reads the delimited data file of the source node reached from the owner node on a background
 * thread and tallies per-column statistics into the given attributes. doInBackground runs load,
 * which streams non-blank lines up to the limit. It skips rows whose field count differs from the
 * settings' entries or that the filter list drops, bins numeric values and counts nominal ones.
 * Its finally block closes the reader and log, hands the missing-value histogram to the owner and
 * computes each attribute's derived figures. done then reads the flags and counters load left
 * behind to choose between finishTask and onStopped on the owner's dialog.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

final class DatasetLoader extends SwingWorker
{

    /**
     * Set by load when an abort, cancellation or I/O exception ends the read; done then skips the
     * normal completion path.
     */
    private boolean failed;

    /**
     * Separates I/O failures, which done reports through onStopped, from aborts, which it reports
     * through finishTask with the partial row count.
     */
    private boolean readError;

    /**
     * When true, done resets and repaints the owner's progress; otherwise it resets this worker's
     * own progress property.
     */
    private boolean resetBeforeDone;

    private FlowNode owner;

    private Attribute attributes[];

    /**
     * Upper bound on non-blank lines read, and the denominator of the progress percentage.
     */
    private long maxLines;

    /**
     * Rows that passed the field-count check and the filters and were tallied; it becomes each
     * attribute's total.
     */
    private long rowCount;

    private BufferedReader reader;

    /**
     * Token marking a missing value, compared case-insensitively against each field.
     */
    private String nullMarker;

    /**
     * Number of tallied rows with at least one missing field, pushed to the owner as its count.
     */
    private int matchCount;

    /**
     * Index k counts rows with k+1 missing fields; it stays null until the first accepted row, so
     * the owner receives null when no row is accepted.
     */
    private long binCounts[];

    DatasetLoader(boolean flag, FlowNode node, Attribute attrs[], long limit)
    {
        failed = false;
        resetBeforeDone = false;
        rowCount = 0L;
        reader = null;
        matchCount = 0;
        owner = node;
        resetBeforeDone = flag;
        attributes = attrs;
        maxLines = limit;
        failed = false;
    }

    private Void load()
        throws IOException
    {
        try
        {
            matchCount = 0;
            FlowNode root;
            // Without a source node nothing is read; rowCount stays zero and the finally block
            // still runs.
            if((root = DataUtils.findSourceNode(owner)) != null)
            {
                ProjectSettings pars = root.getOutParams();
                String sep = pars.getDescription();
                // Only the first character of the settings' description is used as the field
                // delimiter.
                String delim = Character.toString(sep.charAt(0));
                File file = pars.getOutputFile();
                // An absent or empty file leaves through the InterruptedException handler, which
                // sets failed but not readError, so done reports finishTask with a zero count.
                if(file == null || file.length() == 0L)
                {
                    throw new InterruptedException("Input file from the root node is empty.");
                }
                String prefix = pars.getSuffix();
                // With a log file configured, the writer is reopened and a header of attribute
                // names joined by the delimiter is written, e.g. names a, b, c with ',' give
                // "a,b,c".
                if(ReportWriter.logFile != null)
                {
                    ReportWriter.reopen();
                    if(ReportWriter.logWriter != null && attributes.length > 0)
                    {
                        for(int i = 0; i < attributes.length - 1; i++)
                            ReportWriter.logWriter.print(attributes[i].getName() + delim);

                        ReportWriter.logWriter.println(attributes[attributes.length - 1].getName());
                    }
                }
                ArrayList paramList = DataUtils.buildFilterList(owner, root);
                owner.setCount(0);
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                nullMarker = pars.getPrefix();
                DataUtils.skipHeader(reader, prefix);
                // Expected number of fields per line; any line that splits into a different count
                // is skipped without an error.
                int retVal = pars.getEntries().length;
                binCounts = null;
                long lineCount = 0L;
                // Wrapping the delimiter in a character class makes characters such as '|' or '.'
                // split literally, e.g. '|' gives the pattern "[|]".
                Pattern pattern = Pattern.compile("[" + delim + "]");
                // Missing counts restart at zero here, and the per-field increments below add to
                // them.
                for(int i = 0; i < attributes.length; i++)
                    attributes[i].setMissingCount(0L);

                String line;
                // The limit is tested after readLine, so the line read once the limit is reached
                // is discarded unprocessed.
                while((line = reader.readLine()) != null && lineCount < maxLines) 
                {
                    String cols[];
                    int missing = 0;
                    boolean isMissing = false;
                    // Cancellation is polled once per line and exits through the
                    // InterruptedException handler.
                    if(isCancelled())
                    {
                        throw new InterruptedException("Cancelled");
                    }
                    line = line.trim();
                    // Blank lines count neither toward the limit nor toward progress.
                    if(line.length() == 0)
                        continue;
                    lineCount++;
                    if(lineCount % 100L == 0L)
                        setProgress((int)(((double)lineCount / (double)maxLines) * 100D));
                    if((cols = pattern.split(line)).length != retVal)
                        continue;
                    // applyFilters may drop a row by returning null or an empty array.
                    if((cols = DataUtils.applyFilters(cols, paramList)) == null || cols.length == 0)
                        continue;
                    // After filtering, a column count that differs from the attribute count ends
                    // the whole read with readError set.
                    if(attributes.length != cols.length)
                    {
                        throw new IOException("Incorrect number of attributes");
                    }
                    // The histogram is sized from the first accepted row, so a row with k missing
                    // fields always has slot k-1.
                    if(binCounts == null)
                    {
                        binCounts = new long[cols.length];
                        for(int i = 0; i < cols.length; i++)
                            binCounts[i] = 0L;

                    }
                    for(int i = 0; i < attributes.length; i++)
                    {
                        Attribute curAttr = attributes[i];
                        // Missing counting applies to every attribute type; numeric attributes
                        // additionally record the miss in a bin below.
                        if(cols[i].equalsIgnoreCase(nullMarker))
                        {
                            isMissing = true;
                            curAttr.incrementMissing();
                            missing++;
                        }
                        if(curAttr.isNumeric())
                        {
                            int binCount = curAttr.getMaxLabels();
                            int binPos = 0;
                            if(cols[i].equalsIgnoreCase(nullMarker))
                            {
                                // A missing numeric value is weighted at index binCount, one past
                                // the regular bins 0 to binCount-1.
                                curAttr.incrementWeight(binCount);
                                continue;
                            }
                            double val = 0.0D;
                            try
                            {
                                val = Double.parseDouble(cols[i]);
                            }
                            catch(NumberFormatException e1)
                            {
                                // An unparseable numeric field adds to no sum and no bin.
                                continue;
                            }
                            curAttr.addToSum(val);
                            curAttr.addToSumSquares(val);
                            double min = curAttr.getMin();
                            double max = curAttr.getMax();
                            // Values below min go to bin 0, values at or above max to the last
                            // bin, and others to the half-open interval that holds them; e.g. min
                            // 0, max 10, 5 bins gives width 2, so 7 falls in [6,8), bin 3.
                            double stepWidth = (max - min) / (double)binCount;
                            if(val < min)
                            {
                                binPos = 0;
                            } else
                            if(val >= max)
                            {
                                binPos = binCount - 1;
                            } else
                            {
                                double limit = min;
                                for(int j = 0; j < binCount; j++)
                                {
                                    if(val >= limit && val < limit + stepWidth)
                                    {
                                        binPos = j;
                                        break;
                                    }
                                    limit += stepWidth;
                                }

                            }
                            curAttr.incrementWeight(binPos);
                        } else
                        {
                            curAttr.incrementValue(cols[i]);
                        }
                    }

                    // matchCount counts rows, not fields.
                    if(isMissing)
                    {
                        matchCount++;
                        owner.setCount(matchCount);
                    }
                    // A row with 2 missing fields increments binCounts[1].
                    if(missing > 0)
                        binCounts[missing - 1]++;
                    // Rows with missing values still count toward the total.
                    rowCount++;
                }
            }
        }
        catch(InterruptedException e)
        {
            failed = true;
            // The message is read but not kept; only the failed flag survives.
            e.getMessage();
        }
        catch(FileNotFoundException e)
        {
            failed = true;
            readError = true;
        }
        catch(IOException e)
        {
            failed = true;
            readError = true;
        }
        finally
        {
            // Runs on success and on every handled failure, so statistics are computed from
            // whatever was tallied before the stop.
            if(reader != null)
                reader.close();
            if(ReportWriter.logWriter != null)
            {
                ReportWriter.logWriter.flush();
                ReportWriter.logWriter.close();
            }
            if(owner != null)
                owner.setSamples(binCounts);
            if(attributes != null)
            {
                // Each total is set in this first pass, before that attribute's missing percentage
                // and entropy calls.
                for(int i = 0; i < attributes.length; i++)
                {
                    attributes[i].setTotal(rowCount);
                    attributes[i].computeMissingPercent();
                    if(attributes[i].isNominal())
                        attributes[i].computeEntropyNominal();
                    else
                        attributes[i].computeEntropyNumeric();
                }

                // Second pass, after all totals and entropies: mean, variance, standard deviation
                // in that order, then the mode with the missing marker.
                for(int i = 0; i < attributes.length; i++)
                {
                    attributes[i].computeMean();
                    attributes[i].computeVariance();
                    attributes[i].computeStdDev();
                    attributes[i].computeMode(nullMarker);
                }

            }
        }
        return null;
    }

    /**
     * Runs on the event thread. After cancel or an abort it only reports partial counts; a read
     * error reports the stop.
     */
    public final void done()
    {
        if(isCancelled() || failed)
        {
            if(owner.getDialog() != null)
            {
                owner.setCount(matchCount);
                if(readError)
                    owner.getDialog().onStopped();
                else
                    owner.getDialog().finishTask(rowCount);
            }
            return;
        }
        // A normal finish resets progress before the dialog is told of the result.
        if(resetBeforeDone)
        {
            owner.setProgress(0D);
            owner.requestRepaint();
        } else
        {
            // Resetting this worker's progress fires a "progress" change to its listeners.
            setProgress(0);
        }
        try
        {
            // The exception routes an empty result to onStopped.
            if(rowCount == 0L)
                throw new IOException("No data.");
            // With no dialog, a non-empty result is not reported anywhere.
            if(owner.getDialog() != null)
                owner.getDialog().finishTask(rowCount);
        }
        catch(IOException e)
        {
            if(owner.getDialog() != null)
            {
                owner.getDialog().onStopped();
                return;
            }
        }
    }

    public final Object doInBackground()
            throws IOException
    {
        // The background result is always null; callers learn the outcome from the state done
        // reads.
        return load();
    }

}
