import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.chart.JFreeChart;

/** Reads the source data set and creates plot data in a background thread. */
public final class QuantileDataLoader extends SwingWorker 
{
	/** Parent panel. */
	private AttributeSelectionPanel panel;
	/** Max number of points to display in the quantile-quantile chart. */
	private long limit;
	/** Data input stream reader. */
	private BufferedReader reader = null;
	/** Indicates loading process failed. */
	private boolean failed = false;
	/** Num of cases processed so far. */
	private long casesProcessed;
	
	/** 
	 * Constructor.
	 * @param panel parent panel
	 * @param limit max number of cases to plot
	 */
	QuantileDataLoader( final AttributeSelectionPanel panel, final long limit ) 
	{
		// A new worker is created for each run; a SwingWorker executes only once.
		super();
		this.panel = panel;
		this.limit = limit;
	}

	/** 
	 * Loads the source records into memory.  Does not include any unusable
	 * attributes.  Also does not include records that cannot be parsed or
	 * whose field count does not match the field count implied by the input
	 * attributes.
	 */
	private Void readData()
	{
		try
		{			
			ProjectSettings ps;
			FlowNode node;
			
			final int xIndex = panel.xAttribute;
			final int yIndex = panel.yAttribute;
			// Copied into a final local so the loop bound stays fixed for the whole read.
			final long limit = this.limit;

			// set the chart title
			panel.modelName = "Quantile-Quantile Plot";

			// An index of -1 means no axis attribute is chosen. Nothing is read then, and data
			// is left as it was.
			if ( xIndex != -1 && yIndex != -1 ) {
				// if the array has been previously filled with values then clear
				// the array

				if ( this.panel.data != null) {
					this.panel.data = null;
				}
				// array containing x,y pairs
				this.panel.data = new float[2][ (int)limit ];

				// get a reference to the node to whom this output panel
				// belongs

				node = DataUtils.findSourceNode( this.panel.controller );

				// if a node has been identified then stream through the source
				// data attributes

				if ( node != null ) {

					ps = node.getOutParams();

					// get the source data file

					final File file = ps.getOutputFile();
					final String suffix = ps.getSuffix();

					// get the array of columns containing parseable
					// attributes

					final ArrayList list =
						 DataUtils.buildFilterList(this.panel.controller, node);

					// initialize the case counter

					this.casesProcessed = 0;
					// k counts every non-blank line read, including rejected ones, and bounds the
					// loop. casesProcessed counts only stored pairs, so casesProcessed <= k <=
					// limit and the array index stays in range. Progress is k/limit as a percent,
					// e.g. k=500 and limit=2000 give 25.
					int k = 0;

					// create an input stream reader

					this.reader = new BufferedReader(
						 new FileReader(file)
					);

					// get the column delimiter

					final char c = ps.getDescription().charAt(0);
					// The delimiter is the first character of the description. An empty
					// description throws here.
					final String s = Character.toString(c);

					// skip over any lines that come before the header

					DataUtils.skipHeader(this.reader, suffix);

					// get the expected number of fields per record

					final int count = ps.getEntries().length;

					// get the delimiter and compile the regular expression

					final String delimiter = "[" + s + "]";
					// Wrapping the single delimiter in a character class, e.g. "[|]", makes
					// characters such as '|' or '.' match literally.
					final Pattern p = Pattern.compile(delimiter);

					String line;				// text record

					// read until the end of the stream or the case limit

					while ( (line = this.reader.readLine()) != null && k < limit ) {
						// if the routine has been cancelled then stop

						if ( this.isCancelled() )
							throw new InterruptedException( "Cancelled" );
						
						// Pattern.split drops trailing empty strings, so a record ending in empty
						// fields fails the field-count check below.
						line = line.trim();
						
						// ignore blank lines

						if ( line.length() == 0 )
							continue;

						// increment the number of cases processed

						k++;
						
						// update the progress indicator

						if ( k % 100 == 0 )
							this.setProgress( (int)((double)k / limit * 100.0) );
							
						// make sure the input record contains the
						// correct number of entries

						final String[] fields = p.split( line );

						// if the number of entries do not match the
						// fields pattern then skip this record

						if ( fields.length != count )
							continue;

						// select the useable column values

						final String[] record =
							 DataUtils.applyFilters(fields, list);

						// skip empty or null rows

						if ( record == null || record.length == 0 )
							continue;
							
						double xValue;
						double yValue;
						
						// A record whose x or y value is not numeric is skipped, but it still
						// counts toward limit through k.
						try {
							xValue = Double.parseDouble(
								record[xIndex]
							);
							yValue = Double.parseDouble(
								record[yIndex]
							);
						} catch ( NumberFormatException ex ) {
							continue;
						}
						
						// Pairs are packed from slot 0 with no gaps, so done() can sort and sum
						// the range [0, casesProcessed).
						this.panel.data[0][ (int)this.casesProcessed ] =
							 (float)xValue;
						this.panel.data[1][ (int)this.casesProcessed ] =
							 (float)yValue;
						this.casesProcessed++;
					}
				}
			}
		}
		catch ( InterruptedException ex ) {

			// indicate that the routine failed

			failed = true;

			// get the error message

			final String message = ex.getMessage();
		} 
		catch ( FileNotFoundException ex ) {

			// indicate that the routine failed

			failed = true;

			// get the error message

			final String message = ex.getMessage();
		} 
		catch ( IOException ex ) {

			// indicate that the routine failed

			failed = true;

			// get the error message

			final String message = ex.getMessage();
		} 
		catch ( OutOfMemoryError ex ) {

			// indicate that the routine failed

			failed = true;

			// build the error message

			final String message = ex.getMessage() + ". " +
				 "Solution 1: Reduce the number of cases to filter. " +
				 "Solution 2: Increase the heap size and try again.";
		}
		finally {

			// close the source file

			if ( reader != null) {
				// Closing runs on every outcome. A close failure also marks the run as failed.
				try { reader.close(); }
				catch ( IOException ex ) {

					// indicate that the routine failed

					failed = true;

					// get the error message

					final String message = ex.getMessage();
				}
			}
		}

		// The result is unused; done() reads the fields set above.
		return null;
	}

