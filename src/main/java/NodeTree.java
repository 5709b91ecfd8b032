/*
 * Turns a flow graph into a tree of TaskNodes and runs work over that tree. buildTree walks the
 * graph depth first from the selected FlowNode twice. The first walk keeps processed nodes under
 * their nearest processed ancestor; the second copies only the unmodified ones into the returned
 * tree and records their parent links. start stores the caller's connection, files and UI parts,
 * then launches one worker, chosen by the root's first label, and hands this tree to it. The
 * traversal methods share one flag per node, so each clears the flags of this tree's nodes before
 * walking, and findUnvisitedChild relies on that.
 */
import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JButton;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/** Representation of Flow Tree in terms of TaskNodes. Handles the
    execution of tasks represented by TaskNodes in the tree.
*/
final class NodeTree implements Serializable 
{
    /**
     * Set by buildTree on the tree it returns and cleared by reset; start needs it non-null.
     */
    private TaskNode rootNode = null;
    DataPreparator preparator;
    /**
     * In a tree returned by buildTree this holds its TaskNodes in creation order; clearVisited
     * casts every entry to TaskNode.
     */
    private ArrayList nodes;
    /**
     * TaskNodePair entries of the returned tree, each holding an attached copy's new parent first
     * and the copy second.
     */
    private ArrayList links;
    private Vector items;


    /**
     * Filled in by start so that the workers given this tree can reach the caller's panels,
     * buttons and data targets; reset clears most of them.
     */
    StoppableProgressPanel progressPanel;
    MessagePanel messagePanel;
    StatusLabel statusPanel;
    JButton okButton;
    JButton viewButton;
    JButton saveButton;
   
    
    private File inputFile;
    Connection connection;
    String tableName;
    HSSFWorkbook workbook;
    String path;
    File outputFile;
    char quoteChar = '"';
    char altQuoteChar = '\'';
    
    /**
     * Each start call creates at most one of these, picked by the root's first label; reset drops
     * all three.
     */
    TestDataWorker fileLoader;
    ImportWorker databaseLoader;
    SpreadsheetWriteWorker excelLoader;
    NodeTree()
    {
	nodes = new ArrayList();
	links = new ArrayList();
    } 
    
    
    
