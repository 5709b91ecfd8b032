/*
 * Accepts a dialog it never stores and does nothing when an action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener3 implements ActionListener {
    NoOpActionListener3(PhoneticEncodingDialog owner){

    }

    public final void actionPerformed(ActionEvent actionEvent) {

    }
}
