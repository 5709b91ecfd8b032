/*
 * Builds a window where the user bins a data set's attributes, starts a background run and then
 * views and moves the resulting node graph. The constructor lays out five integer sliders, a
 * toolbar and a row with the case-count spinner and the Create Tree button, and wires each control
 * to a listener object that is given this frame. createTree clears old results, turns each
 * attribute into a nominal column and computes numeric bin bounds. It then builds a
 * ClassifierModel and a SortedPairsModel, starts FileProcessWorker2 and returns at once.
 * layoutNodes, getGraphCenter and zoom reposition the shared LabelBox list, and renderImage paints
 * the panel into an image.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.table.TableRowSorter;

final class DependenceTreeFrame extends JFrame
    implements ModelTab, ImageSource {
    SimulationPanel treePanel;
    JSpinner casesSpinner;
    StatusLabel statusPanel;
    ProjectSettings dataSet;
    File outputFile;
    StoppableProgressPanel treeOptions;
    /**
     * One nominal column per attribute, rebuilt by each createTree call in attribute order, so
     * index i matches attributes[i].
     */
    private NominalAttribute[] treeNodes = null;
    /**
     * Number of equal-width bins for numeric attributes; it sets both the label count of each
     * numeric column and the second dimension of minValues and maxValues.
     */
    private int numBins = 10;
    String rootName = null;
    SortedPairsModel solver;
    private FlowNode project = null;
    Attribute[] attributes;
    /**
     * Per-attribute bin edges, indexed [attribute][bin]; rows for non-numeric attributes keep the
     * default 0, since computeBounds skips them.
     */
    double[][] maxValues = null;
    double[][] minValues = null;
    /**
     * Backs the weights table model; createTree clears it so each run starts from an empty table.
     */
    Vector rowData;
    /**
     * Holds LabelBox nodes; layoutNodes, getGraphCenter and zoom cast every element to LabelBox.
     */
    Vector nodeList;
    int width;
    int height;
    /**
     * createTree copies the edge width spinner value here at the start of each run.
     */
    float maxEdgeWidth;
    double zoomLevel;
    JSpinner edgeWidthSpinner;
    JDialog tableDialog;
    JButton showWeightsButton;
    JButton closeButton;
    JButton createTreeButton;
    Color defaultEdgeColor;
    Color edgeColor;
    private JScrollPane scrollPane;
    MessagePanel infoLabel;
    JSlider minTempSlider;
    JSlider attrConstSlider;
    JSlider attrExponSlider;
    JSlider repConstSlider;
    JSlider repExponSlider;
    private int maxCases;
    /**
     * Top-left corner of the node bounding box found by the last layoutNodes call, truncated to
     * int.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Pivot for zoom; while it is null, zoom leaves every node where it is.
     */
    DataPoint centerPoint;
    ClassifierModel spanningTree;
    String datasetName;
    Hashtable entryMap;
    SwingWorker treeWorker;
    SwingWorker unusedWorker;

    DependenceTreeFrame(ProjectSettings data, FlowNode pNode,
        int numCases) {
        super("Dependence Tree");
        setIconImage(DataUtils.getImage(DataUtils.TREE_ICON));
        // zoom checks node positions against these same width and height values.
        this.width = 1000;
        this.height = 800;
        this.setSize(this.width, this.height);

        this.dataSet = data;
        this.rootName = data.getPrefix();
        this.attributes = data.getEntries();
        this.project = pNode;
        // The project passed in must resolve to a source node with output parameters; setInputs
        // repeats the same lookup.
        this.outputFile = DataUtils.findSourceNode(
                this.project).getOutParams().getOutputFile();
        this.treeOptions = new StoppableProgressPanel();
        this.statusPanel = new StatusLabel();

        this.maxCases = numCases;
        this.nodeList = new Vector();
        this.rowData = new Vector();

        this.datasetName = this.dataSet.getDescription();
        // Default edge color, also the starting value of edgeColor, which getEdgeColor returns.
        this.defaultEdgeColor = new Color(0xFF, 0xCC, 0x66);
        this.edgeColor = this.defaultEdgeColor;

        Container content = this.getContentPane();
        JPanel treeControl = new JPanel(new BorderLayout());
        WindowCloseListener4 windowListener =
            new WindowCloseListener4(this);
        WindowStateListener statusListener =
            new WindowStateListener(this);
        this.addWindowListener(windowListener);
        this.addWindowStateListener(statusListener);
        this.addComponentListener(new ResizeListener4(this));


        // sliders for the layout parameters

        JPanel sliderPanel = new JPanel();
        Box viewOptions = Box.createVerticalBox();

        // Minimum Temperature

        JPanel minTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JLabel minTempLabel = new JLabel("<html>Min<br>Temp</html>");

        // Range 0 to 10 with ticks every 1; the initial 1 given to the constructor is replaced, so
        // the slider starts at 0.
        this.minTempSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 1);
        this.minTempSlider.setValue(0);
        this.minTempSlider.setMajorTickSpacing(1);
        this.minTempSlider.setPaintLabels(true);
        this.minTempSlider.setPaintTicks(true);
        this.minTempSlider.addChangeListener(new SliderValueListener(this));

        minTempPanel.add(minTempLabel);
        minTempPanel.add(this.minTempSlider);
        viewOptions.add(minTempPanel);

        // Attraction Constant

        JPanel attrConstPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JLabel attrConstLabel = new JLabel("<html>Attr <br>Const</html>");
        // The attraction and repulsion constant sliders and the attraction exponent slider each
        // span 1 to 5 and start at 2; the getters return these raw positions.
        this.attrConstSlider = new JSlider(JSlider.HORIZONTAL, 1, 5, 1);
        this.attrConstSlider.setValue(2);
        this.attrConstSlider.setMajorTickSpacing(1);
        this.attrConstSlider.setPaintLabels(true);
        this.attrConstSlider.setPaintTicks(true);
        this.attrConstSlider.addChangeListener(new SliderPanelListener(this));
        this.attrConstSlider.setToolTipText("Increase attraction " +
        "by increasing AC value.");

        attrConstPanel.add(attrConstLabel);
        attrConstPanel.add(this.attrConstSlider);
        viewOptions.add(attrConstPanel);

        // Attraction Exponent

        JPanel attrExponPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JLabel attrExponLabel = new JLabel("<html>Attr<br> Expon</html>");

        this.attrExponSlider = new JSlider(JSlider.HORIZONTAL, 1, 5, 1);
        this.attrExponSlider.setValue(2);
        this.attrExponSlider.setMajorTickSpacing(1);
        this.attrExponSlider.setPaintLabels(true);
        this.attrExponSlider.setPaintTicks(true);
        this.attrExponSlider.addChangeListener(new FSpinnerListener(this));
        this.attrExponSlider.setToolTipText("Increase attraction " +
             "by increasing AE value.");

        attrExponPanel.add(attrExponLabel);
        attrExponPanel.add(this.attrExponSlider);
        viewOptions.add(attrExponPanel);

        // Repultion Constant
        JPanel repConstPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JLabel repConstLabel = new JLabel("<html>Rep<br> Const</html>");

        this.repConstSlider = new JSlider(JSlider.HORIZONTAL, 1, 5, 1);
        this.repConstSlider.setValue(2);
        this.repConstSlider.setMajorTickSpacing(1);
        this.repConstSlider.setPaintLabels(true);
        this.repConstSlider.setPaintTicks(true);
        this.repConstSlider.addChangeListener(
            new ColumnSpinnerListener(this));
        this.repConstSlider.setToolTipText("Increase repultion " +
        "by increasing RC value.");

        repConstPanel.add(repConstLabel);
        repConstPanel.add(this.repConstSlider);
        viewOptions.add(repConstPanel);

        // Repultion Exponent
        JPanel repExponPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JLabel repExponLabel = new JLabel("<html>Rep<br> Expon</html>");

        // Unlike the others this one spans 0 to 4 and is inverted, so higher values sit at the
        // left and lower values, which the tooltip ties to more repulsion, sit at the right.
        this.repExponSlider = new JSlider(JSlider.HORIZONTAL, 0, 4, 1);
        this.repExponSlider.setValue(2);
        this.repExponSlider.setMajorTickSpacing(1);
        this.repExponSlider.setPaintLabels(true);
        this.repExponSlider.setPaintTicks(true);
        this.repExponSlider.setInverted(true);
        this.repExponSlider.addChangeListener(new SliderValueListener2(this));
        this.repExponSlider.setToolTipText("Increase repultion " +
        "by decreasing RE value.");

        repExponPanel.add(repExponLabel);
        repExponPanel.add(this.repExponSlider);
        viewOptions.add(repExponPanel);

        sliderPanel.add(viewOptions);
        treeControl.add(sliderPanel, BorderLayout.EAST);

        // center panel - graph view & etc
        if (this.treePanel == null) {
            this.treePanel = new SimulationPanel();
        }
        this.scrollPane = new JScrollPane();
        this.scrollPane.setViewportView(this.treePanel);

        treeControl.add(this.scrollPane, BorderLayout.CENTER);

        // lower panel - button row, info area

        JPanel bottomPanel = new JPanel(new GridLayout(3, 1));

        // row 1

        JPanel infoRow = new JPanel();
        this.infoLabel = new MessagePanel();
        infoRow.add(this.infoLabel);
        this.infoLabel.showWarning("Press <Create Tree> to display the tree.");

        // row 3 - button row

        JPanel buttonRow = new JPanel(new BorderLayout());

        //----close button----

        this.closeButton = new JButton("Close");
        this.closeButton.addActionListener(new CloseButtonListener2(this));

        // row 2 - toolbar
        Box toolBar = Box.createHorizontalBox();

        toolBar.add(Box.createHorizontalGlue());

        JPanel edgeWidthPanel = new JPanel();
        JLabel edgeWidthLabel = new JLabel("Max Edge Width:");
        // Float model from 1 to 10 in steps of 1; createTree casts the value to Float, so the
        // model must keep holding Float values.
        SpinnerNumberModel edgeWidthModel =
            new SpinnerNumberModel(
                new Float(5.0), new Float(1.0),
                new Float(10.0), new Float(1.0));
        this.edgeWidthSpinner = new JSpinner(edgeWidthModel);
        this.edgeWidthSpinner.addChangeListener(new ZoomSliderListener(this));
        edgeWidthPanel.add(edgeWidthLabel);
        edgeWidthPanel.add(this.edgeWidthSpinner);
        toolBar.add(edgeWidthPanel);

        ImageIcon playIcon = DataUtils.getIcon(DataUtils.PLAY_ICON);
        JToggleButton playButton = new JToggleButton(playIcon);
        playButton.setToolTipText("Stabilize the Graph");

        playButton.addActionListener(new ToggleRunListener(this));
        toolBar.add(playButton);

        ImageIcon centerIcon = DataUtils.getIcon(DataUtils.CENTER_ICON);
        JButton centerButton = new JButton(centerIcon);
        centerButton.setToolTipText("Center the Graph");
        centerButton.addActionListener(new RefreshListener4(this));
        toolBar.add(centerButton);

        ImageIcon zoomInIcon = DataUtils.getIcon(DataUtils.ZOOM_IN_ICON);
        JButton zoomInButton = new JButton(zoomInIcon);
        zoomInButton.setToolTipText("Zoom In");
        zoomInButton.addActionListener(new ZoomInListener(this));
        toolBar.add(zoomInButton);

        ImageIcon zoomOutIcon = DataUtils.getIcon(DataUtils.ZOOM_OUT_ICON);
        JButton zoomOutButton = new JButton(zoomOutIcon);
        zoomOutButton.setToolTipText("Zoom Out");
        zoomOutButton.addActionListener(new RepaintTimerListener(this));
        toolBar.add(zoomOutButton);

        ImageIcon shapeIcon = DataUtils.getIcon(DataUtils.SHAPE_ICON);
        JButton shapeButton = new JButton(shapeIcon);
        shapeButton.addActionListener(new NodeColorAction(this));
        toolBar.add(shapeButton);

        ImageIcon openIcon = DataUtils.getIcon(DataUtils.PRINT_ICON);
        JButton openButton = new JButton(openIcon);
        openButton.addActionListener(new OpenDatasetAction(this));
        toolBar.add(openButton);

        ImageIcon splitIcon = DataUtils.getIcon(DataUtils.SPLIT_ICON);
        JButton splitButton = new JButton(splitIcon);
        splitButton.addActionListener(new SplitLayoutListener(this));
        toolBar.add(splitButton);


        ImageIcon helpIcon = DataUtils.getIcon(DataUtils.HELP_ICON);
        JButton helpButton = new JButton(helpIcon);
        // The help button's action comes from the project's preparator, and CSH ties the button to
        // the help topic ID set on the next line.
        helpButton.addActionListener(this.project.getPreparator().
                                     getHelpListener());
        CSH.setHelpIDString(helpButton, "output.visualize.mwst");
        toolBar.add(helpButton);


        // show weights button
        JPanel weightsPanel = new JPanel();
        this.showWeightsButton = new JButton("Show Weights");
        this.showWeightsButton.addActionListener(new ShowWindowListener2(this));

        weightsPanel.add(this.showWeightsButton);

        // Starts disabled; nothing in this constructor enables it.
        this.showWeightsButton.setEnabled(false);
        toolBar.add(weightsPanel);

        toolBar.add(Box.createHorizontalGlue());

        // button row - tree options, create tree button, close button

        buttonRow.add(this.treeOptions, BorderLayout.WEST);

        	// filter, maximum number of cases

        JPanel filterPanel = new JPanel();
        JLabel filterLabel = new JLabel("Num Cases to Filter:");
        // Starts at the smaller of maxCases and 10000, within 1 to maxCases. For example, numCases
        // 25000 gives 10000 and numCases 500 gives 500, while numCases below 1 makes
        // SpinnerNumberModel throw IllegalArgumentException.
        SpinnerNumberModel caseModel =
            new SpinnerNumberModel(
                new Integer(Math.min(this.maxCases, 10000)),
                new Integer(1), new Integer(this.maxCases),
                new Integer(1));
        this.casesSpinner = new JSpinner(caseModel);

        SliderPanel casesSlider = new SliderPanel(this.project,
                                               this.casesSpinner);

        this.casesSpinner.addChangeListener(new SpinnerSyncListener6(this,
            casesSlider));

        this.casesSpinner.setPreferredSize(new Dimension(100, 20));

        // create tree button, center panel

        this.createTreeButton = new JButton("Create Tree");
        this.createTreeButton.addActionListener(new RunActionListener5(this));

        filterPanel.add(this.treeOptions);
        filterPanel.add(filterLabel);
        filterPanel.add(casesSlider);
        filterPanel.add(this.casesSpinner);
        filterPanel.add(this.createTreeButton);
        buttonRow.add(filterPanel, BorderLayout.CENTER);

        	// close button, right panel
        JPanel closePanel = new JPanel();
        closePanel.add(this.closeButton);
        buttonRow.add(closePanel, BorderLayout.EAST);

        // add component rows to bottom panel ---------------

        bottomPanel.add(infoRow);
        bottomPanel.add(toolBar);
        bottomPanel.add(buttonRow);
        treeControl.add(bottomPanel, BorderLayout.SOUTH);

        // add all to main window
        content.add(treeControl, BorderLayout.CENTER);
        // The status label sits at the bottom of the content pane, under the whole treeControl
        // panel.
        this.getContentPane().add(this.statusPanel, BorderLayout.SOUTH);

        // Passing null centres the frame on the screen.
        this.setLocationRelativeTo(null);

    } // end of constructor




