/*
 * Builds and runs the application's main window: a status bar, a menu bar with a font-size
 * toolbar, a navigation tree on the left, and a desktop pane above a log area, where a workflow
 * panel is placed once data is opened. Most open methods for files, databases and Excel sheets
 * clear the desktop, remember the chosen folder or connection, add a fresh workflow panel for
 * training data, and queue the loading work with SwingUtilities.invokeLater so it runs after the
 * current event. closeModel releases every view tied to the current data and empties the desktop,
 * while saveModel turns the panel into a NodeTree and writes it with Java serialization. State is
 * shared through static fields (lastDirectory, logArea, menuKeys, fileChooser) and through
 * instance fields such as model, dataSourceType and usingTestData, which handleNodeSelection
 * reads. The constructor must run first, and showWaitDialog must be called before the open methods
 * that hide waitDialog, because they use it without a null check.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Main frame of the application; renderImage draws the current workflow panel into an image of any
 * requested size.
 */
public class DataPreparator extends JFrame implements ImageSource {
	/**
	 * Upper limits on the window size, applied by the constructor only on screens of 95 dpi or
	 * more.
	 */
	private int maxWidth = 1200, maxHeight = 1000;
	public static int selectedIndex = -1;
	public static JFileChooser fileChooser = null;
	/**
	 * Parent folder of the last file picked by an open method; static, so it is shared by every
	 * instance.
	 */
	public static File lastDirectory = null;
	/**
	 * Created in getSplitPane, so it stays null until the constructor has run; the open methods
	 * replace or append its text.
	 */
	public static JTextArea logArea = null;
	/**
	 * Filled by loadMenuIcons with one slot per navLabels entry, in the same index order.
	 */
	public static ImageIcon menuIcons[];
	/**
	 * Parallel to navLabels by index: mapLabelToKey returns menuKeys[i] for navLabels[i], so both
	 * arrays must keep the same length (23) and order, and isStandardOperation also picks entries
	 * by position.
	 */
	public static String[ ] menuKeys = {"ATTRIBUTES", "Delete / Move", "Discretize", "Missing",
							"Outliers", "Numerate", "Reduce Labels", "Scale", "Select Attribs", "Visualize",
							"RECORDS", "Balance", "Sample", "Select Rows",
							"Table", "Statistics", "UTILS", "File Utils", "OUTPUT", "File", "Database", "Excel", "Exit" };
	/**
	 * Laid out with BorderLayout: buildModelPanel puts the workflow panel in CENTER and its button
	 * bar in SOUTH.
	 */
	JDesktopPane desktop = null;
	private Font labelFont;
	/**
	 * Taken from the look-and-feel "Label.font", or 12 when none is defined; the font-size field
	 * in the toolbar starts at this value.
	 */
	int baseFontSize;
	int currentFontSize;
	JTree navTree = null;
	/**
	 * Labels shown in the navigation tree; getSplitPane picks them by index, so reordering this
	 * array changes the tree's structure as well as its mapping to menuKeys.
	 */
	String[] navLabels = { 
			"ATTRIBUTES", "Delete / Move", "Discretize",
			"Handle Missing", "Handle Outliers", "Numerate",
			"Reduce Labels", "Scale", "Select Attributes",
			"Visualize",
			"RECORDS", "Balance", "Sample",
			"Select",
			"Table", "Statistics",
			"UTILS", "File Utils",
			"OUTPUT", "File",
			"Database", "Excel",
			"Exit"
	};
	private Image iconImage;
	/** Data model panel where computational workflow is built */
	GraphPanel model = null;
	/**
	 * Rebuilt from the workflow panel on each saveModel call; the previous tree is reset before it
	 * is replaced.
	 */
	private NodeTree savedModel = null;
	private ModelTreeFrame resultsView = null;

	/**
	 * Settings of the opened training data; in file mode handleNodeSelection refreshes it from
	 * fileView before using it.
	 */
	ProjectSettings dataset = null;
	/**
	 * Set once in getSplitPane: the left divider position plus 10 pixels, and the initial position
	 * of the bottom divider.
	 */
	private int leftDividerPos;
	private int bottomDividerPos;
	DatabaseViewFrame viewFrame = null;
	TestDatabaseViewFrame sideWindow = null;
	/* External source */
	/** Instance of JDBC database connection */
	Connection dbConnection;
	/** Flag indicating the type of data source at any time */
	String dataSourceType;
	/** True if loading test data */
	boolean usingTestData = false;
	MainFrame fileView;
	private DatabaseInputDialog helperView;
	private DatabaseConnectionDialog dbSession;
	private DatabaseConnectionDialog dbSessionAlt;
	private ControlPanel nodeBrowser;
	WorkbookViewFrame excelSession;
	/**
	 * Replaced by openTestFile each time; closeModel hides and resets it but keeps the reference.
	 */
	private FileInputFrame testWindow = null, secondTestWindow = null;
	/** Background */
	Color backgroundColor;
	/** Dialog asking whether to save the current model */
	ModelSaveDialog openDialog;
	DriverConfigDialog dataWindow;
	/** Status bar component */
	StatusLabel statusBar;
	/** Screen size */
	private Dimension screenSize;
	private HelpSet helpSet;
	private HelpBroker helpBroker;
	private JProgressBar heapBar;
	/**
	 * Assigned only in showWaitDialog, and the open methods call isVisible or setVisible on it, so
	 * showWaitDialog has to come first.
	 */
	JDialog waitDialog;
	private ActionListener helpListener;
	AboutDialog ruleWindow = null;
	ThirdPartyLibrariesDialog statusView = null;

	public static void setLastDirectory(File f) {
		lastDirectory = f;
	}
	
	/**
	 * Makes a new StartDialog on every call, replacing the reference held in waitDialog.
	 */
	public final void showWaitDialog() {
		waitDialog = new StartDialog(this);
		waitDialog.setVisible(true);
	}
	
