/*
 * Switches the owner's card panel to the card named "File Data Source" and clears the status
 * message; the card panel must use CardLayout, or the cast fails.
 */
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowFileSourceListener
        implements ActionListener {

    private AppendPanel owner;

    ShowFileSourceListener(AppendPanel parent) {
        this.owner = parent;
    }

    public final void actionPerformed(ActionEvent event){
        CardLayout card = (CardLayout)owner.cardPanel.getLayout();
        card.show(owner.cardPanel, "File Data Source");
        owner.statusPanel.setMessage("");
    }
}
