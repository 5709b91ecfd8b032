/*
 * Shows a workflow's node tree in a scrollable diagram with buttons to execute, close, view the
 * error file, open a viewer and resize, and renders the diagram into images on request. Each
 * public constructor records where its input came from (a file, a database table or a workbook)
 * and picks an error-file path for it. The file constructor sets it beside the input file, and the
 * database and workbook constructors set it under a folder their owner dialog returns. The frame
 * is built by buildPanel, which must create the diagram before the constructor starts its
 * animation. release resets the tree, frees the diagram and disposes the frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;

import javax.help.CSH;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Frame that shows the model tree of a workflow and lets the user execute it.
 */
final class ModelTreeFrame extends JFrame implements ImageSource {

    /**
     * Message area above the button bar; it opens with a warning about choosing target outputs.
     */
    MessagePanel helper;

    StoppableProgressPanel progressPanel;

    private JPanel contentPanel;

    NodeTree dataPreparator; // workflow tree

    DataPreparator preparator;

    DiagramPane modelTree;

    JScrollPane scrollPane;

    /**
     * Makes buildPanel build the tree only on its first run.
     */
    boolean firstShow = true;

    Component component;

    /**
     * Set only by the file constructor; null for database and workbook input.
     */
    File inputFile = null;

    /**
     * Path of the error-file name chosen by the constructor for the input kind.
     */
    File errorFile = null;

    /**
     * The database fields are set only by the database constructor and the workbook fields only by
     * the workbook constructor.
     */
    Connection connection;

    String databaseName;

    String workbookName;

    HSSFWorkbook workbook;

    StatusLabel toolbar;

    JButton viewErrorButton;

    JButton executeButton;

    JButton closeButton;

    private JButton iconButton;

    /**
     * Shared setup for the database and workbook constructors. The frame is 85% of the
     * preparator's size, e.g. 1200×900 gives 1020×765.
     */
    private ModelTreeFrame(NodeTree rootNode, DataPreparator prep,
            Component comp) {

        super("Model Tree");
        this.setSize((int) (0.85 * prep.getWidth()),
                (int) (0.85 * prep.getHeight()));
        this.setIconImage(DataUtils.getImage(
                DataUtils.APP_ICON));
        this.setBackground(Color.white);

        dataPreparator = rootNode;
        preparator = prep;
        this.component = comp;

        toolbar = new StatusLabel();
        // buildPanel creates modelTree, so it has to run before startAnimation below.
        contentPanel = buildPanel();
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(toolbar, BorderLayout.SOUTH);
        this.setLocationRelativeTo(prep);
        modelTree.startAnimation();
        requestFocus();
    }

    ModelTreeFrame(File inputFile, NodeTree rootNode, DataPreparator prep,
            Component comp) {

        super("Model Tree");
        this.setSize((int) (0.85 * prep.getWidth()),
                (int) (0.85 * prep.getHeight()));
        this.setIconImage(DataUtils.getImage(
                DataUtils.APP_ICON));
        this.setBackground(Color.white);
        this.inputFile = inputFile;
        // The error file is named testFileErrors.txt and sits in the input file's parent
        // directory.
        this.errorFile = new File(this.inputFile.getParent() + File.separator + "testFileErrors.txt");

        dataPreparator = rootNode;
        preparator = prep;
        this.component = comp;

        toolbar = new StatusLabel();
        contentPanel = buildPanel();
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(toolbar, BorderLayout.SOUTH);
        this.setLocationRelativeTo(prep);
        modelTree.startAnimation();
        requestFocus();
    }

    ModelTreeFrame(Connection con, String tableName,
            NodeTree rootNode, DataPreparator prep, Component comp) {

        this(rootNode, prep, comp);
        this.connection = con;
        this.databaseName = tableName;
        // comp must be a TestDatabaseViewFrame; the value returned by createTablesPanel is used as
        // the folder for dbErrors.txt.
        TestDatabaseViewFrame frame = (TestDatabaseViewFrame) comp;
        this.errorFile = new File(frame.createTablesPanel()
                + File.separator + "dbErrors.txt");
    }

    ModelTreeFrame(HSSFWorkbook workbook, String workbookName,
            NodeTree rootNode, DataPreparator prep, Component comp) {

        this(rootNode, prep, comp);
        this.workbook = workbook;
        this.workbookName = workbookName;
        // comp must be a TestWorkbookViewDialog; the value returned by createTablesPanel is used
        // as the folder for xlsErrors.txt.
        TestWorkbookViewDialog dialog = (TestWorkbookViewDialog) comp;
        this.errorFile = new File(dialog.createTablesPanel()
                + File.separator + "xlsErrors.txt");
    }

    public final DataPreparator getDataPreparator() {
        return preparator;
    }

