import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.table.AbstractTableModel;

import org.jfree.chart.ChartPanel;

/**
 * Required methods for analysis module subviews.
 */
interface SequencePlotView {
	/**
	 * Passes the data set and the base data set to the view.
	 * 
	 * @param data                             The data set.
	 * @param baseData                          The base data set.
	 */
	public void setInputs(ProjectSettings data,              
			ProjectSettings baseData);
	/**
	 * Creates the view panel that will be added to the main frame
	 * cardLayout panel.
	 * 
	 * @param data                             The data set.
	 * @param baseData                          The base data set.
	 * @param node                                                     The flow node associated with this subview.
	 * @param tabbedPane                                 The top level analysis tabbed pane.
	 * @param panelWidth                                 The width of the panel in pixels.
	 * @param panelHeight                                The height of the panel in pixels.
	 * @param messagePanel                                                   A message panel for reporting errors.
	 * @param progressPanel                                                   A progress panel (progress bar) for reporting long-running tasks.
	 * @param statusLabel                                A status display panel (text) for reporting short tasks.
	 * @param filterSpinner                              The spinner for the 'Num Cases to Filter' parameter.
	 * @param maxPointsSpinner                              The spinner for the 'Max Points to Plot' parameter.
	 * @return                                                    The panel that will be added to the cardLayout.
	 */
	public JPanel buildPanel(ProjectSettings data, ProjectSettings baseData,
			FlowNode node, JTabbedPane tabbedPane, int panelWidth, int panelHeight,              
			MessagePanel messagePanel, StoppableProgressPanel progressPanel, StatusLabel statusLabel, 
			JSpinner filterSpinner, JSpinner maxPointsSpinner);
	/**
	 * Converts the given attribute names from ones recognized by the analysis
	 * module to ones recognized by the user.
	 * 
	 * @param names                                       The attribute names to convert.
	 * @return                                                      The converted attributes.           
	 */
	public String[] convertNames(String[] names);
	/**
	 * Plot the given data.                               
	 */
	public void run();
	/**
	 * @param percentComplete                Update the progress bar with a % completed value.
	 * @param forward                                Is the process moving forward or back?
	 */
	public void updateProgress(long percentComplete, boolean forward);
	/**
	 * Refreshes the chart by fetching the latest attributes.
	 */
	public void refresh();
	/**
	 * Reset the view and allocated resources.
	 */
	public void reset();
	/**
	 * Returns the abstract table model for this subview.
	 * 
	 * @return                                                    The abstract table model for this subview.
	 */
	public AbstractTableModel getTableModel();
	/**
	 * Returns the chart panel for this subview.
	 * 
	 * @return                                                   The chart panel for this subview.
	 */
	public ChartPanel getChartPanel();    
}
