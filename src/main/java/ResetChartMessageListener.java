import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows a hint to create the chart when the state changes.
 */
final class ResetChartMessageListener implements ChangeListener {

    private VisualizeFrame analysisWindow;

    /**
     * Creates a new instance of a listener to tab changes.
     *
     * @param source source of the action listener
     */
    ResetChartMessageListener(VisualizeFrame source) {

        super();
        analysisWindow = source;
    }

    /**
     * Shows the hint to create the chart.
     *
     * @param changeEvent tab change event
     */
    public final void stateChanged(ChangeEvent changeEvent) {

        // Runs on every state change and shows the same hint text through showError that
        // AttributeChartPanel uses.
        analysisWindow.messageLabel.
            showError("Press <Create Chart> to display the chart.");
    }

}
