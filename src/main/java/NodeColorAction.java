/*
 * Lets the user choose the tree panel's highlight color, starting from the frame's default edge
 * color.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class NodeColorAction implements ActionListener {

        private DependenceTreeFrame owner;


        NodeColorAction(DependenceTreeFrame owner)
        {
                this.owner = owner;
        }


	public final void actionPerformed(ActionEvent e)
	{
		// A cancelled chooser returns null, which is stored and passed on unchanged.
		owner.edgeColor = JColorChooser.showDialog(owner, "Choose Node Color", 
					owner.defaultEdgeColor);

		owner.treePanel.setHighlightColor(owner.edgeColor);
	}
}
