/*
 * Copies the limit spinner's value into the frame's limit field and, widened to Long, its limit
 * model; if a project is loaded it is locked and made unsortable.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerSyncListener7 implements ChangeListener {

        private MainFrame owner;


        SpinnerSyncListener7(MainFrame owner)
        {
                this.owner = owner;
        }


	public final void stateChanged(ChangeEvent evt)
	{
		owner.limitValue = ((Integer )owner.limitSpinner.getValue()).intValue();
		owner.limitModel.setValue(new Long(owner.limitValue));
		if (owner.project != null) {
			owner.project.setLocked(true);
			owner.project.setSortable(false);
		}
	}
}
