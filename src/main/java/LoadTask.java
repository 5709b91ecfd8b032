import java.awt.Cursor;

final class LoadTask
    implements Runnable
{

    private LoadTableListener listener;

    LoadTask(LoadTableListener listener)
    {
        this.listener = listener;
    }

    /**
     * On failure the toggle is reset, the message shown and no panel added. On success the owner
     * is hidden and the new panel is added and shown.
     */
    public final void run()
    {
        try
        {
            listener.owner.casesNode = new ControlPanel(listener.owner);
        }
        catch(Exception exception)
        {
            listener.owner.filterToggle.setActive(false);
            listener.owner.messageArea.showError(exception.getMessage());
            return;
        }
        listener.owner.filterToggle.setActive(false);
        // 0 is DEFAULT_CURSOR.
        listener.owner.setCursor(Cursor.getPredefinedCursor(0));
        listener.owner.messageArea.showWarning("");
        listener.owner.statusLabel.setMessage("");
        listener.owner.tabbed.addPanel(listener.owner.casesNode);
        listener.owner.setVisible(false);
        if(listener.owner.casesNode != null && !listener.owner.casesNode.isVisible())
            listener.owner.casesNode.setVisible(true);
        listener.owner.casesNode.validate();
    }
}
