import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Fills the driver fields when a driver is selected.
 */
final class ItemSelectListener implements ActionListener
{
  // owner
  private DatabaseConnectionDialog2 owner;

  // ****************************
  // constructor 
  //
  // @param owner The owner.
  // ****************************
  ItemSelectListener(DatabaseConnectionDialog2 owner)
  {
    this.owner = owner;
  } // end constructor

  // ****************************
  // Action listener method
  // ****************************
  // @param event The triggered actionEvent object
  // ****************************
  public final void actionPerformed(ActionEvent event) 
  {
    // get the index for the currently selected item      
    int index = 0;
    // -1 means nothing is selected. The check must come before driverInfos is indexed, because
    // entry i of driverInfos pairs with entry i of driverCombo.
    if ((index = owner.driverCombo.getSelectedIndex()) == -1)
      return;

    // get the currently selected entry by this index
    AttributeSpec groupAttribute = (AttributeSpec)owner.driverInfos.get(index);

    if (index == -1)
      return;

    // set the driver class name
    if (owner.driverField != null)
      owner.driverField.setText((String)owner.driverCombo.getSelectedItem());

    // fill the URL List
    if (owner.urlCombo != null)
    {
      Vector ds;
      ds = groupAttribute.getLabels();
      // reset the URL vector
      owner.urls.clear();
      // The urls vector is emptied and refilled in place. A driver with no labels leaves the URL
      // combo showing an empty item rather than the old URL.
      for (int i = 0; i < ds.size(); i++)
        owner.urls.add(ds.get(i));
      // repopulate the URL combo box
      owner.urlCombo.setModel(new DefaultComboBoxModel(owner.urls));
      // select the first URL, if any
      if (owner.urls.size() > 0) 
        owner.urlCombo.setSelectedIndex(0);
      else
        owner.urlCombo.setSelectedItem("");
      // Revalidates the combo after its model was replaced.
      owner.urlCombo.validate();
    }

    // set the driver description
    if (owner.driverDescriptionField != null)
      owner.driverDescriptionField.setText(groupAttribute.getPath());
  } // end actionPerformed()

} // end class ItemSelectListener