///////////////////////
////// method section
///////////////////////

public final double getMinTemp() {
    // All five getters return a slider's integer position widened to double with no scaling, so
    // getMinTemp yields 0 to 10.
    int minTempValue = this.minTempSlider.getValue();
    return minTempValue;
}

/**
 * Returns the attraction constant slider position, 1 to 5.
 */
public final double getThreshold() {
    int attrCValue = this.attrConstSlider.getValue();
    return attrCValue;
}

public final double getAttrExpon() {
    int attrEValue = this.attrExponSlider.getValue();
    return attrEValue;
}

public final double getRepulsion() {
    int repCValue = this.repConstSlider.getValue();
    return repCValue;
}

/**
 * Returns 0 to 4; the slider's inversion changes only its on-screen direction, not this value.
 */
public final double getRepExpon() {
    int repEValue = this.repExponSlider.getValue();
    return repEValue;
}


public final int getFrameWidth() {
    return this.width;
}

public final int getFrameHeight() {
    return this.height;
}

/**
 * Paints the tree panel into a new premultiplied ABGR image of the requested size, or returns null
 * when treePanel is null.
 */
public final BufferedImage renderImage(int imageWidth, int imageHeight) {
    if (this.treePanel != null) {
        SimulationPanel panel = this.treePanel;
        BufferedImage image = new BufferedImage(imageWidth, imageHeight,
                BufferedImage.TYPE_4BYTE_ABGR_PRE);
        // The scale set next maps the panel's current size onto the image. For example, a 500x400
        // panel rendered at 1000x800 scales by 2 on both axes, and unequal ratios stretch the
        // drawing.
        Graphics2D graphics = image.createGraphics();
        // scale the panel's contents to the requested image size
        graphics.scale((double) imageWidth / panel.getWidth(),
                       (double) imageHeight / panel.getHeight());
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        panel.paintComponent(graphics);
        // Disposing releases only the graphics context; the returned image stays usable.
        graphics.dispose();
        return image;
    } else {
        return null;
    }
}

