import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A class that listens for information button.
 */
final class ShowFrameListener implements ActionListener {
    private DateFormatDialog owner;

    /** Constructor. */
    ShowFrameListener(DateFormatDialog owner) {
        this.owner = owner;
    }

    /**
     * Creates <code>settings</code> the first time it is requested,
     * and shows it again afterwards.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The first click builds InfoDialog; later clicks show it again.
        if (owner.settings == null)
            owner.settings = new InfoDialog(owner.source, owner);
        else
            owner.settings.setVisible(true);
    }
}
