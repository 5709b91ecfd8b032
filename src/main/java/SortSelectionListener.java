import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the selected class and updates the dependent panels
 */
public final class SortSelectionListener implements ItemListener {

    private FeatureSelectionPanel parent;

    /**
     * Constructor
     *
     * @param fsp the parent feature panel
     */
    protected SortSelectionListener(FeatureSelectionPanel fsp) {
        parent = fsp;
    }

    /**
     * Method referenced for notifying of change in the combo box state
     *
     * @param ie the attribute changed event
     */
    @Override
    public final void itemStateChanged(ItemEvent ie) {

        // updates the selected class attribute
        parent.classIndex = parent.classComboBox.getSelectedIndex();

        // sets the target attribute in the class panel
        parent.baseDataSet.setSelectedIndex(parent.classIndex);

        // clears out the naive bayes classifier
        parent.classifierRunner = new BayesBuilder(parent);

        // resets the option index
        parent.optionIndex = ((AttributeSelectDialog) parent.parentComponent).getCaseCount();

        // enables the next panel
        // disables the results panel
        parent.controller.setVisible(true);
        // Item events fire for both the deselected and the selected entry, so this body runs twice
        // per combo change. The classifier runner is rebuilt for the new class, and results stay
        // disabled until the next step runs.
        parent.controller.setProcessed(false);
    }
}
