/*
 * Modal base dialog for choosing the file a model is saved to. The constructor proposes a path
 * next to the dataset's input file, lays out a path field with a browse button and a red message
 * label, adds the subclass's button panel and then shows itself. validateInput checks a typed path
 * and updates modelFile; returnValue and cancelValue are never assigned in this class and are read
 * with the file through the getters.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public abstract class ModelSaveDialog extends JDialog {
    protected DataPreparator preparator;

    protected File modelFile;

    protected JTextField fileField;

    protected JLabel messageLabel;

    protected ExtensionFileFilter model = DataUtils.createFileFilter(DataUtils.MODEL_TYPE);

    protected int returnValue;

    protected int cancelValue;

    private File directory;

    protected JButton browseButton, saveButton, cancelButton, closeButton;

    public ModelSaveDialog(DataPreparator preparator) {
        super(preparator, "Close Model", true);
        this.preparator = preparator;

        fileField = new JTextField(40);
        messageLabel = new JLabel();
        messageLabel.setForeground(Color.red);

        Container pane = getContentPane();
        JPanel panel = new JPanel(new BorderLayout());

        JPanel south = new JPanel(new GridLayout(3, 1));
        south.setBorder(new TitledBorder("Enter Model File Name:"));

        JPanel temppanel = null;
        JPanel p = new JPanel();
        // A default path is proposed only when a dataset with an input file exists; otherwise the
        // field and browse button are left out and the label says no model was created.
        if (preparator != null && preparator.getDataset() != null &&
            preparator.getDataset().getInputFile() != null) {
            String dir = preparator.getDataset().getInputFile().getParent();
            String fname = preparator.getDataset().getInputFile().getName();
            fname = DataUtils.removeExtension(fname);
            String s = dir + File.separator + fname + DataUtils.MODEL_EXTENSION;

            fileField.setText(s);
            modelFile = new File(s);

            JButton button = new JButton("Browse");
            FileChooserListener2 sl = new FileChooserListener2(this);
            button.addActionListener(sl);
            p.add(fileField);
            p.add(button);

            temppanel = p;
        } else {
            messageLabel.setText("No model was created.");
        }
        // The three grid rows hold a blank spacer, the path row when present, and the message row;
        // without a path the message moves up to the second cell.
        south.add(new JPanel());
        if (temppanel != null)
            south.add(temppanel);

        p = new JPanel();
        p.add(messageLabel);
        south.add(p);
        panel.add(south, BorderLayout.CENTER);
        // createButtonPanel runs inside the superclass constructor, so a subclass override runs
        // before the subclass's own field initialisers.
        panel.add(createButtonPanel(), BorderLayout.SOUTH);
        pane.add(panel);

        setSize(new Dimension(700, 500));
        pack();
        setLocationRelativeTo(preparator);
        // The dialog is modal, so this call blocks until the dialog is hidden and the constructor
        // returns only after the user closes it.
        setVisible(true);
    }

    /**
     * Returns -1 for an unusable path, 0 for a usable path to a new file, or the option dialog's
     * result when the file exists, which with YES_NO_OPTION is 0 for Yes, 1 for No and -1 when the
     * prompt is closed; modelFile changes only once the directory checks pass.
     */
    protected final int validateInput() {
        messageLabel.setText("");
        int overwrite = 0;

        // Get file name
        String newfilename = fileField.getText();
        // Get parent directory
        String newdirname = new File(newfilename).getParent();

        // valid text
        if (newfilename == null || newdirname == null) {
            messageLabel.setText("Invalid file name.");
            return -1;
        }
        directory = new File(newdirname);
        // existing dir
        if (!directory.exists()) {
            messageLabel.setText("Invalid directory.");
            return -1;
        }
        // directory
        if (!directory.isDirectory()) {
            messageLabel.setText("Invalid directory.");
            return -1;
        }
        modelFile = new File(newfilename);
        // existing model file
        if (modelFile.exists()) {
            // Query for owerwriting
            overwrite = JOptionPane.showOptionDialog(this,
                                                     "File already exists. Overwrite?",
                                                     "File exists",
                                                     JOptionPane.YES_NO_OPTION,
                                                     JOptionPane.QUESTION_MESSAGE, null, null, null);
        }

        return overwrite;
    }

    public final int getReturnValue() {
        return returnValue;
    }

    public final int getCancelValue() {
        return cancelValue;
    }

    public final File getModelFile() {
        return modelFile;
    }

    protected abstract JPanel createButtonPanel();
}
