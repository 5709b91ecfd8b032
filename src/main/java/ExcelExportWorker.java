/*
 * Copies a flow node's delimited output file into a single-sheet .xls workbook on a background
 * thread. doInBackground writes a header row from the exporter's attribute names, then one row per
 * data line after filtering, and saves the workbook to the exporter's file. Errors are recorded in
 * failed and errorMessage instead of being thrown. done then runs on the event thread, reports
 * either the error or the created path, and re-enables the save button in both cases.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

final class ExcelExportWorker extends SwingWorker {

    private boolean failed = false;
    private String errorMessage = "";
    private FlowNode source;
    /**
     * Filter list passed to DataUtils.applyFilters for every data line.
     */
    private ArrayList mappings;
    private BufferedReader reader = null;
    private FileOutputStream output = null;
    private SaveExcelDialog exporter;

    ExcelExportWorker(SaveExcelDialog exporter, FlowNode source,
            ArrayList mappings) {
        super();
        this.exporter = exporter;
        this.source = source;
        this.mappings = mappings;
    }

    @Override
    public final Object doInBackground() {
        try {
            FlowNode node = source;
            ArrayList maps = mappings;
            String line;
            ProjectSettings outParam = node.getOutParams();
            String description = outParam.getDescription();
            File file = outParam.getOutputFile(); // tabular data
            String suffix = outParam.getSuffix();

            HSSFWorkbook workbook = new HSSFWorkbook();
            HSSFSheet sheet = workbook.createSheet(exporter.file.getName());
            HSSFRow tRow;
            HSSFCell tCell;

            this.reader = new BufferedReader(new FileReader(file));
            DataUtils.skipHeader(this.reader, suffix);

            Attribute[] attributes = this.exporter.exportSource.getEntries();
            // 256 columns is the column limit of the .xls format that HSSF writes.
            if (attributes.length > 256) {
                throw new IOException("The file is too large.\nOnly up to 256 columns and 65,535 rows are allowed.");
            }
            tRow = sheet.createRow(0);
            // Every header name but the last is set as rich text; the last one is set as a plain
            // string.
            for (int i = 0; i < (attributes.length - 1); i++) {
                String field = attributes[i].getName();
                tCell = tRow.createCell(i);
                tCell.setCellValue(new HSSFRichTextString(field));
            }
            String field = attributes[attributes.length - 1].getName();
            tCell = tRow.createCell((attributes.length - 1));
            tCell.setCellValue(field);

            // Freezes row 0 so the header stays visible while scrolling.
            sheet.createFreezePane(0, 1, 0, 1);     // Freeze the first row

            // Progress divides the trimmed characters read by the file's byte length, so line
            // breaks and the header are not counted.
            long timeout = file.length();
            long charsWritten = 0;
            int eventCount = 0;

            Pattern regex = Pattern.compile("[" + description + "]");
            while ((line = this.reader.readLine()) != null) {
                line = line.trim();
                charsWritten += line.length();
                // eventCount counts every data line, including lines later filtered out, and is
                // also the row index, so a rejected line leaves an empty row in the sheet.
                eventCount++;
                if (this.isCancelled()) {
                    throw new InterruptedException("Cancelled");
                }
                if ((eventCount % 100) == 0) {
                    setProgress((int) ((charsWritten / (double) timeout) * 100));
                }
                // After 65,535 lines reading stops, but the rows so far are still saved below;
                // only then is the row-limit error raised, so the file exists even though the run
                // is marked failed.
                if (eventCount > 65535) {
                    break;
                }
                String[] sArray = regex.split(line);
                // Fields are trimmed before filtering so padding around delimiters does not reach
                // the cells.
                for (int i = 0; i < sArray.length; i++) {
                    sArray[i] = sArray[i].trim();
                }
                sArray = DataUtils.applyFilters(sArray, maps);
                if (sArray == null) {
                    continue;
                }
                tRow = sheet.createRow(eventCount);
                for (int i = 0; i < sArray.length; i++) {
                    tCell = tRow.createCell(i);
                    tCell.setCellValue(sArray[i]);
                }
            }
            this.output = new FileOutputStream(this.exporter.file);
            workbook.write(this.output);
            if (eventCount > 65535) {
                throw new IOException("Only up to 65,535 rows can be saved in Excel spreadsheet.");
            }
        } catch (InterruptedException e) {
            failed = true;
            errorMessage = e.getMessage();
        } catch (FileNotFoundException fe) {
            failed = true;
            errorMessage = fe.getMessage();
        } catch (IOException ioe) {
            failed = true;
            errorMessage = ioe.getMessage();
        } finally {
            // Closing runs on every path; a close or flush error also marks the run failed and
            // replaces the message.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ioe) {
                failed = true;
                errorMessage = ioe.getMessage();
            }
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage();
                }
            }
        }
        return null;
    }

    @Override
    public final void done() {
        if (isCancelled() || failed) { // Stop execution
            exporter.statusLine.setMessage("Stopped saving the file.");
            exporter.messagePanel.showError(errorMessage);
        } else {
            DataPreparator.logArea.append("\nCreated file: "
                    + exporter.file.getPath());
            setProgress(0);
            exporter.statusLine.setMessage("Done");
        }
        // Re-enabled after both success and failure so another save can be started.
        exporter.saveButton.setEnabled(true);
    }
}
