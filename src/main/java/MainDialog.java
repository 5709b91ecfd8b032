/*
 * Builds and shows a modal dialog describing how a date column is transformed: a format list,
 * editable date and time separators, a choice between milliseconds and splitting, and check boxes
 * for the parts to create. Listeners receive this dialog and act through its package fields and
 * the four enable and disable helpers. Because the constructor ends with setVisible(true) on a
 * modal dialog, it returns only after the dialog closes. Callers then read the choices through the
 * getters, whose separator and format getters throw IOException for an empty or missing choice.
 */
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

    /**
     * Equal to the first entries of dateSeparators and timeSeparators, which the combo boxes
     * select by default.
     */
    String defaultDateSeparator = "/";
    String defaultTimeSeparator = ":";

    private JRadioButton splitButton;
    JRadioButton millisButton;
    JCheckBox dayBox, monthBox, yearBox, ageBox;
    JCheckBox hoursBox, minutesBox, secondsBox;

    private JButton closeButton;
    private JButton helpButton;


    /**
     * Fourteen formats in fixed order: indices 0 to 6 are date only, 7 to 12 add a time, and 13 is
     * time only. getDateFormatIndex returns the position in this array, so reordering changes what
     * every caller receives.
     */
    String[] dateFormats = {"MM/DD/YYYY","MM/DD/YY","DD/MM/YYYY","DD/MM/YY","YYYY/MM/DD","YY/MM/DD","YYMMDD",
                            "MM/DD/YYYY hh:mm:ss","MM/DD/YY hh:mm:ss","DD/MM/YYYY hh:mm:ss","DD/MM/YY hh:mm:ss",
                            "YYYY/MM/DD hh:mm:ss","YY/MM/DD hh:mm:ss","hh:mm:ss"};
    private String[] dateSeparators = {"/","-","."};
    private String[] timeSeparators = {":",".","/"};

    Attribute dataset;
    int columnIndex;



    /**
     * The dialog is modal over parent; project supplies the input file name through its title and
     * also supplies the help button.
     */
    MainDialog(BaseInputDialog project, DateFormatDialog parent, Attribute dataset, int colIndex)
    {
        super(parent, "Date Transformation", true);
        this.project = project;
        parentFrame = parent;
        columnIndex = colIndex;
        inputFileName = project.getTitle();
        this.dataset = dataset;
        // pack() at the end replaces this size with the layout's preferred size.
        setSize(500,700);

        Container contentPane = this.getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout());

        Box mainBox;
        mainBox=Box.createVerticalBox();
        // Three label and combo rows of two cells each, format, date separator and time separator,
        // added in that order to fill the 3 by 2 grid.
        JPanel dateFormatPanel = new JPanel(new GridLayout(3,2));
        dateFormatPanel.setBorder(BorderFactory.createTitledBorder("Specify Current Date Format"));
        JLabel dateFormatLabel = new JLabel("Date Format in Input File:");
        this.dateFormatBox = new JComboBox(this.dateFormats);
        ComboSelectionListener3 listener = new ComboSelectionListener3(this);
        this.dateFormatBox.addActionListener(listener);
        JPanel dateFormatLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel dateFormatComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dateFormatLabelPanel.add(dateFormatLabel);
        dateFormatComboBoxPanel.add(this.dateFormatBox);
        this.dateFormatBox.setFont(new Font("Monospaced", Font.PLAIN, 13));
        JLabel dateSeparatorLabel = new JLabel("Date Separator:");
        this.dateSeparatorBox = new JComboBox(this.dateSeparators);
        DateSeparatorListener2 listener1 = new DateSeparatorListener2(this);
        this.dateSeparatorBox.addActionListener(listener1);
        JPanel dateSeparatorLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel dateSeparatorComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dateSeparatorLabelPanel.add(dateSeparatorLabel);
        this.dateSeparatorBox.setFont(new Font("Monospaced", Font.BOLD, 13));
        dateSeparatorComboBoxPanel.add(this.dateSeparatorBox);
        // Editable, so the user may type any separator; getDateSeparator keeps only the first
        // character typed.
        this.dateSeparatorBox.setEditable(true);
        JLabel timeSeparatorLabel = new JLabel("Time Separator:");
        this.timeSeparatorBox = new JComboBox(this.timeSeparators);
        TimeSeparatorListener2 listener2 = new TimeSeparatorListener2(this);
        this.timeSeparatorBox.addActionListener(listener2);
        JPanel timeSeparatorLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel timeSeparatorComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        timeSeparatorLabelPanel.add(timeSeparatorLabel);
        this.timeSeparatorBox.setFont(new Font("Monospaced", Font.BOLD, 13));
        timeSeparatorComboBoxPanel.add(this.timeSeparatorBox);
        this.timeSeparatorBox.setEditable(true);
        // Starts disabled, which matches the selected first format, a date with no time part.
        this.timeSeparatorBox.setEnabled(false);
        dateFormatPanel.add(dateFormatLabelPanel);
        dateFormatPanel.add(dateFormatComboBoxPanel);
        dateFormatPanel.add(dateSeparatorLabelPanel);
        dateFormatPanel.add(dateSeparatorComboBoxPanel);
        dateFormatPanel.add(timeSeparatorLabelPanel);
        dateFormatPanel.add(timeSeparatorComboBoxPanel);
        mainBox.add(dateFormatPanel);
        mainBox.add(Box.createVerticalStrut(50));
        JPanel transformOptionsPanel = new JPanel(new BorderLayout());
        transformOptionsPanel.setBorder(BorderFactory.createTitledBorder("Select Transform Options"));
        JPanel newAttributesPanel = new JPanel();
        newAttributesPanel.setBorder(BorderFactory.createTitledBorder("Create Attributes"));
        this.dayBox = new JCheckBox("Day");
        this.monthBox = new JCheckBox("Month");
        this.yearBox = new JCheckBox("Year");
        this.ageBox = new JCheckBox("Age");
        this.hoursBox = new JCheckBox("Hours");
        this.minutesBox = new JCheckBox("Minutes");
        this.secondsBox = new JCheckBox("Seconds");
        // These defaults are replaced below by enableDateAttributes and disableTimeAttributes,
        // which leave Age checked and the three time boxes cleared and disabled.
        this.dayBox.setSelected(true);
        this.monthBox.setSelected(true);
        this.yearBox.setSelected(true);
        this.ageBox.setSelected(false);
        this.hoursBox.setSelected(true);
        this.minutesBox.setSelected(true);
        this.secondsBox.setSelected(true);
        newAttributesPanel.add(this.dayBox);
        newAttributesPanel.add(this.monthBox);
        newAttributesPanel.add(this.yearBox);
        newAttributesPanel.add(this.ageBox);
        newAttributesPanel.add(this.hoursBox);
        newAttributesPanel.add(this.minutesBox);
        newAttributesPanel.add(this.secondsBox);
        JPanel optionsPanel = new JPanel();
        // Copies the check box panel's preferred size so the options panel holding it is laid out
        // at that size.
        optionsPanel.setPreferredSize(newAttributesPanel.getPreferredSize());
        this.millisButton = new JRadioButton("Convert to Milliseconds");
        ApplyToggleListener listener3 = new ApplyToggleListener(this);
        this.millisButton.addActionListener(listener3);
        this.splitButton = new JRadioButton("Split");
        RowSelectionListener3 listener4 = new RowSelectionListener3(this);
        this.splitButton.addActionListener(listener4);
        // The group keeps milliseconds and split mutually exclusive, so once split is set exactly
        // one of them is selected.
        ButtonGroup bg = new ButtonGroup();
        bg.add(this.millisButton);
        bg.add(this.splitButton);
        JPanel splitRadioPanel = new JPanel();
        splitRadioPanel.add(this.millisButton);
        splitRadioPanel.add(this.splitButton);
        // Split starts selected, alongside the date check boxes being enabled below.
        this.splitButton.setSelected(true);
        optionsPanel.add(newAttributesPanel);
        transformOptionsPanel.add(splitRadioPanel, BorderLayout.NORTH);
        transformOptionsPanel.add(optionsPanel, BorderLayout.SOUTH);
        this.enableDateAttributes();
        this.disableTimeAttributes();
        mainBox.add(transformOptionsPanel);
        mainBox.setBorder(BorderFactory.createTitledBorder("Date Options"));
        // Created here but placed in the south area below, above the buttons.
        this.previewPanel = new MessagePanel();
        mainPanel.add(mainBox, BorderLayout.NORTH);
        contentPane.add(mainPanel, BorderLayout.CENTER);
        // Same content pane as before; the main panel sits in the centre and this south panel
        // stacks messages over buttons in a 2 by 1 grid.
        Container contentPane1 = this.getContentPane();
        JPanel southMasterPanel = new JPanel(new GridLayout(2,1));
        JPanel messagePanelZone = new JPanel(new BorderLayout());
        messagePanelZone.add(this.previewPanel, BorderLayout.CENTER);
        southMasterPanel.add(messagePanelZone);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        this.closeButton = new JButton("Close");
        this.closeButton.addActionListener(new CloseDialogListener9(this));
        JButton acceptButton = new JButton("OK");
        // OK takes Close's preferred size so the two buttons match.
        acceptButton.setPreferredSize(this.closeButton.getPreferredSize());
        acceptButton.addActionListener(new OkButtonListener(this));
        // The help button comes from the project, and the help ID links it to the date handling
        // topic of JavaHelp context help.
        this.helpButton = this.project.createPreviewButton();
        CSH.setHelpIDString(this.helpButton, "input.dateHandling");
        buttonPanel.add(this.helpButton);
        buttonPanel.add(acceptButton);
        buttonPanel.add(this.closeButton);
        southMasterPanel.add(buttonPanel);
        contentPane1.add(southMasterPanel, BorderLayout.SOUTH);
        addComponentListener(new RepaintOnResizeListener6(this));
        // Runs after every component is added, so the preferred size covers them all.
        pack();
        this.setLocationRelativeTo(parent);
        // Being modal, this call blocks until the dialog is hidden, so the constructor returns
        // only then.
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
     * Only the first character counts: a typed "--" yields "-". A null or empty entry throws
     * IOException instead of returning an empty separator.
     */
    public final String getDateSeparator() throws IOException
    {
        String item = (String) dateSeparatorBox.getSelectedItem();
        if ((item == null) || (item.length() <= 0)) throw new IOException("Invalid date separator.");
        return Character.toString(item.charAt(0));
    }

    /**
     * Same rule as getDateSeparator for the time separator box, even while that box is disabled.
     */
    public final String getTimeSeparator() throws IOException
    {
        String item = (String) timeSeparatorBox.getSelectedItem();
        if ((item == null) || (item.length() <= 0)) throw new IOException("Invalid time separator.");
        return Character.toString(item.charAt(0));
    }

    /**
     * getSelectedIndex gives -1 when nothing is selected, and that case throws IOException.
     */
    public final int getDateFormatIndex() throws IOException
    {
        int index = dateFormatBox.getSelectedIndex();
        if (index < 0) throw new IOException("Invalid date format index.");
        return index;
    }

    /**
     * Clears before disabling so no hidden box stays checked; enableTimeAttributes re-checks all
     * three.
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
     * Checks Age as well, unlike the constructor default, and enables all four date boxes.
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

    /**
     * Mirror of enableDateAttributes: all four date boxes end unchecked and disabled.
     */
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

    /**
     * Re-enables and checks hours, minutes and seconds, undoing disableTimeAttributes.
     */
    final void enableTimeAttributes() {
        hoursBox.setSelected(true);
        minutesBox.setSelected(true);
        secondsBox.setSelected(true);
        hoursBox.setEnabled(true);
        minutesBox.setEnabled(true);
        secondsBox.setEnabled(true);
    }
}
