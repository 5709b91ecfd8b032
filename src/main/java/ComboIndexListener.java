import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A class that listens for changes in class attribute selection.
 */
final class ComboIndexListener implements ItemListener {
    private FileSaverDialog owner;

    /** Constructor. */
    ComboIndexListener(FileSaverDialog owner) {
        this.owner = owner;
    }

    /** Sets <code>classIndex</code>. */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Keeps classIndex in step with the combo. JComboBox reports -1 when nothing is selected.
        owner.classIndex = owner.classAttributeCombo.getSelectedIndex();
    }
}
