import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener implements ChangeListener {

    private AttributeSelectDialog dialog;

    SpinnerChangeListener(final AttributeSelectDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The spinner value must be an Integer for this cast. The slider is synced first so the node
     * is marked changed with matching values.
     */
    public final void stateChanged(ChangeEvent e) {
        dialog.slider.getModel()
                .setValue(((Integer) dialog.caseSpinner.getValue()).intValue());
        dialog.session.setVisible(true);
    }
}
