/*
 * Reacts to a change in the first combo box: it clears the status message, sets whether the second
 * box can be used, and updates the output file name. The owner builder supplies the status label,
 * the output namer, the prefix, the input file and the column selector. DataUtils supplies the
 * file filter and builds the new name.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ComboBoxItemListener
    implements ItemListener
{
  private JComboBox firstBox;
  private JComboBox secondBox;
  private SplitPanelBuilder owner;

  ComboBoxItemListener(SplitPanelBuilder builder, JComboBox aBox,
                       JComboBox bBox)
  {
    this.owner = builder;
    this.firstBox = aBox;
    this.secondBox = bBox;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    owner.statusLabel.setMessage("");
    int tempIndex = firstBox.getSelectedIndex();
    // Choices 0 to 3 force the second box back to its first entry and lock it; choices 4 and 5
    // unlock it. Any other index leaves it as it is.
    if ( (tempIndex == 0) || (tempIndex == 1) || (tempIndex == 2) ||
        (tempIndex == 3)) {
      secondBox.setSelectedIndex(0);
      secondBox.setEnabled(false);
    }
    else if ( (tempIndex == 4) || (tempIndex == 5)) {
      secondBox.setEnabled(true);
    }

    ExtensionFileFilter filter = DataUtils.getFileFilter(tempIndex);

    // update name once a filter is defined
    if (owner.outputNamer != null) {
      owner.outputNamer.setFileFilter(filter);
      owner.outputNamer.setFieldValue(DataUtils.buildFileName(owner.filePrefix ,
                                       owner.columnSelector.extensionFor(tempIndex),
                                       owner.inputFile));
    }  // end outer if

  }

}