    /** Builds the tree corresponding to the flow graph from 
	the top-down.
    */
    final NodeTree buildTree(GraphPanel graphPanel)
    {	
	// Holds the first-pass result: every processed node, with modified ones still in place.
	NodeTree tempTree = 
	    new NodeTree();
	
	if(graphPanel == null)return null;
	
        FlowNode startNode = null;
        FlowNode nextNode = null;
	TaskNode taskNode, parentNode;
        ArrayList taskNodes = new ArrayList();
	
        // The graph's items are kept in this instance's nodes field as well as being walked here.
        nodes = graphPanel.getItems();
	
	Stack stack = new Stack();
	Stack parentStack = new Stack();
        if(nodes == null)return null;
	int count = nodes.size();
	// Unflags every graph node so that the flags set below mark only the nodes this walk has
	// visited.
	for(int i = 0; i < count; i++)
	{
	    startNode = (FlowNode)nodes.get(i);
	    startNode.setFlagged(false);
	}
	startNode = graphPanel.findSelected();
	
	//to store the nearest processed ancestor
	parentNode = null;
	// Nothing is built when no node is selected; the selected node becomes the root whether or not
	// it is processed.
	if(startNode == null)return null;
	stack.push(startNode);
	startNode.setFlagged(true);
        nextNode = (FlowNode)stack.peek();
	/* build the root task node from the start node */
        taskNode = new TaskNode(nextNode);
	
	/* the first node of the tree is set as root*/
	taskNodes.add(taskNode);
	tempTree.rootNode = taskNode;
	parentStack.push(taskNode);
	parentNode = taskNode;
	
	// Depth-first walk with an explicit stack: stack holds the graph path, and parentStack holds
	// the TaskNodes made along it, so its top is the nearest processed ancestor.
	while(!stack.empty())
	{	    
	    if((startNode = 
		GraphPanel.nextChild(nextNode)) == null)
	    {
		// A finished processed node pushed a TaskNode, so its entry is popped; an unprocessed node
		// pushed nothing and pops nothing, which keeps the two stacks in step.
		if(!parentStack.isEmpty() && nextNode.isProcessed())
		{
		    parentStack.pop();
		}
		stack.pop();
		
	    }
	    else
	    {
		stack.push(startNode);
		startNode.setFlagged(true);
		// Only processed nodes become TaskNodes; non-editable ones are marked modified so that the
		// second pass leaves them out.
		if(startNode.isProcessed())
		{
		    taskNode = new TaskNode(startNode);
		    if(!startNode.isEditable())
		    {
			taskNode.markModified(true);
		    }
		    taskNodes.add(taskNode);
		    
                    taskNode.setParent(parentNode);
                    parentNode.addChild(taskNode);
		    parentStack.push(taskNode);		    
                }
            }
						       
	    if(!stack.empty())
	    {
		nextNode = ((FlowNode)stack.peek());
	    }
	    if(!parentStack.isEmpty())
	    {
		/* parentNode holds the nearest processed ancestor, used
		   to establish the hierarchy of processed nodes */
		parentNode = ((TaskNode)parentStack.peek());
	    }	
	}
	tempTree.nodes = taskNodes;
	
	NodeTree tree = new NodeTree();
	/* now the node visit order for marked nodes */	
	
	TaskNode childNode;
	TaskNode copyNode;
        taskNodes = new ArrayList();
	ArrayList linksList = new ArrayList();
	stack = new Stack();
	parentStack = new Stack();
	
	/* tempTree now contains all processed nodes, both modified
	   and unmodified */
        ArrayList tempNodes = tempTree.nodes;
        if(tempNodes == null)return null;
	count = tempNodes.size();
	// Flags on the first-pass nodes are cleared because findUnvisitedChild treats a flagged child
	// as visited.
	for(int i = 0; i < count; i++)
	{
	    taskNode = (TaskNode)tempNodes.get(i);
	    taskNode.setFlagged(false);
	}
	
	TaskNode baseNode = null;
	baseNode = tempTree.rootNode;
	if(baseNode == null)return null;       
	
	stack.push(baseNode);
	baseNode.setFlagged(true);
        taskNode = (TaskNode)stack.peek();
	
	/* build the root task node as a copy of the temporary root */
        copyNode = new TaskNode(taskNode);
	
	/* the first node of the tree is set as root*/
	taskNodes.add(copyNode);	
	
	tree.rootNode = copyNode;
        parentStack.push(copyNode);
	parentNode = copyNode;	
	
	// Second walk over the first-pass tree. Example: with R holding A (modified) holding B, A gets
	// no copy and pushes nothing, and B's copy finds R's copy as its nearest unmodified ancestor.
	// The result is R' with child B' and one link (R', B'). Finishing B pops B', finishing A pops
	// nothing, and finishing R pops R'.
	while(!stack.empty())
	{	    
	    if((childNode = 
		findUnvisitedChild(taskNode)) == null)
	    {		
		if(!parentStack.isEmpty())
		{
		    /* modified nodes are never pushed, so they are
		       not popped either */
		    if(!taskNode.isModified())
		    {
			parentStack.pop();
		    }		    
		}
		stack.pop();
		
	    }
	    else
	    {		
		
		stack.push(childNode);
		childNode.setFlagged(true);
		// Modified nodes are still walked so that their unmodified descendants are kept, but they
		// get no copy.
		if(!childNode.isModified())
		{
		
		    copyNode = new TaskNode(childNode);		
		    taskNodes.add(copyNode);	
		
		    /* skip modified ancestors to attach the copy
		       to the nearest unmodified one */
		    TaskNode wantedNode = parentNode;
		    while(wantedNode != null && wantedNode.isModified())
		    {
			wantedNode = wantedNode.getParent();
		    }
		
		    // The link records the new parent first and the copy second; reset later uses these
		    // pairs to detach nodes.
		    TaskNodePair originalPair = new TaskNodePair(wantedNode, copyNode);
		    linksList.add(originalPair);
		
		    copyNode.setParent(wantedNode);
		    wantedNode.addChild(copyNode);		    
		    parentStack.push(copyNode);
		}		
	    }
						       
	    if(!stack.empty())
	    {
		taskNode = ((TaskNode)stack.peek());
	    }
	    if(!parentStack.isEmpty())
	    {
		parentNode = (TaskNode)parentStack.peek();
	    }	
	}
	tree.nodes = taskNodes;
	tree.links = linksList;
	
	/* tree now contains only the unmodified processed nodes */
		
	return tree;
    }
    
    
    private void clearVisited()
    {
        for(int i = 0; i < nodes.size(); i++)
        {
	    ((TaskNode)nodes.get(i)).setFlagged(false);
	}
    }
    
    
    final ArrayList getNodes()
    {
	return nodes;
    }

    
    /**
     * Tears the tree down: each node is detached from its links, removed and reset, then the
     * lists, the workers and the UI references are dropped, so the tree must be rebuilt before it
     * is used again.
     */
    public final void reset()
    {
	rootNode = null;
	preparator = null;
	TaskNode daughterNode;
	TaskNode parentNode;
	TaskNode currentNode;
	TaskNodePair relation;
	
	/* reset each node separately and also each link separately */
	if(nodes != null)
	{
	    // Walking from the end means removing the current node does not shift the indices still to
	    // be visited; the inner loop over links does the same.
	    for(int i = nodes.size() - 1; i >= 0 ; i--)
	    {
		currentNode = (TaskNode)nodes.get(i);
		TaskNode taskNode = currentNode;
		
		if(currentNode != null)
		{
		    for(int j = links.size() - 1; j >= 0; j--)
		    {
			relation =
			    (TaskNodePair)links.get(j);
			daughterNode = relation.getFirst();
			parentNode = relation.getSecond();
			// A link is removed when the node is at either end, so each pair goes with whichever
			// of its two nodes is reached first.
			if((daughterNode == currentNode) || 
			    (parentNode == currentNode))
			{
			    links.remove(relation);
			}
		    }
		    nodes.remove(currentNode);		
		}
		taskNode.reset();
	    }
      
	    nodes = null;
	}
	
	if(links != null)
	{
	    for(int i = 0; i < links.size(); i++)
	    {
		ArrowEndpoints arrow = 
		    (ArrowEndpoints)links.get(i);		
		links.remove(arrow);
	    }
	    links = null;
	}
	
	
	if(items != null)
	{
	    for(int i = 0; i < items.size(); i++)
	    {
		DiagramNode diagramNode = 
		    (DiagramNode)items.get(i);		
		items.remove(diagramNode);
	    }
	    items = null;
	}
	
	fileLoader = null;
	databaseLoader = null;
	excelLoader = null;	
	progressPanel = null;
	messagePanel = null;	
	workbook = null;
	path = null;	
	tableName = null;
	
	okButton = null;
    }

    
    final TaskNode getRoot()
    {
	return rootNode;
    }
    
    
    /**
     * Returns the first child, in list order, whose flag is clear, or null when there is no child
     * list or every child is flagged; callers flag the returned child, so repeated calls move
     * through the children.
     */
    static TaskNode findUnvisitedChild(TaskNode taskNode)
    {
	ArrayList list;
	if((list = taskNode.getChildren()) == null)return null;
	for(int i = 0; i < list.size(); i++){
	    TaskNode daughter = (TaskNode) list.get(i);
	    if(!daughter.isFlagged())return daughter;
	}
	return null; // no more unvisited children
    }
    
    
    
