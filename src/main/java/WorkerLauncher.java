/*
 * Holds the input and output files, project settings, an index and the Swing widgets for one
 * background job, and starts that job. The plain launch runs a file conversion worker, and the
 * other launch runs a data preparation worker for a flow node and a list. Each worker is given
 * this launcher, so its fields are the job's shared state.
 */
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.SwingWorker;

final class WorkerLauncher {
   File inputFile = null;
   File outputFile = null;
   ProjectSettings owner = null;
   int index;
   StoppableProgressPanel step;
   String separator = ",";
   char quoteChar = '\"';
   MessagePanel panel;
   StatusLabel tracker;
   JButton firstButton;
   JButton secondButton;

   WorkerLauncher(ProjectSettings owner, int index, File inputFile, File outputFile, StoppableProgressPanel step, MessagePanel panel, StatusLabel tracker, JButton firstButton, JButton secondButton) {
      this.inputFile = inputFile;
      this.outputFile = outputFile;
      this.owner = owner;
      this.index = index;
      this.step = step;
      this.panel = panel;
      this.tracker = tracker;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
   }

   public final void launch() {
      this.step.reset();
      SwingWorker worker = new FileConversionWorker(this);
      // The listener is attached before execute so that no progress event is missed.
      worker.addPropertyChangeListener(new ProgressListener22(this, worker));
      worker.execute();
   }

   public final void launch(FlowNode node, ArrayList list) {
      this.step.reset();
      SwingWorker worker = new DataPreparationWorker2(this, node, list);
      worker.addPropertyChangeListener(new WorkerProgressListener11(this, worker));
      worker.execute();
   }
}
