/*
 * Copies the lag spinner's value into the panel's lagValue on every change; the value must be an
 * Integer.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerValueListener6 implements ChangeListener
{
    private LagPlotPanel2 owner;

    SpinnerValueListener6(LagPlotPanel2 owner)
    {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e)
    {
        owner.lagValue = (Integer) owner.lagSpinner.getValue();
    }
}
