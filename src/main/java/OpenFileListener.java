import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OpenFileListener is a helper class registered as an
 * <code>ActionListener</code> of <code>StartDialog</code>. It passes the
 * "file" option to the handler of the dialog.
 */
final class OpenFileListener implements ActionListener {

	/** StartDialog instance */
	private StartDialog owner;
	
	/**
	 * Constructor that initializes the StartDialog object.
	 * 
	 * @param owner StartDialog instance
	 */
	OpenFileListener(StartDialog owner) {
		this.owner = owner;
	}
	
	/**
	 * Passes the "file" option on when an action is performed.
	 * 
	 * @param e The action event
	 */
	public final void actionPerformed(ActionEvent e) {
		// Every action selects the same "file" option; the event itself is not read.
		this.owner.preparator.setDataSourceType("file");
	}
}
