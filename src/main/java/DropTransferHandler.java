import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.TransferHandler;

/**
 * Accepts the labels dragged from the navigation tree and adds the matching node to the model
 * at the drop point.
 */
final class DropTransferHandler extends TransferHandler {

    private int dropAction;

    private GraphPanel panel;

    DropTransferHandler(int action, GraphPanel panel) {
        this.dropAction = action;
        this.panel = panel;
    }

    @Override
    public final boolean canImport(TransferSupport support) {
        // only drops of text are accepted
        if (!support.isDrop()) {
            return false;
        }
        if (!support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            return false;
        }
        return (dropAction & support.getSourceDropActions()) != 0;
    }

    @Override
    public final boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        String label;
        try {
            Transferable t = support.getTransferable();
            label = (String) t.getTransferData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException ufe) {
            return false;
        } catch (IOException ioe) {
            return false;
        }
        // The tree shows navLabels, but the node picks its icon, colour and dialog by menuKeys.
        String key = panel.preparer.mapLabelToKey(label);
        if (key == null) {
            return false;
        }
        Point point = support.getDropLocation().getDropPoint();
        panel.addBox(point, key, null, true);
        return true;
    }
}
