/*
 * Prints whichever of the statistics frame's three tables tableIndex selects: 0 the numeric, 1 the
 * nominal and 2 the bar chart table, while any other index does nothing. A null or row-less table
 * gets a status message instead, and a PrinterException's message is shown in the status label.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

final class PrintTablesListener
    implements ActionListener
{

    private StatisticsFrame frame;

    PrintTablesListener(StatisticsFrame frame)
    {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            // Clears the previous status first, so any message left afterwards belongs to this
            // attempt.
            frame.statusLabel.setMessage("");
            switch(frame.tableIndex)
            {
            default:
                break;

            case 0:
                if(frame.numericTable == null || frame.numericTable.getModel().getRowCount() <= 0)
                {
                    frame.statusLabel.setMessage("Can't print. Numerical table is empty.");
                } else
                {
                    // JTable.print() opens the standard print dialog before printing.
                    frame.numericTable.print();
                }
                break;

            case 1:
                if(frame.nominalTable == null || frame.nominalTable.getModel().getRowCount() <= 0)
                {
                    frame.statusLabel.setMessage("Can't print. Nominal table is empty.");
                } else
                {
                    frame.nominalTable.print();
                }
                break;

            case 2:
                if(frame.previewTable == null || frame.previewTable.getModel().getRowCount() <= 0)
                {
                    frame.statusLabel.setMessage("Can't print. Bar chart table is empty.");
                } else
                {
                    frame.previewTable.print();
                }
                break;
            }
        }
        catch(PrinterException printerexception)
        {
            // Printing errors are reported here, not rethrown.
            frame.statusLabel.setMessage(printerexception.getMessage());
        }
    }
}
