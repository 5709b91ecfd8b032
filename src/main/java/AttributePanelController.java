import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Attribute editor controller. initialLoad decides whether setLimit rebuilds the panel or
 * refreshes existing results.
 */
final class AttributePanelController extends AttributeSelectionPanel3 {

	public AttributePanelController(){}
	
	@Override
	public final void setInputs(ProjectSettings source, ProjectSettings target){
		super.setInputs(source, target);
		HistogramPanel.clearMessage("");
		if (!controller.hasSelection()) {
			cancel();
			return;
		}
		this.progress.setAttributes(cachedSelection);
		this.tableModel.setAttributes(attributes2);
		updatePreview();
	}
	
	@Override
	protected final JPanel createPanel(){		
		return super.createPanel();
	}

	@Override
	protected final void showAttributeValues(int row, JTextField field){
		if (row == -1){
			return;
		}				
		int selectedIndex = ((Integer) this.tableModel.getValueAt(row, 1)).intValue();
		field.setText(attributes2[selectedIndex].getName());
		
		if (attributes2[selectedIndex].isNumeric()){
			showValueTable(progress, selectedIndex, (int) this.duration);
		} else {
			showStatistics(progress, selectedIndex);
		}
	}
	
	@Override
	public final void run(){
		initialLoad = false;

		// Get the case limit from the editor frame
		final long limit = ((AttributeEditorFrame) window).getCaseLimit();

		attributeTable.removeMouseListener(mouseListener);

		// Reset the attribute sums, then run the worker thread
		for (int i = 0; i < attributes2.length; ++i){
			attributes2[i].resetSums();
		}
		DataUtils.prepareAttributes(attributes2, progress);
		if (worker != null){
			worker = null;
		}
		worker = new DatasetLoader(false, controller, attributes2, limit);
		ProgressChangeListener5 listener = new ProgressChangeListener5(this);
		worker.addPropertyChangeListener(listener);
		worker.execute();		
	}
	
	@Override
	public final void cancel(){
		initialLoad = true;
		
		// Get the case limit from the editor frame
		int limit = ((AttributeEditorFrame) window).getCaseLimit();
				
		// Reset the attribute sums, then run the worker thread
		// to calculate stats for every attribute
		for (int i = 0; i < attributes2.length; ++i){
			attributes2[i].resetSums();
		}
		DataUtils.prepareAttributes(attributes2, progress);
		
		this.secondWorker = new DatasetLoader(true, controller, attributes2, limit);
		ProgressListener17 listener = new ProgressListener17(this);
		this.secondWorker.addPropertyChangeListener(listener);
		this.secondWorker.execute();
	}
	
	@Override
	public final void refresh(){
	}
	
	@Override
	public final void setLimit(long limit){
		this.duration = limit;
		
		// On the initial load, initialize the contents
		if (initialLoad) {
			this.tableModel.setAttributes(attributes2);
			previewField.setText("");
			valueTableModel = new ValueCountTableModel();
			valueTable.setModel((ValueCountTableModel) valueTableModel);
			((ValueCountTableModel) valueTableModel).fireTableDataChanged();
						
			// A limit of 0 skips loadCases, so totals and filters are not set.
			if (limit > 0) {
				try {
					loadCases();
				} catch (InterruptedException e){
					HistogramPanel.showMessage(e.getMessage());
					// This early return leaves the controller unlocked and the table mouse
					// listener off.
					return;
				}
			}
			// A copy of the attributes is taken after loadCases, so it holds the computed totals
			// and filters.
			this.cachedSelection = cloneAttributes(attributes2);
			((AttributeEditorFrame) this.window).setVisible(true);
		} else {
			// Results exist already
			
			// Case limit is >0
			if (limit > 0) {
				try {
					loadCases();
				} catch (InterruptedException e){
					HistogramPanel.showMessage(e.getMessage());
					return;
				} 
				this.cachedSelection = cloneAttributes(attributes2);
				if (this.tableModel != null){
					this.tableModel.refresh(attributes2);
				}
				updatePreview();
				
				if (worker != null){
					if (worker.isCancelled()){
						progressWatcher.setStatus("Stopped. Num cases processed = " + duration);
					} else {					
						progressWatcher.setStatus("Done");
					}
				}
			}			
		}
		controller.setLocked(true);
		controller.setActive(false);
		
		attributeTable.addMouseListener(mouseListener);		
	}

