/*
 * Wraps the preparator's model component in a printable and passes that to PrintHelper. It then
 * shows a preview dialog built from the preparator and the helper's book.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the print preview dialog for the model of the preparator.
 */
final class ShowDialogAction2 implements ActionListener {
    private DataPreparator preparator;

    ShowDialogAction2(DataPreparator preparator) {
        this.preparator = preparator;
    }

    public final void actionPerformed(ActionEvent e) {
        ComponentPrintable printable =
                new ComponentPrintable(preparator.model);

        PrintHelper helper = new PrintHelper(printable);
        PrintPreviewDialog d = new PrintPreviewDialog(preparator, helper.book);
        d.setVisible(true);
    }
}
