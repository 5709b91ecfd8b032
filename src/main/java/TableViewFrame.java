/*
 * Window that shows one database table through a panel built from the table name and connection,
 * with a Close button at the bottom right. The constructor builds, sizes, centres and shows it.
 */
import java.awt.FlowLayout;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

final class TableViewFrame extends JFrame {
    private DatabaseTablePanel tablePanel;
    private String tableName;
    private Connection connection;


    TableViewFrame(String tableName, Connection connection) {
        super("Table: " + tableName);
        setSize(900, 700);
        setIconImage(DataUtils.getIcon(DataUtils.APP_ICON).getImage());
        this.tableName = tableName;
        this.connection = connection;
        if (tablePanel != null) {
            tablePanel.release();
            tablePanel = null;
        }
        tablePanel = new DatabaseTablePanel(this.tableName, this.connection, "tableView");
        getContentPane().add(tablePanel, "Center");

        JPanel lowerPanel = new JPanel();
        lowerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        JButton deleteButton = new JButton("Close");
        lowerPanel.add(deleteButton);
        deleteButton.addActionListener(new CloseDialogListener12(this));

        getContentPane().add(lowerPanel, "South");
        // pack runs after both panels are added and sets the final size from their preferred
        // sizes.
        this.pack();
        // Centring on the screen comes after pack so it uses the packed size.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public final void closeFrame(){
        // Calls JFrame.dispose to release the window's native resources.
        super.dispose();
    }
}