	/** Processing completed. */
	public final void done()
	{
		// With zero stored pairs, nothing is charted and the correlation is not computed, which
		// avoids dividing by zero.
		if ( casesProcessed > 0 ) {

			
			// variables to be used in the pearson's correlation calculation

			double sumX = 0.0;
			double sumX2 = 0.0;
			double sumY = 0.0;
			double sumY2 = 0.0;
			double sumXY = 0.0;
			
			// sort the x values

			Arrays.sort(
				 this.panel.data[0], 0, (int)this.casesProcessed
			);
			
			// sort the y values

			Arrays.sort(
				 this.panel.data[1], 0, (int)this.casesProcessed
			);
			
			// iterate over the plot data

			double x, y;

			// Both columns were sorted independently, so pair i is the i-th smallest x against the
			// i-th smallest y, not an original record. This is what makes the plot
			// quantile-quantile.
			for ( int i = 0; i < this.casesProcessed; i++ ) {

				// get the x-y values from the plot data

				x = this.panel.data[0][i];
				y = this.panel.data[1][i];

				// calculate the x sum and x squared sum

				sumX += x;
				sumX2 += x * x;

				// calculate the y sum and y squared sum

				sumY += y;
				sumY2 += y * y;
				
				// calculate the sum of xy

				sumXY += x * y;
			}

			// calculate numerator and denominator of the correlation
			// coefficient formula

			final double numerator = sumXY - (sumX * sumY / this.casesProcessed);
			// r = (Sxy - Sx*Sy/n) / sqrt((Sxx - Sx^2/n)(Syy - Sy^2/n)). For x={1,2,3} and
			// y={2,4,6}: 28-24=4 over sqrt(2*8)=4, giving r=1.
			final double denominator = (sumX2 - (sumX * sumX / this.casesProcessed)) *
				 (sumY2 - (sumY * sumY / this.casesProcessed));

			// A constant column makes the denominator zero, which yields NaN or infinity.
			this.panel.coefficient = numerator / Math.sqrt( denominator );

			// get the name of the x-axis and y-axis

			final String xName = this.panel.dataAttributes[this.panel.xAttribute].getName();
			final String yName = this.panel.dataAttributes[this.panel.yAttribute].getName();
			
			// plot only the pairs read, so the unused slots leave no points at zero

			this.panel.data = new float[][] {Arrays.copyOf(this.panel.data[0], (int)this.casesProcessed), Arrays.copyOf(this.panel.data[1], (int)this.casesProcessed)};

			// create the quantile-quantile chart

			JFreeChart chart = this.panel.createChart(
				 xName, yName
			);

			// set the chart's title

			chart.setTitle( this.panel.modelName );

			// set the chart in the chart panel

			this.panel.chartPanel.setChart( chart );

			//
			// update the computed Pearson's correlation
			//

			this.panel.correlationField.setText(
				 this.panel.numberFormat.format( this.panel.coefficient )
			);
			
			// clear the plot data

			this.panel.data = null;
		}
		
		// display a status message

		if ( isCancelled() || failed ) {
			// A cancelled or failed run still charts the pairs stored so far, because the block
			// above checks only casesProcessed.
			panel.statusLabel.setMessage(
				"Stopped. Num cases processed = " + casesProcessed
			);
		}
		else {
			panel.statusLabel.setMessage( "Done" );

			// clear the progress bar

			setProgress( 0 );
		}

		// add the mouse listener

		panel.xTable.addMouseListener( panel.xMouseListener );
		// Runs on every outcome, including cancellation and failure.
		panel.yTable.addMouseListener( panel.yMouseListener );

		// re-enable the create chart button

		final VisualizeFrame frame = 
			 (VisualizeFrame)panel.controller.getDialog();
		// The controller's dialog must be a VisualizeFrame, or this cast throws.
		frame.getCreateChartButton().setEnabled( true );
	}
	
	/**
	 * Executes the read algorithm on a background thread.
	 * @return null
	 */
	public final Object doInBackground() {
	
		// Runs on the worker thread. done() runs on the event dispatch thread after this returns.
		return readData();
	}
}
