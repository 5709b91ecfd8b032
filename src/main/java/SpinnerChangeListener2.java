/*
 * Applies a spinner's value as the maximum row count. The value is written into column 7 of every
 * attribute row and passed to the data's setMaxRows, and the owner's owner is shown and marked as
 * not processed.
 */
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener2 implements ChangeListener {
  private SpinnerNumberModel model;
  private IntervalSelectionPanel owner;
  
  SpinnerChangeListener2(IntervalSelectionPanel owner, SpinnerNumberModel model)
  {
      this.owner=owner;
      this.model=model;
  }
  
  public void stateChanged(ChangeEvent e) {
      for (int i = 0; i < owner.attributeModel.getRowCount(); i++) {
         owner.attributeModel.setValueAt(model.getNumber(), i, 7);       
      }
      // The cast requires the model to hold Integer values; any other Number type throws
      // ClassCastException.
      owner.data.setMaxRows(((Integer)model.getNumber()).intValue());
      owner.owner.setVisible(true);
      owner.owner.setProcessed(false);
  }
  
  }
