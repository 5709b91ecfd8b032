/*
 * Rotates a Pareto chart's category labels to the angle slider. Each change converts the slider's
 * degrees to radians (45 gives about 0.785) and applies up-rotated label positions to the plot's
 * domain axis, which is also stored on the owner.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;

final class LabelRotationListener implements ChangeListener {

    private ParetoChartPanel owner;

    LabelRotationListener(ParetoChartPanel owner) {
        super();
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent evt) {

        // The chart's plot must be a CategoryPlot, or this cast throws ClassCastException.
        CategoryPlot Plot = (CategoryPlot)
                this.owner.chart.getPlot();

        this.owner.domainAxis = Plot.getDomainAxis();

        int getAngleValue = this.owner.angleSlider.getValue();

        double currentRadians = getAngleValue * Math.PI / 180;
        this.owner.domainAxis.setCategoryLabelPositions(
                CategoryLabelPositions.createUpRotationLabelPositions(currentRadians));
    }
}
