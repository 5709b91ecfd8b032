/*
 * Models one box on a processing-flow canvas: it draws itself and hands its data to a dialog
 * chosen by its type. The type string is compared with entries of `DataPreparator.getMenuKeys()`,
 * and that match picks the header icon, the header color and the dialog class. `executeNode` takes
 * the chained parent's `outParams`, clones it into this node's `inParams` and `outParams`, then
 * calls `dispatchNode`. `dispatchNode` builds the type's dialog on the first call and afterwards
 * passes new inputs to the same dialog through `setInputs`. `paintNode` draws the box at
 * `posX`/`posY` and fills the progress bar only while the canvas's target box is this node; a
 * static helper lays out `SpringLayout` grids.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.RoundRectangle2D;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Spring;
import javax.swing.SpringLayout;

public class FlowNode {

    /**
     * Top-left corner of the box in canvas coordinates, set through setPosition and used by every
     * drawing call.
     */
    private int posX;
    private int posY;
    private int width;
    private int height;
    /**
     * Corner rounding of the box, derived from height in initDefaults: 70 / 9 gives 7 by integer
     * division.
     */
    private int arcSize;
    private Image typeIcon;
    private Image statusIcon;
    /**
     * Height of the icons in the header; together with headerPadding it sets the header band, 16 +
     * 6 = 22 pixels.
     */
    private int headerHeight;
    private GradientPaint headerPaint;
    /**
     * Red part of the progress bar in pixels, recomputed on each paint from a ratio scaled to the
     * 95-pixel track.
     */
    private int progressWidth;
    private Color headerColor;
    private Color bodyColor;
    private Color dataColor;
    private Color blueColor;
    private Color maroonColor;
    private Color yellowColor;
    private Color defaultColor;
    private int headerPadding;
    private FontMetrics fontMetrics;
    private GraphPanel canvas;
    /**
     * Owner of the node, the source of the data set, the data-source type and the views used for
     * the Data node.
     */
    private DataPreparator preparator = null;
    private String nodeType = null;
    private String subtitle;
    /**
     * Node whose output feeds this one; executeNode copies it from chainedNode when the node is
     * not yet processed.
     */
    private FlowNode parentNode = null;
    /**
     * Link to the upstream node, set from outside; getFullPath walks these links, and dispatchNode
     * refuses to run while the linked node is unprocessed.
     */
    private FlowNode chainedNode = null;
    /**
     * Parameters going into the node's dialog and the parameters it produces; each run rebuilds
     * both as clones, so a child reads the parent's outParams.
     */
    private ProjectSettings inParams = null;
    private ProjectSettings outParams = null;
    private TreeNode nodeModel;
    /**
     * Downstream nodes; null after dispose, which is why addChild and removeChild check it first.
     */
    private ArrayList children = null;
    /**
     * processed is cleared by hideDialog and decides which branch of executeNode runs; hasRun is
     * set only by markAsRun, at construction of a Data node.
     */
    private boolean processed = false;
    private boolean hasRun = false;
    private File file = null;
    private String note;
    private boolean flagged;
    /**
     * Flag toggled by dispatchNode and hideDialog; only stored here and read through isVisible.
     */
    private boolean visible;
    private boolean enabled = false;
    private boolean editable;
    /**
     * Dialog of this node, created lazily by dispatchNode and kept for the node's life until
     * dispose releases it.
     */
    private ModelTab dialog = null;
    /**
     * Menu keys whose positions identify node types; must be set before assignIcon, assignColor or
     * isProcessingNode compare against it.
     */
    private String[] nodeNames;
    /**
     * Fraction drawn by the progress bar: progress when this node is the canvas target box,
     * otherwise 0.
     */
    private double progressRatio = 0.0d;
    private int fontSize;
    private double progress;
    private boolean stopped = false;
    /**
     * Values stored for callers through setCount and setSamples; this class only keeps them, and
     * dispose drops samples.
     */
    private int count;
    private long[] samples;
    private boolean trainingData;
    private boolean busy;

    /**
     * This constructor creates a new node object.
     *
     * @param _parent (the canvas the new node is drawn on)
     * @param _preparator (the data preparator the node belongs to)
     * @param _type (the type of the node)
     * @param _editable (indicator whether this node was editable)
     */
    FlowNode(GraphPanel _parent, DataPreparator _preparator, String _type, boolean _editable) {
        // Defaults come first because assignColor copies dataColor and blueColor, which are still
        // null before initDefaults.
        initDefaults();
        canvas = _parent;
        canvas.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        preparator = _preparator;
        // The fields used by assignIcon and assignColor are set before the calls: nodeNames for
        // the index comparisons, preparator for the Data source type.
        nodeNames = DataPreparator.getMenuKeys();
        statusIcon = DataUtils.getImage(DataUtils.GENERIC_ICON);
        nodeType = _type;
        editable = _editable;
        assignIcon(nodeType);
        assignColor(nodeType);
        // inParams must be present before markAsRun, which clones it into outParams.
        inParams = preparator.getDataset();
        children = new ArrayList();
        // A Data node is the start of a flow, so it is marked run and processed right away; it is
        // placed at a third of the desktop width, for example x = 300 on a 900-pixel desktop, 5
        // pixels from the top.
        if (_type.equalsIgnoreCase("Data")) {
            markAsRun();
            note = "";
            setPosition(preparator.getDesktop().getSize().width / 3, 5);
        }
        canvas.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    }

    /**
     * Same setup as the package constructor, but the canvas comes from preparator.getModel() and
     * the cursor is left unchanged.
     */
    public FlowNode(DataPreparator _preparator, String _nodetype, boolean _editable) {
        initDefaults();
        preparator = _preparator;
        canvas = preparator.getModel();
        nodeNames = DataPreparator.getMenuKeys();
        statusIcon = DataUtils.getImage(DataUtils.GENERIC_ICON);
        nodeType = _nodetype;
        editable = _editable;
        assignIcon(nodeType);
        assignColor(nodeType);
        inParams = preparator.getDataset();
        children = new ArrayList();
        if (_nodetype.equalsIgnoreCase("Data")) {
            markAsRun();
            note = "";
            setPosition(preparator.getDesktop().getSize().width / 3, 5);
        }
    }

    // drawing defaults, set only by the constructors that build a real node
    private void initDefaults() {
        width = 100;
        height = 70;
        // Must follow the height assignment; with height still 0 the arc would be 0.
        arcSize = height / 9;
        headerHeight = 16;
        bodyColor = new Color(235, 235, 235);
        dataColor = Color.GREEN;
        blueColor = Color.BLUE;
        maroonColor = new Color(153, 0, 51);
        yellowColor = Color.YELLOW;
        defaultColor = DataUtils.DEFAULT_COLOR;
        headerPadding = 6;
        visible = true;
        fontSize = 13;
    }

    /**
     * The literal "Data" type is checked on its own; then the type is matched against menu-key
     * positions 1 to 21, with 10, 16 and 18 absent. Some types share an icon: 1, 4 and 12 use the
     * sample icon; 8 and 14 use the table icon. An unmatched type leaves typeIcon unchanged.
     */
    private void assignIcon(String _nodetype) {
        if (_nodetype.equals("Data")) {
            // Source types are compared ignoring case: "file" gives the file icon, "database" the
            // database icon, and any other value the Excel icon.
            if (preparator.getDataSourceType().equalsIgnoreCase("file")) {
                typeIcon = DataUtils.getImage(DataUtils.FILE_ICON);
            } else if (preparator.getDataSourceType().equalsIgnoreCase("database")) {
                typeIcon = DataUtils.getImage(DataUtils.DATABASE_ICON);
            } else {
                typeIcon = DataUtils.getImage(DataUtils.EXCEL_ICON);
            }
        }
        if (_nodetype.equals(nodeNames[1])) {
            typeIcon = DataUtils.getImage(DataUtils.SAMPLE_ICON);
        } else if (_nodetype.equals(nodeNames[2])) {
            typeIcon = DataUtils.getImage(DataUtils.DISCRETIZE_ICON);
        } else if (_nodetype.equals(nodeNames[3])) {
            typeIcon = DataUtils.getImage(DataUtils.MISSING_ICON);
        } else if (_nodetype.equals(nodeNames[4])) {
            typeIcon = DataUtils.getImage(DataUtils.SAMPLE_ICON);
        } else if (_nodetype.equals(nodeNames[5])) {
            typeIcon = DataUtils.getImage(DataUtils.NUMERATE_ICON);
        } else if (_nodetype.equals(nodeNames[6])) {
            typeIcon = DataUtils.getImage(DataUtils.REDUCE_LABELS_ICON);
        } else if (_nodetype.equals(nodeNames[7])) {
            typeIcon = DataUtils.getImage(DataUtils.SCALE_ICON);
        } else if (_nodetype.equals(nodeNames[8])) {
            typeIcon = DataUtils.getImage(DataUtils.TABLE_ICON);
        } else if (_nodetype.equals(nodeNames[9])) {
            typeIcon = DataUtils.getImage(DataUtils.VISUALIZE_ICON);
        } else if (_nodetype.equals(nodeNames[11])) {
            typeIcon = DataUtils.getImage(DataUtils.BALANCE_ICON);
        } else if (_nodetype.equals(nodeNames[12])) {
            typeIcon = DataUtils.getImage(DataUtils.SAMPLE_ICON);
        } else if (_nodetype.equals(nodeNames[13])) {
            typeIcon = DataUtils.getImage(DataUtils.SELECT_ROWS_ICON);
        } else if (_nodetype.equals(nodeNames[14])) {
            typeIcon = DataUtils.getImage(DataUtils.TABLE_ICON);
        } else if (_nodetype.equals(nodeNames[15])) {
            typeIcon = DataUtils.getImage(DataUtils.STATISTICS_ICON);
        } else if (_nodetype.equals(nodeNames[17])) {
            typeIcon = DataUtils.getImage(DataUtils.FILE_UTILS_ICON);
        } else if (_nodetype.equals(nodeNames[19])) {
            typeIcon = DataUtils.getImage(DataUtils.FILE_ICON);
        } else if (_nodetype.equals(nodeNames[20])) {
            typeIcon = DataUtils.getImage(DataUtils.DATABASE_ICON);
        } else if (_nodetype.equals(nodeNames[21])) {
            typeIcon = DataUtils.getImage(DataUtils.EXCEL_ICON);
        } else if (_nodetype.equals(nodeNames[22])) {
        }
    }

    /**
     * Sets headerColor: green for Data; blue for keys 1 to 8 and 13; maroon for 9, 14, 15, 19, 20
     * and 21; the default color for 11 and 12; yellow for 17. Any other type leaves headerColor
     * null, and paintNode then draws nothing.
     */
    private void assignColor(String _nodetype) {
        if (_nodetype.equals("Data")) {
            headerColor = dataColor;
        }
        if (_nodetype.equals(nodeNames[1])) {
            headerColor = blueColor;
        } else if (_nodetype.equals(nodeNames[2])) {
            headerColor = blueColor;
        } else if (_nodetype.equals(nodeNames[3])) {
            headerColor = blueColor;
        } else if (_nodetype.equals(nodeNames[4])) {
            headerColor = blueColor;
        } else if (_nodetype.equals(nodeNames[5])) {
            headerColor = blueColor;
        } else if (_nodetype.equals(nodeNames[6])) {
            headerColor = blueColor;
        } else if (_nodetype.equals(nodeNames[7])) {
            headerColor = blueColor;
        } else if (_nodetype.equals(nodeNames[8])) {
            headerColor = blueColor;
        } else if (_nodetype.equals(nodeNames[9])) {
            headerColor = maroonColor;
        } else if (_nodetype.equals(nodeNames[11])) {
            headerColor = defaultColor;
        } else if (_nodetype.equals(nodeNames[12])) {
            headerColor = defaultColor;
        } else if (_nodetype.equals(nodeNames[13])) {
            headerColor = blueColor;
        } else if (_nodetype.equals(nodeNames[14])) {
            headerColor = maroonColor;
        } else if (_nodetype.equals(nodeNames[15])) {
            headerColor = maroonColor;
        } else if (_nodetype.equals(nodeNames[17])) {
            headerColor = yellowColor;
        } else if (_nodetype.equals(nodeNames[19])) {
            headerColor = maroonColor;
        } else if (_nodetype.equals(nodeNames[20])) {
            headerColor = maroonColor;
        } else if (_nodetype.equals(nodeNames[21])) {
            headerColor = maroonColor;
        }
    }

    /**
     * Output-type nodes (keys 9, 14, 15, 19, 20 and 21) are the same set that assignColor paints
     * maroon; a node with no type yields false before nodeNames is touched.
     */
    public final boolean isProcessingNode() {
        boolean result = true;
        if (nodeType == null) {
            return false;
        }
        if (nodeType.equals(nodeNames[14]) || nodeType.equals(nodeNames[15]) || nodeType.equals(nodeNames[19]) || nodeType.equals(nodeNames[20]) || nodeType.equals(nodeNames[21]) ||
                nodeType.equals(nodeNames[9])) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public final void addChild(FlowNode _child) {
        if (children != null) {
            children.add(_child);
        }
    }

    public final void removeChild(FlowNode _child) {
        if (children != null) {
            children.remove(_child);
        }
    }

    public final void setPosition(int _oldposX, int _oldposY) {
        posX = _oldposX;
        posY = _oldposY;
    }

    public final int getPosX() {
        return posX;
    }

    public final int getPosY() {
        return posY;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getHeaderHeight() {
        return headerHeight;
    }

    public final int getHeaderPadding() {
        return headerPadding;
    }

    /**
     * Gives a node its output without running a dialog by storing a clone of its input as
     * outParams. executeNode checks the processed flag before anything else.
     */
    private void markAsRun() {
        if (inParams != null) {
            outParams = (ProjectSettings) inParams.clone();
        }
        hasRun = true;
        processed = true;
    }

    public final long[] getSamples() {
        return samples;
    }

    public final int getCount() {
        return count;
    }

    public final void setProgress(double progress) {
        this.progress = progress;
    }

    public final void setSamples(long[] samples) {
        this.samples = samples;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void requestRepaint() {
        if (preparator != null) {
            if (preparator.getModel() != null) {
                preparator.getModel().drawBox(this);
            }
        }
    }

    /**
     * Paints only the progress bar, straight onto the graphics of the preparator's model, without
     * a full repaint; the graphics context it obtains is disposed afterwards.
     */
    public final void refreshProgress() {
        if (preparator != null) {
            if (preparator.getModel() != null) {
                GraphPanel container = preparator.getModel();
                Graphics2D g2d = (Graphics2D) container.getGraphics();
                // Only the canvas's current target box shows progress; every other node gets an
                // empty bar.
                if (this.canvas.getTargetBox() == this) {
                    this.progressRatio = this.progress;
                } else {
                    this.progressRatio = 0.0d;
                }
                this.paintProgress(g2d, this.progressRatio);
                g2d.dispose();
            }
        }
    }

    /**
     * Three paths. An already processed node re-reads its parent's output and refreshes its
     * dialog. A Data node dispatches its own inputs. Any other node adopts chainedNode as parent
     * and takes a clone of the parent's output. Failures reach the caller as InterruptedException,
     * except an unprocessed parent, which only shows an error and returns.
     */
    final void executeNode(String _nodetype) throws InterruptedException {
        // parentNode was assigned by an earlier unprocessed run; a non-Data node reaching here
        // without one fails at once.
        if (processed) {
            if (!_nodetype.equalsIgnoreCase("Data")) {
                if (parentNode == null) {
                    throw new InterruptedException("Parent node is null.");
                }

                if (parentNode.outParams != null) {
                    // A key-17 node keeps its own previous output as input instead of taking the
                    // parent's.
                    if (nodeType.equalsIgnoreCase(nodeNames[17])) {
                        inParams = (ProjectSettings) outParams.clone();
                    } else {
                        inParams = (ProjectSettings) parentNode.outParams.clone();
                    }
                } else {
                    throw new InterruptedException("Parameters from parent are null.");

                }
                if (inParams == null) {
                    throw new InterruptedException("InParameters is null.");
                }
            }
            outParams = (ProjectSettings) inParams.clone();
            dispatchNode(_nodetype, inParams, outParams);
            return;
        }

        // On this path the parent is re-read from chainedNode on every call, so relinking a node
        // changes where its input comes from.
        parentNode = chainedNode;
        if (parentNode != null) {
            if (!parentNode.processed) {
                DataUtils.showError("<html>The parent node not processed.<br>" + " Please click the <em>OK</em> or<em>Execute</em> button in the " + parentNode.nodeType + " node.</html>");
                return;
            }
        }

        // ****** Data Node ***********
        if (_nodetype.equalsIgnoreCase("Data")) {
            outParams = (ProjectSettings) inParams.clone();
            dispatchNode(_nodetype, inParams, outParams);
            return;
        }

        // ****** Other Nodes
        if (parentNode != null) {
            // A parent that never went through markAsRun and is not of key 17 has both parameter
            // sets cleared before they are rebuilt. A memory failure while cloning the output is
            // turned into an InterruptedException for the caller.
            if (!parentNode.hasRun && !parentNode.nodeType.equalsIgnoreCase(nodeNames[17])) {
                if (inParams != null) {
                    inParams = null;
                }
                if (outParams != null) {
                    outParams = null;
                }

                inParams = (ProjectSettings) parentNode.outParams.clone();

                if (inParams == null) {
                    throw new InterruptedException("InParameters is null.");
                }
                try {
                    outParams = (ProjectSettings) inParams.clone();
                } catch (OutOfMemoryError ex) {
                    throw new InterruptedException("Out of memory. " + ex.getMessage());
                }

                // run the action (dispatch to relevant node)
                dispatchNode(_nodetype, inParams, outParams);
            } else {
                // A parent that has run (or is of key 17) must already hold output, or execution
                // stops with an exception.
                if (parentNode.outParams == null) {
                    throw new InterruptedException("Invalid output parameters from parent.");
                }

                inParams = (ProjectSettings) parentNode.outParams.clone();
                if (inParams == null) {
                    throw new InterruptedException("Invalid parameters from parent");
                }

                outParams = (ProjectSettings) inParams.clone();
                // run the action (dispatch to the relevant node)
                dispatchNode(_nodetype, inParams, outParams);
            }
        } else {
            // A non-Data node without a chained parent cannot get input.
            throw new InterruptedException("Invalid parent node.");
        }
    }

    /**
     * Opens or refreshes the dialog that matches the type. The first call constructs the dialog
     * with this node as its owner; later calls reuse it and only pass the new parameters through
     * setInputs.
     */
    private void dispatchNode(String _nodetype, ProjectSettings inputattributes, ProjectSettings outputattributes) throws InterruptedException {
        // Only execute node if the node linked to the executing node is processed

        if (chainedNode != null) {
            // An unprocessed upstream node stops dispatch with an HTML message for the user; that
            // node's visible flag is cleared and this node's is set.
            if (chainedNode.processed == false) {
                chainedNode.visible = false;
                this.visible = true;
                throw new InterruptedException("<html>Parent node not processed.<br>" + "Please click the <em>OK</em> or" + "<em>Execute</em>" + "button in " + chainedNode.nodeType + " node.</html>");
            }
        }
        // A null type dispatches nothing; this check comes after the upstream check, so that check
        // still applies.
        if (_nodetype == null) {
            return;
        }

        if (_nodetype.equals("Data")) {
            // The Data node reuses one of the preparator's existing views, chosen by source type.
            // "file" is compared case-sensitively here, the other two ignoring case; no other
            // value opens a view.
            if (preparator.getDataSourceType().equals("file")) {
                dialog = preparator.getFileView();
                return;
            } else if (preparator.getDataSourceType().equalsIgnoreCase("database")) {
                dialog = preparator.getHelperView();
                return;
            } else if (preparator.getDataSourceType().equalsIgnoreCase("xcel")) {
                dialog = preparator.getNodeBrowser();
                return;
            }
        } else if (_nodetype.equals(nodeNames[1])) {
            // The pattern repeated by each branch below: construct on first use, otherwise hand
            // over the fresh input and output.
            if (dialog == null) {
                dialog = new AttributeEditorFrame(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[2])) {
            if (dialog == null) {
                dialog = new DiscretizeFrame(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[3])) {
            if (dialog == null) {
                dialog = new HandleMissingValuesFrame(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[4])) {
            if (dialog == null) {
                dialog = new OutlierFilterFrame(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[5])) {
            if (dialog == null) {
                dialog = new NumerateFrame(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[6])) {
            if (dialog == null) {
                dialog = new ReduceLabelsFrame(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[7])) {
            if (dialog == null) {
                dialog = new ScaleFrame(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[8])) {
            if (dialog == null) {
                dialog = new AttributeSelectDialog(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[11])) {
            if (dialog == null) {
                dialog = new BalanceWindow(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[12])) {

            if (dialog == null) {
                dialog = new SampleFrame(inputattributes, outputattributes, this);

                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[13])) {
            if (dialog == null) {
                dialog = new RowSelectionFrame(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[14])) {
            // The data-set view takes only input, so its refresh passes null as the output.
            if (dialog == null) {
                dialog = new DataSetFrame(inputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, null);
                return;
            }
        } else if (_nodetype.equals(nodeNames[15])) {
            if (dialog == null) {
                // The statistics view takes a row value read from the inParams field together with
                // the input parameters.
                long totalRow = inParams.getFirstRow();
                if (inputattributes == null) {
                    throw new InterruptedException("Input parameters are null.");
                }
                dialog = new StatisticsFrame(inputattributes, this, totalRow);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[17])) {
            if (dialog == null) {
                dialog = new FileUtilsFrame(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[19])) {
            if (dialog == null) {
                // The three output views (keys 19, 20 and 21) also receive the preparator.
                dialog = new OutputStepPanel(inputattributes, this, preparator);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[20])) {
            // A failure while building this dialog is shown to the user and not passed on.
            try {
                if (dialog == null) {
                    dialog = new TableBuildTask(inputattributes, this, preparator);
                    return;
                } else {
                    dialog.setInputs(inputattributes, outputattributes);
                    return;
                }
            } catch (RuntimeException ex) {
                DataUtils.showError(ex.getMessage());
                return;
            }
        } else if (_nodetype.equals(nodeNames[21])) {
            if (dialog == null) {
                dialog = new SaveExcelDialog(inputattributes, this, preparator);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        } else if (_nodetype.equals(nodeNames[9])) {
            if (dialog == null) {
                dialog = new VisualizeFrame(inputattributes, outputattributes, this);
                return;
            } else {
                dialog.setInputs(inputattributes, outputattributes);
                return;
            }
        }

    }

    public final void setSubtitle(String _subtitle) {
        subtitle = _subtitle;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    /**
     * Delegates the record processing to the canvas with no progress panel; without a canvas, for
     * instance after dispose, it returns 0.
     */
    public final int evaluate(Attribute[] attributes, int totalRecord) throws InterruptedException {
        int result = 0;
        if (canvas != null) {
            result = canvas.processFile(this, attributes, totalRecord, null);
        }
        return result;
    }

    /**
     * Same as evaluate, but passes the given panel to the canvas for progress and stopping.
     */
    public final int evaluateWith(Attribute[] attributes, int totalRecord, StoppableProgressPanel panel) throws InterruptedException {
        int result = 0;
        if (canvas != null) {
            result = canvas.processFile(this, attributes, totalRecord, panel);
        }
        return result;
    }

    /**
     * Closing the dialog marks the node unprocessed, so the next execute takes the unprocessed
     * path and rebuilds its input from the parent; the canvas repaint then redraws the box.
     */
    public final void hideDialog() {
        processed = false;
        visible = true;
        if (dialog != null) {
            if (dialog.isVisible()) {
                dialog.setVisible(false);
            }
        }
        canvas.repaint();
    }

    /**
     * Drops the node's references. Afterwards paintNode draws nothing because headerColor is null,
     * and evaluate returns 0 because canvas is null.
     */
    public final void dispose() {
        typeIcon = null;
        statusIcon = null;
        headerPaint = null;
        headerColor = null;
        bodyColor = null;
        dataColor = null;
        blueColor = null;
        maroonColor = null;
        yellowColor = null;
        defaultColor = null;
        fontMetrics = null;
        canvas = null;
        preparator = null;
        nodeType = null;
        subtitle = null;
        parentNode = null;
        chainedNode = null;
        inParams = null;
        outParams = null;
        nodeModel = null;
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                children.remove(i);
            }
            children = null;
        }
        file = null;
        note = null;
        nodeNames = null;
        samples = null;
        // The dialog is hidden and asked to release its resources before the reference is dropped.
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.releaseResources();
            dialog = null;
        }
    }

    /**
     * One-way flag: nothing in this class sets it back to false.
     */
    public final void markStopped() {
        this.stopped = true;
    }

    public final boolean isStopped() {
        return stopped;
    }

    /**
     * Passes the rows to the dialog's filterNames; returns null when no dialog exists yet or rows
     * is null.
     */
    public final String[] applyFilter(String[] rows) {
        String[] result = null;

        if (dialog == null) {
            return null;
        }

        if (rows == null) {
            return null;
        }

        result = dialog.filterNames(rows);
        return result;
    }

    /**
     * Removal from the canvas goes through the canvas itself.
     */
    final void notifyDeleted() {
        canvas.removeNode(this);
    }

    /**
     * Makes this node the canvas's current node, if the node still has a canvas.
     */
    final void notifySelected() {
        if (canvas != null) {
            canvas.setCurrent(this);
        }
    }

    final void hideComponent() {
        if (dialog != null) {
            if (dialog.isVisible()) {
                dialog.setVisible(false);
            }
        }
    }

    /**
     * Concatenates notes from this node up through each chainedNode until the chain ends, nearest
     * first. For example, notes "c", "b" and "a" from the node to the root give "cba". By Java
     * string concatenation, a note never set contributes the text "null".
     */
    public static String getFullPath(FlowNode _node) {
        String notes = _node.note;
        FlowNode n = _node;
        while (true) {
            n = n.chainedNode;
            if (n == null) {
                break;
            }
            notes += n.note;
        }
        return notes;
    }

    final void setProcessed(boolean _set) {
        processed = _set;
    }

    final boolean isProcessed() {
        return processed;
    }

    final boolean isRun() {
        return hasRun;
    }

    final FlowNode getChainedNode() {
        return chainedNode;
    }

    final void setChainedNode(FlowNode _parent) {
        chainedNode = _parent;
    }

    final ArrayList getChildren() {
        return children;
    }

    final boolean isFlagged() {
        return flagged;
    }

    final void setFlagged(boolean _yes) {
        flagged = _yes;
    }

    final File getFile() {
        return file;
    }

    final void setFile(File _file) {
        file = _file;
    }

    final DataPreparator getPreparator() {
        return preparator;
    }

    final ProjectSettings getOutParams() {
        return outParams;
    }

    final void setOutParams(ProjectSettings _outAttributes) {
        outParams = _outAttributes;
    }

    final void setInParams(ProjectSettings _inParams) {
        inParams = _inParams;
    }

    final ProjectSettings getInParams() {
        return inParams;
    }

    final GraphPanel getCanvas() {
        return canvas;
    }

    /**
     * The node type doubles as the title drawn in the box.
     */
    final String getTitle() {
        return nodeType;
    }

    final TreeNode getNodeModel() {
        return nodeModel;
    }

    final void setNodeModel(TreeNode desOfNode) {
        nodeModel = desOfNode;
    }

    /** Marks the node as holding training data (true) or test data (false). */
    final void setTrainingData(boolean _training) {
        trainingData = _training;
    }

    /** Set while a panel of this node's dialog is computing; panels skip their refresh then. */
    final void setBusy(boolean _busy) {
        busy = _busy;
    }

    final boolean isBusy() {
        return busy;
    }

    final boolean isEditable() {
        return editable;
    }

    public final void setNote(String _note) {
        note = _note;
    }

    public final ModelTab getDialog() {
        return dialog;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean _b) {
        visible = _b;
    }

    /**
     * Paints the node box with its header, icons, labels and progress bar.
     *
     * @param g2d
     */
    protected final void paintNode(Graphics2D g2d) {

        // A node without a header color is skipped: an unknown type, a node built with the
        // no-argument constructor, or a disposed node.
        if (headerColor == null) {
            return;
        }

        //rounded rectangle : x, y, width, height, arc size
        // body part of box
        g2d.setColor(bodyColor);
        g2d.fillRoundRect(posX, posY, width, height, arcSize, arcSize);

        // compute gradient paint
        headerPaint = new GradientPaint(posX, posY, headerColor, posX + width, posY + headerHeight + headerPadding, Color.WHITE);
        // header part of box
        g2d.setPaint(headerPaint);
        // The header band is 22 pixels high (16 + 6), shaded from the type color at the top-left
        // to white at the band's bottom-right.
        g2d.fill(new RoundRectangle2D.Double(posX, posY, width, headerHeight + headerPadding, arcSize, arcSize));
        // border of node
        g2d.setColor(Color.BLACK);
        g2d.drawRoundRect(posX, posY, width, height, arcSize, arcSize);

        // Separator under the header. The icons drawn next are 16 pixels square and inset 3
        // pixels, half the padding; the status icon starts at posX + 100 - 16 - 3 = posX + 81.
        g2d.drawLine(posX, posY + headerHeight + headerPadding, posX + width, posY + headerHeight + headerPadding);

        // draw type icon
        g2d.drawImage(typeIcon, posX + headerPadding / 2, posY + headerPadding / 2, headerHeight, headerHeight, null);
        // draw status icon
        g2d.drawImage(statusIcon, posX + width - headerHeight - headerPadding / 2, posY + headerPadding / 2, headerHeight, headerHeight, null);

        // Text is centered as posX + (width - textWidth) / 2; for example, a 60-pixel title starts
        // 20 pixels in.
        g2d.setFont(new Font("SansSerif", Font.BOLD, 13));
        fontMetrics = g2d.getFontMetrics();
        int strBounds_X = fontMetrics.stringWidth(nodeType);
        int strBounds_Y = fontMetrics.getHeight();
        if (subtitle == null) {
            // Without a subtitle the title baseline is posY + 35 - 3 + 16 = posY + 48.
            g2d.drawString(nodeType, posX + (width - strBounds_X) / 2, posY + (height / 2) - 3 + headerHeight);
        } else {
            // With a subtitle the title sits at posY + 28 + 16 and the subtitle at posY + 42 + 16,
            // that is 4/10 and 6/10 of the height plus the header.
            g2d.drawString(nodeType, posX + (width - strBounds_X) / 2, posY + ((height * 4) / 10) + headerHeight);
            // Subtitles of 17 or more characters use 11-point type so they fit the 100-pixel box;
            // shorter ones use 12.
            if (subtitle.length() >= 17) {
                fontSize = 11;
            } else {
                fontSize = 12;
            }
            g2d.setFont(new Font("SansSerif", Font.PLAIN, fontSize));
            fontMetrics = g2d.getFontMetrics();
            strBounds_X = fontMetrics.stringWidth(subtitle);
            strBounds_Y = fontMetrics.getHeight();
            g2d.drawString(subtitle, posX + (width - strBounds_X) / 2, posY + ((height * 6) / 10) + headerHeight);
        }
        if (canvas.getTargetBox() == this) {
            progressRatio = progress;
        } else {
            progressRatio = 0d;
        }
        paintProgress(g2d, progressRatio);
    }

    private void paintProgress(Graphics2D g2d, double progressRatio) {
        // The ratio is scaled to the 95-pixel track and truncated: 0.5 gives 47 pixels, 1.0 fills
        // the track.
        progressWidth = (int) (progressRatio * 95);
        g2d.setColor(Color.LIGHT_GRAY);
        // The grey track is drawn first and the red fill over it, both 7 pixels high starting at
        // posY + height - 5.
        g2d.fillRect(posX + 3, posY + height - 5, 95, 7);
        g2d.setColor(Color.red);
        g2d.fillRect(posX + 3, posY + height - 5, progressWidth, 7);
    }

    /**
     * Leaves every drawing default and the type unset, so paintNode draws nothing and
     * isProcessingNode returns false.
     */
    public FlowNode() {
    }

    /**
     * Cells are stored row by row, so the component index is row * cols + col; for example, row 2
     * and column 1 with 2 columns give index 5.
     */
    private static SpringLayout.Constraints getConstraintsAt(int row, int col, Container parent, int cols) {
        return ((SpringLayout) parent.getLayout()).getConstraints(parent.getComponent(row * cols + col));
    }

    // The grid always has two columns; the top offset and both paddings are fixed at 6.
    public static void makeCompactGrid(Container parent, int rows, int cols,
            int initialW, int initialH,
            int xPad, int yPad) {
        // A parent without a SpringLayout gets a message on standard error and is left untouched.
        // The parent must hold at least rows * 2 components, since every cell is looked up by
        // index.
        SpringLayout layout;
        try {
            layout = (SpringLayout) parent.getLayout();
        } catch (ClassCastException exc) {
            System.err.println("The first argument to makeCompactGrid must use SpringLayout.");
            return;
        }

        //Align all cells in each column and make them the same width.
        Spring x = Spring.constant(initialW);
        // Each column takes the widest cell in it, and the next column starts 6 pixels after it.
        // For example, with initialW 10 and a widest first-column cell of 120, the second column
        // starts at 10 + 120 + 6 = 136.
        for (int c = 0; c < 2; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++) {
                width = Spring.max(width,
                        getConstraintsAt(r, c, parent, 2).
                        getWidth());
            }
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints constraints
                        = getConstraintsAt(r, c, parent, 2);
                constraints.setX(x);
                constraints.setWidth(width);
            }
            x = Spring.sum(x, Spring.sum(width, Spring.constant(6)));
        }

        //Align all cells in each row and make them the same height.
        Spring y = Spring.constant(6);
        // Rows are stacked the same way: each row is as tall as its taller cell, and the next row
        // starts 6 pixels lower.
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < 2; c++) {
                height = Spring.max(height,
                        getConstraintsAt(r, c, parent, 2).
                        getHeight());
            }
            for (int c = 0; c < 2; c++) {
                SpringLayout.Constraints constraints =
                        getConstraintsAt(r, c, parent, 2);
                constraints.setY(y);
                constraints.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(6)));
        }

        //Set the parent's size.
        SpringLayout.Constraints pCons = layout.getConstraints(parent);
        // The parent's bottom and right edges are pinned to the running totals, so its size covers
        // the whole grid plus the trailing 6-pixel gaps.
        pCons.setConstraint(SpringLayout.SOUTH, y);
        pCons.setConstraint(SpringLayout.EAST, x);
    }
}