	/**
	 * Scales the drawing so the panel's full size fits the requested one: a panel of 800x600
	 * rendered at 400x300 gives a scale of 0.5 on both axes. Links are painted before the panel
	 * itself so the nodes draw over them. The premultiplied ABGR type keeps the areas that nothing
	 * is drawn on transparent. Returns null while no workflow panel exists.
	 */
	public final BufferedImage renderImage(int width, int height) {
		if (model != null) {
			BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
			Graphics2D g2D = bufferedImage.createGraphics();
			g2D.scale((double)width / model.getWidth(), (double)height / model.getHeight());
			model.paintLinks(g2D);
			model.paintComponent(g2D);
			return bufferedImage;
		} else
			return null;
	}

	/**
	 * Sets up the frame in a fixed order: size first, because the status bar and the split pane
	 * take their sizes from the frame; then fonts and look and feel; then the menu bar, which also
	 * loads help, before the panes that use it.
	 */
	public DataPreparator() {
		super("DataPreparator");
		String[] fontSizes = {"10", "11", "12", "14", "16", "18", "20", "22", "24", "28", "32"};
		loadMenuIcons();
		JPanel topStuff = new JPanel();
		iconImage = DataUtils.getImage(DataUtils.APP_ICON);
		setIconImage(iconImage);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Below 95 dpi the window fills the screen; otherwise it takes 90 percent of each screen
		// dimension, capped at maxWidth and maxHeight. For example, a 1920x1080 screen at 96 dpi
		// gives min(1728, 1200) = 1200 by min(972, 1000) = 972.
		int res = toolkit.getScreenResolution();
		screenSize = toolkit.getScreenSize();
		if (res < 95) {
			setSize(screenSize); 
		} else {
			setSize(Math.min( (int)(0.90 * screenSize.width), maxWidth), Math.min((int) (0.90 * screenSize.height), maxHeight));
		}
		// Half the frame width, so this relies on setSize having been called above.
		statusBar = new StatusLabel(this.getWidth()/2, 4);
		topStuff.add(statusBar);
		topStuff.add(Box.createHorizontalStrut(30));
		statusBar.setMessage("Please wait ...");
		getContentPane().add(topStuff,BorderLayout.SOUTH);
		// With a null argument the frame is centered on the screen, using the size set above.
		setLocationRelativeTo(null);
		labelFont = UIManager.getFont("Label.font");
		if (labelFont != null) baseFontSize = labelFont.getSize(); else baseFontSize = 12;
		// Replaces every FontUIResource default with a plain SansSerif font of the base size.
		DataPreparator.applyFontToDefaults(new FontUIResource("SansSerif", Font.PLAIN, baseFontSize));
		currentFontSize = baseFontSize;
		String plafName = null;
		plafName = UIManager.getSystemLookAndFeelClassName();
		// A failure to install the system look and feel is only logged, and the default one stays
		// in use; updateComponentTreeUI refreshes the components that already exist, such as the
		// status bar.
		try {
			UIManager.setLookAndFeel(plafName);
			SwingUtilities.updateComponentTreeUI(this);
		} catch (ClassNotFoundException e) {
			System.err.println("Couldn't find class for specified look and feel:"
					+ plafName);
			System.err.println("Did you include the L&F library in the class path?");
			System.err.println("Using the default look and feel.");
		} catch (UnsupportedLookAndFeelException e) {
			System.err.println("Can't use the specified look and feel ("
					+ plafName + ") on this platform.");
			System.err.println("Using the default look and feel.");
		} catch (Exception e) {
			System.err.println("Couldn't get specified look and feel ("
					+ plafName + "), for some reason.");
			System.err.println("Using the default look and feel.");
			e.printStackTrace();
		}
		desktop = new JDesktopPane();
		desktop.setLayout(new BorderLayout());
		// Saved before anything changes the background, so that closeModel can restore it after
		// the test-data methods have turned it white.
		backgroundColor = desktop.getBackground();
		// createMenuBar also calls initHelp, so helpListener is ready before buildModelPanel wires
		// it to a button.
		setJMenuBar(createMenuBar());
		JSplitPane splitPane = getSplitPane();
		// Closing the window does nothing by itself; the window listener added below receives the
		// close request instead.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		ExitConfirmListener closer = new ExitConfirmListener(this);
		StateChangeRepainter2 stateChange = new StateChangeRepainter2(this);		
		addWindowListener(closer);
		addWindowStateListener(stateChange);
		addComponentListener (new RepaintOnResizeListener5(this));
		getContentPane().add(splitPane, BorderLayout.CENTER);
		fileChooser = DataUtils.createFileChooser();
		statusBar.setMessage("");
		repaint();
	}

	final JDesktopPane getDesktop() {
		return desktop;
	}

	/**
	 * Gives each index the icon that matches the navLabels entry at that index; the array length
	 * follows navLabels.
	 */
	private void loadMenuIcons() {
		menuIcons = new ImageIcon[navLabels.length];
		for (int i = 0; i < menuIcons.length; i++) menuIcons[i] = null;
		menuIcons[0] = DataUtils.getIcon(DataUtils.ATTRIBUTES_ICON);
		menuIcons[1] = DataUtils.getIcon(DataUtils.DELETE_ICON);
		menuIcons[2] = DataUtils.getIcon(DataUtils.DISCRETIZE_ICON);
		menuIcons[3] = DataUtils.getIcon(DataUtils.MISSING_ICON);
		menuIcons[4] = DataUtils.getIcon(DataUtils.DELETE_ICON);
		menuIcons[5] = DataUtils.getIcon(DataUtils.NUMERATE_ICON);
		menuIcons[6] = DataUtils.getIcon(DataUtils.REDUCE_LABELS_ICON);
		menuIcons[7] = DataUtils.getIcon(DataUtils.SCALE_ICON);
		menuIcons[8] = DataUtils.getIcon(DataUtils.SELECT_ATTRIBUTES_ICON);
		menuIcons[9] = DataUtils.getIcon(DataUtils.VISUALIZE_ICON);
		menuIcons[10] = DataUtils.getIcon(DataUtils.RECORDS_ICON);
		menuIcons[11] = DataUtils.getIcon(DataUtils.BALANCE_ICON);
		menuIcons[12] = DataUtils.getIcon(DataUtils.SAMPLE_ICON);
		menuIcons[13] = DataUtils.getIcon(DataUtils.SELECT_ROWS_ICON);
		menuIcons[14] = DataUtils.getIcon(DataUtils.TABLE_ICON);
		menuIcons[15] = DataUtils.getIcon(DataUtils.STATISTICS_ICON);
		menuIcons[16] = DataUtils.getIcon(DataUtils.UTILS_ICON);
		menuIcons[17] = DataUtils.getIcon(DataUtils.FILE_UTILS_ICON);
		menuIcons[18] = DataUtils.getIcon(DataUtils.OUTPUT_ICON);
		menuIcons[19] = DataUtils.getIcon(DataUtils.FILE_ICON);
		menuIcons[20] = DataUtils.getIcon(DataUtils.DATABASE_ICON);
		menuIcons[21] = DataUtils.getIcon(DataUtils.EXCEL_ICON);
		menuIcons[22] = DataUtils.getIcon(DataUtils.EXIT_ICON);
		System.err.println("Please wait ...");
	}
	
