import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * A frame titled "Worksheet: <name>" that shows the sheet from startRow in a SheetPanel, with a
 * Close button at the bottom right.
 */
final class WorksheetFrame extends JFrame {
	private SheetPanel view;
	private DataPreparator preparator;
	private String worksheetName;
	private HSSFSheet sheet;
	private int startRow;
	private String[] columnNames;
	private int maxRows;

	WorksheetFrame(String name, HSSFSheet sheet, int startRow, String[] columnNames, int maxRows, DataPreparator preparator) {
		super(new StringBuilder().append("Worksheet: ").append(name).toString());
		setSize(900, 700);
		setIconImage(DataUtils.getIcon(DataUtils.APP_ICON).getImage());
		this.preparator = preparator;
		this.worksheetName = name;
		this.sheet = sheet;
		this.startRow = startRow;
		this.columnNames = columnNames;
		this.maxRows = maxRows;
		this.preparator = preparator;
		WorksheetFrame frame2 = this;
		if (view != null) {
			frame2.view.clearData();
			frame2.view = null;
		}
		frame2.view = new SheetPanel(frame2.worksheetName, frame2.sheet, frame2.startRow, frame2.columnNames,
				frame2.preparator, "worksheetView", frame2.maxRows);
		frame2.getContentPane().add(frame2.view, "Center");
		WorksheetFrame frame1 = frame2;
		JPanel panel;
		(panel = new JPanel()).setLayout(new FlowLayout(2));
		JButton button = new JButton("Close");
		panel.add(button);
		button.addActionListener(new CloseActionListener(frame1));
		frame2.getContentPane().add(panel, "South");
		pack();
		// The frame is centred over the preparator window.
		setLocationRelativeTo(preparator);
		setVisible(true);
	}

	/**
	 * The Close button only hides the frame. This method is what disposes it.
	 */
	public final void closeWorksheet() {
		super.dispose();
	}
}