public final void finishTask(long iteration) {
    /* no-op */
}

/**
 * Posts "Stopped" and re-enables Create and Close, as the tree worker does when cancelled.
 */
public final void onStopped() {
    statusPanel.setMessage("Stopped");
    createTreeButton.setEnabled(true);
    closeButton.setEnabled(true);
}

public final void onStart() {
    /* no-op */
}

public final void layoutNodes() {

    // The ±100000 starting values are sentinels that the first node's coordinates replace; the two
    // passes find the nodes' bounding box before any node is moved.
    int size = this.nodeList.size();
    double initialX = 100000.0;
    double finalX = -100000.0;

    for (int i = 0; i < size; i++) {
        LabelBox node = (LabelBox) this.nodeList.get(i);
        double x = node.x;
        // The horizontal extent uses the node's bounds width, while the vertical pass below uses
        // getPrefHeight.
        double currentWidth = node.getBounds().getWidth();

        if (x < initialX) {
            initialX = x;
        }

        if ((x + currentWidth) > finalX) {
            finalX = x + currentWidth;
        }
    }

    // The offsets are truncated to int; with an empty list they stay at 100000, and the final loop
    // moves nothing.
    this.offsetX = (int) initialX;
    double totalWidth = finalX - initialX;

    size = this.nodeList.size();

    double initialY = 100000.0;
    double finalY = -100000.0;

    for (int i = 0; i < size; i++) {

        LabelBox node = (LabelBox) this.nodeList.elementAt(i);
        double y = node.y;
        double currentHeight = node.getPrefHeight();

        if (y < initialY) {
            initialY = y;
        }

        if ((y + currentHeight) > finalY) {
            finalY = y + currentHeight;
        }
    }

    this.offsetY = (int) initialY;
    double totalHeight = finalY - initialY;

    // For example, nodes spanning x 50 to 250 give totalWidth 200; in a 1000-wide scroll pane
    // windowMiddleX is 400, so diffH is 350 and the box moves to 400 to 600.
    double windowMiddleX = (this.scrollPane.getWidth()
                        - totalWidth) / 2.0;
    double windowMiddleY = (this.scrollPane.getHeight()
                        - totalHeight) / 2.0;


    double diffH = windowMiddleX - this.offsetX;
    double diffV = windowMiddleY - this.offsetY;

    double usedDiffH = diffH;
    double usedDiffV = diffV;

    LabelBox nodeJ;

    for (int j = 0, length = this.nodeList.size(); j < length; j++) {

        nodeJ = (LabelBox) this.nodeList.elementAt(j);
        // Every node gets the same shift, so relative positions are kept apart from int
        // truncation.
        nodeJ.x = (int) (nodeJ.x + usedDiffH);
        nodeJ.y = (int) (nodeJ.y + usedDiffV);
    }
}

