/*
 * Builds and shows a frame for selecting rows, with the selection controls supplied by a
 * KeyRangeSelector panel, plus a message log, action buttons and a status bar. The frame hands
 * loading, value filtering and applying the selection to that panel. setInputs reloads the panel
 * from new settings and shows the frame again, and releaseResources releases the panel before
 * disposing the frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.help.CSH;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

final class RowSelectionFrame extends JFrame implements ModelTab {

    private MessagePanel log;
    KeyRangeSelector selectionPanel;
    private JButton closeButton;
    private JButton helpButton;
    FlowNode app;
    private int dialogWidth;
    private int dialogHeight;
    private StatusLabel statusBar;

    RowSelectionFrame(ProjectSettings set, ProjectSettings sets, FlowNode app) {
        super("Select Rows");
        this.app = app;

        // The main window's status bar shows a message while the frame is being built; it is
        // cleared once the layout is done.
        StatusLabel label = app.getPreparator().getStatusBar();
        label.setMessage("Creatin row selection dialog ...");

        // The size is 80 percent of the main window, capped at 900 by 700; a 1000 by 600 window
        // gives 800 by 480, and a 1400 by 1000 window gives 900 by 700.
        dialogWidth = Math.min((int) (app.getPreparator().getWidth() * .8), 900);
        dialogHeight = Math.min((int) (app.getPreparator().getHeight() * .8), 700);

        super.setSize(dialogWidth, dialogHeight);
        super.setIconImage(DataUtils.getIcon(DataUtils.SELECT_ROWS_ICON).getImage());

        selectionPanel = new KeyRangeSelector();

        log = new MessagePanel();

        // The selection panel gets both settings, the computed size and the shared log, and
        // returns the controls placed in the centre.
        JPanel menuPanel = selectionPanel.buildPanel(set, sets, this, app, dialogWidth, dialogHeight, log);
        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(menuPanel, BorderLayout.CENTER);

        // Add log and buttons
        JPanel panel2 = new JPanel(new GridLayout(2, 1));

        // The lower area has two rows: the log on top and the right-aligned buttons underneath.
        JPanel panelA = new JPanel(new BorderLayout());
        panelA.add(log, BorderLayout.CENTER);
        panel2.add(panelA);

        JPanel panelB = new JPanel(new GridLayout(1, 2));
        JPanel panelC = new JPanel();
        panelC.setLayout(new FlowLayout(FlowLayout.RIGHT));

        closeButton = new JButton("Close");
        closeButton.addActionListener(new HideDialogListener5(this));

        JButton okButton = new JButton("OK");
        // OK is given Close's preferred size so the two buttons match.
        okButton.setPreferredSize(closeButton.getPreferredSize());
        okButton.addActionListener(new OkActionListener(this));

        helpButton = new JButton(DataUtils.getIcon(DataUtils.HELP_ICON));
        helpButton.addActionListener(app.getPreparator().getHelpListener());
        CSH.setHelpIDString(helpButton, "records.selectRecords");

        JButton selectButton = new JButton("New Selection");
        selectButton.addActionListener(new ExecuteListener(this));

        JButton newCasesButton = new JButton("Add to Selected");
        newCasesButton.setBackground(Color.GREEN);
        newCasesButton.addActionListener(new ResetListener(this));

        panelC.add(helpButton);
        panelC.add(selectButton);
        panelC.add(newCasesButton);
        panelC.add(okButton);
        panelC.add(closeButton);
        panelB.add(panelC);

        panel2.add(panelB);

        panel1.add(panel2, BorderLayout.SOUTH);

        // Add status bar at the bottom
        statusBar = new StatusLabel();
        super.getContentPane().add(panel1, BorderLayout.CENTER);
        super.getContentPane().add(statusBar, BorderLayout.SOUTH);

        label.setMessage("");

        // Sets listener so properly resizes
        super.addComponentListener(new RevalidateListener(this));

        // The frame is centred on the main window.
        super.setLocationRelativeTo(this.app.getPreparator());

        super.setVisible(true);

    }

    public final void setInputs(ProjectSettings set, ProjectSettings sets) {

        // The panel reloads from the new settings before the frame is shown again.
        selectionPanel.load(set, sets);

        super.setVisible(true);
    }

    public final String[] filterNames(String[] names) {
        return selectionPanel.filterValues(names);
    }

    /**
     * The max argument is ignored; finishing the task applies the panel's selection.
     */
    public final void finishTask(long max) {
        selectionPanel.apply();
    }

    public final void onStopped() {
        DataUtils.showMessage("<html>Operation interrupted OR <br>"
                + "the cleaned input file is null.</html>");

    }

    // releases resources
    public final void releaseResources() {
        // The selection panel is released before the frame is disposed.
        log = null;
        if (selectionPanel != null) {
            selectionPanel.release();
            selectionPanel = null;
        }
        statusBar = null;

        closeButton = null;
        helpButton = null;
        app = null;

        super.dispose();
    }

}
