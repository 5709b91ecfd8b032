/*
 * Declares what a pipeline step supplies: readiness, rebuilding, two project settings as inputs,
 * name conversion, its Swing panel, an interruptible run, and cancel, limit, refresh and reset.
 */
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

interface ProcessStep {
   boolean isReady();

   void rebuild();

   void setInputs(ProjectSettings first, ProjectSettings second);

   String[] convertNames(String[] names);

   JPanel createPanel(ProjectSettings first, ProjectSettings second, FlowNode node, Component parent, JTabbedPane tabs, int width, int height, MessagePanel messagePanel, StoppableProgressPanel progressPanel, StatusLabel statusLabel);

   void run() throws InterruptedException;

   void cancel();

   void setLimit(long limit);

   void refresh();

   void reset();
}