	final GraphPanel getModel() {
		return model;
	}
	
	/**
	 * Clears usingTestData whatever value b has.
	 */
	public final void resetTestFlag(boolean b) {
		usingTestData = false; 
	}
	
	final ProjectSettings getDataset() {
		return dataset;
	}
	
	final void setDataset(ProjectSettings ds) {
		dataset = ds;
	}
	
	static String[] getMenuKeys() {
		return menuKeys;
	}
	
	final String getDataSourceType() {
		return dataSourceType;
	}
	
	public final void setDataSourceType(String s) {
		dataSourceType = s;
	}
	
	final MainFrame getFileView() {
		return fileView;
	}
	
	final void setNodeBrowser(ControlPanel c) {
		nodeBrowser = c;
	}
	
	final ControlPanel getNodeBrowser() {
		return nodeBrowser;
	}
	
	final void setHelperView(DatabaseInputDialog helperView) {
		this.helperView = helperView;
	}
	final DatabaseInputDialog getHelperView() {
		return helperView;
	}
	
	public final DatabaseConnectionDialog getDbSession() {
		return dbSession;
	}
	
	public final DatabaseConnectionDialog getDbSessionAlt() {
		return dbSessionAlt;
	}
	
	public final Connection getDbConnection() {
		return dbConnection;
	}
	
	public final void setDbConnection(Connection c) {
		dbConnection = c;
	} 
	
	final void setResultsView(ModelTreeFrame resultsView) {
		this.resultsView = resultsView;
	}

	public final StatusLabel getStatusBar() {
		return statusBar;
	}
	
	final void setSavedModel(NodeTree savedModel) {
		this.savedModel = savedModel;
	}
	
