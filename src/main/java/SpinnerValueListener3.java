import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Applies the spinner value to every attribute row of the table
final class SpinnerValueListener3 implements ChangeListener  
{
	private SpinnerNumberModel spinnerModel;
	private DiscretizePanel owner;
		
	SpinnerValueListener3(DiscretizePanel owner, SpinnerNumberModel spinnerModel)
    {
	    this.owner = owner;
	    this.spinnerModel = spinnerModel;
    }
	
	// This method is invoked whenever the value in a spinner is changed
	public final void stateChanged(ChangeEvent e) 
	{
        int attributeIndex;
		// Writes the same spinner value into column 7 of every row. It then copies that value to
		// the attribute named by column 1. owner.numBins ends up holding the last row's
		// value.
		for (int i = 0; i < owner.attributeModel.getRowCount(); i++)
		{	
			owner.attributeModel.setValueAt(spinnerModel.getNumber(), i, 7);
            // Get index of current attribute
		    attributeIndex = ((Integer)owner.attributeModel.getValueAt(i, 1)).intValue();	
			
		    owner.numBins = ((Integer)owner.attributeModel.getValueAt(i, 7)).intValue();		    
			owner.attributes[attributeIndex].setMaxLabels(owner.numBins);
			            
		}
	}
	
}
