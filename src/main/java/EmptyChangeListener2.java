/*
 * Accepts change events for a file viewer window and ignores every one, since stateChanged has an
 * empty body.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
   An empty change listener.
 */
final class EmptyChangeListener2 implements ChangeListener {
	private FileViewerFrame mainWindow;

	EmptyChangeListener2(FileViewerFrame w) {
		mainWindow = w;
	}

	public final void stateChanged(ChangeEvent event) { }
}
