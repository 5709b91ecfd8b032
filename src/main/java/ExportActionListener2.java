/*
 * Switches the owner's file prefix to its under-prefix and fills the output chooser with an .arff
 * name built from that prefix and the input file.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportActionListener2 implements ActionListener {
	private ClassBalancerPanel owner;
	
	ExportActionListener2(ClassBalancerPanel owner) {
		this.owner=owner;
	}
	
	public final void actionPerformed(ActionEvent e) { 
		owner.filePrefix=owner.underPrefix;
		owner.outputChooser.setFieldValue(DataUtils.buildFileName(owner.filePrefix, ".arff", owner.inputFile));
	} // end actionPerformed
	
}