public final Color getEdgeColor() {
    return this.edgeColor;
}

public final void releaseResources() {
    this.dispose();
}

/**
 * Replaces the data set, output file and attribute list used by the next createTree call; columns
 * and bin bounds are rebuilt only then.
 */
public final void setInputs(ProjectSettings data,
                             ProjectSettings formats) {
    this.dataSet = data;
    this.outputFile = DataUtils.findSourceNode(
            this.project).getOutParams().getOutputFile();
    this.attributes = data.getEntries();
}

/**
 * Fills minValues and maxValues for numeric attributes with numBins equal-width bins from getMin
 * to getMax; both arrays must already hold attributes.length rows of numBins entries. For example,
 * min 0, max 10 and numBins 10 give spread 1 and bins [0,1], [1,2] up to [9,10]. When min equals
 * max, spread is 0 and every bin is [min, min].
 */
private void computeBounds(int numBins) {

    for (int i = 0; i < this.attributes.length; i++) {

        if (this.attributes[i].isNumeric()) {
            double min = this.attributes[i].getMin();
            double max = this.attributes[i].getMax();

            double spread = (max - min) / numBins;
            double currentValue = min;

            for (int k = 0; k < numBins; k++) {
                this.minValues[i][k] = currentValue;
                // The last bin ends at max itself, so rounding in the sums drops no row at max.
                this.maxValues[i][k] = (k == numBins - 1) ? max : currentValue + spread;
                currentValue += spread;
            }
        }
    }
}

