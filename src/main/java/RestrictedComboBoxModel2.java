import javax.swing.DefaultComboBoxModel;

/** This model restricts the selection of some items in the combo box. */
public final class RestrictedComboBoxModel2 extends DefaultComboBoxModel {

   protected RestrictedComboBoxModel2(SplitConfigPanel owner) {}

   /**
    * Items at index 1, 3 and 5 are refused and the previous selection stays; a value not in the
    * model (index -1) is passed through.
    */
   @Override
   public final void setSelectedItem(Object value) {
      // Do not allow specific items to be selected.
      if ((getIndexOf(value) != 1) && (getIndexOf(value) != 3) &&
       (getIndexOf(value) != 5)) {
         super.setSelectedItem(value);
      }
   }
}
