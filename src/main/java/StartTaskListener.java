/*
 * Each action event starts a new ProcessingThread built from this listener, which keeps its window
 * in a final field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartTaskListener implements ActionListener {
	final BalanceWindow owner;
	StartTaskListener(BalanceWindow owner) { this.owner = owner; }
	
	public final void actionPerformed(ActionEvent event) {
		ProcessingThread thread = new ProcessingThread(this);
		thread.start();
	}
}
