/*
 * Holds a rows-by-cols grid of cell counts with separately stored row and column sums, and derives
 * a mutual-information score, a mean and a variance from them. Callers fill cells with
 * incrementCount or setCount and set the sums with setRowSum and setColumnSum, since nothing here
 * sums the cells. Both compute methods read the cells and sums as they stand and cache their
 * results in fields until they are run again.
 */
import java.io.Serializable;

final class ContingencyTable implements Serializable {

    // Mutual information of the table
    private double mutualInformation = 0;

    // Mean of mutual information
    private double mean;  

    // Variance of mutual information
    private double variance;

    // Counts for each cell
    private double[][] counts = null;

    // Number of rows
    private int rows = 0;

    // Number of columns
    private int cols = 0;

    // total counts for rows
    private double[] rowSums = null;

    // total counts for cols
    private double[] colSums = null;

    public ContingencyTable() {
    }

/**
 *  This constructor initializes the object to known data.
 */
    public ContingencyTable(int rows, int cols) {
	// Initialize data and variables
	counts = new double[rows][];
	if (counts == null) {
	    System.exit(0);
	}
	
	for (int i = 0; i < rows; i++) {
	    counts[i] = new double[cols];
	    if (counts[i] == null) {
		System.exit(0);
	    }
	}
	
	for (int i = 0; i < rows; i++) {
	    for (int j = 0; j < cols; j++) {
		counts[i][j] = 0.0;
	    }
	}
	
	rowSums = new double[rows];
	if (rowSums == null) {
	    System.exit(0);
	}
	for (int i = 0; i < rows; i++) {
	    rowSums[i] = 0.0;
	}
	
	colSums = new double[cols];
	if (colSums == null) {
	    System.exit(0);
	}
	for (int i = 0; i < cols; i++) {
	    colSums[i] = 0.0;
	}
	
	
        this.rows = rows;
	this.cols = cols;
    }

    public final double getMutualInformation() {

	return this.mutualInformation;
    }
    
    public final double getMean() {

	return this.mean;
    }

    public final double getVariance() {

	return this.variance;
    }
    
    public final int getColumnCount() {

	return this.cols;
    }

    public final int getRowCount() {

	return this.rows;
    }
    
    public final double[][] getCounts() {

	return this.counts;
    }

    public final double getCount(int row, int col) {

	return this.counts[row][col];
    }

    public final void setCount(int row, int col, double val) {
	
	this.counts[row][col] = val;
    }

    public final double getRowSum(int index) {
	
	return this.rowSums[index];
    }

    public final void setRowSum(int index, double val) {
	
	this.rowSums[index] = val;
    }

    public final double getColumnSum(int index) {
	
	return this.colSums[index];
    }

    public final void setColumnSum(int index, double val) {
				       
	this.colSums[index] = val;
    }

    public final double[] getRowSums() {

	return this.rowSums;
    }

    public final double[] getColumnSums() {

	return this.colSums;
    }

    // Updates cell with <row, col>
    public final void incrementCount(int row, int col) {

	// Negative indices are ignored without notice, but an index past the grid end still throws
	// ArrayIndexOutOfBoundsException.
	if ((row >= 0) && (col >= 0)) {
	    counts[row][col]++;
 	}
    }

/**
 *  Computes the mutual information.   
 */
    public final void computeMutualInformation() {
    
	this.mutualInformation = 0.0d;

	for (int i = 0; i < this.rows; i++) {
	    for (int j = 0; j < this.cols; j++) {
		// The expected term is the plain product of the stored sums, with no division by a total;
		// for example, count 2 with sums 0.5 and 0.4 gives 2 * ln(2 / 0.2), about 4.61.
		double expected = (this.rowSums[i] * this.colSums[j]);
		double actual = this.counts[i][j];

		// Compute mutual information between sets i and j
		if ((actual > 0) && (expected > 0)) {
		    this.mutualInformation += actual * Math.log(actual / expected);
		}
	    }
	}
    }

/**
 *  Computes mean and variance given the sample size. 
 */
    public final void computeMeanAndVariance(long total) {

	double sum = 0.0;
	double squaredSum = 0.0;

	for (int i = 0; i < rows; i++) {
	    for (int j = 0; j < cols; j++) {
		double product = rowSums[i] * colSums[j];
		double count = counts[i][j];
		// Cells with a zero count or a zero product are skipped, which keeps the logarithm finite
		// and means empty rows or columns add nothing.
		if ((count > 0) && (product > 0)) {
		    double ratio = Math.log(count / product); 
		    sum += count * ratio;
		    squaredSum += count * ratio * ratio;
		}
	    }
	}
    
	// The mean adds (rows-1)(cols-1)/(2(total+1)) to the sum; for a 3x4 table with total 99 that
	// adds 6/200 = 0.03.
	mean = (sum + (rows-1)*(cols-1)/(2*(double)(total+1)));  //expectation
	// Scales squaredSum minus the square of sum by 1/(total+1), using 1.0 so the division is done
	// in double.
	variance = (1/(total+1.0))*(squaredSum-sum*sum);
    }
}
