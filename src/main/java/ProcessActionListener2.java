import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Processes the data from the case selection table and creates
 * the chart.
 */
final class ProcessActionListener2 implements ActionListener {

    private VisualizeFrame analysisWindow;

    /**
     * Creates a new instance of a listener for action events.
     *
     * @param source window of the action listener
     */
    ProcessActionListener2(VisualizeFrame source) {

        super();
        analysisWindow = source;
    }

    /**
     * Starts the calculation.
     *
     * @param actionEvent action event produced when a button gets pressed
     */
    public final void actionPerformed(ActionEvent actionEvent) {
        // Clears error message.
        this.analysisWindow.messageLabel.showError("");

        // Updates the status bar.
        this.analysisWindow.statusBar.
            setMessage("Processing, please wait...");

        // Starts the task of the chart panel.
        this.analysisWindow.westPanel.reset();

        // The progress panel is reset before the selected chart's worker starts.
        this.analysisWindow.currentChart.run();
    }

}
