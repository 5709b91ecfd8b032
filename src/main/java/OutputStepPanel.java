/*
 * Builds the output dialog for a flow step and writes the source node's data to a chosen file in
 * one of six formats. createInputPanel takes the relation name, input file and data name from the
 * source node's output settings and lays out the options, a hidden class attribute panel and an
 * output file chooser. It calls createButtonPanel last, because that method reads the file
 * chooser's selection. saveFile reads the source settings and filter list again on every save,
 * disables Save, and hands the inherited progress, message, status, view and save controls to a
 * background task chosen by the format index.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

final class OutputStepPanel extends OutputFileDialog {

    OutputStepPanel(ProjectSettings project, FlowNode node, DataPreparator parent) {
        super(project, node, parent);
    }

    @Override protected final JPanel createInputPanel() {

        JPanel panel = new JPanel(new BorderLayout());

        JPanel optionsPanel = new JPanel(new GridLayout(3,1));

        // The source node is looked up from this dialog's own node; its output settings describe
        // the data to export.
        FlowNode node = DataUtils.findSourceNode(this.node);
        ProjectSettings settings = node.getOutParams();

        relationName = settings.getDescription();
        inputFile = settings.getOutputFile();
        dataName = settings.getSuffix();


        Box box = Box.createVerticalBox();

        outputChooser = new FileChooserPanel();
        classAttributePanel = createClassAttributePanel();
        JPanel panel2 = createOptionsPanel();
        // The selected format index decides both the chooser's file filter and the extension of
        // the default file name.
        int index = formatBox.getSelectedIndex();
        currentFormat = createFormatFilter(index);
        outputChooser.setFileFilter(currentFormat);

        // The default output name combines filePrefix, the format's extension and the input file.
        String name = DataUtils.buildFileName(filePrefix, extensionFor(index), inputFile);
        outputChooser.setFieldValue(name);

        File defaultFile = new File(name);
        // The nested file panel is created relative to the input file and starts with only the
        // default name's file part.
        outputPanel = outputChooser.createNestedFilePanel(inputFile, defaultFile.getName(), "");
        outputPanel.setBorder(new TitledBorder("Output File"));

        optionsPanel.add(panel2);
        box.add(Box.createVerticalStrut(10));

        optionsPanel.add(classAttributePanel);
        // Starts hidden; only format 1 uses a class attribute, and saveFile checks it.
        classAttributePanel.setVisible(false);

        box.add(Box.createVerticalStrut(10));
        JPanel pnlFileName = new JPanel();
        pnlFileName.add(outputPanel);
        optionsPanel.add(pnlFileName);

        panel.add(optionsPanel, BorderLayout.CENTER);

        // Must come after outputChooser is set, because createButtonPanel reads its selected file.
        panel.add(createButtonPanel(), BorderLayout.SOUTH);
        return panel;
    }

    @Override protected final JPanel createButtonPanel() {

        JPanel panel = new JPanel(new BorderLayout());
        JPanel statusPanel = new JPanel(new BorderLayout());
        // Takes the chooser's current selection at the moment the panel is built.
        outputFile = outputChooser.getSelectedFile();
        viewButton = createButton("View Output File");
        messagePanel = new MessagePanel();
        statusPanel.add(messagePanel, BorderLayout.CENTER);
        panel.add(statusPanel, BorderLayout.NORTH);
        progressPanel = new StoppableProgressPanel();
        panel.add(messagePanel);

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new DialogCloseListener6(this));

        saveButton = new JButton("Save");
        saveButton.addActionListener(new SaveActionListener2(this));

        helpButton = createHelpButton();
        JPanel panel2 = new JPanel();
        panel2.add(viewButton);
        // Starts hidden; it is handed to each save task below.
        viewButton.setVisible(false);

        Box box = Box.createHorizontalBox();
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        southPanel.add(helpButton);
        southPanel.add(saveButton);
        southPanel.add(closeButton);

        progressPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        box.add(Box.createHorizontalStrut(5));
        box.add(progressPanel);
        box.add(panel2);
        box.add(Box.createHorizontalGlue());
        box.add(southPanel);
        box.add(Box.createHorizontalStrut(5));

        panel.add(box, BorderLayout.SOUTH);
        return panel;

    }

    /**
     * The format argument follows the same index order as the format choice used for the filter
     * and extension. Formats 2 and 3 share one launcher and differ only by the boolean flag.
     * Formats 4 and 5 do the same with PreparationTask.
     */
    @Override protected final void saveFile(File outputFile, int format) throws IOException {
        FlowNode node = DataUtils.findSourceNode(this.node);
        ProjectSettings settings = node.getOutParams();
        relationName = settings.getDescription();
        inputFile = settings.getOutputFile();
        dataName = settings.getSuffix();
        // Only the first character of the chosen delimiter is used, and only formats 4 and 5
        // receive it.
        String selectedSeparator = DataUtils.getDelimiter(delimiterBox);
        String separator = Character.toString(selectedSeparator.charAt(0));

        // The filter list is rebuilt at save time so that it matches the current settings of this
        // node and the source node.
        ArrayList records = DataUtils.buildFilterList(this.node, node);
        GraphPanel.updateSamples(records);

        // Save is disabled before any task starts. Each task receives saveButton, and the numeric
        // class check turns it back on before returning.
        saveButton.setEnabled(false);

        if(format == 0) {
            TaskRunner task = new TaskRunner(dataSet, inputFile, outputFile, progressPanel, messagePanel,
                    statusPanel, viewButton, saveButton);
            task.startWithRecords(node, records);
        }
        else if(format == 1) {
            Attribute[] attributes = dataSet.getEntries();
            // Format 1 needs a nominal class attribute; a numeric one stops the save with an error
            // and starts no task.
            if(attributes[classIndex].isNumeric()) {
                messagePanel.showError("Class attribute cannot be numeric. Please select a nominal class attribute.");
                saveButton.setEnabled(true);
                return;
            }

            WorkerLauncher worker = new WorkerLauncher(dataSet, classIndex, inputFile, outputFile, progressPanel, messagePanel,
                    statusPanel, viewButton, saveButton);

            worker.launch(node, records);
        }
        else if(format == 2) {
            ProcessingLauncher worker = new ProcessingLauncher(dataSet, inputFile, outputFile, progressPanel, messagePanel,
                    statusPanel, viewButton, saveButton);
            worker.startListWorker(node, records, true);
        }
        else if(format == 3) {
            ProcessingLauncher worker = new ProcessingLauncher(dataSet, inputFile, outputFile, progressPanel, messagePanel,
                    statusPanel, viewButton, saveButton);
            worker.startListWorker(node, records, false);
        }
        else if(format == 4) {
            PreparationTask task = new PreparationTask(dataSet, inputFile, outputFile, progressPanel, separator, messagePanel,
                    statusPanel, viewButton, saveButton);
            task.startTask(node, records, true);
        }
        else if(format == 5) {
            PreparationTask task = new PreparationTask(dataSet, inputFile, outputFile, progressPanel, separator, messagePanel,
                    statusPanel, viewButton, saveButton);
            task.startTask(node, records, false);
        }
        else {
            messagePanel.showError("Invalid file format.");
        }

    }

}
