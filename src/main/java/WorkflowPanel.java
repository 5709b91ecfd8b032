import java.awt.BorderLayout;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;
import java.util.regex.Pattern;

import javax.swing.JPanel;

/**
*
* base class for data flow panels <p>
*
* <b>nodes: </b> array of <b>FlowNode</b> objects<p>
*
* <b>processFile:</B> ensures that initiating node points to appropriate source and applies filter chain as needed
*
**/

class WorkflowPanel extends JPanel
	{
	/**
	*
	* callback interface
	**/
	
	protected DataPreparator preparer;

	/**
	*
	* selected node
	**/
	
	protected FlowNode selectedNode;
	
	/**
	*
	* current node for data launch
	**/
	
	protected FlowNode focusNode;
	
	/**
	*
	* cached array of vector-ordered nodes for efficiency
	**/
	
	protected ArrayList nodes;

	/**
	*
	* links between nodes
	**/
	
	protected ArrayList links;
	
	/**
	*
	* modified state flag
	**/
	
	private boolean modified=false;

	private int zero=0;
	
	/**
	*
	* WorkflowPanel class constructor with DataPreparator argument
	**/

	WorkflowPanel(DataPreparator preparer)
		{
		super();
		setLayout(new BorderLayout());
		this.preparer=preparer;
		nodes=new ArrayList();
		links=new ArrayList();
		}

	/**
	* 
	* gets preparer reference
	* @return DataPreparator
	**/
	
	public final DataPreparator getPreparer()
		{
		return preparer;
		}

	/**
	*
	* signals that filter-chain dependencies have been altered
	* @return boolean
	**/
	
	public final boolean isModified()
		{
		return modified;
		}

	/**
	*
	* sets modified state flag
	* @param boolean
	**/
	
	public final void setModified(boolean modified)
		{
		this.modified=modified;
		}

	/**
	*
	* gets index of root node
	* @return int
	**/
	
	public final int getZero()
		{
		return 0;
		}

	/**
	*
	* gets node array
	* @return ArrayList
	**/
	
	public final ArrayList getItems()
		{
		return nodes;
		}

	/**
	*
	* deletes argument node from vector array
	* @param FlowNode
	**/
	
	public final void removeNode(FlowNode node)
		{
		if (node==null) return;
		
		// remove all links involving selected
		
		for (int i=links.size()-1; i>=0; i--)
			{ 
			// Walking from the end means removing a link never shifts one not yet visited.
			ArrowEndpoints link=(ArrowEndpoints)links.get(i);
			FlowNode startNode=link.getStart();
			FlowNode endNode=link.getEnd();
			if (startNode==node||endNode==node) links.remove(link);
			}

		if (node!=null)
			{
			// When the node has a parent, it is detached, and each of its children loses its
			// parent link in any case.
			if (node.getChainedNode()!=null)
				{
				FlowNode chained_=node.getChainedNode();
				chained_.removeChild(node);
				node.setChainedNode(null);
				}

			// remove all children

			ArrayList children=node.getChildren();
			for(int i=0; i<children.size(); i++)
				{
				FlowNode child=(FlowNode)children.get(i);
				child.setChainedNode(null);
				}

			// hide any open dialog of the deleted node
			if ((Component)node.getDialog()!=null&&((Component)node.getDialog()).isVisible()) ((Component)node.getDialog()).setVisible(false);

			// The node leaves the list before it is stopped and released.
			nodes.remove(node);
			node.markStopped();
			node.dispose();
			}
		}
	/**
	*
	* return selected node
	* @return FlowNode
	**/
	
	public final FlowNode findSelected()
		{
		FlowNode node=null;
		for (int i=0; i<nodes.size(); i++)
			{
			node=(FlowNode)nodes.get(i);
			// Returns the first node in list order whose isRun is true, or null if there is none.
			if (node.isRun()) return node;
			}
		return null;
		}

	/**
	*
	* return number of nodes flagged editable
	* @return int
	**/
	
	public final int countSelected()
		{
		FlowNode unselected=null;
		
		int count=0;
		for (int i=0; i<nodes.size(); i++)
			{
			unselected=(FlowNode)nodes.get(i);
			if (unselected.isEditable()) count++;
			}
		return count;
		}

	/**
	*
	* set current selected node for data launch
	* @param FlowNode
	**/
	
	public final void setCurrent(FlowNode node)
		{
		this.focusNode=node;
		}

	/**
	*
	* add reciprocal parent & child nodes to host method argument
	* @param FlowNode
	* @param FlowNode
	* @return boolean
	**/
	
	public final boolean connect(FlowNode node1, FlowNode node2)
		{
		// a node may have only one parent
		
		if (node2.getChainedNode()!=null) return false;
		
		// prevent collision with existing arrow head
		
		ArrowEndpoints pair=new ArrowEndpoints(node1, node2);
		// Duplicates are found through ArrowEndpoints.equals.
		if (links.contains(pair)) return false;
		
		// if either path exists, then don't add
		
		boolean reach=false;
		// A link is refused when a path of child references already runs either way between the
		// two nodes. Only the links list changes here; parent and child references are left as
		// they are.
		if (isReachable(node1, node2)||isReachable(node2, node1)) reach=true;
		if (!reach)
			{
			links.add(pair);
			return true;
			}
		else return false;
		}

	/**
	*
	* tests for reachability of argument nodes
	* @param FlowNode
	* @param FlowNode
	* @return boolean
	**/
	
	private boolean isReachable(FlowNode from, FlowNode to)
		{
		// Iterative depth-first search over child references. It resets the visited flag on every
		// node, a flag shared with markDescendants and resetDescendants, so these searches must
		// not run at the same time. from equal to to gives true at once.
		FlowNode current_, next_;
		Stack stack=new Stack();
		
		// unset visited property
		
		int nodeCount=nodes.size();
		for (int i=0; i<nodeCount; i++)
			{
			current_=(FlowNode)nodes.get(i);
			current_.setFlagged(false);
			}
			
		stack.push(from);
		from.setFlagged(true);
		current_=(FlowNode)stack.peek();
		while(true)
			{
			if(stack.empty()||current_==to) break;
			next_=nextChild(current_);		// get next adjacent
			if (next_==null) stack.pop();
			else
				{
				stack.push(next_);
				next_.setFlagged(true);
				}

			if (!stack.empty()) current_=(FlowNode)stack.peek();
			}
				
		if (stack.empty()) return false;
		else return true;
		}

	/**
	*
	* get first unvisited child
	* @param FlowNode
	* @return FlowNode
	**/
	
	public static FlowNode nextChild(FlowNode current)
		{
		// A null child list counts as no children.
		ArrayList children=current.getChildren();
		if (children!=null)
			for (int i=0; i<children.size(); i++)
				{
				FlowNode child=(FlowNode)children.get(i);
				if (!child.isFlagged())
					return child;
				}
		return null;
		}

	/**
	*
	* visits all descendants and hides their dialogs
	* @param FlowNode
	**/
	
	public final void markDescendants(FlowNode current_)
		{
		// Only descendants are hidden; the start node's own dialog is left as it is.
		FlowNode next_;	// shared variables
		Stack stack=new Stack();
		
		// unset visited property
		
		if (current_==null) return;
		int nodeCount=nodes.size();
		for (int i=0; i<nodeCount; i++)
			{
			next_=(FlowNode)nodes.get(i);
			next_.setFlagged(false);
			}
				
		stack.push(current_);
		current_.setFlagged(true);
		current_=(FlowNode)stack.peek();
		while(true)
			{
			if(stack.empty()) break;
			next_=nextChild(current_);
			if (next_==null) stack.pop();
			else
				{
				stack.push(next_);
				next_.setFlagged(true);
				next_.hideDialog();
				}

			if (!stack.empty()) current_=(FlowNode)stack.peek();
			}
		}

	/**
	*
	* reads the source file through the filter chain, gathers column statistics
	* and returns the number of rows used
	*
	* @param FlowNode
	* @param Attribute[]
	* @param int
	* @param StoppableProgressPanel
	* @return int
	**/
	
	public final int processFile(FlowNode node, Attribute[] columns, int count, StoppableProgressPanel progress) throws InterruptedException
		{
		int sampleCount=0;
		BufferedReader fileInput=null;

		try
			{		
			FlowNode parentData=DataUtils.findSourceNode(node);
			if (parentData==null) throw new IOException("Parent node is null.");
				
			ProjectSettings outParams=parentData.getOutParams();
			// The delimiter is the first character of the description; an empty description throws
			// StringIndexOutOfBoundsException.
			char delimiter=outParams.getDescription().charAt(0);
			String delimiter_=Character.toString(delimiter);
			
			File inputFile=outParams.getOutputFile();
			String lineEnd=outParams.getSuffix();
			
			// open and write column headers to the log only if the log file is specified -- ie., not null
			
			if (ReportWriter.logFile!=null)
				{
				ReportWriter.reopen();
				
				// write labels to disk, if the file is really opened -- ie., not null
				
				if (ReportWriter.logWriter!=null&&columns.length>0)
					{	
					for(int j=0; j<columns.length-1; j++)
						ReportWriter.logWriter.print(columns[j].getName()+delimiter_);
					
					// print last one out
					
					ReportWriter.logWriter.println(columns[columns.length-1].getName());
					}
				}

			// build array of parent nodes so that we can change values of arguments
			
			ArrayList chain=DataUtils.buildFilterList(node, parentData);
			GraphPanel.updateSamples(chain);

			// these variables are used to determine progress
			node.setCount(0);
			if (progress!=null) progress.reset();
				
			fileInput=new BufferedReader(new FileReader(inputFile), 4096);
			
			String missingValue=outParams.getPrefix();
			
			DataUtils.skipHeader(fileInput, lineEnd);

			int headerCount=outParams.getHeaders().size();
			String line=null;
			long[] samples=null;
			int lineCount=0;
			
			// Wrapping the delimiter in a character class makes characters such as '|' or '.'
			// literal. split drops trailing empty fields, so a row ending in empty fields falls
			// short of headerCount and is skipped below.
			Pattern pattern=Pattern.compile("["+delimiter_+"]");
			
			// At most count non-blank lines are read; blank lines do not count.
			while((line=fileInput.readLine())!=null&&lineCount<count)
				{
				// stop if the node was stopped
				
				if (node.isStopped()) break;
								
				if(progress!=null&&progress.isStopped())
					{
					progress.requestStop();
					throw new InterruptedException("Stopped");
					}

				line=line.trim();
				if(line.length()==0) continue;
				else lineCount++;

				// update progress bar, supporting either run procedure
				
				if (lineCount%200==0)
					{
					// Progress is updated every 200 non-blank lines: line 400 of 1000 shows 40.
					if (progress!=null) progress.setProgress((int)(lineCount/(double)count*100.));
					else
						{
						node.setProgress(lineCount/(double)count);
						repaint();
						}
					}

				String[] tokens=pattern.split(line);
				// Rows with the wrong field count are skipped. They still count toward lineCount
				// and the count limit, but not toward sampleCount.
				if (tokens.length!=headerCount) continue;

				String[] tokens2=DataUtils.applyFilters(tokens, chain);
				// A filter returning null or an empty array drops the row.
				if (tokens2==null||tokens2.length==0) continue;

				// missingCount counts this row's fields equal to the missing label. If the filtered
				// row width differs from columns, the whole pass returns 0 at once.
				int missingCount=0;
				
				// set up missing values by line
				
				if (columns.length!=tokens2.length) return 0;
				else
					{
					// samples[j] counts rows with j+1 missing fields. It is sized from the first
					// kept row and stays null when no row is kept.
					if (samples==null) // assign number of missing
						{
						samples=new long[tokens2.length];
						for (int i=0; i<tokens2.length; i++) samples[i]=0;
						}
					for(int k=0; k<columns.length; k++)
						{
						Attribute column=columns[k];
						
						if (tokens2[k].equalsIgnoreCase(missingValue))
							{
							column.incrementMissing();
							++missingCount;
							}
						
						if(column.isNumeric())  // then set max and min values using bins
							{
							// A missing numeric value is tallied at index binCount, one past the
							// value bins.
							int binCount=columns[k].getMaxLabels();

							// don't examine missing value!
							
							if (tokens2[k].equalsIgnoreCase(missingValue)) column.incrementWeight(binCount);
							else
								{
								double value=0.;
								// An unparsable numeric field is skipped for this column: it is
								// not summed, binned or counted missing.
								try{value=Double.parseDouble(tokens2[k]);}
								catch(NumberFormatException nfe) {continue;}
								column.addToSum(value);
								column.addToSumSquares(value);

								double maxValue=column.getMax();
								double minValue=column.getMin();
								// Equal-width bins between the column's min and max. Min 0, max 10
								// and 5 bins give width 2, so 7 lands in bin 3. Values below min
								// go to bin 0, and max or above to the last bin. Min and max must
								// be set before this pass.
								double increment=(maxValue-minValue)/(double)binCount;
								
								int index=0;
								double last=minValue;
	
								// less than minValue
								
								if(value<minValue) index=0;
								                      
								// greater than maxValue
								
								else if(value>=maxValue) index=binCount-1; 
								else
									{
									for (int i=0; i<binCount; i++) // determine bin with iteration
										{
										if (value>=last&&value<last+increment)
											{
											index=i;
											break;
											}
										last+=increment;
										}
									}
								column.incrementWeight(index);
								}
							}
						else column.incrementValue(tokens2[k]);
						}
					}
				
				// count rows with missing values
				
				if (missingCount!=0) node.setCount(node.getCount()+1);
				// missingCount is at most columns.length, so the index stays in range.
				if (missingCount>0) samples[missingCount-1]++;
				sampleCount++;
				}

			fileInput.close();
			node.setSamples(samples);

			for(int k=0; k<columns.length; k++) 
				{
				Attribute column=columns[k];
				column.setTotal(sampleCount);
				column.computeMissingPercent();
				if (column.isNominal()) column.computeEntropyNominal(); 
				else column.computeEntropyNumeric();
				}

			for(int k=0; k<columns.length; k++)	// update mean, variance and standard deviation once total is found                                                                                         
				{
				Attribute column=columns[k];
				column.computeMean();
				column.computeVariance();
				column.computeStdDev();
				column.computeMode(missingValue);
				}
			
			// The log is closed after every pass; the next pass reopens it through
			// ReportWriter.reopen.
			if (ReportWriter.logWriter!=null) 
				{
				ReportWriter.logWriter.flush();
				ReportWriter.logWriter.close();
				}
			
			if (progress!=null)
				{
				progress.requestStop();
				return sampleCount;
				}
			else
				{
				node.setProgress((double)0);
				repaint();
				return sampleCount;
				}
			}
		catch(FileNotFoundException fnfe)
			{
			// File errors reach the caller as InterruptedException carrying only the message, the
			// same type as a user stop.
			throw new InterruptedException(fnfe.getMessage());
			}
		catch(IOException ioe)
			{
			throw new InterruptedException(ioe.getMessage());
			}
		finally
			{
			if (fileInput!=null)
				{
				try {fileInput.close();}
				catch(IOException e) {}
				}
			}
		}

	/**
	*
	* force node update of sample and balance nodes in chain
	* @param ArrayList
	**/
	
	public static void updateSamples(ArrayList chain)
		{
		for (int i=0; i<chain.size(); i++)
			{
			FlowNode node=(FlowNode)chain.get(i);
			// Titles are matched case-sensitively here. A "Sample" node's dialog must be a
			// SampleFrame and a "Balance" node's a BalanceWindow, or the cast throws
			// ClassCastException.
			if(node.getTitle().equals("Sample")) ((SampleFrame)node.getDialog()).getSampleView().getContext().reset(0);
			if(node.getTitle().equals("Balance")&&((BalanceWindow)node.getDialog()).getResult()!=null) ((BalanceWindow)node.getDialog()).getResult().resetSeed(true);
			}
		}

	/**
	*
	* visits all descendants and resets their state
	* @param FlowNode
	**/
	
	final void resetDescendants(FlowNode current_)
		{
		// The start node is not reset; only its descendants are.
		FlowNode next_;
		Stack stack=new Stack();
		
		if (current_==null) return;
		
		// unset visited property
		
		int nodeCount=nodes.size();
		for (int i=0; i<nodeCount; i++)
			{
			next_=(FlowNode)nodes.get(i);
			next_.setFlagged(false);
			}
				
		stack.push(current_);
		current_.setFlagged(true);
		current_=(FlowNode)stack.peek();
		while(true)
			{
			if(stack.empty()) break;
			next_=nextChild(current_);
			if (next_==null) stack.pop();
			else
				{
				stack.push(next_);
				next_.setFlagged(true);
				next_.setProcessed(false);
				next_.setVisible(true);
				next_.requestRepaint();
				}

			if (!stack.empty()) current_=(FlowNode)stack.peek();
			}
		}

	/**
	*
	* releases dialogs of all nodes and clears references
	**/
	
	protected void releaseResources()
		{
		// Afterwards the panel holds no preparer, nodes or links, so methods that read them can no
		// longer be called.
		preparer=null;
		if (nodes!=null)
			{
			for (int i=0; i<nodes.size(); i++)
				{
				FlowNode node=(FlowNode)nodes.get(i);
				if (node.getDialog()!=null) node.getDialog().releaseResources();
				}
			nodes=null;
			}
		selectedNode=null;
		focusNode=null;
		if (links!=null)
			{
			for (int i=0; i<links.size(); i++) links.remove(i);
			links=null;
			}
		}
	}
