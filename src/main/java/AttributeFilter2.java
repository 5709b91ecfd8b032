/*
 * Restricts the model's input entries to the selected columns. It then runs each handled row
 * through an AttributeFilter and hands the filter's result to the owner node.
 */
import java.util.ArrayList;

// restricts the input entries to the selected columns before filtering rows
final class AttributeFilter2 implements StringArrayHandler {
	private AttributeFilter encoder;
	private ArrayList indices=null;
	private ProjectSettings input;
	private ColumnConfig model;
	private Attribute[] attributes;
	private TaskNode owner;
	
	AttributeFilter2(TaskNode owner) {
		model=(ColumnConfig)owner.getOperation();
		this.owner=owner;
		input=model.getInput();
		attributes=input.getEntries();
		indices=model.getExtraItems();		
		Attribute[] list=new Attribute[indices.size()];
		for (int i=0; i<indices.size(); i++) {
			int pos=((Integer)indices.get(i)).intValue();
			list[i]=attributes[pos];
		}
		// Replaces the input's entries in place, so later readers of this model see only the
		// selected attributes; for example, extra items [2,0] give the entries {attributes[2],
		// attributes[0]}.
		model.getInput().setEntries(list);
		encoder=new AttributeFilter(model);
	}
	
	public final void handle(String [] s) {
		String[] columns=encoder.select(s);
		owner.setColumns(columns);
	}
	
}
