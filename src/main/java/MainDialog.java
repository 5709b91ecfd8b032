import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.IOException;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Modal "Date Transformation" dialog for one column. The user gives the format the dates currently
 * have, then chooses to split them into new attributes or convert them to milliseconds. The
 * constructor builds the whole window and then shows it.
 */
public final class MainDialog extends JDialog
{
    DateAttributeConfig helperSettings;
    private BaseInputDialog project;
    DateFormatDialog parentFrame;
    private String inputFileName;

    MessagePanel previewPanel;

    JComboBox dateFormatBox;
    JComboBox dateSeparatorBox;
    JComboBox timeSeparatorBox;

    String defaultDateSeparator = "/";
    String defaultTimeSeparator = ":";

    private JRadioButton splitButton;
    JRadioButton millisButton;
    JCheckBox dayBox, monthBox, yearBox, ageBox;
    JCheckBox hoursBox, minutesBox, secondsBox;

    private JButton closeButton;
    private JButton helpButton;


    /**
     * getDateFormatIndex returns a position in this array, so reordering or inserting entries
     * changes the meaning of every index a caller holds. Formats with "hh:mm:ss" carry a time
     * part; the last one has time only.
     */
    String[] dateFormats = {"MM/DD/YYYY","MM/DD/YY","DD/MM/YYYY","DD/MM/YY","YYYY/MM/DD","YY/MM/DD","YYMMDD",
                            "MM/DD/YYYY hh:mm:ss","MM/DD/YY hh:mm:ss","DD/MM/YYYY hh:mm:ss","DD/MM/YY hh:mm:ss",
                            "YYYY/MM/DD hh:mm:ss","YY/MM/DD hh:mm:ss","hh:mm:ss"};
    /**
     * Index 0 of each separator list is the initial selection, and it matches defaultDateSeparator
     * and defaultTimeSeparator.
     */
    private String[] dateSeparators = {"/","-","."};
    private String[] timeSeparators = {":",".","/"};

    Attribute dataset;
    int columnIndex;



