/*
 * Confirms the tab chosen in the missing-values frame by labelling the owner node with the tab
 * title and asking the active tab if it is ready. Only when it is ready are the owner and the
 * frame hidden and the owner marked processed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmActionListener implements ActionListener {

	private HandleMissingValuesFrame frame;

    ConfirmActionListener(HandleMissingValuesFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		int i = frame.tabbedPane.getSelectedIndex();
		// -1 means no tab is selected, so nothing changes.
		if (i == -1) {
			return;
		}
		
		String title = frame.tabbedPane.getTitleAt(i);
		frame.owner.setSubtitle(title);
		frame.updateActiveTab();
		boolean isOK = frame.activeTab.isReady();
		// A tab that is not ready leaves the frame open and the owner unprocessed, though its
		// subtitle has already been set.
		if (!isOK) {
			return;
		}
		if (frame.owner.isVisible()) {
			frame.owner.setVisible(false);
			frame.owner.notifySelected();
		}
		frame.owner.setProcessed(true);
		frame.owner.requestRepaint();
		frame.setVisible(false);
	}

}
