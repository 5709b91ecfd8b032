import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * Enables drag-and-drop support for the concatenated list.
 */
final class ListDropHandler extends TransferHandler {
	// data members

	private int dropAction = COPY;

	/**
	 * Both arguments are ignored, so dropAction always stays COPY.
	 */
	public ListDropHandler(ConcatPanel cp, int myAction) {}

	@Override
	public final boolean canImport(TransferSupport support) {
		// if it is not a drop action, return false
		if(!support.isDrop()) {
			return false;
		}
		// if data flavor is not a string, return false
		if(!support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			return false;
		}
		// check drop action
		boolean dropActionOK = (dropAction & support.getSourceDropActions()) == dropAction;
		if(dropActionOK) {
			// Forcing COPY tells the source to keep its own item.
			support.setDropAction(dropAction);
			return true;
		}
		return false;
	}   
	@Override
	@SuppressWarnings("unchecked")
	public final boolean importData(TransferSupport support) {
		// canImport accepts only drops, so pasted data is rejected here too.
		if(!canImport(support)) {
			return false;
		}
		// index where to insert the item
		int insertionIndex = ((JList.DropLocation) support.getDropLocation()).getIndex();
		// fetch dragged data
		String dataString;
		try {
			Transferable t = support.getTransferable();
			dataString = (String) t.getTransferData(DataFlavor.stringFlavor);
		}
		catch (UnsupportedFlavorException ufe) {
			return false;
		}
		catch (IOException ioe) {
			return false;
		}
		// insert data
		JList target;
		DefaultListModel listModel;
		target = (JList) support.getComponent();
		// The target must be a JList backed by a DefaultListModel, or these casts throw
		// ClassCastException.
		listModel = (DefaultListModel) target.getModel();
		listModel.insertElementAt(dataString, insertionIndex);
		// make changes visible
		Rectangle visibleRect = target.getCellBounds(insertionIndex, insertionIndex);
		target.scrollRectToVisible(visibleRect);
		target.setSelectedIndex(insertionIndex);
		target.requestFocusInWindow();
		return true;
	}   
}