    MainDialog(BaseInputDialog project, DateFormatDialog parent, Attribute dataset, int colIndex)
    {
        // Modal, so setVisible(true) at the end of this constructor blocks until the dialog is
        // closed.
        super(parent, "Date Transformation", true);
        this.project = project;
        parentFrame = parent;
        columnIndex = colIndex;
        inputFileName = project.getTitle();
        this.dataset = dataset;
        setSize(500,700);

        Container contentPane = this.getContentPane();
        MainDialog dialog = this;
        JPanel mainPanel = new JPanel(new BorderLayout());

        Box mainBox;
        mainBox=Box.createVerticalBox();
        MainDialog dialog1 = dialog;
        JPanel dateFormatPanel = new JPanel(new GridLayout(3,2));
        dateFormatPanel.setBorder(BorderFactory.createTitledBorder("Specify Current Date Format"));
        JLabel dateFormatLabel = new JLabel("Date Format in Input File:");
        dialog1.dateFormatBox = new JComboBox(dialog1.dateFormats);
        ComboSelectionListener3 listener = new ComboSelectionListener3(dialog1);
        dialog1.dateFormatBox.addActionListener(listener);
        JPanel dateFormatLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel dateFormatComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dateFormatLabelPanel.add(dateFormatLabel);
        dateFormatComboBoxPanel.add(dialog1.dateFormatBox);
        dialog1.dateFormatBox.setFont(new Font("Monospaced", 0, 13));
        JLabel dateSeparatorLabel = new JLabel("Date Separator:");
        dialog1.dateSeparatorBox = new JComboBox(dialog1.dateSeparators);
        DateSeparatorListener2 listener1 = new DateSeparatorListener2(dialog1);
        dialog1.dateSeparatorBox.addActionListener(listener1);
        JPanel dateSeparatorLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel dateSeparatorComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dateSeparatorLabelPanel.add(dateSeparatorLabel);
        dialog1.dateSeparatorBox.setFont(new Font("Monospaced", 1, 13));
        dateSeparatorComboBoxPanel.add(dialog1.dateSeparatorBox);
        // Editable, so the user may type any separator; only its first character is used (see
        // getDateSeparator).
        dialog1.dateSeparatorBox.setEditable(true);
        JLabel timeSeparatorLabel = new JLabel("Time Separator:");
        dialog1.timeSeparatorBox = new JComboBox(dialog1.timeSeparators);
        TimeSeparatorListener2 listener2 = new TimeSeparatorListener2(dialog1);
        dialog1.timeSeparatorBox.addActionListener(listener2);
        JPanel timeSeparatorLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel timeSeparatorComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        timeSeparatorLabelPanel.add(timeSeparatorLabel);
        dialog1.timeSeparatorBox.setFont(new Font("Monospaced", 1, 13));
        timeSeparatorComboBoxPanel.add(dialog1.timeSeparatorBox);
        dialog1.timeSeparatorBox.setEditable(true);
        // Starts disabled because the initially selected format, "MM/DD/YYYY", has no time part.
        dialog1.timeSeparatorBox.setEnabled(false);
        dateFormatPanel.add(dateFormatLabelPanel);
        dateFormatPanel.add(dateFormatComboBoxPanel);
        dateFormatPanel.add(dateSeparatorLabelPanel);
        dateFormatPanel.add(dateSeparatorComboBoxPanel);
        dateFormatPanel.add(timeSeparatorLabelPanel);
        dateFormatPanel.add(timeSeparatorComboBoxPanel);
        mainBox.add(dateFormatPanel);
        mainBox.add(Box.createVerticalStrut(50));
        MainDialog dialog2 = dialog;
        JPanel transformOptionsPanel = new JPanel(new BorderLayout());
        transformOptionsPanel.setBorder(BorderFactory.createTitledBorder("Select Transform Options"));
        MainDialog dialog3 = dialog2;
        JPanel newAttributesPanel = new JPanel();
        newAttributesPanel.setBorder(BorderFactory.createTitledBorder("Create Attributes"));
        dialog3.dayBox = new JCheckBox("Day");
        dialog3.monthBox = new JCheckBox("Month");
        dialog3.yearBox = new JCheckBox("Year");
        dialog3.ageBox = new JCheckBox("Age");
        dialog3.hoursBox = new JCheckBox("Hours");
        dialog3.minutesBox = new JCheckBox("Minutes");
        dialog3.secondsBox = new JCheckBox("Seconds");
        dialog3.dayBox.setSelected(true);
        dialog3.monthBox.setSelected(true);
        dialog3.yearBox.setSelected(true);
        dialog3.ageBox.setSelected(false);
        dialog3.hoursBox.setSelected(true);
        dialog3.minutesBox.setSelected(true);
        dialog3.secondsBox.setSelected(true);
        newAttributesPanel.add(dialog3.dayBox);
        newAttributesPanel.add(dialog3.monthBox);
        newAttributesPanel.add(dialog3.yearBox);
        newAttributesPanel.add(dialog3.ageBox);
        newAttributesPanel.add(dialog3.hoursBox);
        newAttributesPanel.add(dialog3.minutesBox);
        newAttributesPanel.add(dialog3.secondsBox);
        JPanel newAttributesPanel1 = newAttributesPanel;
        JPanel optionsPanel = new JPanel();
        // Sized before the checkbox panel is added, so the options area takes that panel's
        // preferred size.
        optionsPanel.setPreferredSize(newAttributesPanel1.getPreferredSize());
        dialog2.millisButton = new JRadioButton("Convert to Milliseconds");
        ApplyToggleListener listener3 = new ApplyToggleListener(dialog2);
        dialog2.millisButton.addActionListener(listener3);
        dialog2.splitButton = new JRadioButton("Split");
        RowSelectionListener3 listener4 = new RowSelectionListener3(dialog2);
        dialog2.splitButton.addActionListener(listener4);
        // The ButtonGroup makes Convert to Milliseconds and Split exclusive; Split is the initial
        // mode.
        ButtonGroup bg = new ButtonGroup();
        bg.add(dialog2.millisButton);
        bg.add(dialog2.splitButton);
        JPanel splitRadioPanel = new JPanel();
        splitRadioPanel.add(dialog2.millisButton);
        splitRadioPanel.add(dialog2.splitButton);
        dialog2.splitButton.setSelected(true);
        optionsPanel.add(newAttributesPanel1);
        transformOptionsPanel.add(splitRadioPanel, BorderLayout.NORTH);
        transformOptionsPanel.add(optionsPanel, BorderLayout.SOUTH);
        // These two calls override the setSelected values above. Age ends selected, while Hours,
        // Minutes and Seconds end unselected and disabled, to match the date-only initial format.
        dialog2.enableDateAttributes();
        dialog2.disableTimeAttributes();
        mainBox.add(transformOptionsPanel);
        mainBox.setBorder(BorderFactory.createTitledBorder("Date Options"));
        dialog.previewPanel = new MessagePanel();
        mainPanel.add(mainBox, BorderLayout.NORTH);
        contentPane.add(mainPanel, BorderLayout.CENTER);
        Container contentPane1 = this.getContentPane();
        MainDialog dialog4 = this;
        JPanel southMasterPanel = new JPanel(new GridLayout(2,1));
        JPanel messagePanelZone = new JPanel(new BorderLayout());
        messagePanelZone.add(dialog4.previewPanel, BorderLayout.CENTER);
        southMasterPanel.add(messagePanelZone);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        dialog4.closeButton = new JButton("Close");
        dialog4.closeButton.addActionListener(new CloseDialogListener9(dialog4));
        JButton acceptButton = new JButton("OK");
        // Gives OK the same size as Close so the two buttons line up evenly.
        acceptButton.setPreferredSize(dialog4.closeButton.getPreferredSize());
        acceptButton.addActionListener(new OkButtonListener(dialog4));
        dialog4.helpButton = dialog4.project.createPreviewButton();
        // Links the help button to the "input.dateHandling" entry for context-sensitive help.
        CSH.setHelpIDString(dialog4.helpButton, "input.dateHandling");
        buttonPanel.add(dialog4.helpButton);
        buttonPanel.add(acceptButton);
        buttonPanel.add(dialog4.closeButton);
        southMasterPanel.add(buttonPanel);
        contentPane1.add(southMasterPanel, BorderLayout.SOUTH);
        addComponentListener(new RepaintOnResizeListener6(this));
        // pack() sizes the window to the preferred size of its contents, so it must follow every
        // add. Centring on the parent then uses the packed size. setVisible comes last because it
        // blocks.
        pack();
        this.setLocationRelativeTo(parent);
        this.setVisible(true);
    }


