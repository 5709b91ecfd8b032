/*
 * Starts the test run for an input dialog. It clears the messages, marks the dialog initialized
 * and prepares execution. If that succeeds, it starts a new execute worker watched by
 * ProgressCancelListener5.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;

final class RunTestListener implements ActionListener {
    final BaseInputDialog dialog;

    RunTestListener(BaseInputDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.messagePanel.setMessage("");
        dialog.statusLabel.setMessage("");
        try {
            // initialized is set before loading and stays set even if loading fails.
            dialog.initialized = true;
            dialog.prepareExecution();
        } catch (FileNotFoundException e1) {
            dialog.messagePanel.showError(e1.getMessage());
            return;
        } catch (IOException e1) {
            dialog.messagePanel.showError(e1.getMessage());
            return;
        }
        // Replacing secondWorker drops the old reference without cancelling that worker.
        if (dialog.secondWorker != null)
            dialog.secondWorker = null;
        dialog.secondWorker = dialog.createExecuteWorker();
        dialog.secondWorker.addPropertyChangeListener(new ProgressCancelListener5(this));
        dialog.secondWorker.execute();
    }
}
