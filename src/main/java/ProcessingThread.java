import java.awt.Cursor;

final class ProcessingThread extends Thread {
	private StartTaskListener owner;
	
	ProcessingThread(StartTaskListener panel){
		owner = panel;
	}
	
	@Override
	public final void run(){
		owner.owner.footerPanel.setStatus("Processing, please wait...");
		owner.owner.messageArea.clearMessage("");
		owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		try {
			// finish() is reached only if applyBalancing completes; on interruption cancel() runs
			// instead.
			owner.owner.filterToggle.start();
			owner.owner.applyBalancing();
			owner.owner.filterToggle.finish();
		} catch (InterruptedException e){
			owner.owner.footerPanel.setStatus("Stopped processing.");
			owner.owner.filterToggle.cancel();
			owner.owner.okButton.setEnabled(true);
			owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		owner.owner.footerPanel.setStatus("Done");
		owner.owner.okButton.setEnabled(true);
		owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