    public final String getInputFileName() {
        return inputFileName;
    }

    public final JRadioButton getSplitButton() {
        return splitButton;
    }

    public final JRadioButton getMillisButton() {
        return millisButton;
    }

    public final JCheckBox getDayBox() {
        return dayBox;
    }

    public final JCheckBox getMonthBox() {
        return monthBox;
    }

    public final JCheckBox getYearBox() {
        return yearBox;
    }

    public final JCheckBox getAgeBox() {
        return ageBox;
    }

    public final JCheckBox getHoursBox() {
        return hoursBox;
    }

    public final JCheckBox getMinutesBox() {
        return minutesBox;
    }

    public final JCheckBox getSecondsBox() {
        return secondsBox;
    }

    /**
     * Returns only the first character of the selected or typed text, so "--" gives "-". A null or
     * empty entry throws IOException instead of returning an empty separator.
     */
    public final String getDateSeparator() throws IOException
    {
        String item = (String) dateSeparatorBox.getSelectedItem();
        if ((item == null) || (item.length() <= 0)) throw new IOException("Invalid date separator.");
        return Character.toString(item.charAt(0));
    }

    /**
     * Same rule as getDateSeparator, applied to the time separator box.
     */
    public final String getTimeSeparator() throws IOException
    {
        String item = (String) timeSeparatorBox.getSelectedItem();
        if ((item == null) || (item.length() <= 0)) throw new IOException("Invalid time separator.");
        return Character.toString(item.charAt(0));
    }

    /**
     * Index into dateFormats. A value of -1 means nothing is selected and is reported as
     * IOException.
     */
    public final int getDateFormatIndex() throws IOException
    {
        int index = dateFormatBox.getSelectedIndex();
        if (index < 0) throw new IOException("Invalid date format index.");
        return index;
    }

    /**
     * Clears each box before disabling it, so a disabled box is never left selected.
     * enableTimeAttributes reverses this and reselects all three.
     */
    final void disableTimeAttributes() {
        hoursBox.setSelected(false);
        minutesBox.setSelected(false);
        secondsBox.setSelected(false);
        hoursBox.setEnabled(false);
        minutesBox.setEnabled(false);
        secondsBox.setEnabled(false);
    }

    /**
     * Selects all four date boxes, Age included, whatever the user had chosen before.
     */
    final void enableDateAttributes() {
        dayBox.setSelected(true);
        monthBox.setSelected(true);
        yearBox.setSelected(true);
        ageBox.setSelected(true);
        dayBox.setEnabled(true);
        monthBox.setEnabled(true);
        yearBox.setEnabled(true);
        ageBox.setEnabled(true);
    }

    final void disableDateAttributes() {
        dayBox.setSelected(false);
        monthBox.setSelected(false);
        yearBox.setSelected(false);
        ageBox.setSelected(false);
        dayBox.setEnabled(false);
        monthBox.setEnabled(false);
        yearBox.setEnabled(false);
        ageBox.setEnabled(false);
    }

    final void enableTimeAttributes() {
        hoursBox.setSelected(true);
        minutesBox.setSelected(true);
        secondsBox.setSelected(true);
        hoursBox.setEnabled(true);
        minutesBox.setEnabled(true);
        secondsBox.setEnabled(true);
    }
}