public final String[] filterNames(String[] array) {
    return array;
}

/**
 * Resets prior results, rebuilds columns and bounds, builds the model and solver, then starts the
 * worker. It returns 0 as soon as the worker is queued, not when the work ends. The Create and
 * Close buttons stay disabled until something such as onStopped enables them again.
 */
public final int createTree() throws IOException {

    // The spinner model holds Integer values, so this cast depends on the model built in the
    // constructor.
    int maxNumLinks = ((Integer) this.casesSpinner.getValue()).intValue();

    	// clear the previous results
    if (this.nodeList != null) {
        this.nodeList.clear();
    }

    if (this.rowData != null) {
        this.rowData.clear();
    }

    // The panel is repainted after both lists are emptied, so it shows the cleared state before
    // the new run.
    this.treePanel.invalidate(true);
    this.treePanel.repaint();

    ProjectSettings data = this.dataSet;
    File outputFile = this.outputFile;
    // The spinner value, not the field of the same name, limits this run.
    int maxCases = maxNumLinks;
    String rootNodeName = this.rootName;
    Attribute[] entries = this.attributes;

    ArrayList columns = new ArrayList();
    this.entryMap = new Hashtable();

    // one nominal column per attribute, numeric attributes are binned

    for (int i = 0; i < this.attributes.length; i++) {

        NominalAttribute newColumn = new NominalAttribute();
        newColumn.setName(entries[i].getName());
        newColumn.setIndex(i);

        if (entries[i].isNominal()) {

            // Nominal attributes get their trimmed values; the HashMap's iteration order sets the
            // order in which they are added.
            HashMap values = entries[i].getValues();
            Iterator valueIter = values.entrySet().iterator();

            while (valueIter.hasNext()) {
                Map.Entry record = (Map.Entry) valueIter.next();
                SortableValue attr = (SortableValue) record.getValue();
                newColumn.addValue(attr.getValue().trim());
            }
        } else {
            // Other attributes get one label per bin, "0" to numBins-1 ("0" to "9" with the
            // default 10), with rootName appended after them as one more value.
            for (int valueIndex = 0; valueIndex < this.numBins; valueIndex++) {
                newColumn.addValue(Integer.toString(valueIndex));
            }

            newColumn.addValue(this.rootName);
        }
        columns.add(newColumn);
    }

    // copy node list to array

    this.treeNodes = new NominalAttribute[columns.size()];

    for (int i = 0; i < columns.size(); i++) {
        this.treeNodes[i] = (NominalAttribute) columns.get(i);
    }

    // The bound arrays are sized here because computeBounds writes into them without allocating.
    this.minValues = new double[this.attributes.length][this.numBins];
    this.maxValues = new double[this.attributes.length][this.numBins];
    computeBounds(this.numBins);

    // An OutOfMemoryError while building the model reaches the caller as an IOException with the
    // same message.
    try {
        this.spanningTree = new ClassifierModel(this.treeNodes, "mwst");
    } catch (OutOfMemoryError ex) {
        throw new IOException(ex.getMessage());
    }

    this.solver =
        new SortedPairsModel(this.treeNodes.length, this.spanningTree,
                          data, this.treeOptions, maxCases,
                          this.minValues, this.maxValues);

    // initialize receives the same treeNodes array and root name that were used to build the
    // columns.
    this.solver.initialize(this.project,
        this.treeNodes, rootNodeName, outputFile);

    FlowNode pNode = DataUtils.findSourceNode(this.project);
    // The filter list built from the project and its source node is passed to the worker together
    // with maxCases.
    ArrayList view = DataUtils.buildFilterList(this.project, pNode);

    this.maxEdgeWidth = ((Float) this.edgeWidthSpinner.getValue()).floatValue();

    this.statusPanel.setMessage("Processing, please wait ...");
    // Buttons are disabled before the worker starts, so the user cannot start a second run from
    // Create Tree while this one is working.
    this.createTreeButton.setEnabled(false);
    this.closeButton.setEnabled(false);
    this.treeOptions.reset();

    // Any previous worker reference is dropped, not cancelled, and the new worker takes its place.
    if (this.treeWorker != null) {
        this.treeWorker = null;
    }
    this.treeWorker = new FileProcessWorker2(this, maxCases, pNode, view);
    // Worker property changes go to WorkerProgressListener13 together with this frame.
    this.treeWorker.addPropertyChangeListener(
        new WorkerProgressListener13(this));
    this.treeWorker.execute();
    return 0;
}

