/*
 * Builds a non-modal, fixed-size dialog with Split and Combine tabs, then shows it. Both tab
 * panels get the same message panel, status label and progress panel, plus this dialog, so they
 * report into one shared area below the tabs. A listener on the tab pane reacts to tab changes,
 * and Execute and Close hand their actions to listener objects. The help button opens the
 * "tools.split" topic through the application's help broker. getExecuteButton and getCloseButton
 * expose the two buttons to outside code.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

final class SplitCombineDialog extends JDialog {
    private DataPreparator app;
    StoppableProgressPanel leftPanel;
    MessagePanel sourcePanel;
    StatusLabel statusBar;
    private JButton closeButton;
    private JButton executeButton;
    JButton helpButton;
    JTabbedPane tabs;
    ChunkSplitPanel splitTab;
    ConcatPanel combineTab;

    public SplitCombineDialog(final DataPreparator parent) {
        super(parent, "Split/Combine File", false);
        this.setResizable(false);
        this.app = parent;
        this.setTitle("Split/Combine File");
        this.sourcePanel = new MessagePanel();
        this.leftPanel = new StoppableProgressPanel();
        this.statusBar = new StatusLabel();
        final Container c = this.getContentPane();
        final JPanel cmp = new JPanel(new BorderLayout());
        (this.tabs = new JTabbedPane()).addTab("Split", (this.splitTab = new ChunkSplitPanel(this.sourcePanel, this.statusBar, this.leftPanel, this)).createPanel());
        this.tabs.addTab("Combine", (this.combineTab = new ConcatPanel(this.sourcePanel, this.statusBar, this.leftPanel, this)).buildPanel());
        this.tabs.addChangeListener(new TabHelpListener(this, this.tabs));
        cmp.add(this.tabs, "Center");
        // Two equal rows: the shared message panel on top, with the progress panel on the left and
        // the buttons on the right below it.
        final JPanel container2c = new JPanel(new GridLayout(2, 1));
        final JPanel jp3 = new JPanel();
        jp3.add(this.sourcePanel);
        container2c.add(jp3);
        final JPanel p1 = new JPanel(new BorderLayout());
        final JPanel pright = new JPanel();
        this.closeButton = new JButton("Close");
        this.closeButton.addActionListener(new DialogCloseListener3(this));
        this.executeButton = new JButton("Execute");
        this.executeButton.addActionListener(new SelectionActionListener(this));
        final ImageIcon icon = DataUtils.getIcon(DataUtils.HELP_ICON);
        final JButton btn = new JButton(icon);
        btn.setIcon(icon);
        // The help broker hooks the button to the "tools.split" topic in the application's help
        // set, so the button needs no action listener of its own.
        this.app.getHelpBroker().enableHelpOnButton(btn, "tools.split", this.app.getHelpSet());
        this.helpButton = btn;
        pright.add(this.helpButton);
        pright.add(this.executeButton);
        pright.add(this.closeButton);
        p1.add(this.leftPanel, "West");
        p1.add(pright, "East");
        container2c.add(p1);
        cmp.add(container2c, "South");
        c.add(cmp, "Center");
        // The status bar sits at the very bottom of the content pane, under the tabs and the
        // button rows.
        this.getContentPane().add(this.statusBar, "South");
        this.addComponentListener(new RepaintOnResizeListener3(this));
        // pack sizes the window to its content. Because the dialog is not resizable, that size
        // stays fixed.
        this.pack();
        this.setLocationRelativeTo(parent);
        this.setVisible(true);
    }

    public final JButton getExecuteButton() {
        return this.executeButton;
    }

    public final JButton getCloseButton() {
        return this.closeButton;
    }
}
