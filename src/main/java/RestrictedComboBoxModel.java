/*
 * Combo box model whose setSelectedItem ignores items at positions 0, 1, 3 and 5; the constructor
 * ignores its panel.
 */
import javax.swing.DefaultComboBoxModel;

public final class RestrictedComboBoxModel extends DefaultComboBoxModel {
	protected RestrictedComboBoxModel(LagDataPanel panel) {
	}

	@Override
	public final void setSelectedItem(Object anObject) {
		if ((getIndexOf(anObject) == 0) || (getIndexOf(anObject) == 1) || (getIndexOf(anObject) == 3)
				|| (getIndexOf(anObject) == 5)) {
			return;
		}
		super.setSelectedItem(anObject);
	}
}
