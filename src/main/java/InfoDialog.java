/*
 * Modal dialog that collects date transformation options: the input date format, the date and time
 * separators, a choice between converting to milliseconds or splitting, and which date and time
 * parts become attributes. The constructor builds the whole layout, wires a listener from this
 * dialog into each control and then shows it. Because the dialog is modal, setVisible blocks the
 * constructor until the dialog is closed. The getters check the current selections and throw
 * IOException when a separator is empty or no format is chosen. The enable and disable helpers
 * switch the date and time checkbox groups as units, setting selection and enabled state together.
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

public final class InfoDialog extends JDialog {
  DateAttributeConfig settings;
  BaseInputDialog frame;
  private String fileLabel;
  MessagePanel dateTable;
  JComboBox dateFormatBox;
  JComboBox dateSeparatorBox;
  JComboBox timeSeparatorBox;
  String defaultDateSeparator = "/";
  String defaultTimeSeparator = ":";
  private JRadioButton splitRadio;
  JRadioButton millisecondsRadio;
  JCheckBox dayCheck;
  JCheckBox monthCheck;
  JCheckBox yearCheck;
  JCheckBox ageCheck;
  JCheckBox hoursCheck;
  JCheckBox minutesCheck;
  JCheckBox secondsCheck;
  private JButton closeButton;
  private JButton helpButton;
  /**
   * getDateFormatIndex returns a position in this array, so its order matters. The first seven
   * patterns are date only, the next six add a time, and the last, index 13, is time only.
   */
  String[] dateFormats = {
    "MM/DD/YYYY", 
    "MM/DD/YY", 
    "DD/MM/YYYY", 
    "DD/MM/YY", 
    "YYYY/MM/DD", 
    "YY/MM/DD", 
    "YYMMDD", 
    "MM/DD/YYYY hh:mm:ss", 
    "MM/DD/YY hh:mm:ss", 
    "DD/MM/YYYY hh:mm:ss", 
    "DD/MM/YY hh:mm:ss", 
    "YYYY/MM/DD hh:mm:ss", 
    "YY/MM/DD hh:mm:ss", 
    "hh:mm:ss" };
  
  /**
   * The first items, "/" and ":", match defaultDateSeparator and defaultTimeSeparator, so an
   * untouched combo box starts on the default.
   */
  private String[] dateSeparators = { "/", "-", "." };
  private String[] timeSeparators = { ":", ".", "/" };
  
  /**
   * inputDialog supplies the input label and the help button. owner is the dialog that this one
   * blocks and is centred on.
   */
  InfoDialog(BaseInputDialog inputDialog, JDialog owner) {
    super(owner, "Date Transformation", true);
    this.frame = inputDialog;
    // Read once at construction and returned unchanged by getFileLabel.
    fileLabel = inputDialog.getMissingValueSymbol();

    // pack() below replaces this size with the preferred size of the content.
    setSize(500, 700);
    final Container contentPane = getContentPane();
    
    JPanel topPanel = new JPanel(new BorderLayout());
    
    Box box10 = Box.createVerticalBox();
    JPanel jpanel7_1 = new JPanel(new GridLayout(3, 2));
    jpanel7_1.setBorder(BorderFactory.createTitledBorder("Specify Current Date Format"));
    JLabel label1_1 = new JLabel("Date Format in Input File:");
    dateFormatBox = new JComboBox(dateFormats);
    dateFormatBox.addActionListener(new SelectionStateListener(this));
    // Labels align right and combo boxes left, so each label and its combo box meet at the centre line
    // of the grid.
    JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel3.add(label1_1);
    panel5.add(dateFormatBox);
    dateFormatBox.setFont(new Font("Monospaced", Font.PLAIN, 13));
    
    JLabel label2 = new JLabel("Date Separator:");
    dateSeparatorBox = new JComboBox(dateSeparators);
    dateSeparatorBox.addActionListener(new DateSeparatorListener(this));
    JPanel panel3_1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel3_2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel3_1.add(label2);
    dateSeparatorBox.setFont(new Font("Monospaced", Font.BOLD, 13));
    panel3_2.add(dateSeparatorBox);
    // Editable, so the user may type a separator not in the list; getDateSeparator keeps only its
    // first character.
    dateSeparatorBox.setEditable(true);
    
    JLabel label2_1 = new JLabel("Time Separator:");
    timeSeparatorBox = new JComboBox(timeSeparators);
    timeSeparatorBox.addActionListener(new TimeSeparatorListener(this));
    JPanel panel3_1_1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel3_2_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel3_1_1.add(label2_1);
    timeSeparatorBox.setFont(new Font("Monospaced", Font.BOLD, 13));
    panel3_2_1.add(timeSeparatorBox);
    timeSeparatorBox.setEditable(true);
    // Starts disabled, like the time checkboxes, while the first, date-only format is selected.
    timeSeparatorBox.setEnabled(false);
    
    jpanel7_1.add(panel3);
    jpanel7_1.add(panel5);
    jpanel7_1.add(panel3_1);
    jpanel7_1.add(panel3_2);
    jpanel7_1.add(panel3_1_1);
    jpanel7_1.add(panel3_2_1);
    
    box10.add(jpanel7_1);
    
    box10.add(Box.createVerticalStrut(50));
    

    JPanel jpanel5_1 = new JPanel(new BorderLayout());
    jpanel5_1.setBorder(BorderFactory.createTitledBorder("Select Transform Options"));
    
    JPanel jpanel4_1 = new JPanel();
    jpanel4_1.setBorder(BorderFactory.createTitledBorder("Create Attributes"));
    dayCheck = new JCheckBox("Day");
    monthCheck = new JCheckBox("Month");
    yearCheck = new JCheckBox("Year");
    ageCheck = new JCheckBox("Age");
    hoursCheck = new JCheckBox("Hours");
    minutesCheck = new JCheckBox("Minutes");
    secondsCheck = new JCheckBox("Seconds");
    // These starting states are overwritten by enableDateAttributes and disableTimeAttributes
    // further down. The dialog opens with day, month, year and age checked and hours, minutes and
    // seconds unchecked and disabled.
    dayCheck.setSelected(true);
    monthCheck.setSelected(true);
    yearCheck.setSelected(true);
    ageCheck.setSelected(false);
    hoursCheck.setSelected(true);
    minutesCheck.setSelected(true);
    secondsCheck.setSelected(true);
    jpanel4_1.add(dayCheck);
    jpanel4_1.add(monthCheck);
    jpanel4_1.add(yearCheck);
    jpanel4_1.add(ageCheck);
    jpanel4_1.add(hoursCheck);
    jpanel4_1.add(minutesCheck);
    jpanel4_1.add(secondsCheck);
    JPanel attributesPanel = jpanel4_1;
    
    JPanel attributesHolder = new JPanel();
    // The holder takes the inner panel's preferred size before the panel is added to it.
    attributesHolder.setPreferredSize(attributesPanel.getPreferredSize());
    
    millisecondsRadio = new JRadioButton("Convert to Milliseconds");
    millisecondsRadio.addActionListener(new IndexChangeListener(this));
    splitRadio = new JRadioButton("Split");
    splitRadio.addActionListener(new ComboSelectionListener2(this));
    // The button group makes the two radios mutually exclusive.
    ButtonGroup bg1 = new ButtonGroup();
    bg1.add(millisecondsRadio);
    bg1.add(splitRadio);
    JPanel jpanel6_1 = new JPanel();
    jpanel6_1.add(millisecondsRadio);
    jpanel6_1.add(splitRadio);
    // setSelected does not fire ActionEvents, so the split radio's listener does not run at
    // startup.
    splitRadio.setSelected(true);
    
    attributesHolder.add(attributesPanel);
    jpanel5_1.add(jpanel6_1, "North");
    jpanel5_1.add(attributesHolder, "South");
    // Order matters only within each group; date and time boxes do not overlap, so these two calls
    // do not interfere.
    enableDateAttributes();
    disableTimeAttributes();
    box10.add(jpanel5_1);
    
    box10.setBorder(BorderFactory.createTitledBorder("Date Options"));
    dateTable = new MessagePanel();
    
    topPanel.add(box10, "North");
    contentPane.add(topPanel, "Center");
    
    Container cont2 = getContentPane();
    
    // Two equal rows: the message panel above and the button row below.
    JPanel jpanel2_1 = new JPanel(new GridLayout(2, 1));
    JPanel topPanel_1 = new JPanel(new BorderLayout());
    topPanel_1.add(dateTable, "Center");
    
    jpanel2_1.add(topPanel_1);
    
    JPanel panel_1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    
    closeButton = new JButton("Close");
    closeButton.addActionListener(new DialogCloseListener5(this));
    JButton applyButton1 = new JButton("OK");
    // OK takes Close's preferred size so both buttons are the same width.
    applyButton1.setPreferredSize(closeButton.getPreferredSize());
    applyButton1.addActionListener(new ApplyOptionsListener(this));
    
    // The help button comes from the input dialog; the help ID string ties it to the date-handling
    // topic.
    helpButton = inputDialog.createPreviewButton();
    CSH.setHelpIDString(helpButton, "input.dateHandling");
    panel_1.add(helpButton);
    panel_1.add(applyButton1);
    panel_1.add(closeButton);
    
    jpanel2_1.add(panel_1);
    cont2.add(jpanel2_1, "South");
    addComponentListener(new RepaintListener2(this));
    pack();
    setLocationRelativeTo(owner);
    // Blocks here until the modal dialog is dismissed, so code after the constructor call sees the
    // final state.
    setVisible(true);
  }
  
  public final String getFileLabel() {
    return fileLabel;
  }
  
  public final JRadioButton getSplitRadio() {
    return splitRadio;
  }
  
  public final JRadioButton getMillisecondsRadio() {
    return millisecondsRadio;
  }
  
  public final JCheckBox getDayCheck() {
    return dayCheck;
  }
  
  public final JCheckBox getMonthCheck() {
    return monthCheck;
  }
  
  public final JCheckBox getYearCheck() {
    return yearCheck;
  }
  
  public final JCheckBox getAgeCheck() {
    return ageCheck;
  }
  
  public final JCheckBox getHoursCheck() {
    return hoursCheck;
  }
  
  public final JCheckBox getMinutesCheck() {
    return minutesCheck;
  }
  
  public final JCheckBox getSecondsCheck() {
    return secondsCheck;
  }
  
  /**
   * A null or empty selection throws; otherwise only the first character is returned, so a typed
   * "--" gives "-".
   */
  public final String getDateSeparator() throws IOException {
    String sepStr = (String)dateSeparatorBox.getSelectedItem();
    if ((sepStr == null) || (sepStr.length() <= 0)) {
      throw new IOException("Invalid date separator.");
    }
    return Character.toString(sepStr.charAt(0));
  }
  
  public final String getTimeSeparator() throws IOException {
    String sepStr = (String)timeSeparatorBox.getSelectedItem();
    if ((sepStr == null) || (sepStr.length() <= 0)) {
      throw new IOException("Invalid time separator.");
    }
    return Character.toString(sepStr.charAt(0));
  }
  
  /**
   * getSelectedIndex returns -1 when nothing is selected, which is reported as an IOException.
   */
  public final int getDateFormatIndex() throws IOException {
    int res = dateFormatBox.getSelectedIndex();
    if (res < 0) {
      throw new IOException("Invalid date format index.");
    }
    return res;
  }
  
  /**
   * Unchecking as well as disabling keeps disabled boxes from reading as selected.
   */
  final void disableTimeAttributes() {
    hoursCheck.setSelected(false);
    minutesCheck.setSelected(false);
    secondsCheck.setSelected(false);
    hoursCheck.setEnabled(false);
    minutesCheck.setEnabled(false);
    secondsCheck.setEnabled(false);
  }
  
  /**
   * Re-enabling checks all four boxes, age included, so earlier unchecks by the user are
   * discarded.
   */
  final void enableDateAttributes() {
    dayCheck.setSelected(true);
    monthCheck.setSelected(true);
    yearCheck.setSelected(true);
    ageCheck.setSelected(true);
    dayCheck.setEnabled(true);
    monthCheck.setEnabled(true);
    yearCheck.setEnabled(true);
    ageCheck.setEnabled(true);
  }
  
  public final DateAttributeConfig getSettings() {
    return settings;
  }
  
  /**
   * Mirrors enableDateAttributes, leaving all four date boxes unchecked and disabled.
   */
  final void disableDateAttributes() {
    dayCheck.setSelected(false);
    monthCheck.setSelected(false);
    yearCheck.setSelected(false);
    ageCheck.setSelected(false);
    dayCheck.setEnabled(false);
    monthCheck.setEnabled(false);
    yearCheck.setEnabled(false);
    ageCheck.setEnabled(false);
  }
  
  /**
   * Checks all three time boxes again, discarding the user's earlier choices.
   */
  final void enableTimeAttributes() {
    hoursCheck.setSelected(true);
    minutesCheck.setSelected(true);
    secondsCheck.setSelected(true);
    hoursCheck.setEnabled(true);
    minutesCheck.setEnabled(true);
    secondsCheck.setEnabled(true);
  }
}
