/*
 * On an action, copies the title of the selected chart tab to the parent frame as its subtitle,
 * marks the parent processed, requests a repaint and hides the visualize frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClosePanelListener implements ActionListener {

    private VisualizeFrame owner;

    ClosePanelListener(VisualizeFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        int tabIndex = owner.chartTabs.getSelectedIndex();
        owner.parentFrame.setSubtitle(owner.chartTabs.getTitleAt(tabIndex));
        owner.parentFrame.setProcessed(true);
        owner.parentFrame.requestRepaint();                
        owner.setVisible(false);
    }
}