/**
 * Builds, but does not show, a dialog with a sortable, multi-select table over rowData plus Clear
 * Selection and Close buttons. pack() runs after setSize, so the final size comes from the table's
 * 300x400 preferred viewport plus the button row.
 */
JDialog createWeightsDialog() {
    JDialog dialog = new JDialog(this);
    dialog.setSize(300, 400);

    SplitInfoTableModel model = new SplitInfoTableModel(this, this.rowData);
    JTable table = new JTable(model);
    table.setPreferredScrollableViewportSize(new Dimension(300, 400));
    table.setFillsViewportHeight(true);
    table.setRowSorter(new TableRowSorter<>(model));
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    ListSelectionModel selectionModel = table.getSelectionModel();
    // Selection changes are passed to SelectionHighlightListener along with this frame and the
    // table.
    selectionModel.addListSelectionListener(
        new SelectionHighlightListener(this, table));

    JScrollPane tablePane = new JScrollPane(table);
    dialog.getContentPane().add(tablePane, BorderLayout.CENTER);

    JButton dialogCloseButton = new JButton("Close");
    dialogCloseButton.addActionListener(new CloseDialogListener10(this, dialog));

    JButton clearButton = new JButton("Clear Selection");
    clearButton.addActionListener(new ClearSelectionListener8(this, table));

    JPanel dialogButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    dialogButtons.add(clearButton);
    dialogButtons.add(dialogCloseButton);
    dialog.getContentPane().add(dialogButtons, BorderLayout.SOUTH);

    dialog.pack();
    // Placed at the frame's top-left corner on screen.
    dialog.setLocation(this.getLocation());
    return dialog;
}