    /**
     * Stores every argument for the worker to read, then starts one worker on the root according
     * to its first label: file, database or xcel, compared ignoring case. Any other label starts
     * nothing, though view and save are still disabled.
     */
    final void start(File inputFile, 
	Connection connection, String tableName, 
	HSSFWorkbook workbook, String path,	
	StoppableProgressPanel progressPanel, MessagePanel messagePanel,
	StatusLabel statusLabel, File outputFile,  JButton okButton,
	JButton viewButton,  JButton saveButton, DataPreparator preparator)
    {	    
	this.preparator = preparator;
	this.progressPanel = progressPanel;
	this.messagePanel = messagePanel;
	this.statusPanel = statusLabel;
	this.inputFile = inputFile;
	this.connection = connection;
	this.tableName = tableName;
	this.workbook = workbook;
	this.path = path;
	this.outputFile = outputFile;
	this.okButton = okButton;
	this.viewButton = viewButton;
	this.saveButton = saveButton;	
	
	TaskNode rootNode = getRoot();
	rootNode.setOutputFile(inputFile);
	TaskNode tempNode = rootNode;
	// tells whether the input is from a file, a database or a spreadsheet
	String label = tempNode.getFirstLabel();
	viewButton.setEnabled(false);
	saveButton.setEnabled(false);	
	if(label.equalsIgnoreCase("file"))
	{	    
	    // Each branch resets the progress panel and replaces any worker left from an earlier call
	    // before starting the new one.
	    progressPanel.reset();
	    fileLoader = null;
	    fileLoader = new TestDataWorker(this, tempNode);
	    fileLoader.addPropertyChangeListener(
		new FirstTaskProgressListener(this));
	    fileLoader.execute();
	}
	else if(label.equalsIgnoreCase("database"))
	{
	    progressPanel.reset();
	    databaseLoader = null;	    
	    databaseLoader = new ImportWorker(this, tempNode);
	    databaseLoader.addPropertyChangeListener(
		new SecondTaskProgressListener(this));
	    databaseLoader.execute();
	}
	else if(label.equalsIgnoreCase("xcel"))
	{
	    progressPanel.reset();
	    excelLoader = null;
	    excelLoader = new SpreadsheetWriteWorker(this, tempNode);
	    excelLoader.addPropertyChangeListener(
		new ThirdTaskProgressListener(this));
	    excelLoader.execute();
	}		
    }    
    
    
    /** Execute the task chain starting from the specified node. */
    
