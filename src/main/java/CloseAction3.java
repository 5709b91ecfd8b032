/*
 * Hides the owning discretize frame when the action fires, without running or applying any
 * calculation.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseAction3 implements ActionListener {

        private DiscretizeFrame owner;


        CloseAction3(DiscretizeFrame owner)
        {
                this.owner = owner;
        }


	public final void actionPerformed(ActionEvent event)
	{
		owner.setVisible(false);
	}
}