/**
 * Returns the midpoint of the nodes' top-left positions, ignoring node sizes. For example, x
 * values 100 and 300 with y values 50 and 150 give (200, 100). With no nodes the sentinels cancel
 * out and the result is (0, 0).
 */
DataPoint getGraphCenter() {
    int size = this.nodeList.size();
    double minX = 100000.0;
    double minY = 100000.0;
    double maxX = -100000.0;
    double maxY = -100000.0;

    for (int i = 0; i < size; i++) {
        LabelBox node = (LabelBox) this.nodeList.get(i);
        double x = node.getX();
        double y = node.getY();

        if (x < minX) {
            minX = x;
        }
        if (x > maxX) {
            maxX = x;
        }
        if (y < minY) {
            minY = y;
        }
        if (y > maxY) {
            maxY = y;
        }
    }

    return new DataPoint(minX + (maxX - minX) / 2.0,
                         minY + (maxY - minY) / 2.0);
}

/**
 * Scales every node's position about centerPoint by factor, all or nothing: the first pass rejects
 * the whole zoom if any node would leave the frame area.
 */
void zoom(double factor) {
    if (this.centerPoint != null && this.nodeList != null) {
        double centerX = this.centerPoint.getX();
        double centerY = this.centerPoint.getY();
        int size = this.nodeList.size();

        // leave every node in place if any node would leave the frame area
        for (int i = 0; i < size; i++) {
            LabelBox node = (LabelBox) this.nodeList.get(i);
            // For example, with centre (500, 400), width 1000 and factor 1.25, a node at x 900
            // maps to 500 + 400 * 1.25 = 1000, which is allowed because the test is strictly
            // greater than width. A node at x 950 maps to 1062 and cancels the zoom.
            int newX = (int) (centerX + (node.x - centerX) * factor);
            int newY = (int) (centerY + (node.y - centerY) * factor);
            if (newX > this.width || newX < 0
                || newY > this.height || newY < 0) {
                return;
            }
        }

        // Positions are recomputed rather than kept from the first pass, and truncated to int;
        // factors below 1 pull nodes toward the centre.
        for (int i = 0; i < size; i++) {
            LabelBox node = (LabelBox) this.nodeList.get(i);
            int newX = (int) (centerX + (node.x - centerX) * factor);
            int newY = (int) (centerY + (node.y - centerY) * factor);
            node.x = newX;
            node.y = newY;
        }
    }
}
} // end of DependenceTreeFrame class