	/**
	 * Replaces the value of every UIManager default that holds a FontUIResource with res; other
	 * values, including fonts that are not FontUIResource, stay as they are.
	 */
	private static void applyFontToDefaults(FontUIResource res) {
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource)
				UIManager.put(key, res);
		}
	}
	
	/**
	 * Changes the size of every default whose key contains ".FONT", ignoring case, such as
	 * "Label.font", by incr, which may be negative: a 12-point font with incr -2 becomes 10. The
	 * size is read through UIManager.getFont, which returns values put earlier, so repeated calls
	 * add up.
	 */
	public final void adjustFontSize(int incr) {
		UIDefaults defaults = UIManager.getLookAndFeel().getDefaults();
		Object[] keys = defaults.keySet().toArray();
		for (int index = 0; index < keys.length; index++) {
			if (keys[index].toString().toUpperCase().indexOf(".FONT") != -1) {
				Font font = UIManager.getFont(keys[index]);
				Font derivedFont = font.deriveFont((float)(font.getSize() + incr));
				UIManager.put(keys[index], new FontUIResource(derivedFont));
			}
		}
		// The open windows take the new fonts only when their UI is refreshed.
		for (Window window : Window.getWindows()) SwingUtilities.updateComponentTreeUI(window);
		repaint();
	}
	
	/**
	 * Looks for the help set through HelpSet.findHelpSet under the DataPrepHelpFiles folder, then
	 * as a plain resource at the classpath root. If neither is found or it fails to load, an error
	 * is shown and helpBroker and helpListener stay unset.
	 */
	private void initHelp() {
		helpSet = null;
		ClassLoader cl = this.getClass().getClassLoader();
		String helpHS = "DataPrepHelpFiles/DataPrepHelp.hs";
		URL hsURL = HelpSet.findHelpSet(cl, helpHS);
		if (hsURL == null) {
			helpHS = "DataPrepHelp.hs";
			hsURL = cl.getResource(helpHS);
			if (hsURL == null) {
				DataUtils.showError("Help Set does not exist.");
				return;
			}
		}
		try {
			helpSet = new HelpSet(null, hsURL);
		} catch (HelpSetException e) {
			DataUtils.showError("Error loading HelpSet " + e.getMessage());
			return;
		}
		helpBroker = helpSet.createHelpBroker();
		double screenW = Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		double helpBrokerW = helpBroker.getSize().getWidth();
		// The x position uses the broker's original width, and the width is then raised to at
		// least half the screen. On a 1920-pixel screen a 600-wide broker gets x = min(1320, 960)
		// = 960 and a width of 960, filling the right half; a 1200-wide broker gets x = 720 and
		// keeps its width, reaching the right edge.
		int xPos = Math.min((int)(screenW - helpBrokerW), (int)screenW/2);
		helpBrokerW = Math.max(helpBrokerW, screenW/2);
		helpBroker.setSize(new Dimension((int)helpBrokerW, helpBroker.getSize().height));
		helpBroker.setLocation(new Point(xPos, 0));
		helpBroker.initPresentation();
		// Shows the help topic of whichever component fired the event; buildModelPanel gives its
		// help button the ID "input.operatorTree".
		helpListener = new CSH.DisplayHelpFromSource(helpBroker);
	}
	
	public final HelpSet getHelpSet() {
		return helpSet;
	}
	
	public final HelpBroker getHelpBroker() {
		return helpBroker;
	}
	
	public final ActionListener getHelpListener() {
		return helpListener;
	}

	/**
	 * Walks the nodes breadth first, so each parent is expanded before its children's rows are
	 * looked up; a row that is not visible would not be found.
	 */
	private static void expandAllRows(JTree tree) {
	    TreeNode root = (TreeNode)tree.getModel().getRoot();

	    Enumeration<?> e = ((DefaultMutableTreeNode)root).breadthFirstEnumeration();
	    while (e.hasMoreElements()) {
	        TreeNode node = (TreeNode)e.nextElement();
	        if (!node.isLeaf()) {
	            tree.expandRow(tree.getRowForPath(new TreePath(((DefaultMutableTreeNode) node).getPath())));
	        }
	    }
	}
	
	/**
	 * Trims the label and matches it exactly, case included, returning the key at the same index:
	 * " Handle Outliers " gives "Outliers". Returns null for null or for a label that is not in
	 * navLabels.
	 */
	final String mapLabelToKey(String s) {
		if (s == null) return null;
		String label = s.trim();
		for (int i = 0; i < navLabels.length; i++) {
			if (label.equals(navLabels[i])) return menuKeys[i];
		}
		return null;
	}
	
	final JDialog getWaitDialog() {
		return waitDialog;
	}
	
	/**
	 * Builds the left navigation tree from navLabels and places it beside a vertical split that
	 * holds the desktop above the log area.
	 */
	private JSplitPane getSplitPane() {
		JScrollPane scrollPane1 = null;
		Box box = Box.createVerticalBox();
		// The root has an empty label and is hidden below, so the four groups and the Exit leaf
		// appear as top-level rows.
		DefaultMutableTreeNode top = new DefaultMutableTreeNode("");
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this.navLabels[0]);
		top.add(node);
		node.add(new DefaultMutableTreeNode(this.navLabels[1]));
		node.add(new DefaultMutableTreeNode(this.navLabels[2]));
		node.add(new DefaultMutableTreeNode(this.navLabels[3]));
		node.add(new DefaultMutableTreeNode(this.navLabels[4]));
		node.add(new DefaultMutableTreeNode(this.navLabels[5]));
		node.add(new DefaultMutableTreeNode(this.navLabels[6]));
		node.add(new DefaultMutableTreeNode(this.navLabels[7]));
		node.add(new DefaultMutableTreeNode(this.navLabels[8]));
		node = new DefaultMutableTreeNode(this.navLabels[10]);
		top.add(node);
		node.add(new DefaultMutableTreeNode(this.navLabels[11]));
		node.add(new DefaultMutableTreeNode(this.navLabels[12]));
		node.add(new DefaultMutableTreeNode(this.navLabels[13]));
		node = new DefaultMutableTreeNode(this.navLabels[16]);
		top.add(node);
		node.add(new DefaultMutableTreeNode(this.navLabels[17]));
		node = new DefaultMutableTreeNode(this.navLabels[18]);
		top.add(node);
		// The OUTPUT group takes Statistics, Table and Visualize from other positions in
		// navLabels, so a label's place in the array differs from its place in the tree.
		node.add(new DefaultMutableTreeNode(this.navLabels[15]));
		node.add(new DefaultMutableTreeNode(this.navLabels[14]));
		node.add(new DefaultMutableTreeNode(this.navLabels[19]));
		node.add(new DefaultMutableTreeNode(this.navLabels[20]));
		node.add(new DefaultMutableTreeNode(this.navLabels[21]));
		node.add(new DefaultMutableTreeNode(this.navLabels[9]));
		top.add(new DefaultMutableTreeNode(this.navLabels[22]));
		this.navTree = new JTree(top);
		this.navTree.setDragEnabled(true);
		this.navTree.setRootVisible(false);
		this.navTree.putClientProperty("JTree.lineStyle", "Angled");
		TreeNodeRenderer renderer = new TreeNodeRenderer(this);
		this.navTree.setCellRenderer(renderer);
		// Rows are 1.5 times the default height, for example 16 pixels becomes 24.
		int rowHeight = (int)(1.5 * this.navTree.getRowHeight());
		this.navTree.setRowHeight(rowHeight);
		expandAllRows(this.navTree);
		TreeMouseListener mouseListener = new TreeMouseListener(this);
		this.navTree.addMouseListener(mouseListener);
		// A JTree shows per-cell tooltips only after it is registered with the shared
		// ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(this.navTree);
		this.navTree.validate();
		box.add(new JScrollPane(this.navTree));
		scrollPane1 = new JScrollPane(box);
		JScrollPane scrollPane2 = new JScrollPane(desktop);
		logArea = new JTextArea(5,30);
		logArea.setText("Running");
		logArea.setForeground(Color.blue);
		logArea.setEditable(false);
		JScrollPane scrollPane3 = new JScrollPane(logArea);
		// Keeps the log area at least 80 percent of the frame's width and 5 percent of its height.
		scrollPane3.setMinimumSize(new Dimension((int)(0.8*this.getWidth()), (int)(0.05 * this.getHeight())));
		JSplitPane splitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane2, scrollPane3);
		// The desktop starts with 95 percent of the height and receives 95 percent of any extra
		// space when the window is resized.
		int tmp = (int)(0.95 * this.getHeight());
		splitPane1.setOneTouchExpandable(true);
		splitPane1.setDividerLocation(tmp);
		splitPane1.setResizeWeight(0.95);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane1, splitPane1);
		splitPane.setOneTouchExpandable(false);
		// The tree pane starts at 17 percent of the frame width, for example 204 pixels for a
		// 1200-pixel frame.
		tmp = (int)(.17 * this.getWidth());
		splitPane.setDividerLocation(tmp);
		this.leftDividerPos = splitPane.getDividerLocation() + 10;
		this.bottomDividerPos = splitPane1.getDividerLocation();
		return splitPane;
	}

	/**
	 * Returns false only for choice 1, which lets confirmExit abort. Choice 0 with a cancel value
	 * of 1 returns true without saving or closing; any other choice value does nothing and returns
	 * true.
	 */
	public final boolean promptTrainingOpen() {
		openDialog = new DataPreparatorButtons(this);
		File f = openDialog.getModelFile();
		int choiceNum = openDialog.getReturnValue();
		int action = openDialog.getCancelValue();
		// choice 0 saves the model first, 1 cancels, 2 closes without saving
		if (choiceNum == 0) {
			if (action == 1) return true;
			saveModel(f);
			closeModel();
		} else {
			if (choiceNum == 1) return false;
			if (choiceNum == 2) closeModel();
		}
		return true;
	}

	/**
	 * Works like promptTrainingOpen but never closes the model: choice 0 saves unless the cancel
	 * value is 1, choice 1 returns false, and every other choice returns true.
	 */
	public final boolean promptTestOpen() {
		openDialog = new SaveCancelPanel(this);
		File f = openDialog.getModelFile();
		int choiceNum = openDialog.getReturnValue();
		int action = openDialog.getCancelValue();
		if (choiceNum == 0) {
			if (action == 1) return true;
			saveModel(f);
		}
		else if (choiceNum == 1) return false;
		return true;
	}

	/**
	 * Releases each view tied to the current data and nulls most of the fields, so later null
	 * checks treat them as gone; testWindow is only hidden and reset. desktop.removeAll then drops
	 * the remaining components, such as the button bar from buildModelPanel, and the original
	 * background is restored.
	 */
	private void closeModel() {
		statusBar.setMessage("Closing model ...");
		if (model != null) {
			model.clearAll();
			desktop.remove(model);
			model = null;
		}
		if (testWindow != null) {
			testWindow.setVisible(false);
			this.remove(testWindow);
			testWindow.reset();
		}
		if (resultsView != null) {
			resultsView.release();
			resultsView = null;
		}
		if (fileView != null) {
			fileView.setVisible(false);
			fileView.releaseResources();
			this.remove(fileView);
			fileView = null;
		}
		if (viewFrame != null) {
			this.remove(viewFrame);
			viewFrame.releaseResources();
			viewFrame = null;
		}
		if (sideWindow != null) {
			sideWindow.releaseResources();
			sideWindow = null;
		}
		if (helperView != null) {
			helperView.releaseResources();
			helperView = null;
		}
		if (excelSession != null) {
			excelSession.release();
			excelSession = null;
		}
		if (nodeBrowser != null) {
			nodeBrowser.releaseResources();
			nodeBrowser = null;
		}
		desktop.removeAll();
		desktop.setBackground(backgroundColor);
		desktop.repaint();
		statusBar.setMessage("");
		System.gc();
		if (model != null) updateMemoryBar();
	}

	/**
	 * Puts a new workflow panel in the desktop center and a bar along the bottom with the heap
	 * monitor, garbage collection, image, help, save and close buttons.
	 */
	private void buildModelPanel() {
		model = null;
		model = new GraphPanel(this);
		if (model != null) {
			desktop.add(model, BorderLayout.CENTER);
			desktop.validate();
		}
		this.heapBar = new JProgressBar();
		// The bar's range is in KiB so it matches updateMemoryBar: a 4 GiB maximum heap gives
		// 4194304.
		this.heapBar.setMaximum((int) (Runtime.getRuntime().maxMemory() / 1024));
		this.heapBar.setMinimum(0);
		this.heapBar.setForeground(Color.GRAY);
		this.heapBar.setStringPainted(true);
		JLabel heapLabel = new JLabel("Heap Use:");
		heapLabel.setFont(heapLabel.getFont().deriveFont(Font.PLAIN));
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel1.add(heapLabel);
		panel1.add(this.heapBar);
		JLabel heapLabel2 = new JLabel("Max Heap:");
		JTextField heapSize = new JTextField(7);
		heapSize.setEditable(false);
		long maxMemory = Runtime.getRuntime().maxMemory();
		// Converts to MiB for display: 4294967296 bytes become "4096M".
		maxMemory /= (1024*1024);
		String maxSize = String.valueOf(maxMemory);
		maxSize = maxSize + "M";
		heapSize.setText(maxSize);
		JPanel panel1a = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel1a.add(heapLabel2);
		panel1a.add(heapSize);
		JButton garbage = new JButton("Collect Garbage");
		garbage.addActionListener(new CollectGarbageAction(this));
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel2.add(panel1);
		panel2.add(panel1a);
		panel2.add(garbage);
		JButton closeModel = new JButton("Close");
		closeModel.addActionListener(new CloseModelAction(this));
		JButton saveModel = new JButton("Save Model");
		saveModel.addActionListener(new SaveModelAction(this));
		JPanel panel3 = new JPanel(new BorderLayout());
		Box hBox = Box.createHorizontalBox();
		hBox.add(panel2);
		hBox.add(Box.createHorizontalGlue());

		ImageIcon closeIcon = DataUtils.getIcon(DataUtils.PRINT_ICON);
		JButton helpButton2 = new JButton(closeIcon);
		helpButton2.addActionListener(new ShowDialogAction2(this));
		hBox.add(helpButton2);
		hBox.add(Box.createHorizontalStrut(5));
		
		ImageIcon chartIcon = DataUtils.getIcon(DataUtils.IMAGE_ICON);
		JButton chartButton = new JButton(chartIcon);
		chartButton.addActionListener(new ChartOpenListener(this));
		hBox.add(chartButton);
		hBox.add(Box.createHorizontalStrut(5));
		
		ImageIcon icon = DataUtils.getIcon(DataUtils.HELP_ICON);
		JButton helpButton = new JButton(icon);
		helpButton.addActionListener(this.helpListener);
		CSH.setHelpIDString(helpButton, "input.operatorTree");
		hBox.add(helpButton);
		hBox.add(Box.createHorizontalStrut(5));
		
		hBox.add(saveModel);
		hBox.add(Box.createHorizontalStrut(5));
		hBox.add(closeModel);
		hBox.add(Box.createHorizontalStrut(5));
		panel3.add(hBox, BorderLayout.CENTER);
		desktop.add(panel3, BorderLayout.SOUTH);
	}

	/**
	 * Matches the operation, ignoring case, against menuKeys 0 to 8 (ATTRIBUTES through Select
	 * Attribs) and 13 (Select Rows): "scale" gives true and "Balance" gives false. A null
	 * operation throws NullPointerException.
	 */
	static boolean isStandardOperation(String operation) {
		if (operation.equalsIgnoreCase(menuKeys[0]) || operation.equalsIgnoreCase(menuKeys[1]) || operation.equalsIgnoreCase(menuKeys[2]) || 
				operation.equalsIgnoreCase(menuKeys[3]) || operation.equalsIgnoreCase(menuKeys[4]) || operation.equalsIgnoreCase(menuKeys[5]) ||
				operation.equalsIgnoreCase(menuKeys[6]) || operation.equalsIgnoreCase(menuKeys[7]) || operation.equalsIgnoreCase(menuKeys[8]) ||
				operation.equalsIgnoreCase(menuKeys[13])) return true; else return false;
	}

	/**
	 * Shows used heap (total minus free) in KiB: 512 MiB total with 128 MiB free gives 393216.
	 * heapBar exists only after buildModelPanel, so this must not run before a panel has been
	 * built.
	 */
	public final void updateMemoryBar() {
		long totalMem = Runtime.getRuntime().totalMemory();
		long freeMem = Runtime.getRuntime().freeMemory();
		heapBar.setValue((int)((totalMem - freeMem) / 1024));
	}

	/**
	 * Needs a workflow panel to exist; the new node is attached to it and becomes its targetBox,
	 * and it is marked as training data exactly when testData is false.
	 */
	final FlowNode createDataNode(ProjectSettings settings, String operation, boolean testData) {
		statusBar.setMessage("Creating Data node, please wait ...");
		boolean standard = isStandardOperation(operation);
		NamedDataSource nodeModel = new NamedDataSource(settings);
		FlowNode node = new FlowNode(this, operation, standard);
		node.setInParams(settings);
		node.setNodeModel(nodeModel);
		if (!testData) {
			node.setTrainingData(true);
		} else {
			node.setTrainingData(false);
		}
		model.attachBox(node);
		model.targetBox = node;
		model.repaint();
		statusBar.setMessage("");
		updateMemoryBar();
		return node;
	}

	/**
	 * With a model open, the save prompt comes first, and choosing cancel there aborts the exit;
	 * after that only a Yes answer ends the JVM.
	 */
	final void confirmExit() {
		if (model != null && !promptTrainingOpen()) return;
		int answer = JOptionPane.showOptionDialog(this, "Really Exit?", "Exit Confirmation",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		if (answer == JOptionPane.YES_OPTION) {
			setVisible(false);
			System.exit(0);
		}
	}

	/**
	 * Refuses to save when countSelected finds no nodes. The NodeTree is rebuilt even when file is
	 * null, which keeps an in-memory copy without writing anything.
	 */
	private void saveModel(File file) {
		if (model.countSelected() <= 0) {
			DataUtils.showError("<html>Can't save. <br>The model does not contain any testable nodes.</html>");
			return;
		}
		if (savedModel != null) {
			savedModel.reset();
			savedModel = null;
		}
		savedModel = new NodeTree();
		savedModel = savedModel.buildTree(model);
		if (file == null) return;
		try (ObjectOutput output = new ObjectOutputStream(new FileOutputStream(file))) {
			output.writeObject(savedModel);
			output.close();
			statusBar.setMessage("");
			logArea.append("\nSaved model: " + file.getPath());
		} catch (NotSerializableException e) {
			DataUtils.showError(e.getMessage());
		} catch (IOException e) {
			DataUtils.showError("Can't serialize." + e.getMessage());
		}
	}

	/**
	 * Closes the current model and hides the wait dialog before asking for a file. A cancelled
	 * choice only restores the cursor; a file with no parent folder restores the cursor and
	 * throws. Otherwise the folder is remembered, a panel is built and OpenFileTask is queued so
	 * loading starts after this handler returns.
	 */
	public final void openTrainingFile() throws IOException {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		usingTestData = false;
		closeModel();
		logArea.setText("");
		desktop.removeAll();
		if (waitDialog.isVisible()) {
			((StartDialog) waitDialog).clearDataPanel();
			waitDialog.setVisible(false);
		}
		File file = DataUtils.chooseFile();
		if (file == null) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else {
			if (file != null && file.getParent() == null) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				throw new IOException("Unknown Source");
			}
			lastDirectory = new File(file.getParent());
			logArea.setText("Opened file " + file.getAbsolutePath());
			if (fileView != null) fileView.releaseResources();
			buildModelPanel();
			model.setMessage("Loading data, pleasewait ... ");
			SwingUtilities.invokeLater(new OpenFileTask(this, file));
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Keeps the training model and discards only the previous results view and test window before
	 * opening a new test input window.
	 */
	public final void openTestFile() {
		usingTestData = true;
		if (resultsView != null) resultsView.release();
		resultsView = null;
		if (testWindow != null) testWindow.reset();
		testWindow = null;
		testWindow = new FileInputFrame(this, "Test/Execution");
		if (testWindow != null) testWindow.setVisible(true);
	}

	/**
	 * Closes any earlier session and connection before opening a new one; closing may throw
	 * SQLException to the caller. If no connection is obtained, the error is shown in the dialog
	 * and no panel is built.
	 */
	public final void openTrainingDatabase() throws SQLException {
		closeModel();
		logArea.setText("");
		desktop.removeAll();
		if (dbSession != null) {
			dbSession.closeConnection();
			dbSession = null;
		}
		dbSession = new DatabaseConnectionDialog(this);
		if (dbSession != null) {
			dbSession.setVisible(true);
			if (dbConnection != null) {
				dbConnection.close();
				dbConnection = null;
			}
			dbConnection = dbSession.openConnection();
			if (dbConnection == null) {
				dbSession.getMessageArea().showError("Cannot connect to database");
				return;
			}
			if (dbSession.getConnection() != null) {
				logArea.append("\nConnected to database: " + dbSession.getDatabaseName());
				if (dbConnection != null) {
					if (viewFrame != null) {
						viewFrame.dispose();
						viewFrame = null;
					}
					waitDialog.setVisible(false);
					buildModelPanel();
					model.setMessage("Loading data, please wait ... ");
					SwingUtilities.invokeLater(new OpenDialogTask(this));
				}
			}
		}
	}

	/**
	 * The connection stays local and is passed to LoadDataTask; it is not stored in dbConnection,
	 * so the training connection is not replaced.
	 */
	public final void openTestDatabase() {
		closeModel();
		desktop.removeAll();
		logArea.setText("");
		dbSessionAlt = new DatabaseConnectionDialog(this);
		if (dbSessionAlt != null) {
			dbSessionAlt.setVisible(true);
			Connection connection = dbSessionAlt.openConnection();
			if (connection != null) {
				logArea.append("\nConnected to database: " + dbSessionAlt.getDatabaseName());
				usingTestData = true;
				waitDialog.setVisible(false);
				if (model == null) desktop.setBackground(Color.white);
				SwingUtilities.invokeLater(new LoadDataTask(this, connection));
			}
		}
	}

	/**
	 * Accepts files through an "xls" filter; cancelling the chooser throws an IOException with no
	 * message.
	 */
	public final void openTrainingExcel() throws IOException {
		logArea.setText("");
		desktop.removeAll();
		ExtensionFileFilter filter = DataUtils.createFileFilter("xls");
		File file = DataUtils.chooseFile(filter);
		if (file == null) throw new IOException();
		if (lastDirectory != null) lastDirectory = null;
		lastDirectory = new File(file.getParent());
		logArea.setText("Opened Excel file " + file.getAbsolutePath());
		waitDialog.setVisible(false);
		desktop.repaint();
		buildModelPanel();
		model.setMessage("Loading data, please wait ... ");
		SwingUtilities.invokeLater(new OpenFileTask2(this, file));
		// Set after the task is queued, but invokeLater defers the task until this handler
		// returns, so the task already sees the flag as false.
		usingTestData = false;
	}

	/**
	 * Same flow as openTrainingExcel but builds no panel and hands the file to DataLoader as test
	 * data.
	 */
	public final void openTestExcel() throws IOException {
		logArea.setText("");
		desktop.removeAll();
		ExtensionFileFilter filter = DataUtils.createFileFilter("xls");
		File file = DataUtils.chooseFile(filter);
		if (file == null) throw new IOException("");
		if (lastDirectory != null) lastDirectory = null;
		lastDirectory = new File(file.getParent());
		logArea.setText("Opened Excel file " + file.getAbsolutePath());
		waitDialog.setVisible(false);
		if (model == null) desktop.setBackground(Color.white);
		SwingUtilities.invokeLater(new DataLoader(this, file));
		usingTestData = true;
	}

	/**
	 * Turns on antialiasing before the frame and its children paint.
	 */
	@Override
	public void paint(Graphics graphics) {
		((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paint(graphics);
	}

	/**
	 * Starts the application on the event dispatch thread.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new PreparatorLauncher());
	}

	/**
	 * Runs a chain of checks for a clicked tree node; each failed check shows a message and resets
	 * the cursor. Group rows and the hidden root do nothing. A leaf's label is used only to detect
	 * Exit. The remaining checks apply only to training data, and once all of them pass the method
	 * ends without further action.
	 */
	static void handleNodeSelection(DataPreparator preparator, DefaultMutableTreeNode node) {
		String openSourceMessage = "<html>Please open a Data Source <br>from the File menu on the menu bar.</html>";
		if (node == null) {
			preparator.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		Object userObject = node.getUserObject();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		if (parent == null) {
			preparator.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		if (node.isLeaf()) {
			String label = (String) userObject;
			if (label.equals("Exit")) {
				preparator.confirmExit();
				return;
			}
			if (preparator.dataSourceType == null) {
				DataUtils.showMessage(openSourceMessage);
				preparator.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			if (!preparator.usingTestData) {
				// In file mode the dataset is refreshed from the file view; a "database" source
				// goes straight to the dataset check, and an "xcel" source needs an open Excel
				// session first.
				if (preparator.dataSourceType.equalsIgnoreCase("file")) {
					if (preparator.fileView == null) {
						DataUtils.showMessage(openSourceMessage);
						preparator.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						return;
					}
					preparator.dataset = preparator.fileView.getInputSettings();
				} else if (!preparator.dataSourceType.equalsIgnoreCase("database")
						&& preparator.dataSourceType.equalsIgnoreCase("xcel") && preparator.excelSession == null) {
					DataUtils.showMessage(openSourceMessage);
					preparator.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				if (preparator.dataset == null) {
					DataUtils.showMessage(openSourceMessage);
					preparator.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				ArrayList list = preparator.dataset.getHeaders();
				if (list == null) {
					DataUtils.showError("<html>Empty model.<br>Please open a new data source.</html>");
					preparator.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				if (preparator.model == null) {
					preparator.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					DataUtils.showMessage(openSourceMessage);
				}
			}
		}
	}

	/**
	 * Clears usingTestData and returns false whatever value is passed.
	 */
	static boolean clearTestFlag(DataPreparator preparator, boolean value) {
		preparator.usingTestData = false;
		return false;
	}
	
	/**
	 * Each open submenu shares one listener between its "Training Data" and "Test/Execution Data"
	 * items, so the listener tells them apart by the item's action command, which defaults to its
	 * text. The File menu's listener also receives Exit. initHelp runs here, and the help Contents
	 * item is wired only if help loaded. A toolbar with the font size and + and - buttons is
	 * appended to the menu bar.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar;
		JMenu dataTree, operationsTree, helpTree;
		menuBar = new JMenuBar();
		ImageIcon icon;
		dataTree = new JMenu("File");
		DataPreparatorActionListener mainActionListener = new DataPreparatorActionListener(this);
		dataTree.setMnemonic(KeyEvent.VK_F);
		JMenuItem menuItem;
		JMenu openDataFileSubMenu = new JMenu ("Open File");
		openDataFileSubMenu.setIcon(DataUtils.getIcon(DataUtils.FILE_ICON));
		openDataFileSubMenu.setMnemonic(KeyEvent.VK_O);
		menuItem = new JMenuItem("Training Data");
		menuItem.addActionListener(mainActionListener);
		openDataFileSubMenu.add(menuItem);
		openDataFileSubMenu.addSeparator();
		menuItem = new JMenuItem("Test/Execution Data");
		openDataFileSubMenu.add(menuItem);
		menuItem.addActionListener(mainActionListener);
		dataTree.add(openDataFileSubMenu);
		JMenu openDatabaseSubMenu = new JMenu ("Open Database");
		openDatabaseSubMenu.setIcon(DataUtils.getIcon(DataUtils.DATABASE_ICON));
		openDatabaseSubMenu.setMnemonic(KeyEvent.VK_D);
		LoadDataActionListener loadListener = new LoadDataActionListener(this);
		menuItem = new JMenuItem("Training Data");
		menuItem.addActionListener(loadListener);
		openDatabaseSubMenu.add(menuItem);
		openDatabaseSubMenu.addSeparator();
		menuItem = new JMenuItem("Test/Execution Data");
		menuItem.addActionListener(loadListener);
		openDatabaseSubMenu.add(menuItem);
		dataTree.add(openDatabaseSubMenu);
		JMenu openExcelSubMenu = new JMenu ("Open MS Excel");
		openExcelSubMenu.setIcon(DataUtils.getIcon(DataUtils.EXCEL_ICON));
		openExcelSubMenu.setMnemonic(KeyEvent.VK_D);
		FileActionListener excelListener = new FileActionListener(this);
		menuItem = new JMenuItem("Training Data");
		menuItem.addActionListener(excelListener);
		openExcelSubMenu.add(menuItem);
		openExcelSubMenu.addSeparator();
		menuItem = new JMenuItem("Test/Execution Data");
		openExcelSubMenu.add(menuItem);
		menuItem.addActionListener(excelListener);
		dataTree.add(openExcelSubMenu);
		dataTree.addSeparator();
		icon = DataUtils.getIcon(DataUtils.EXIT_ICON);
		menuItem = new JMenuItem("Exit", icon);
		menuItem.setMnemonic(KeyEvent.VK_E);
		menuItem.addActionListener(mainActionListener);
		dataTree.add(menuItem);
		
		
		operationsTree = new JMenu("Tools");
		JMenuItem createDataSet = new JMenuItem("Create Data Sets");
		JMenuItem createSample = new JMenuItem("Create Sample");
		JMenuItem shuffleFile = new JMenuItem("Shuffle File");
		JMenuItem splitFile = new JMenuItem("Split/Combine File");
		JMenuItem encodeFiles = new JMenuItem("Encode Data");
		operationsTree.setMnemonic(KeyEvent.VK_T);
		createDataSet.addActionListener(new ShowDialogListener(this));
		createSample.addActionListener(new PreparatorLaunchListener(this));
		shuffleFile.addActionListener(new ShowSecondDialogListener(this));
		splitFile.addActionListener(new PreparatorMenuListener(this));
		encodeFiles.addActionListener(new ExportLaunchListener(this));
		operationsTree.add(createDataSet);
		operationsTree.add(createSample);
		operationsTree.add(shuffleFile);
		operationsTree.add(splitFile);
		operationsTree.add(encodeFiles);
		operationsTree.addSeparator();
		menuItem = new JMenuItem("Configure Database Drivers");
		ViewerOpenListener viewerListener = new ViewerOpenListener(this);
		menuItem.addActionListener(viewerListener);
		operationsTree.add(menuItem);
		operationsTree.setEnabled(true);
		helpTree = new JMenu("Help");
		JMenuItem helpItem = new JMenuItem("Contents");
		helpTree.add(helpItem);
		helpTree.addSeparator();
		helpTree.addSeparator();
		JMenuItem aboutItem = new JMenuItem("About");
		helpTree.add(aboutItem);
		aboutItem.addActionListener(new SettingsDialogListener(this));
		JMenuItem license = new JMenuItem("License Agreement");
		helpTree.addSeparator();
		helpTree.add(license);
		license.addActionListener(new ShowLicenseListener(this));
		JMenuItem libraries = new JMenuItem("Third Party Libraries");
		helpTree.addSeparator();
		helpTree.add(libraries);
		libraries.addActionListener(new ShowLibrariesListener(this));
		this.initHelp();
		if (this.helpListener != null) {
			helpItem.addActionListener(this.helpListener);
		}
		menuBar.add(dataTree);
		menuBar.add(operationsTree);
		if (helpTree != null) {
			menuBar.add(helpTree);
		}
		JPanel pane;
		JToolBar toolBar = new JToolBar();
		JButton button;
		JTextField textField = new JTextField();
		textField.setEditable(false);
		// Shows the starting font size; the + and - listeners receive this field so they can
		// update it.
		textField.setText(Integer.toString(this.baseFontSize));
		button = new JButton("<html><b>+</b></html>"); //$NON-NLS-1$
		button.addActionListener(new CounterIncrementListener(this, textField));
		button.setActionCommand("PLUS"); //$NON-NLS-1$

		JButton minusButton = new JButton("<html><b>-</b></html>"); //$NON-NLS-1$
		minusButton.addActionListener(new DecrementListener(this, textField));
		minusButton.setActionCommand("MINUS"); //$NON-NLS-1$

		pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pane.add(textField);
		pane.add(button);
		pane.add(minusButton);
		toolBar.add(pane);
		menuBar.add(toolBar);
		return menuBar;
	}
}
