/*
 * Switches the owner's card panel to the card named "Card with JTextField" and clears the status
 * message.
 */
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowTextFieldCardListener
    implements ActionListener
{
  private SplitPanelBuilder owner;

  ShowTextFieldCardListener(SplitPanelBuilder builder)
  {
    this.owner = builder;
  }

  public final void actionPerformed(ActionEvent e)
  {
    CardLayout crd = (CardLayout)
        owner.cardPanel.getLayout();
    // CardLayout matches the card by name and does nothing when no card with that name exists.
    crd.show(owner.cardPanel, "Card with JTextField");
    // clear
    owner.statusLabel.setMessage(
        "");
  }

}