    final void executeNode(TaskNode taskNode)
    {
	// Walks depth first from the given node, only flagging nodes; it stops at the first leaf whose
	// operation has no output, or else once every reachable node is visited.
	if(taskNode == null)return;	
	String nodeText = taskNode.getText();
	Stack stack = new Stack();	
	nodes.size();
	// clearVisited needs nodes to be non-null, so this cannot run after reset.
	clearVisited();
	stack.push(taskNode);
	taskNode.setText(nodeText);
	taskNode.setFlagged(true);
	taskNode = (TaskNode)stack.peek();
	while(!stack.empty())
	{
	    TaskNode nextNode = findUnvisitedChild(taskNode);
	    if(nextNode == null) stack.pop();
	    else
	    {
		stack.push(nextNode);
		nextNode.setFlagged(true);
		if(nextNode.isLeaf())
		{
		    ProjectSettings dataSet = 
			nextNode.getOperation().getOutput();		
		    if(dataSet == null)	return;
		}
	    }
	    if(!stack.empty())
	    {
		taskNode = (TaskNode)stack.peek();
	    }
	}	
    }
    
    
    /**
     * Runs one row through the tree. The start node executes on originals, and each child executes
     * on the columns of the node it was reached from, which is still the stack top when the child
     * is found. Every visited node is filled pink. A leaf prints the row when it has a prefix and
     * a writer, and sends an update when it has a suffix and a statement. Returns false only for
     * null arguments; it returns true early when a parent has no columns, leaving the rest unrun.
     */
    final boolean highlightPath(TaskNode taskNode, String[] originals) throws IOException
    {
	if(taskNode == null)return false;
	if(originals == null)return false;
		
	Stack stack = new Stack();
	clearVisited();
	stack.push(taskNode);
	taskNode.setFlagged(true);
	taskNode = (TaskNode)stack.peek();
	//highlight the root node
	taskNode.getHelper().setFillColor(Color.pink);
	
	taskNode.execute(originals);
	while(!stack.empty())
	{
	    TaskNode nextNode = findUnvisitedChild(taskNode);
	    if(nextNode == null) stack.pop();
	    else
	    {		
		stack.push(nextNode);
		nextNode.setFlagged(true);
		nextNode.getHelper().setFillColor(Color.pink);
		String[] translations = taskNode.getColumns();
		if(translations == null)return true;
		nextNode.execute(translations);		
		if(nextNode.isLeaf())
		{
		    String outputFileName = nextNode.getPrefix();
		    String tableName = nextNode.getSuffix();	    		    
		    
		    if(outputFileName != null && nextNode.getWriter() != null)
		    {
			nextNode.printRow(
			    nextNode.getHelper().getTooltip(), 
			    nextNode.getColumns());
		    }
		    if(tableName != null && nextNode.getStatement() != null)
		    {
			nextNode.executeUpdate(nextNode.getColumns());
		    }
		    
		}
	    }
	    if(!stack.empty())
	    {
		taskNode = (TaskNode)stack.peek();
	    }
	}
	return true;
    }    
    
	
    /** Returns the number of records in the table. */
    
