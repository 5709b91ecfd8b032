import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
	A dialog for displaying help files.
*/
class HelpDialog extends JDialog {
	/**
		Constructs a help dialog for a resource file.<br>
		@param frame the main frame
		@param resourceName name of the file to be displayed
	*/
	HelpDialog(JFrame frame, String resourceName) {
		// No title and not modal, so the parent frame stays usable while help is open.
		super(frame, null, false);
		// construct text field for the file
		JPanel panel = new JPanel();
		JEditorPane htmlPane = new JEditorPane();
		htmlPane.setEditable(false);
		// Without a leading "/", the name resolves relative to this class's package.
		URL url = HelpDialog.class.getResource(resourceName);
		// If the resource is missing or unreadable, the dialog still opens with an empty pane; the
		// error goes only to stderr.
		if (url != null) {
			try {
				htmlPane.setPage(url);
			} catch (IOException e) {
				System.err.println("Attempted to read a bad URL: " + url);
			}
		} else
			System.err.println("Couldn't find file:" + resourceName);

		JScrollPane helpScrollPane = new JScrollPane(htmlPane);
		helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		helpScrollPane.setPreferredSize(new Dimension(850, 600));
		helpScrollPane.setMinimumSize(new Dimension(10, 10));

		panel.add(helpScrollPane);

		// Close button
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new DialogCloser(this));
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeButton);

		Container contentPane = getContentPane();
		contentPane.add(panel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		// Closing the window disposes the dialog.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(900, 700);
		setLocationRelativeTo(frame);
		// The constructor shows the dialog itself, so creating one displays it.
		setVisible(true);
	}
}
