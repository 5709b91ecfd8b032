/*
 * Dialog that previews a Book for printing and offers Print and Close buttons.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.print.Book;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

final class PrintPreviewDialog extends JDialog {

  PrintPreviewPanel preview;

  Book book;

  StatusLabel statusBar;

  MessagePanel statusLabel;

  /**
   * Empty top panel, PrintPreviewPanel in the center, a two-row bottom grid with the MessagePanel
   * above the buttons, and the StatusLabel strip beneath everything. Print goes to PrintListener
   * and Close to CloseDialogListener3, and both are given this dialog. The 500 by 500 window is
   * centered on parent.
   */
  public PrintPreviewDialog(final JFrame parent, final Book book) {
    super(parent, "Print Preview");
    this.book = book;

    setSize(500, 500);

    final JPanel main = new JPanel(new BorderLayout());
    final JPanel topPanel = new JPanel();
    main.add(topPanel, BorderLayout.NORTH);
    statusBar = new StatusLabel();
    preview = new PrintPreviewPanel(book);
    main.add(preview, BorderLayout.CENTER);
    statusLabel = new MessagePanel();
    final JPanel labelPanel = new JPanel();
    labelPanel.add(statusLabel);
    final JPanel buttonPanel = new JPanel();
    final JButton printButton = new JButton("Print");
    printButton.addActionListener(new PrintListener(this));
    buttonPanel.add(printButton);
    final JButton closeButton = new JButton("Close");
    buttonPanel.add(closeButton);
    closeButton.addActionListener(new CloseDialogListener3(this));
    final JPanel bottomPanel = new JPanel(new GridLayout(2, 1));
    bottomPanel.add(labelPanel);
    bottomPanel.add(buttonPanel);
    main.add(bottomPanel, BorderLayout.SOUTH);
    this.getContentPane().add(main, BorderLayout.CENTER);
    this.getContentPane().add(statusBar, BorderLayout.SOUTH);
    this.setLocationRelativeTo(parent);
  }

}
