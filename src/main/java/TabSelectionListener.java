import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * ItemListener for the class selection combo box. It stores the selected
 * class index, creates a new trainer and re-enables the filter.
 */
public final class TabSelectionListener implements ItemListener{
    private AttributeSelectionPanel2 owner = null;

    protected TabSelectionListener(AttributeSelectionPanel2 panel) {
        owner = panel;
    }

    public final void itemStateChanged(ItemEvent event) {
    	// The index is stored first, because the selector and the new trainer both use it.
    	owner.classIndex = owner.classCombo.getSelectedIndex();
        owner.baseDataSet.setSelectedIndex(owner.classIndex);
        owner.search = new NaiveBayesTrainer(owner);
        owner.numAttributes = ((AttributeSelectDialog) owner.parentComponent).getCaseCount();
        // The node is marked changed and not busy only after the new trainer exists.
        owner.controller.setVisible(true);
        owner.controller.setBusy(false);
    }
}
