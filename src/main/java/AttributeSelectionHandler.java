/*
 * Keeps a chart tab in step with the attribute list: selecting list row n shows chart tab n, and a
 * prompt to pick an attribute appears whenever the project has any entries.
 */
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class AttributeSelectionHandler implements ListSelectionListener {
	private VisualizeFrame owner;
	
	AttributeSelectionHandler(VisualizeFrame owner) {
		this.owner = owner;
	}
	
	public final void valueChanged(ListSelectionEvent e) {
	    // getSelectedIndex returns -1 when nothing is selected, so the tab is left unchanged then.
	    if(owner.numericList.getSelectedIndex() != -1)
	    	owner.chartTabs.setSelectedIndex(owner.numericList.getSelectedIndex());	    
	    
	    if(owner.project.getEntries().length > 0)
	    	owner.messageLabel.showWarning("Please select a desired attribute.");
	}
}
