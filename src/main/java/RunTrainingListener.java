/*
 * Starts the training run: after clearing messages and preparing execution, it replaces
 * firstWorker with a new names worker watched by TaskProgressListener. Unlike the test listener,
 * it leaves initialized alone.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;

final class RunTrainingListener implements ActionListener {
    final BaseInputDialog dialog;

    RunTrainingListener(BaseInputDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.messagePanel.setMessage("");
        dialog.statusLabel.setMessage("");
        try {
            dialog.prepareExecution();
        } catch (FileNotFoundException e1) {
            dialog.messagePanel.showError(e1.getMessage());
            return;
        } catch (IOException e1) {
            dialog.messagePanel.showError(e1.getMessage());
            return;
        }
        if (dialog.firstWorker != null)
            dialog.firstWorker = null;
        dialog.firstWorker = dialog.createNamesWorker();
        dialog.firstWorker.addPropertyChangeListener(new TaskProgressListener(this));
        dialog.firstWorker.execute();
    }
}
