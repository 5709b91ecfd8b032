/*
 * Accepts a panel and any action and does nothing with either.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpListener
    implements ActionListener
{

    NoOpListener(SoundexPanel panel)
    {
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
    }
}