    /**
     * Returns null when there is no diagram. Otherwise the drawing is scaled so the diagram's full
     * size fills width by height, e.g. an 800×600 diagram into 400×300 gives a scale of 0.5 on
     * both axes.
     */
    public final BufferedImage renderImage(int width, int height) {

        if (modelTree != null) {

            DiagramPane graph = modelTree;
            BufferedImage img = new BufferedImage(width, height,
                    BufferedImage.TYPE_4BYTE_ABGR_PRE);
            Graphics2D g2d = img.createGraphics();
            double scaleX = (double) width / graph.getWidth();
            double scaleY = (double) height / graph.getHeight();
            g2d.scale(scaleX, scaleY);
            graph.drawGraph(g2d);
            graph.paintComponent(g2d);
            g2d.dispose();

            return img;
        }

        return null;
    }

    /**
     * Registers the window, state and resize listeners, so each call adds another set. The
     * constructors call it once.
     */
    private JPanel buildPanel() {

        JPanel jp = new JPanel(new BorderLayout());
        WindowCloseHandler closeListener = new WindowCloseHandler(this);
        StateChangeRepainter windowListener = new StateChangeRepainter(
                this);
        this.addWindowListener(closeListener);
        this.addWindowStateListener(windowListener);
        this.addComponentListener(new ResizeRepaintListener(this));

        // An existing diagram is reused rather than replaced.
        if (modelTree == null) {
            modelTree = new DiagramPane(dataPreparator, this);
        }
        if (firstShow) {
            modelTree.buildTree();
            firstShow = false; //false the firstTime flag
        }

        scrollPane = new JScrollPane(modelTree);
        jp.add(scrollPane, BorderLayout.CENTER);
        // Two rows: the message panel on top, the button bar below.
        JPanel bottomPanel = new JPanel(new GridLayout(2, 1));

        viewErrorButton = new JButton("View Error File");
        viewErrorButton.addActionListener(new ProcessAction(this));
        executeButton = new JButton("Execute");
        closeButton = new JButton("Close");
        ImageIcon icon1 = DataUtils.getIcon(
                 DataUtils.BACK_ICON);
        iconButton = new JButton(icon1);

        helper = new MessagePanel();
        helper.showWarning("Please select target outputs. Results will be saved to the specified outputs.");

        closeButton.addActionListener(new ResetActionListener(this));
        executeButton.addActionListener(new ProcessActionListener(this));
        iconButton.addActionListener(new CloseAction2(this));

        progressPanel = new StoppableProgressPanel();
        JPanel rightPanel = new JPanel();
        if (viewErrorButton != null) {
            rightPanel.add(viewErrorButton);
            // The error button is laid out but hidden until other code shows it.
            viewErrorButton.setVisible(false);
        }

        Box buttonBar = Box.createHorizontalBox();
        progressPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        buttonBar.add(Box.createHorizontalStrut(5));
        buttonBar.add(progressPanel);
        buttonBar.add(Box.createHorizontalGlue());

        buttonBar.add(rightPanel);
        buttonBar.add(Box.createHorizontalGlue());
        buttonBar.add(iconButton);
        buttonBar.add(Box.createHorizontalStrut(5));

        ImageIcon openIcon = DataUtils.getIcon(
                 DataUtils.PRINT_ICON);
        JButton openButton = new JButton(openIcon);
        openButton.addActionListener(
				new ViewerOpenAction(this));
        buttonBar.add(openButton);
        buttonBar.add(Box.createHorizontalStrut(5));

        ImageIcon propertyIcon = DataUtils.getIcon(
                 DataUtils.IMAGE_ICON);

        JButton propertyButton = new JButton(propertyIcon);
        propertyButton.addActionListener(new ResizeAction(this));
        buttonBar.add(propertyButton);
        buttonBar.add(Box.createHorizontalStrut(5));

        ImageIcon helpImage = DataUtils.getIcon(
                 DataUtils.HELP_ICON);

        JButton helpButton = new JButton(helpImage);
        helpButton.addActionListener(preparator.getHelpListener());
        CSH.setHelpIDString(helpButton, "input.modelTree");
        buttonBar.add(helpButton);
        
        buttonBar.add(executeButton);

        buttonBar.add(Box.createHorizontalStrut(5));

        buttonBar.add(closeButton);
        buttonBar.add(Box.createHorizontalStrut(10));
        bottomPanel.add(helper);
        bottomPanel.add(buttonBar);
        jp.add(bottomPanel, BorderLayout.SOUTH);

        return jp;
    }

    /**
     * The tree is reset and the diagram's resources released before their references are dropped,
     * and the frame is disposed last.
     */
    public final void release() {

        helper = null;
        progressPanel = null;
        contentPanel = null;

        if (dataPreparator != null) {

            dataPreparator.reset();
            dataPreparator = null;
        }

        preparator = null;

        if (modelTree != null) {

            modelTree.releaseResources();
            modelTree = null;
        }

        scrollPane = null;
        component = null;
        inputFile = null;
        connection = null;
        databaseName = null;
        workbookName = null;
        workbook = null;
        toolbar = null;
        viewErrorButton = null;
        executeButton = null;
        closeButton = null;
        iconButton = null;
        this.dispose();
    }

    public final NodeTree getModelTree() {
        return dataPreparator;
    }
}
