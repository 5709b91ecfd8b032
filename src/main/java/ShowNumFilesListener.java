/*
 * Switches the owner's card panel to the card named "Card for Num Files" and clears the status
 * message.
 */
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowNumFilesListener
    implements ActionListener
{
  private SplitPanelBuilder owner;

  ShowNumFilesListener(SplitPanelBuilder builder)
  {
    this.owner = builder;
  }

  public final void actionPerformed(ActionEvent e)
  {
    CardLayout crd = (CardLayout)
        owner.cardPanel.getLayout();
    // CardLayout matches the card by name and does nothing when no card with that name exists.
    crd.show(owner.cardPanel, "Card for Num Files");
    // clear message area
    owner.statusLabel.setMessage(
        "");
  }

}
