/*
 * Copies the class attribute box's selected index into the panel's classIndex on each item event,
 * so the panel keeps it current.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionIndexListener3 implements ItemListener        
{
    private DataPreparationPanel owner;
    
    SelectionIndexListener3(DataPreparationPanel owner)
    {
        this.owner = owner;
    }
    
    public final void itemStateChanged(ItemEvent event)
    {
        owner.classIndex = owner.classAttributeBox.getSelectedIndex();
    }       
}
