import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Pages through a text file pageSize lines at a time. The byte offset where each page starts is
 * recorded in history, so earlier pages are re-read without rescanning the file.
 */
final class FileViewerFrame extends JFrame {

    ChunkedFileReader reader;
    private File file;
    private JTextArea textArea;
    private StringBuilder page = new StringBuilder();
    long position = 0;
    long lastPosition = -1;
    long lineNumber = 0;
    long pageSize = 100;
    long firstLine = -1;
    long lastLine = -1;
    LinkedNode node;
    LinkedList<LinkedNode> history = new LinkedList<LinkedNode>();
    boolean atEnd = false;
    boolean eofReached = false;
    JButton firstButton;
    JButton prevButton;
    JButton nextButton;
    JButton gotoButton;
    JButton lastButton;
    JTextField fromField;
    JTextField toField;
    JSpinner lineSpinner;
    MessagePanel errorLog;
    StatusLabel statusPanel;
    StoppableProgressPanel toolbar;

    /**
     * Opens the file and shows its first page. A file that cannot be read is reported in the
     * message panel; the window is shown either way.
     */
    FileViewerFrame(File file) throws InterruptedException {
        super("File: " + file.getName());
        this.file = file;
        initComponents();
        addComponentListener(new ResizeListener6(this));
        try {
            reader = new ChunkedFileReader(file, "r", 16384);
            atEnd = readLines(pageSize);
            refreshText();
        } catch (IOException e) {
            errorLog.showError(e.getMessage());
        }
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void initComponents() {
        textArea = new JTextArea(30, 90);
        textArea.setEditable(false);
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JScrollPane scrollPane = new JScrollPane(textArea);

        // paging buttons
        JPanel buttonPanel = new JPanel();
        firstButton = new JButton(DataUtils.getIcon(DataUtils.FIRST_PAGE_ICON));
        firstButton.setToolTipText("First page");
        firstButton.addActionListener(new LoadActionListener(this));
        buttonPanel.add(firstButton);

        prevButton = new JButton(DataUtils.getIcon(DataUtils.PREV_PAGE_ICON));
        prevButton.setToolTipText("Previous page");
        prevButton.addActionListener(new PageReadActionListener(this));
        buttonPanel.add(prevButton);

        nextButton = new JButton(DataUtils.getIcon(DataUtils.NEXT_PAGE_ICON));
        nextButton.setToolTipText("Next page");
        nextButton.addActionListener(new ReloadActionListener(this));
        buttonPanel.add(nextButton);

        lastButton = new JButton(DataUtils.getIcon(DataUtils.LAST_PAGE_ICON));
        lastButton.setToolTipText("Last page");
        lastButton.addActionListener(new StartWorkerActionListener(this));
        buttonPanel.add(lastButton);

        // Long values throughout, so the readers of the spinner can cast to Long.
        lineSpinner = new JSpinner(new SpinnerNumberModel(Long.valueOf(1), Long.valueOf(1), null, Long.valueOf(1)));
        lineSpinner.addChangeListener(new EmptyChangeListener2(this));
        gotoButton = new JButton(DataUtils.getIcon(DataUtils.GO_ICON));
        gotoButton.setToolTipText("Go to the page of this line");
        gotoButton.addActionListener(new PageReadActionListener(this));
        buttonPanel.add(new JLabel("Line:"));
        buttonPanel.add(lineSpinner);
        buttonPanel.add(gotoButton);

        // range fields: Enter in either shows the range
        fromField = new JTextField(10);
        toField = new JTextField(10);
        lineSpinner.setPreferredSize(new Dimension(toField.getPreferredSize().width, lineSpinner.getPreferredSize().height));
        fromField.addActionListener(new ParseRangeActionListener(this));
        toField.addActionListener(new ParseRangeActionListener(this));
        JPanel rangePanel = new JPanel();
        rangePanel.add(new JLabel("From:"));
        rangePanel.add(fromField);
        rangePanel.add(new JLabel("To:"));
        rangePanel.add(toField);

        // progress and close
        Box progBox = Box.createHorizontalBox();
        toolbar = new StoppableProgressPanel();
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
        progBox.add(toolbar);
        progBox.add(Box.createHorizontalGlue());
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new HideMainListener(this));
        progBox.add(closeButton);
        progBox.add(Box.createHorizontalStrut(5));

        errorLog = new MessagePanel();
        JPanel logPanel = new JPanel();
        logPanel.add(errorLog);

        JPanel controlPanel = new JPanel(new GridLayout(4, 1));
        controlPanel.add(logPanel);
        controlPanel.add(rangePanel);
        controlPanel.add(buttonPanel);
        controlPanel.add(progBox);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(controlPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        statusPanel = new StatusLabel();
        getContentPane().add(statusPanel, BorderLayout.SOUTH);
    }

    /**
     * Records the reader position as the start of a new page, when lineNumber is exactly at the
     * first unrecorded page and the file goes on.
     */
    private void recordPage() throws IOException {
        if (lineNumber == history.size() * pageSize) {
            long start = reader.getBytePosition();
            if (start > lastPosition && start < reader.length()) {
                node = new LinkedNode(this, start);
                history.add(node);
                lastPosition = start;
            }
        }
    }

    /**
     * Skips lines up to line number upTo, recording page starts on the way.
     * @return true at end of file
     */
    private boolean skipLines(long upTo) throws IOException {
        while (lineNumber < upTo) {
            recordPage();
            if (reader.readLine() == null) {
                eofReached = true;
                return true;
            }
            lineNumber++;
        }
        return false;
    }

    /**
     * Reads up to count lines from the reader position into the page. The page is kept when no
     * line is left.
     * @return true when the end of the file is reached
     */
    final boolean readLines(long count) throws IOException, InterruptedException {
        StringBuilder text = new StringBuilder();
        long read = 0;
        boolean eof = false;
        while (read < count && !eof) {
            recordPage();
            String line = reader.readLine();
            if (line == null) {
                eof = true;
            } else {
                text.append(line).append('\n');
                read++;
                lineNumber++;
            }
        }
        if (read > 0) {
            page = text;
            firstLine = lineNumber - read;
            lastLine = lineNumber - 1;
        }
        if (!eof && reader.getBytePosition() >= reader.length()) {
            eof = true;
        }
        if (eof) {
            eofReached = true;
        }
        return eof;
    }

    /**
     * Moves the reader to the recorded page starting at byte offset start and shows count lines
     * from there.
     */
    final boolean seekAndLoad(long start, long count) throws IOException, InterruptedException {
        int index = 0;
        for (LinkedNode n : history) {
            if (n.getValue() == start) {
                node = n;
                break;
            }
            index++;
        }
        position = start;
        reader.seekTo(position);
        lineNumber = index * pageSize;
        boolean eof = readLines(count);
        refreshText();
        return eof;
    }

    /**
     * Shows the lines firstLine to lastLine, at most count of them. The reader is then left at the
     * start of the following page, so paging goes on from there.
     */
    final boolean readRange(long count) throws IOException, InterruptedException {
        if (history.isEmpty()) {
            return true;
        }
        long from = Math.max(firstLine, 0);
        long to = Math.min(lastLine, from + count - 1);
        int index = (int) Math.min(from / pageSize, history.size() - 1);
        node = history.get(index);
        position = node.getValue();
        reader.seekTo(position);
        lineNumber = index * pageSize;
        boolean eof = skipLines(from);
        if (!eof && to >= from) {
            eof = readLines(to - from + 1);
        }
        if (!eof && lineNumber % pageSize > 0) {
            eof = skipLines((lineNumber / pageSize + 1) * pageSize);
        }
        refreshText();
        return eof;
    }

    /**
     * Puts the current page in the text area; with top set, the view goes back to its first line.
     */
    final void showPage(boolean top) {
        textArea.setText(page.toString());
        if (top) {
            textArea.setCaretPosition(0);
        }
    }

    /** Shows the current page and its 1-based line range. */
    final void refreshText() {
        showPage(true);
        fromField.setText(Long.toString(firstLine + 1));
        toField.setText(Long.toString(lastLine + 1));
        statusPanel.setMessage(file.getName() + ": lines " + (firstLine + 1) + " to " + (lastLine + 1));
    }

    /** Empties the view and forgets the recorded pages. */
    final void clearContent() {
        page = new StringBuilder();
        textArea.setText("");
        history.clear();
        node = null;
        position = 0;
        lastPosition = -1;
        lineNumber = 0;
        firstLine = -1;
        lastLine = -1;
        atEnd = false;
        eofReached = false;
    }

    /** Closes the file and disposes of the window. */
    final void closeViewer() {
        dispose();
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                errorLog.showError(e.getMessage());
            }
            reader = null;
        }
    }
}
