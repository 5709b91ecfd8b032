/*
 * Holds the shared state and helpers of a binning panel. The constructor or setData records which
 * attributes of a ProjectSettings are numeric. formatBreaks turns an array of cut points into bin
 * labels, and createLabelPanel lets the user switch between integer and interval labels through
 * the integerLabels flag that formatBreaks reads. Subclasses supply the panel, the calculation and
 * the case counts through the abstract methods. createViewer packs the current rows and selection
 * into a SavedModel named after the selected tab of the owning DiscretizeFrame, and clear empties
 * the held arrays and lists and nulls the references.
 */
import java.awt.Component;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * AbstractBinner is an abstract base class for binning panels that label numeric intervals.
 */
abstract class AbstractBinner {
	
	protected Component component;
    protected ProjectSettings data;
    protected ProjectSettings otherData;
	protected Attribute[] attributes;
	/**
	 * Positions, as Integer objects, of the numeric entries within attributes; the constructor and
	 * setData each rebuild it from scratch.
	 */
	protected ArrayList numericIndices;
    protected JTable table;
    protected TableRowSorter rowSorter;
    protected JTable summaryTable;
	protected int index;
	protected JTextField minField;
    protected JTextField maxField;
    /**
     * Formats break values for interval labels; setData caps it at two fraction digits.
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Chooses the label style in formatBreaks; false means interval labels, which matches the
     * button that createLabelPanel selects at start.
     */
    protected boolean integerLabels = false;
    protected JRadioButton integerLabelsButton;
    private JRadioButton intervalLabelsButton;
    protected long count = 0;
    protected int numBins = 0;
    protected FlowNode owner;
    /**
     * Input file of the constructor's data set; like attributeCount, setData does not refresh it.
     */
    private File file = null;
	protected boolean processing = false;
    protected Attribute[] backup = null;
    protected Object[][] rows = null;
    private String label = null;
    /**
     * Name prefix handed to the SavedModel built in createViewer.
     */
    protected String prefix = "dis_";
    protected Object[] savedValues;
    protected Object[] values;
    protected ArrayList selection;
    /**
     * Number of entries in the data set given to the constructor, passed on to SavedModel by
     * createViewer.
     */
    private int attributeCount;
    protected FilteredNameModel labelMapper;
    protected StoppableProgressPanel helper;
    protected MessagePanel logger;
    protected SavedModel result;
    protected MouseListener mouseListener;
    protected Attribute[] clonedAttributes;
    protected SwingWorker worker, countWorker;
    protected boolean sorted;

