/*
 * Window showing one spreadsheet sheet in a SheetPanel, which is built from the sheet, its start
 * row, column names and row limit. The window has a right-aligned Close button that hides it
 * through CloseActionListener. The constructor packs, centres and shows the window, and
 * closeWorksheet disposes it.
 */
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.poi.hssf.usermodel.HSSFSheet;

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
		if (view != null) {
			this.view.clearData();
			this.view = null;
		}
		this.view = new SheetPanel(this.worksheetName, this.sheet, this.startRow, this.columnNames,
				this.preparator, "worksheetView", this.maxRows);
		this.getContentPane().add(this.view, "Center");
		JPanel panel;
		(panel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton button = new JButton("Close");
		panel.add(button);
		button.addActionListener(new CloseActionListener(this));
		this.getContentPane().add(panel, "South");
		// pack() replaces the 900x700 size set above with the content's preferred size.
		pack();
		setLocationRelativeTo(preparator);
		setVisible(true);
	}

	/**
	 * Disposes the frame, whereas the Close button only hides it.
	 */
	public final void closeWorksheet() {
		super.dispose();
	}
}