    protected final long countRows() throws SQLException 
    {
	// Fails before touching the database when there is no connection; the finally block closes the
	// statement whether or not the count query succeeds.
	if(connection == null)
	    throw new SQLException("Not connected to database.");
		
	Statement dataStatement;
	ResultSet dataResultSet;
	dataStatement = connection.createStatement();
	try
	{
	
	dataResultSet = 
	    dataStatement.executeQuery("SELECT COUNT(*) FROM " + tableName);
	dataResultSet.next();		
	long numberOfRows = dataResultSet.getInt(1);
	dataResultSet.close();
	return numberOfRows;
	}
	finally
	{
	    dataStatement.close();
	}
    }
    
    
    
    /**
     * Marks a finished run: every node reachable from the given one is filled green and every
     * leaf's writer is closed, the start node's included. Only leaves reached below the start get
     * selected for a prefix or highlighted for a suffix.
     */
    final void highlightSuccess(TaskNode taskNode)
    {
	if(taskNode == null)return;
	Stack stack = new Stack();
	clearVisited();
	stack.push(taskNode);
	taskNode.setFlagged(true);
	taskNode = (TaskNode)stack.peek();
	taskNode.getHelper().setFillColor(Color.green);
	
	//if the root itself is a target, close it first
	if(taskNode.isLeaf())
	{
	    taskNode.closeWriter();
	}	
	while(!stack.empty())
	{
	    TaskNode nextNode = findUnvisitedChild(taskNode);
	    if(nextNode == null) stack.pop();
	    else
	    {		
		stack.push(nextNode);
		nextNode.setFlagged(true);
		nextNode.getHelper().setFillColor(Color.green);
		if(nextNode.isLeaf())
		{
		    nextNode.closeWriter();
		    if(nextNode.getPrefix() != null)
		    {
			nextNode.getHelper().setSelected(true);
		    }
		    if(nextNode.getSuffix() != null)
		    {
			nextNode.getHelper().setHighlighted(true);		
		    }
		}
	    }	   
	    if(!stack.empty())
	    {
		taskNode = (TaskNode)stack.peek();
	    }
	}
    }
    
    
    public final void setItems(Vector items)
    {
	this.items = items;
    }    
}