	/**
	 * Throws an InterruptedException with no message when the node, its input or its settings are
	 * missing.
	 */
	private void loadCases() throws InterruptedException {
		if (controller.getNode() == null || controller.getNode().getInput() == null ||
				controller.getNode().getInput().getSettings() == null){
			throw new InterruptedException();
		}
		// The narrowing cast keeps only the low 32 bits of values beyond int range.
		int maxCases = (int) controller.getNode().getInput().getSettings().getMaxRows();

		this.progress.setLimit(controller.getCaseCount());
		
		int attrCount = attributes2.length;
		
		for (int i = 0; i < attrCount; ++i){
			attributes2[i].setTotal(duration);		
			attributes2[i].computeMissingPercent();
			attributes2[i].computePercents();
			
			attributes2[i].computeEntropyNominal();
			attributes2[i].computeEntropyNumeric();
			
			// The full filter is used when at least maxCases were processed; e.g. maxCases 1000
			// with duration 400 gives partial.
			if (this.duration >= maxCases){
				if (attributes2[i].isNumeric()){
					attributes2[i].setFilter(DataUtils.NUMERIC_COLOR);
				} else {
					attributes2[i].setFilter(DataUtils.NOMINAL_COLOR);
				}
			} else {
				if (attributes2[i].isNumeric()){
					attributes2[i].setFilter(DataUtils.NUMERIC_PARTIAL_COLOR);
				} else {
					attributes2[i].setFilter(DataUtils.NOMINAL_PARTIAL_COLOR);
				}
			}
		}
	}
		
	@Override
	public final boolean isReady(){
		HistogramPanel.clearMessage("");
		
		if (this.selectedCount == this.tableModel.getRowCount()){
			HistogramPanel.showMessage("Cannot remove all attributes!");
			((AttributeEditorFrame) window).enableClose();
			return false;
		}
		
		int tabIndex = tabbedPane.getSelectedIndex();
		
		if (containsClassAttribute(attributes2)){
			HistogramPanel.showMessage("Class attribute cannot be removed.");
			((AttributeEditorFrame) window).enableClose();
			return false;
		}

		// Selected rows are the ones removed, so only the unselected indices become
		// selectedAttributes.
		this.selectedIndices = getUnselectedIndices();
		controller.setTabTitle(tabbedPane.getTitleAt(tabIndex));
		columnConfig = (ColumnConfig) createResult();
		
		controller.setConfig(columnConfig);
		controller.setPrefix(attributeKeyPrefix);

		new AttributeFilter((ColumnConfig) columnConfig);
		this.nameFilter = new AttributeSetupPanel((ColumnConfig) columnConfig, columnSetup);
		selectedAttributes = new Attribute[selectedIndices.size()];
		for (int i = 0; i < selectedIndices.size(); ++i){
			selectedAttributes[i] = attributes2[((Integer) selectedIndices.get(i)).intValue()];
		}
		columnSetup.setAttributes(selectedAttributes);
		columnConfig.setInput(columnSetup);
		controller.setSetup(columnSetup);

		// Disable all the other tabs
		int nTabs = tabbedPane.getTabCount();
		int currentTab = tabbedPane.getSelectedIndex();
		for (int i = 0; i < nTabs; ++i){
			if (currentTab == i){
				continue;
			}
			tabbedPane.setEnabledAt(i, false);
		}		
		
		return true;
	}		

	@Override
	public final void reset2(){
		HistogramPanel.clearMessage("");
		this.selectedIndices = getUnselectedIndices();
		columnConfig = (ColumnConfig) createResult();
		
		controller.setConfig(columnConfig);
		controller.setPrefix(attributeKeyPrefix);
				
		new AttributeFilter((ColumnConfig) columnConfig);
		this.nameFilter = new AttributeSetupPanel((ColumnConfig) columnConfig, columnSetup);
		selectedAttributes = new Attribute[selectedIndices.size()];
		for (int i = 0; i < selectedIndices.size(); ++i){
			selectedAttributes[i] = attributes2[((Integer) selectedIndices.get(i)).intValue()];
		}
		columnSetup.setAttributes(selectedAttributes);
		columnConfig.setInput(columnSetup);
		controller.setSetup(columnSetup);
	}
}
