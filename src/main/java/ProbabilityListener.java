import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Rechecks table column 9 whenever the probability spinner changes.
 */
final class ProbabilityListener implements ChangeListener
{
  private FeatureSelectionPanel owner;
  private JSpinner spinner;
  
  ProbabilityListener(final FeatureSelectionPanel owner, final JSpinner spinner)
  {
    this.owner = owner;
    this.spinner = spinner;
  }
  
  
  public final void stateChanged(final ChangeEvent evt)
  {
    owner.probability = ((Double)spinner.getValue()).doubleValue();
    
    // Weights are recomputed before comparison. Row i is assumed to be attribute i, and an
    // attribute is checked when its total weight is at least p.
    BayesBuilder.computeProbabilities(owner.classifierRunner);

    // clear the results
    for (int i = 0; i < owner.table.getRowCount(); i++)
      owner.tableModel.setValueAt(new Boolean(false), i, 9);
    // check attributes based on the currently selected probability
    for (int i = 0; i < owner.dataAttributes.length; i++)
      if (owner.dataAttributes[i].getTotalWeight() >= owner.probability)
        owner.tableModel.setValueAt(new Boolean(true), i, 9);
    owner.tableModel.replaceAttributes(owner.dataAttributes);
    owner.numSelected = owner.tableModel.countSelected();
    owner.numSelectedField.setText(owner.numSelected + "");
    
    // A new selection marks the node changed and not processed.
    owner.controller.setVisible(true);
    owner.controller.setProcessed(false);
  }
}
