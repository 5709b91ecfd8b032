/*
 * Asks the runtime for a garbage collection, then has the preparator refresh its memory bar to
 * show the result.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CollectGarbageAction implements ActionListener {
    private DataPreparator preparator;

    CollectGarbageAction(DataPreparator preparator) {
        this.preparator = preparator;
    }

    public final void actionPerformed(ActionEvent e) {
        Runtime.getRuntime().gc();
        preparator.updateMemoryBar();
    }
}
