/*
 * Drives an attribute table whose per-attribute statistics are filled by a background
 * DatasetLoader. cancel starts a load with initialLoad set and run starts one with it cleared;
 * both first remove the table's mouse listener. setLimit takes a case count and, branching on
 * initialLoad, computes statistics through loadCases, saves a copy in originalAttributes, and adds
 * the listener back. setInputs puts that saved copy back when the controller has already processed
 * data. isReady checks the selection and, like rebuild, passes the kept attributes and a new
 * filter result to the controller.
 */
import javax.swing.JPanel;
import javax.swing.JTextField;

final class AttributePanelController extends AttributeSelectionPanel3 {

	/** True while the statistics of every attribute are loaded for the first time. */
	boolean initialLoad;

	public AttributePanelController(){}
	
	@Override
	public final void setInputs(ProjectSettings source, ProjectSettings target){
		super.setInputs(source, target);
		messagePanel.setMessage("");
		// An unprocessed controller gets a full statistics load through cancel instead of the
		// restore below.
		if (!controller.isProcessed()) {
			cancel();
			return;
		}
		// Puts back the attributes saved by setLimit, then shows the current attribute list and
		// preview.
		this.baseDataSet.setEntries(originalAttributes);
		this.attributeModel.setAttributes(dataAttributes);
		updatePreview();
	}
	
	@Override
	protected final JPanel createPanel(){		
		return super.createPanel();
	}

	@Override
	protected final void showAttribute(int row, JTextField field){
		if (row == -1){
			return;
		}				
		// Column 1 of the attribute model holds an Integer index into dataAttributes; the row
		// number itself is not used as that index.
		int selectedIndex = ((Integer) this.attributeModel.getValueAt(row, 1)).intValue();
		field.setText(dataAttributes[selectedIndex].getName());
		
		// Numeric attributes show a value table bounded by the current case count, truncated to
		// int; all others show statistics.
		if (dataAttributes[selectedIndex].isNumeric()){
			showValueTable(baseDataSet, selectedIndex, (int) this.duration);
		} else {
			showStatistics(baseDataSet, selectedIndex);
		}
	}
	
	@Override
	public final void run(){
		// Cleared so setLimit takes its results-exist branch for this reload.
		initialLoad = false;

		// Get the case limit from the editor frame
		final long limit = ((AttributeEditorFrame) parentComponent).getCaseLimit();

		// Table clicks are blocked while the worker runs; setLimit adds the listener back.
		attributeTable.removeMouseListener(mouseListener);

		// Reset the attribute sums, then run the worker thread
		for (int i = 0; i < dataAttributes.length; ++i){
			// Each attribute's sums start from zero, so counts from an earlier load are not added
			// into this one.
			dataAttributes[i].resetSums();
		}
		DataUtils.prepareAttributes(dataAttributes, baseDataSet);
		if (worker != null){
			worker = null;
		}
		// Built with false here, where cancel passes true, and with the editor frame's case limit.
		worker = new DatasetLoader(false, controller, dataAttributes, limit);
		ProgressChangeListener5 listener = new ProgressChangeListener5(this);
		worker.addPropertyChangeListener(listener);
		worker.execute();		
	}
	
	@Override
	public final void cancel(){
		// Set so setLimit treats the result as a first load: it rebuilds the tables and shows the
		// editor frame.
		initialLoad = true;
		attributeTable.removeMouseListener(mouseListener);
		
		// Get the case limit from the editor frame
		int limit = ((AttributeEditorFrame) parentComponent).getCaseLimit();
				
		// Reset the attribute sums, then run the worker thread
		// to calculate stats for every attribute
		for (int i = 0; i < dataAttributes.length; ++i){
			dataAttributes[i].resetSums();
		}
		DataUtils.prepareAttributes(dataAttributes, baseDataSet);
		
		// Kept in secondWorker, so the worker field that setLimit checks for its status message is
		// not replaced by this load.
		this.secondWorker = new DatasetLoader(true, controller, dataAttributes, limit);
		ProgressListener17 listener = new ProgressListener17(this);
		this.secondWorker.addPropertyChangeListener(listener);
		this.secondWorker.execute();
	}
	
	@Override
	public final void refresh(){
	}
	
	@Override
	public final void setLimit(long limit){
		// Stored as the count loadCases uses for totals and showAttribute uses for value tables.
		this.duration = limit;
		
		// On the initial load, initialize the contents
		if (initialLoad) {
			this.attributeModel.setAttributes(dataAttributes);
			previewField.setText("");
			// A fresh, empty value-count model replaces whatever the value table showed before.
			tableModel = new ValueCountTableModel();
			table.setModel((ValueCountTableModel) tableModel);
			((ValueCountTableModel) tableModel).fireTableDataChanged();
						
			// With a limit of 0 no statistics are computed, but the copy is still saved and the
			// frame still shown.
			if (limit > 0) {
				try {
					loadCases();
				} catch (InterruptedException e){
					messagePanel.showError(e.getMessage());
					// The controller is released and the table mouse listener restored before
					// the early return.
					controller.setBusy(false);
					attributeTable.addMouseListener(mouseListener);
					return;
				}
			}
			// This copy is what setInputs restores later.
			this.originalAttributes = cloneAttributes(dataAttributes);
			((AttributeEditorFrame) this.parentComponent).setVisible(true);
		} else {
			// Results exist already
			
			// Case limit is >0
			if (limit > 0) {
				// A limit of 0 in this branch skips loading and leaves the earlier results as they
				// are.
				try {
					loadCases();
				} catch (InterruptedException e){
					messagePanel.showError(e.getMessage());
					controller.setBusy(false);
					attributeTable.addMouseListener(mouseListener);
					return;
				} 
				this.originalAttributes = cloneAttributes(dataAttributes);
				// The attribute model is refreshed only when a value table model exists.
				if (this.tableModel != null){
					this.attributeModel.refresh(dataAttributes);
				}
				updatePreview();
				
				// When worker was cancelled, the status reports the count reached as the number of
				// cases processed.
				if (worker != null){
					if (worker.isCancelled()){
						statusLabel.setMessage("Stopped. Num cases processed = " + duration);
					} else {					
						statusLabel.setMessage("Done");
					}
				}
			}			
		}
		// Reached from both branches when no error occurred; releases the controller and turns
		// table clicks back on.
		controller.setVisible(true);
		controller.setBusy(false);
		
		attributeTable.addMouseListener(mouseListener);		
	}

