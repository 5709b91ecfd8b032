import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects all attributes.
 */
final class SelectAllListener7 implements ActionListener
{
  // panel
  private MissingValuesPanel3 panel;

  // **************************
  // constructor 
  //
  // @param panel The parent panel.
  // **************************
  SelectAllListener7(MissingValuesPanel3 panel)
  {    
    this.panel = panel;  } // end constructor

  // ******************************************
  // Call when action performed
  // ******************************************
  public final void actionPerformed(ActionEvent e)
  {
     // tables are null do nothing.
    if (panel.missingModel == null) return;
    
    // select all  
    for (int i = 0; i < panel.missingModel.getRowCount(); i++)
    {
      // select the row if not yet selected
      boolean selected = ((Boolean)(panel.missingModel.getValueAt(i, 7)));
      // Column 7 holds the selection flag as a Boolean. Only rows not yet selected are written.
      if (!selected)
        panel.missingModel.setValueAt(new Boolean(true), i, 7);
    }

    // notify change
    panel.missingModel.fireTableDataChanged();

    // get selected count 
    panel.selectedCount = panel.missingModel.getRowCount();
    
    // Every row is now selected, so the count equals the row count.
    panel.selectedCountField.setText(Integer.toString(panel.selectedCount));
  } // end actionPerformed()  
} // end class SelectAllListener7
