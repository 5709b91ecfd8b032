import java.awt.Cursor;

final class ProcessingThread extends Thread {
	private StartTaskListener owner;
	
	ProcessingThread(StartTaskListener panel){
		owner = panel;
	}
	
	@Override
	public final void run(){
		owner.owner.footerPanel.setMessage("Processing, please wait...");
		owner.owner.messageArea.setMessage("");
		owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		try {
			// finish() is reached only if applyBalancing completes; on interruption cancel() runs
			// instead.
			owner.owner.filterToggle.reset();
			owner.owner.applyBalancing();
			owner.owner.filterToggle.complete();
		} catch (InterruptedException e){
			owner.owner.footerPanel.setMessage("Stopped processing.");
			owner.owner.filterToggle.requestStop();
			owner.owner.okButton.setEnabled(true);
			owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		owner.owner.footerPanel.setMessage("Done");
		owner.owner.okButton.setEnabled(true);
		owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
