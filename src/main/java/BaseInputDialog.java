/*
 * Abstract base frame that holds the state shared by input dialogs: field sizes, delimiter and
 * missing-value choices, option flags, references to helper dialogs and four SwingWorker slots.
 * Subclasses supply the missing-value symbol, the workers, the status panel, the attribute list
 * and the pre-run preparation through the abstract methods. Groups, headers and the attribute
 * mapping are stored as the passed references, while the date settings are rebuilt through a
 * constructor and the split options are cloned. The panel builders each pair a checkbox with one
 * or two buttons that start disabled, with the matching flag reset to false.
 */
import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

abstract class BaseInputDialog extends JFrame {

  protected Dimension labelSize = new Dimension(75, 20);
  protected Dimension shortSize = new Dimension(40, 20);
  protected Dimension wideSize = new Dimension(100, 20);
  /**
   * Labels shown in a delimiter chooser; their order is the order a combo box built from this
   * array will list them.
   */
  protected String[] delimiterNames = {"comma", "tab", "space", "semicolon (;)", "colon (:)"};
  protected String[] nullMarkers = {"?", "???", "null", ".", "NA"}; 
  protected DataPreparator dataPreparator;
  protected ArrayList groups;
  protected ArrayList headers;
  protected boolean replaceEnabled;
  protected StringReplacementDialog replacementDialog;
  protected RegexReplaceDialog regexDialog;
  protected JCheckBox replaceCheck;
  protected String defaultName;
  protected SwingWorker firstWorker = null;
  protected SwingWorker secondWorker = null;
  protected SwingWorker thirdWorker = null;
  protected SwingWorker fourthWorker = null;
  protected MessagePanel messagePanel;
  protected StoppableProgressPanel progressPanel;
  protected StatusLabel statusLabel;
  protected SplitValuesDialog splitValuesDialog;
  protected DateFormatDialog dateFormatDialog;
  protected boolean initialized = false;
  protected JComboBox attributeBox;
  protected DateAttributeConfig dateConfig = null;
  protected AttributeMapping attributeMapping;
  protected NominalExpander nominalExpander;
  protected boolean dateTransformEnabled = false;
  protected boolean splitEnabled = false;
  protected JCheckBox transformDateCheck;
  protected JCheckBox splitValuesCheck;
  protected boolean stringsEnabled = false;
  protected boolean regexEnabled = false;
  protected Attribute[] attributes;

  public abstract String getMissingValueSymbol();

  public abstract SwingWorker createNamesWorker();

  public abstract SwingWorker createExecuteWorker();

  public abstract MessagePanel getStatusPanel();

  public abstract void prepareExecution() throws IOException;

  public abstract Attribute[] getAttributes();

  BaseInputDialog(String str, DataPreparator preparator) {
    super(str);
    dataPreparator = preparator;
  }

  public final void setGroups(ArrayList list) {
    groups = list;
  }

  public final void setHeaders(ArrayList list) {
    headers = list;
  }

  public final DataPreparator getDataPreparator() {
    return dataPreparator;
  }

  public final void setSettings(DateAttributeConfig settings) {
    // Keeps a new DateAttributeConfig built from settings rather than the reference passed in.
    dateConfig = new DateAttributeConfig(settings);
  }

  public final void setSelection(AttributeMapping mapping) {
    attributeMapping = mapping;
  }

  public final void setSplitOptions(NominalExpander options) {
    // Stores a clone instead of the caller's object; a null argument throws NullPointerException
    // at the clone call.
    nominalExpander = (NominalExpander)options.clone();
  }

  protected final JPanel createDatePanel() {
    JPanel panel5 = new JPanel();
    panel5.setBorder(BorderFactory.createTitledBorder("Handle Dates"));
    JButton button2 = new JButton("Date Format");
    // The listener is given this dialog, so it can reach the shared state above.
    button2.addActionListener(new RunTrainingListener(this));
    JButton button = button2;
    transformDateCheck = new JCheckBox("Transform Date");
    // The toggle listener receives the button it controls. The button starts disabled below, with
    // the checkbox unchecked and dateTransformEnabled false, so all three begin in the same off
    // state.
    transformDateCheck.addActionListener(new ToggleOptionListener(this, button));
    transformDateCheck.setSelected(false);
    dateTransformEnabled = false;
    button.setEnabled(false);
    panel5.add(transformDateCheck);
    panel5.add(button);
    return panel5;
  }

  protected final JPanel createSplitPanel() {
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder("Split Attribute Values"));
    JButton button2 = new JButton("Split Attribute Values");
    // Same pattern as the date panel: the button's listener gets this dialog, and the checkbox
    // listener below gets the button.
    button2.addActionListener(new RunTestListener(this));
    JButton button = button2;
    splitValuesCheck = new JCheckBox("Split Values");
    splitValuesCheck.addActionListener(new ToggleOptionListener2(this, button));
    splitValuesCheck.setSelected(false);
    splitEnabled = false;
    button.setEnabled(false);
    panel.add(splitValuesCheck);
    panel.add(button);
    return panel;
  }

  /**
   * Builds a button showing the help icon, whose action is the preparator's help listener;
   * dataPreparator must already be set, which the constructor does.
   */
  protected final JButton createPreviewButton() {
    ImageIcon icon = DataUtils.getIcon(DataUtils.HELP_ICON);
    
    JButton button2 = new JButton(icon);
    button2.addActionListener(dataPreparator.getHelpListener());
    return button2;
  }

  protected final JPanel createReplacePanel() {
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder("Replace Text"));
    JButton button3 = new JButton("Strings");
    button3.addActionListener(new ShowWindowListener(this));
    JButton button2 = button3;
    JButton button4 = new JButton("Regular Expressions");
    button4.addActionListener(new ShowTreeListener(this));
    JButton button = button4;
    replaceCheck = new JCheckBox("Replace");
    replaceCheck.setSelected(false);
    // One listener receives both buttons, so the single checkbox governs the string and regex
    // buttons together.
    replaceCheck.addActionListener(new ToggleControlsListener(this, button2, button));
    panel.add(replaceCheck);
    panel.add(button2);
    panel.add(button);
    // Both buttons start disabled and replaceEnabled false, matching the unchecked Replace box.
    button2.setEnabled(false);
    button.setEnabled(false);
    replaceEnabled = false;
    return panel;
  }
}
