import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * On each status change, make sure that the integrity of the data changes is maintained
 *
 */
final class PercentageSpinnerSyncListener implements ChangeListener
{         
    private DataPreparationPanel owner;
    
    PercentageSpinnerSyncListener(DataPreparationPanel owner)
    {
        this.owner = owner;
    }
        
    public final void stateChanged(ChangeEvent e)
    {  
        int trainingValue = (Integer)owner.trainingModel.getValue();             
        int testingValue = (Integer)owner.testModel.getValue();
        
        // ensure that the combination of training and testing is always valid
        int validationValue = 100 - (trainingValue + testingValue);
        owner.validationModel.setValue(new Integer(validationValue)); 
    }           
}
