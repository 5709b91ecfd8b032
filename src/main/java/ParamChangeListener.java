/*
 * Change listener whose handler is empty and whose constructor keeps no reference to its owner.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ParamChangeListener implements ChangeListener {

	ParamChangeListener(CreateSampleDialog owner){}
	
	public final void stateChanged(ChangeEvent event){
	}
}
