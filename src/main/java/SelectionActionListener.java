import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
* Listener that runs the action of the selected tab and reports errors
* in the source panel.
*/
final class SelectionActionListener implements ActionListener {
    private SplitCombineDialog dialog;
    /**
    * The constructor initializes the interface to the panels.
    */
    SelectionActionListener(SplitCombineDialog parentDialog) {
        dialog = parentDialog;
    }
    /**
    * Actions on the selected tab:
    * 1. clears the message;
    * 2. releases the split tab if the first tab is selected, else the combine tab.
    */
    public final void actionPerformed(ActionEvent event) {
        // The message is cleared first, so only errors from this run are shown. Tab 0 runs the
        // split tab and any other index runs the combine tab. Only the three caught exception
        // types are reported in the source panel.
        try {
            int index = dialog.tabs.getSelectedIndex();
            dialog.sourcePanel.setMessage("");
            if (index == 0) {
                dialog.splitTab.release();
            } else {
                dialog.combineTab.combineFiles();
            }
        } catch (FileNotFoundException e) {
            dialog.sourcePanel.showError(e.getMessage());
        } catch (IOException e) {
            dialog.sourcePanel.showError(e.getMessage());
        } catch (InterruptedException e) {
            dialog.sourcePanel.showError(e.getMessage());
        }
    }
}
