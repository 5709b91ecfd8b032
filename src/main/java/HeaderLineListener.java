/*
 * Copies the header line spinner's value into the owner's headerLine field on every change; the
 * value must be an Integer or the cast throws ClassCastException.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HeaderLineListener implements ChangeListener
{
    ////////////////////////fields
    private FileInputFrame owner;


    ////////////////////////listener constructor
    HeaderLineListener(FileInputFrame owner)
    {
        this.owner = owner;
    }


    ////////////////////////handle header line change
    public final void stateChanged(ChangeEvent sce)
    {
        owner.headerLine = ((Integer) owner.headerLineSpinner.getValue()).intValue();
    }
}
