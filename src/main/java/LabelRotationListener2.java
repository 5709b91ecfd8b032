/*
 * Rotates the owner chart's category axis labels upward by the angle set on the owner's slider,
 * converting that angle from degrees to radians.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.axis.CategoryLabelPositions;

final class LabelRotationListener2 implements ChangeListener {
    private StackedBarChartPanel owner;

    LabelRotationListener2(StackedBarChartPanel panel) {
        owner = panel;
    }

    public final void stateChanged(ChangeEvent event) {
        // Only events from angleSlider count; 45 degrees becomes PI/4 radians.
        if (event.getSource() == owner.angleSlider) {
            owner.domainAxis.setCategoryLabelPositions(
            CategoryLabelPositions.createUpRotationLabelPositions(owner.angleSlider.getValue() * Math.PI / 180.0));
        }
    }
}