	private void loadCases() throws InterruptedException {
		// A missing dataSet is raised as an InterruptedException, so setLimit shows the error and
		// releases the controller.
		if (dataSet == null){
			throw new InterruptedException();
		}
		// The full case count is read from dataSet.getLastModified and truncated to int.
		int maxCases = (int) dataSet.getLastModified();

		this.baseDataSet.setLastModified(controller.getCount());
		
		int attrCount = dataAttributes.length;
		
		for (int i = 0; i < attrCount; ++i){
			dataAttributes[i].setTotal(duration);		
			dataAttributes[i].computeMissingPercent();
			dataAttributes[i].computePercents();
			
			dataAttributes[i].computeEntropyNominal();
			dataAttributes[i].computeEntropyNumeric();
			
			// Full colors are used only when the processed count reaches maxCases; for example
			// duration 500 with maxCases 1000 gives the partial colors.
			if (this.duration >= maxCases){
				if (dataAttributes[i].isNumeric()){
					dataAttributes[i].setColor(DataUtils.NUMERIC_COLOR);
				} else {
					dataAttributes[i].setColor(DataUtils.NOMINAL_COLOR);
				}
			} else {
				if (dataAttributes[i].isNumeric()){
					dataAttributes[i].setColor(DataUtils.NUMERIC_PARTIAL_COLOR);
				} else {
					dataAttributes[i].setColor(DataUtils.NOMINAL_PARTIAL_COLOR);
				}
			}
		}
	}
		
	@Override
	public final boolean isReady(){
		messagePanel.setMessage("");
		
		// selectedCount counts rows marked for removal, so if it equals the row count nothing
		// would be kept.
		if (this.selectedCount == this.attributeModel.getRowCount()){
			messagePanel.showError("Cannot remove all attributes!");
			((AttributeEditorFrame) parentComponent).enableClose();
			return false;
		}
		
		int tabIndex = tabbedPane.getSelectedIndex();
		
		// Rejected when containsSelected reports true, shown as an attempt to remove the class
		// attribute.
		if (containsSelected(dataAttributes)){
			messagePanel.showError("Class attribute cannot be removed.");
			((AttributeEditorFrame) parentComponent).enableClose();
			return false;
		}

		// Kept attributes are the unselected rows; their indices drive the filter and the array
		// built below.
		this.selectedIndices = getUnselectedIndices();
		controller.setSubtitle(tabbedPane.getTitleAt(tabIndex));
		filter = createResult();
		
		controller.setNodeModel(filter);
		controller.setNote(attributeKeyPrefix);

		new AttributeFilter((ColumnConfig) filter);
		this.nameFilter = new AttributeSetupPanel((ColumnConfig) filter, baseDataSet);
		// Kept attributes follow the order of selectedIndices, each looked up in dataAttributes by
		// its index.
		Attribute[] keptAttributes = new Attribute[selectedIndices.size()];
		for (int i = 0; i < selectedIndices.size(); ++i){
			keptAttributes[i] = dataAttributes[((Integer) selectedIndices.get(i)).intValue()];
		}
		baseDataSet.setEntries(keptAttributes);
		((ColumnConfig) filter).setInput(baseDataSet);
		controller.setOutParams(baseDataSet);

		// Disable all the other tabs
		int nTabs = tabbedPane.getTabCount();
		int currentTab = tabbedPane.getSelectedIndex();
		// After a successful check only the current tab stays enabled.
		for (int i = 0; i < nTabs; ++i){
			if (currentTab == i){
				continue;
			}
			tabbedPane.setEnabledAt(i, false);
		}		
		
		return true;
	}		

	/**
	 * Repeats isReady's publishing steps without its checks, its subtitle or its tab changes.
	 */
	@Override
	public final void rebuild(){
		messagePanel.setMessage("");
		this.selectedIndices = getUnselectedIndices();
		filter = createResult();
		
		controller.setNodeModel(filter);
		controller.setNote(attributeKeyPrefix);
				
		new AttributeFilter((ColumnConfig) filter);
		this.nameFilter = new AttributeSetupPanel((ColumnConfig) filter, baseDataSet);
		Attribute[] keptAttributes = new Attribute[selectedIndices.size()];
		for (int i = 0; i < selectedIndices.size(); ++i){
			keptAttributes[i] = dataAttributes[((Integer) selectedIndices.get(i)).intValue()];
		}
		baseDataSet.setEntries(keptAttributes);
		((ColumnConfig) filter).setInput(baseDataSet);
		controller.setOutParams(baseDataSet);
	}
}
