/*
 * Adjusts the delimiter and class controls for the chosen output format, then swaps in that
 * format's loader and refreshes the options' file filter and file name.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TransformChoiceListener implements ItemListener {
    private OutputOptionsPanel owner;
    TransformChoiceListener(OutputOptionsPanel panel) {
        owner = panel;
    }
    public final void itemStateChanged(ItemEvent e) {
    	int formatIndex;
    	// Formats 0 to 3 reset and lock the delimiter, with the class panel shown only for format
    	// 1; formats 4 and 5 unlock it; any other index leaves both controls as they are.
    	if ((formatIndex=owner.formatCombo.
        		getSelectedIndex()) == 0 ||
        		formatIndex == 1 ||
        		formatIndex == 2 ||
        		formatIndex == 3) {
        	owner.delimiterCombo.
        	setSelectedIndex(0);
        	owner.delimiterCombo.
        	setEnabled(false);
        	if (formatIndex==1) {
        		owner.classPanel.
        		setVisible(true);
        	} else {
        		owner.classPanel.
        		setVisible(false);
        	}
        } else if (formatIndex == 4 ||
        		formatIndex == 5) {
        	owner.delimiterCombo.
            setEnabled(true);
        	owner.classPanel.
        	setVisible(false);
        } 
        owner.loader=
        	owner.loaderFor(formatIndex);
        // With options null only the loader changes.
        if (owner.options != null) {
            owner.options.
            setFileFilter(owner.loader);
            owner.options.
            setFieldText(DataUtils.buildFileName(owner.
    				filePrefix,owner.
    				extensionFor(formatIndex),
    				owner.outputFile));
        }
    }
}
