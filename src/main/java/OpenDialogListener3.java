import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener3 implements ActionListener {

    private VisualizeFrame owner;

    OpenDialogListener3(VisualizeFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        try {
            // The spinner value is used as the Integer the constructor takes; if construction is
            // interrupted, its message is shown and no frame opens.
            owner.companionHelper = new DependenceTreeFrame(owner.dataSet,owner.parentFrame,(Integer)owner.filterSpinner.getValue());
            owner.companionHelper.setVisible(true);
        }
        catch (InterruptedException ex) {
            owner.messageLabel.setMessage(ex.getMessage());
        }
    }

}