    /**
     * Sole constructor creates binner.
     *
     * @param data the data set
     * @param otherData the other dataset
     * @param owner the owner
     */
	AbstractBinner(ProjectSettings data, ProjectSettings otherData, FlowNode owner) {
        this.data = data;
        this.otherData = otherData;
		this.owner = owner;
		this.attributes = this.data.getEntries();
		
		numericIndices = new ArrayList();
      
		// Records the index of each numeric attribute in attribute order; entries numeric,
		// nominal, numeric give [0, 2].
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i].isNumeric()) {
				numericIndices.add(new Integer(i));
			}
		}
		this.file = this.data.getInputFile();
		this.attributeCount = this.data.getEntries().length;
	}
    
    /**
     * Sets no data and keeps the fields at their initial values, so setData must run before any
     * method that reads data or attributes.
     */
    AbstractBinner() {}
    
    /**
	 * Sets data to given data set
	 *
	 * @param data the data set
     * @param otherData the other dataset
	 */
    public void setData(ProjectSettings data, ProjectSettings otherData) {
    	this.data = data;
        this.otherData = otherData;
        attributes = this.data.getEntries();
        // A data set without entries keeps the previous numeric index list.
        if (attributes == null) {
            return;
        }
        numericIndices = new ArrayList();
        for (int i = 0; i < attributes.length; i++) {
            if (attributes[i].isNumeric()) {
                numericIndices.add(new Integer(i));
            }
        }
        // logger must already be assigned when a data set without numeric attributes arrives,
        // since neither constructor sets it.
        if (numericIndices.size() == 0) {
            logger.showError("There are no numeric attributes in the data set.");
        }

        numberFormat.setMaximumFractionDigits(2);
    }

    /**
     * Makes an array of deep clone copies of given attribute array.
     *
     * @param attributes given attribute array.
     * @return the copies
     */
    protected static Attribute[] cloneAttributes(Attribute[] attributes) {
        Attribute[] copies = new Attribute[attributes.length];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = (Attribute) attributes[i].clone();
        }
        return copies;
    }

    /**
     * Removes commas by copying the other characters to the front of an array of the original
     * length. The unfilled tail stays as null characters, which trim drops because they sort below
     * a space, so "1,234.57" becomes "1234.57".
     */
    private static String stripCommas(String interval) {
        char[] characters = new char[interval.toCharArray().length];
        int i = 0;
        char[] array = interval.toCharArray();
        for (int j = 0; j < array.length; j++) {
            if (array[j] != ',') {
                characters[i++] = array[j];
            } 
        }
        return String.valueOf(characters).trim();
    }
    
    /**
     * Builds one label per break value: the first breaks.length - 1 entries name the interval that
     * starts at that break, and the last entry is the data set's prefix. With breaks {0, 1.5,
     * 1234.567}, after setData has set two fraction digits, interval mode yields "<0_1.5)",
     * "<1.5_1234.57>" and the prefix, and integer mode yields "0", "1" and the prefix.
     */
    protected final String[] formatBreaks(double[] breaks) {
    	if (breaks == null) {
            return null;
    	}
        String[] labels;
        if (integerLabels) {
            labels = new String[breaks.length];
            for (int i = 0; i < labels.length - 1; i++) {
                labels[i] = Integer.toString(i);
            }
            labels[labels.length-1] = data.getPrefix();
        } else {
            labels = new String[breaks.length];
            for (int i = 0; i < (breaks.length - 1); i++) {
                String min = numberFormat.format(breaks[i]).trim();
                String max = numberFormat.format(breaks[i+1]).trim();
                String minimum = stripCommas(min);
                String maximum = stripCommas(max);
                // Only the last interval is shown closed at its upper end, with '>' instead of
                // ')'.
                if (i == (breaks.length - 2)) {
                    labels[breaks.length - 2] = "<" + minimum + "_" + maximum + ">";
                } else {
                    labels[i] = "<" + minimum + "_" + maximum + ")";
                }
            }
            labels[labels.length-1] = data.getPrefix();
        }
        return labels;
    }

    /**
     * integerLabels is reset to false so the flag agrees with the interval button, which starts
     * selected; the shared ButtonGroup keeps the two choices exclusive.
     */
    protected final JPanel createLabelPanel() {
    	
    	JPanel panel = new JPanel();
		integerLabelsButton = new JRadioButton("Integer Labels");
        integerLabels = false;
        integerLabelsButton.addActionListener(new EnableFlagListener(this));
		integerLabelsButton.addItemListener(new ModeChangeListener2(this));
        
		intervalLabelsButton = new JRadioButton("Interval Labels");
		intervalLabelsButton.addActionListener(new DisableFlagListener(this));
		intervalLabelsButton.addItemListener(new StyleChangeListener(this));
        
		ButtonGroup group = new ButtonGroup();

		group.add(integerLabelsButton);
		panel.add(integerLabelsButton);
		group.add(intervalLabelsButton);
		// Selecting after the listeners are attached means the interval button's item listener
		// sees this initial change, while its action listener does not, because setSelected fires
		// no action event.
		intervalLabelsButton.setSelected(true);
		panel.add(intervalLabelsButton);
		return panel;
    }
    
    /**
     * Returns null when the selection is null or empty; otherwise the viewer takes the title of
     * the selected tab, which requires component to be a DiscretizeFrame.
     */
    protected final SavedModel createViewer() {
    	
    	JTabbedPane tabs = ((DiscretizeFrame)component).getTabs();
    	int index = tabs.getSelectedIndex();
    	String title = tabs.getTitleAt(index);
    	SavedModel viewer = null;
		if (selection != null && selection.size() > 0) { 
            viewer = new SavedModel(data, otherData, rows,
                selection, title, file, null, prefix, attributeCount);
        }
		return viewer;
    }
	
	/**
	 * Delegates renaming to labelMapper, which must be set before this is called.
	 */
	public final String[] mapLabels(String[] names) {
        return labelMapper.filterNames(names);
    }

    /**
     * Reset state to initial values.
     */
    public void clear() {

        component = null;
        data = null;
        otherData = null;
        // Each Attribute is cleared before the array is dropped, so any other holder of the same
        // objects, such as the data set's entry array, sees them cleared as well.
        if (attributes != null) {
            for (int i = 0; i < attributes.length; i++) {
                attributes[i].clear();
            }
            attributes = null;
        }
        if (numericIndices != null) {
            for (int i = 0; i < numericIndices.size(); i++) {
                numericIndices.remove(i);
            }
            numericIndices = null;
        }
        rowSorter = null;
        table = null;
        summaryTable = null;
        minField = null;
        maxField = null;
        numberFormat = null;
        integerLabelsButton = null;
        intervalLabelsButton = null;
        owner = null;
        file = null;
        if (backup != null) {
            for (int i = 0; i < backup.length; i++) {
                backup[i].clear();
            }
            backup = null;
        }

        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                rows[i] = null;
            }
            rows = null;
        }
        label = null;
        prefix = null;
        if (savedValues != null) {
            for (int i = 0; i < savedValues.length; i++) {
                savedValues[i] = null;
            }
            savedValues = null;
        }
        if (selection != null) {
            for (int i = 0; i < selection.size(); i++) {
                selection.remove(i);
            }
            selection = null;
        }
        if (labelMapper != null) {
        	labelMapper.clear();
        	labelMapper = null;
        }
        helper = null;
        logger = null;
        result = null;
        mouseListener = null;
        if (clonedAttributes != null) {
            for (int i = 0; i < clonedAttributes.length; i++) {
                clonedAttributes[i].clear();
            }
            clonedAttributes = null;
        }
        worker = null;
        countWorker = null;
    }
    
 /**
  * The header renderer is bound to this binner and centres its text.
  */
 protected final TableCellRenderer createRenderer() {
    	
    	TableCellRenderer renderer = new HeaderCellRenderer10(this);
	    ((HeaderCellRenderer10) renderer).setHorizontalAlignment(
			SwingConstants.CENTER);
	    return renderer;
	}
    
    /**
     * Subclass hooks: runCalculation may throw IOException, and setCount takes a case count from
     * outside.
     */
    protected abstract boolean runCalculation()throws IOException;
    
    protected abstract JPanel createPanel(Component owner);
      
    protected abstract long getStartCount();
    
    protected abstract long getTotalCount();
    
    public abstract void setCount(long count);
    
}
