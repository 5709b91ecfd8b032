import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;

/**
 * This is the implementation of the listener called when the user moves the rotation slider
 * on the chart panel.
 */
final class RotationChangeListener implements ChangeListener
{

	/** The panel that holds the rotation slider. */
	private AttributeChartPanel chart;
	
	/**
	 * This constructor creates an object for responding to the state change events generated 
	 * by the rotation slider. The reference to the enclosing panel is passed as the only
	 * parameter.
	 *
	 * @param	chart				a reference to the graphics panel
	 */
	RotationChangeListener(AttributeChartPanel chart)
	{
		this.chart = chart;
	}
	
	/**
	 * This method is invoked when the state of the rotation slider is changed. The current 
	 * value of the slider defines the angle in degrees by which the axis labels are rotated.
	 *
	 * @param	event			this is is not used to pass any meaningful data
	 */
	public final void stateChanged(ChangeEvent event)
	{
		CategoryPlot plot = (CategoryPlot)chart.barChart.getPlot();
		// The axis is fetched from the plot on every change rather than cached.
		chart.domainAxis = plot.getDomainAxis();

		// The slider value is in degrees and is converted to radians: 45 gives PI/4, with labels
		// rotated upward.
		chart.domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI * (double)chart.rotationSlider.getValue() / 180));
				
	}
	
}
