/*
 * Copies the panel's over prefix into its file prefix, then writes an .arff output name built from
 * that prefix and the input file into the output chooser.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ArffFileNameListener implements ActionListener {
  private ClassBalancerPanel owner;

  ArffFileNameListener(ClassBalancerPanel panel){
    owner = panel;
  }

  public final void actionPerformed(ActionEvent e){
    owner.filePrefix = owner.overPrefix;
    owner.outputChooser.setFieldValue( DataUtils.buildFileName(owner.filePrefix, ".arff", owner.inputFile));
  }
}
