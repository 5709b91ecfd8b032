import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders list entries with the default look, but entries 0, 1, 3 and 5 are drawn disabled and
 * never highlighted, so they look unselectable; the constructor ignores its argument.
 */
final class DisabledItemRenderer2 extends DefaultListCellRenderer 
{
	DisabledItemRenderer2(ColumnFileAddPanel n) { }
  
  	public final Component getListCellRendererComponent(JList list, Object value, int index, 
  	boolean isSelected, boolean cellHasFocus) 
  	{
  		// get default renderer
    	Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    
    	// set control type
    	if((index == 0) || (index == 1) || (index == 3) || (index == 5))
    	{
      		// Rendering again with isSelected false removes the selection colours;
      		// DefaultListCellRenderer returns itself, so this is the same component as c.
      		DefaultListCellRenderer renderer = (DefaultListCellRenderer) super.getListCellRendererComponent(
				list, value, index, false, cellHasFocus);
      		renderer.setEnabled(false);
      		return renderer;
    	}
    
		return c;
	}
}
