/*
 * Holds the files, dataset and widgets for one processing job and starts it in the background.
 * Both startTask overloads store their flag in running, reset the monitor and build a SwingWorker
 * around this task. Each then attaches a listener that gets both the task and the worker, and
 * calls execute.
 */
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.SwingWorker;

final class PreparationTask {

  File inputFile = null;
  File outputFile = null;
  ProjectSettings dataset = null;
  StoppableProgressPanel monitor;
  String label = null;
  String datasetName;
  /**
   * Quote character, a double quote by default.
   */
  char quoteChar = '"';
  MessagePanel messageLog;
  StatusLabel statusDisplay;
  boolean running = false;
  JButton runButton;
  JButton cancelButton;

  PreparationTask(
      ProjectSettings dataset,
      File inputFile,
      File outputFile,
      StoppableProgressPanel monitor,
      String label,
      MessagePanel messageLog,
      StatusLabel statusDisplay,
      JButton runButton,
      JButton cancelButton) {
    // With either file null the constructor stops here and every field keeps its default, so
    // monitor stays null and startTask cannot run.
    if ((inputFile == null) || (outputFile == null)) {
      return;
    }
    this.inputFile = inputFile;
    this.outputFile = outputFile;
    this.dataset = dataset;
    this.monitor = monitor;
    this.messageLog = messageLog;
    this.statusDisplay = statusDisplay;
    this.runButton = runButton;
    this.cancelButton = cancelButton;
    datasetName = dataset.getDescription();
    this.label = label;
  }

  public final void startTask(boolean running) {
    this.running = running;
    monitor.reset();
    // ProcessingWorker receives this task, and TaskMonitorListener follows its property changes.
    SwingWorker worker = new ProcessingWorker(this);
    worker.addPropertyChangeListener(new TaskMonitorListener(this, worker));
    worker.execute();
  }

  /**
   * Same sequence, but writes through FilteredFileWriter for the given node and items; the flag
   * says whether the header line is written, as in startTask(boolean).
   */
  public final void startTask(FlowNode node, ArrayList items, boolean flag) {
    running = flag;
    monitor.reset();
    SwingWorker worker = new FilteredFileWriter(this, node, items);
    worker.addPropertyChangeListener(new TaskProgressListener2(this, worker));
    worker.execute();
  }
}
