import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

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
        // The first click builds InfoDialog, which can throw IOException. If it fails, settings
        // stays null, so the next click tries again.
        try {
            if (owner.settings == null)
                owner.settings = new InfoDialog(owner.source, owner);
            else
                owner.settings.setVisible(true);
        }
        catch (IOException io) {
            owner.statusPanel.setMessage(io.getMessage());
        }
    }
}
