import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SamplingListener implements ActionListener {

    private MainFrame owner;

    SamplingListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Opens the sampling dialog. It is created on first use and reused afterwards, so its settings
     * persist between openings.
     */
    public final void actionPerformed(ActionEvent e) {
        if (owner.samplingDialog == null) {
            owner.samplingDialog = new SamplingDialog(owner);
        }
        owner.samplingDialog.setVisible(true);
    }
}
