/*
 * An action listener whose handler ignores every event; its constructor takes a SoundexPanel but
 * stores nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener2 implements ActionListener {
    NoOpActionListener2(SoundexPanel owner) { }
//----------------------------------------------------

    public final void actionPerformed ( ActionEvent event ) {
        // Intentionally does nothing.
    }
}
