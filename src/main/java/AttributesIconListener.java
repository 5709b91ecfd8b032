import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AttributesIconListener implements ActionListener {

    private MainFrame owner;

    AttributesIconListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Goes back to the Names and Types tab.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.tabPane.setSelectedIndex(0);
    }
}
