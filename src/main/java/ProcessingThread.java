/*
 * Thread that runs a balancing pass for its listener's owner window: it shows a wait message and
 * cursor, recalculates frequencies and applies balancing between the filter toggle's reset and
 * complete, then reports Done, enables OK and restores the cursor.
 */
import java.awt.Cursor;

final class ProcessingThread extends Thread {
	private StartTaskListener owner;
	
	ProcessingThread(StartTaskListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void run(){
		owner.owner.footerPanel.setMessage("Processing, please wait...");
		owner.owner.messageArea.setMessage("");
		owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		owner.owner.filterToggle.reset();
		BalanceWindow.recalculateFrequencies(owner.owner);
		owner.owner.applyBalancing();
		owner.owner.filterToggle.complete();
		owner.owner.footerPanel.setMessage("Done");
		owner.owner.okButton.setEnabled(true);
		owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
