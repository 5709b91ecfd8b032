/*
 * Lets a list in ConcatPanel be dragged. The selected string is exported, and the dragged element
 * is removed from sourceModel only when the drop finishes as a move.
 */
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

final class ListTransferHandler extends TransferHandler {

	private ConcatPanel concatPanel;
	private int draggedIndex;
			
	ListTransferHandler(ConcatPanel concatPanel) {
		super();
		draggedIndex = 0;
		this.concatPanel = concatPanel;
	}
	
	public final int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}
	
	public final Transferable createTransferable(JComponent source) {
		// The index is saved so exportDone removes the element that was dragged. With no selection
		// it is -1, and returning null starts no transfer.
		draggedIndex = this.concatPanel.sourceList.getSelectedIndex();
				
		// check that the selected index lies within the list
		if(draggedIndex < 0 || draggedIndex >= this.concatPanel.sourceModel.getSize())
			return null;
		
		return new StringSelection((String)
			this.concatPanel.sourceList.getSelectedValue());

	}
	
	public final void exportDone(JComponent source, Transferable data, int action) {
			
		if(action != MOVE)
			return;
		
		this.concatPanel.sourceModel.removeElementAt(draggedIndex);
	}	
}
