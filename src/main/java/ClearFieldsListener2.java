/*
 * Blanks the original and new string fields of the regex dialog; pairs already added to the lists
 * are left untouched.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearFieldsListener2 implements ActionListener {
    private RegexReplaceDialog owner = null;

    ClearFieldsListener2(RegexReplaceDialog dialog) {
        owner = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.originalStringField.setText("");
        owner.newStringField.setText("");
    }
}
