import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import javax.swing.SwingWorker;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

final class ModelLoadWorker extends SwingWorker {

    private boolean failed = false;

    private String errorMessage = "";

    private TestWorkbookViewDialog owner;

    ModelLoadWorker(TestWorkbookViewDialog owner) {
        this.owner = owner;
    }

    private Void loadModel() {
        setProgress(0);
        try {
            // Load model
            NodeTree model = null;
            try (ObjectInputStream stream =
                    new ObjectInputStream(new FileInputStream(owner.file))) {
                model = (NodeTree) stream.readObject();
            }

            ProjectSettings trainSettings = model.getRoot().getOperation().getInput();
            //  Validate data
            validateData(owner.selectedSheet, trainSettings);
        } catch (java.io.IOException e) {
            failed = true;
            errorMessage = e.getMessage();
        } catch (ClassNotFoundException e) {
            failed = true;
            errorMessage = e.getMessage();
        } catch (InterruptedException e) {
            failed = true;
            errorMessage = e.getMessage();
        }

        return null;
    }

    /** Called on the event dispatching thread (not on the worker thread)
     * after the doInBackground() method has returned.
     */
    public final void done() {
        if (!isCancelled() && !failed) {
            try {
                NodeTree model = null;
                try (ObjectInputStream input =
                        new ObjectInputStream(new FileInputStream(owner.file))) {
                    model = (NodeTree) input.readObject();
                }

                // Show testing frame
                owner.contentView = new ModelTreeFrame(owner.workbook,
                                                      owner.selectedSheet,
                                                      model,
                                                      owner.preparator,
                                                      owner);
                owner.contentView.setVisible(true);

                // Latest model
                model.getRoot().setLabels("xcel", (String) null);
                // Pass model to DataPreparator
                owner.preparator.setSavedModel(model);
                // Pass new model viewer
                owner.preparator.setResultsView(owner.contentView);
            } catch (ClassNotFoundException e) {
                owner.log.showError(e.getMessage());
                // Hide wait dialog
                owner.indicator.setIndeterminate(false);
                // Clear status bar
                owner.statusBar.setMessage("");
                owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                return;
            } catch (java.io.IOException e) {
                owner.log.showError(e.getMessage());
                // Hide wait dialog
                owner.indicator.setIndeterminate(false);
                // Clear status bar
                owner.statusBar.setMessage("");
                owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                return;
            }

            // Reset progress
            setProgress(0);
            // Hide wait dialog
            owner.indicator.setIndeterminate(false);
            // Clear status bar
            owner.log.showError("");
            owner.statusBar.setMessage("");
            // Restore cursor
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            owner.statusBar.setMessage("Ready");
            // Hide frame
            owner.setVisible(false);

        }// End if (!isCancelled())
        else {
            if (owner.log != null) {
                owner.log.setMessage(errorMessage);
            }
            // Hide wait dialog
            owner.indicator.setIndeterminate(false);
            // Restore cursor and clear status bar
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            owner.statusBar.setMessage("");
        }
    }

    private boolean validateData(String sheetName,
                                 ProjectSettings trainSettings) throws IOException, InterruptedException {
        // Get number of attributes
        int attrnum = owner.getColumnCount(sheetName);
        // Get options
        AttributeMapping opt = trainSettings.getOptions();
        // Get nominal expander
        NominalExpander nominal = trainSettings.getLimits();
        // Get attributes
        Attribute[] attrs = trainSettings.getEntries();
        // Get missing value string
        String missing = trainSettings.getPrefix();

        int level = trainSettings.getLevel();

        // Invalid number of attributes
        if (attrnum != level) {
            throw new IOException("Invalid number of attributes [" + attrnum +
                                  "]. " + "Should be " + level);
        }
        // Get header column indices
        ArrayList hdr = trainSettings.getHeaders();
        int[] headers = new int[hdr.size()];
        for (int i = 0; i < hdr.size(); i++) {
            headers[i] = ( (Integer) hdr.get(i)).intValue();
        }

        // Initialize tokens pre-allocate. tokens size == # of fields (including missing)
        String[] tokens = new String[attrnum];
        // Initialize token value cleaner
        ValueCleaner2 manager = new ValueCleaner2(trainSettings);

        // Open workbook and first spreadsheet
        HSSFWorkbook wb;
        HSSFSheet sheet;
        HSSFRow row;

        // Open new sheet
        wb = owner.workbook;
        sheet = wb.getSheet(sheetName);

        // Back to 1st row for tokenization
        row = sheet.getRow(1);

        // For SAS format: strip quotes
        boolean stripQuotes = trainSettings.isStripQuotes();

        // Go to beginning of current data line
        HSSFCell cell = null;
        // Get tokens
        for (int i = 0; i < attrnum; i++) {
            // Get next token
            cell = row.getCell(i);

            String token =
                    manager.cleanValue(DataUtils.getCellValue(cell, missing));
            // Trim whitespace
            if (token != null) {
                token = token.trim();
            }

            // Strip quotes
            if (stripQuotes) {
                token = DataUtils.stripQuotes(token);
            }
            // Clean value. Token size == # of attributes (w/o missing)
            token = manager.cleanValue(token);
            tokens[i] = token;
            tokens[i] = tokens[i].trim();
        }

        // Map to relative formats
        if (opt != null) {
            ArrayList list = opt.expandValues(tokens);
            // Invalid input
            if (list == null) {
                throw new IOException("Invalid date format.");
            }
            // Copy data
            tokens = (String[]) list.toArray(new String[list.size()]);
        }

        // Expand nominal
        if (nominal != null) {
            String[] expandedTokens = nominal.applyValues(tokens);
            if (expandedTokens != null) {
                tokens = expandedTokens;
            }
        }

        // Validate input
        for (int i = 0; i < headers.length; i++) {
            // Get column index
            int index = headers[i];
            if (tokens[index].equalsIgnoreCase(missing)) {
                continue;
            }
            // Contnuous attributes
            if (attrs[i].isNumeric()) {
                try {
                    Double.parseDouble(tokens[index]);
                } catch (NumberFormatException e) {
                    owner.log.
                            showError("Invalid numeric type in attribute " + index + "." +
                                                 " " + tokens[index]);
                }
            }
        }

        return true;

    }

    // Executed in background thread
    public final Object doInBackground() {

        return loadModel();
    }
}
