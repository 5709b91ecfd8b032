import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener3 implements ActionListener {

    private VisualizeFrame owner;

    OpenDialogListener3(VisualizeFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        // The spinner value is used as the Integer the constructor takes.
        owner.treeFrame = new DependenceTreeFrame(owner.project,owner.parentFrame,(Integer)owner.filterSpinner.getValue());
        owner.treeFrame.setVisible(true);
    }

}
