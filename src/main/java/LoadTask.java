/*
 * Runnable that builds a ControlPanel for the listener's owner and then resets the owner's busy
 * indicator, cursor and status. On success the new panel becomes the preparator's node browser,
 * the owner is hidden and the panel shown; on any exception its message is shown and the owner
 * stays visible.
 */
import java.awt.Cursor;

final class LoadTask
    implements Runnable
{

    private LoadTableListener listener;

    LoadTask(LoadTableListener listener)
    {
        this.listener = listener;
    }

    public final void run()
    {
        try
        {
            // session is assigned only if construction succeeds.
            listener.owner.session = new ControlPanel(listener.owner);
        }
        catch(Exception exception)
        {
            listener.owner.indicator.setIndeterminate(false);
            listener.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            listener.owner.statusBar.setMessage("");
            listener.owner.log.showError(exception.getMessage());
            return;
        }
        listener.owner.indicator.setIndeterminate(false);
        listener.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        listener.owner.log.showWarning("");
        listener.owner.statusBar.setMessage("");
        listener.owner.preparator.setNodeBrowser(listener.owner.session);
        listener.owner.setVisible(false);
        if(listener.owner.session != null && !listener.owner.session.isVisible())
            listener.owner.session.setVisible(true);
        listener.owner.session.validate();
    }
}
