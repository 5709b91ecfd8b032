import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores whether single quotes are removed from the values.
 */
final class SingleQuotesListener implements ActionListener {

    private MainFrame owner;

    SingleQuotesListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.singleQuotes = owner.singleQuotesBox.isSelected();
    }
}
