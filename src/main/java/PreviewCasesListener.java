import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes the number of cases for previews on to the input settings.
 */
final class PreviewCasesListener implements ChangeListener {

    private MainFrame owner;

    PreviewCasesListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * buildSettings reads the spinner itself; settings built earlier get the new count here.
     */
    public final void stateChanged(ChangeEvent e) {
        if (owner.inputParams != null) {
            owner.inputParams.setFirstRow(((Integer) owner.casesModel.getValue()).intValue());
        }
    }
}
