/*
 * Opens training or test data from a database for the DataPreparator, chosen by the action
 * command. When a model with items is loaded, promptTrainingOpen is consulted first, and a false
 * result ends the action. A true result deletes the dataset's output file if there is one and sets
 * the desktop to the owner's background color, while an empty model is just emptied. Any exception
 * while opening is shown through DataUtils.showError.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

final class LoadDataActionListener implements ActionListener {

    private DataPreparator owner;

    LoadDataActionListener(DataPreparator owner) {
        this.owner = owner;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent event) {
        if (owner.model != null) {
            if (owner.model.getItems().size() > 0) {
                boolean userAccepted = owner.promptTrainingOpen();

                if (!userAccepted) {
                    return;
                }

                // Delete the dataset's output file.
                if (owner.dataset != null
                        && owner.dataset.getOutputFile() != null) {
                    owner.dataset.getOutputFile().delete();
                }

                owner.desktop.setBackground(owner.backgroundColor);
            } else {
                owner.model.removeAll();
            }
        }

        String command = event.getActionCommand();
        owner.dataSourceType = "database";

        // Source type and last directory are recorded before opening, so a command other than the
        // two below changes them and opens nothing.
        DataPreparator.lastDirectory = DataPreparator.fileChooser.getCurrentDirectory();

        try {
            if (command.equals("Training Data")) {
                owner.openTrainingDatabase();
            } else if (command.equals("Test/Execution Data")) {
                owner.openTestDatabase();
            }
        } catch (SQLException e) {
            DataUtils.showError(e.getMessage());
        } catch (Exception e) {
            DataUtils.showError(e.getMessage());
        }

    }

}
