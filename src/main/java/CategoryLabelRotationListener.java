import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;

/**
 * Rotates the category labels of the bar chart by the angle of the rotation slider.
 */
final class CategoryLabelRotationListener implements ChangeListener
{
	/** The panel that holds the rotation slider. */
	private ChartSelectionPanel owner;

	CategoryLabelRotationListener(ChartSelectionPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * The slider value is in degrees; nothing happens before a bar chart exists.
	 */
	public final void stateChanged(ChangeEvent event)
	{
		if (owner.barChart == null)
		{
			return;
		}
		CategoryPlot plot = (CategoryPlot)owner.barChart.getPlot();
		plot.getDomainAxis().setCategoryLabelPositions(
			CategoryLabelPositions.createUpRotationLabelPositions(
				owner.rotationSlider.getValue() * Math.PI / 180.0));
	}
}
