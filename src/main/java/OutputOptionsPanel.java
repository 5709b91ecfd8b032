/*
 * Builds and reads the output-file options: a format combo, an editable delimiter combo, and a
 * class-attribute combo that lists each attribute. The six format labels are the reference for
 * formatCode, loaderFor and extensionFor, which map a selected label or index back to a format
 * code, file filter or extension. setDelimiter and getDelimiter translate between delimiter
 * characters and the delimiter combo. writeNamesFile writes a names file beside a chosen file
 * using the selected class index. createOutputPanel, or the setters, must supply the combos before
 * the methods that read them run.
 */
import java.awt.Dimension;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

final class OutputOptionsPanel {
   private Attribute[] attributes;
   protected JComboBox formatCombo;
   protected JComboBox delimiterCombo;
   protected JComboBox classCombo;
   protected JPanel classPanel;
   protected ExtensionFileFilter loader;
   protected FileChooserPanel options;
   protected File outputFile;
   /**
    * Index chosen in the class combo. createClassPanel sets it to the last attribute.
    */
   protected int classIndex;
   protected String filePrefix = "s_";
   private String[] formatKeys;
   private String[] extensions;
   private String[] formatLabels;
   private String[] shortExtensions;
   private String[] delimiterNames;

   public OutputOptionsPanel(Attribute[] attributes, File outputFile, MessagePanel messagePanel, FileChooserPanel options) {
      // formatKeys and extensions run in parallel, so index 2 is csv in both.
      this.formatKeys = new String[]{"arff", "data", "csv", "txt"};
      this.extensions = new String[]{".arff", ".data", ".csv", ".txt"};
      // Six labels in pairs: ARFF, C45, CSV with and without header, then text with and without
      // header. The index grouping in the mapping methods depends on this order.
      this.formatLabels = new String[]{"ARFF - arff file", "C45 - .data and .names files", "CSV - with header line",
            "CSV - no header", "Text file - with header line", "Text file - no header"};
      String[] saveFormatLabels = {"ARFF - arff file", "CSV - with header line", "CSV - no header", "Text file - with header line",
            "Text file - no header"};
      // Three extensions indexed by shortExtensionFor, which groups a five-label order that has no
      // C45 entry.
      this.shortExtensions = new String[]{".arff", ".csv", ".txt"};
      String[] formatKeyList = {"arff", "data", "csv", "txt"};
      this.delimiterNames = new String[]{"comma", "tab", "space", "semicolon (;)", "colon (:)"};
      this.attributes = attributes;
      this.outputFile = outputFile;
      this.options = options;
   }

   public final JComboBox getDelimiterCombo() {
      return this.delimiterCombo;
   }

   /**
    * An index of -1 means the symbol has no name, so the raw delimiter is returned unchanged. For
    * example, index 3 yields "semicolon (;)".
    */
   public final String delimiterFor(int index, String delimiter) {
      String name;
      if (index == -1) {
         name = delimiter;
      } else {
         name = this.delimiterNames[index];
      }

      return name;
   }

   /**
    * The delimiter must be non-empty, since its first character is read. Format index 4 is
    * selected first, then the combo shows the named form or the raw text. Each call adds a
    * DelimiterChangeListener holding both forms.
    */
   public final void setDelimiter(String delimiter) {
      this.formatCombo.setSelectedIndex(4);
      int index = delimiterIndex(delimiter.charAt(0));
      String selection;
      if (index == -1) {
         selection = delimiter;
      } else {
         selection = this.delimiterNames[index];
      }

      this.delimiterCombo.setSelectedItem(selection);
      final String original = delimiter;
      final String delimiterName = this.delimiterFor(delimiterIndex(delimiter.charAt(0)), delimiter);
      this.delimiterCombo.addActionListener(new DelimiterChangeListener(this, original, delimiterName));
   }

   /**
    * Looks only at the first character: ',' gives 0, tab 1, space 2, ';' 3, ':' 4, and anything
    * else -1. This matches the order of delimiterNames.
    */
   protected static int delimiterIndex(char symbol) {
      int index;
      if (symbol == ',') {
         index = 0;
      } else if (symbol == '\t') {
         index = 1;
      } else if (symbol == ' ') {
         index = 2;
      } else if (symbol == ';') {
         index = 3;
      } else if (symbol == ':') {
         index = 4;
      } else {
         index = -1;
      }

      return index;
   }

   protected final void setFormatCombo(JComboBox combo) {
      this.formatCombo = combo;
   }

   protected final void setDelimiterCombo(JComboBox combo) {
      this.delimiterCombo = combo;
   }

   public final Box createOutputPanel() {
      Box box = Box.createVerticalBox();
      box.setBorder(new TitledBorder(new EtchedBorder(), "Output File Options"));
      this.classPanel = this.createClassPanel();
      JPanel delimiterPanel = new JPanel();
      JPanel delimiterBorderPanel = new JPanel();
      delimiterBorderPanel.setBorder(new TitledBorder(new EtchedBorder(), "Delimiter Symbol"));
      // The combo starts on its first symbol, accepts typed text, and is left disabled here.
      this.delimiterCombo = new JComboBox(DataUtils.delimiterSymbols);
      this.delimiterCombo.setSelectedIndex(0);
      this.delimiterCombo.setEditable(true);
      this.delimiterCombo.setEnabled(false);
      delimiterBorderPanel.add(this.delimiterCombo);
      delimiterPanel.add(delimiterBorderPanel);
      JPanel delimiterWrapper = delimiterPanel;
      JPanel rowPanel = new JPanel();
      String formatTitle = "Output File Format";
      JPanel formatPanel = new JPanel();
      JPanel formatBorderPanel = new JPanel();
      formatBorderPanel.setBorder(new TitledBorder(new EtchedBorder(), formatTitle));
      this.formatCombo = new JComboBox(this.formatLabels);
      // The listener is added before index 4 is selected, so the switch from the default first
      // label to "Text file - with header line" reaches it.
      this.formatCombo.addItemListener(new TransformChoiceListener(this));
      this.formatCombo.setSelectedIndex(4);
      formatBorderPanel.add(this.formatCombo);
      formatPanel.add(formatBorderPanel);
      rowPanel.add(formatPanel);
      rowPanel.add(delimiterWrapper);
      rowPanel.add(this.classPanel);
      box.add(rowPanel);
      return box;
   }

   /**
    * Indices follow formatLabels, and each with-header/without-header pair shares a filter, so 2
    * and 3 both give the csv one. Any index outside 0 to 5 returns null.
    */
   public final ExtensionFileFilter loaderFor(int formatIndex) {
      ExtensionFileFilter filter = null;
      if (formatIndex == 0) {
         filter = DataUtils.createFileFilter(this.formatKeys[0]);
      } else if (formatIndex == 1) {
         filter = DataUtils.createFileFilter(this.formatKeys[1]);
      } else if (formatIndex == 2 || formatIndex == 3) {
         filter = DataUtils.createFileFilter(this.formatKeys[2]);
      } else if (formatIndex == 4 || formatIndex == 5) {
         filter = DataUtils.createFileFilter(this.formatKeys[3]);
      }

      return filter;
   }

   /**
    * Uses the same grouping as loaderFor: 0 gives .arff, 1 .data, 2 or 3 .csv, 4 or 5 .txt, and
    * anything else null.
    */
   public final String extensionFor(int formatIndex) {
      String extension = null;
      if (formatIndex == 0) {
         extension = this.extensions[0];
      } else if (formatIndex == 1) {
         extension = this.extensions[1];
      } else if (formatIndex == 2 || formatIndex == 3) {
         extension = this.extensions[2];
      } else if (formatIndex == 4 || formatIndex == 5) {
         extension = this.extensions[3];
      }

      return extension;
   }

   /**
    * Uses a five-entry order without C45: 0 gives .arff, 1 or 2 .csv, 3 or 4 .txt, and anything
    * else null.
    */
   public final String shortExtensionFor(int formatIndex) {
      String extension = null;
      if (formatIndex == 0) {
         extension = this.shortExtensions[0];
      } else if (formatIndex == 1 || formatIndex == 2) {
         extension = this.shortExtensions[1];
      } else if (formatIndex == 3 || formatIndex == 4) {
         extension = this.shortExtensions[2];
      }

      return extension;
   }

   /**
    * Matches the selected label case-insensitively: index 0 gives "arff", 1 "C45", 2 or 4
    * "header", and 3 or 5 "auto". Any other text is returned trimmed. The combo must have a
    * selection, since the item is trimmed without a null check.
    */
   protected final String formatCode() {
      String code = ((String)this.formatCombo.getSelectedItem()).trim();
      if (code.equalsIgnoreCase(this.formatLabels[0])) {
         code = "arff";
      } else if (code.equalsIgnoreCase(this.formatLabels[1])) {
         code = "C45";
      } else if (!code.equalsIgnoreCase(this.formatLabels[2]) && !code.equalsIgnoreCase(this.formatLabels[4])) {
         if (code.equalsIgnoreCase(this.formatLabels[3]) || code.equalsIgnoreCase(this.formatLabels[5])) {
            code = "auto";
         }
      } else {
         code = "header";
      }

      return code;
   }

   /**
    * Same mapping for any combo, but returns null when nothing is selected.
    */
   protected final String formatCodeOf(JComboBox combo) {
      String selected = (String)combo.getSelectedItem();
      if (selected == null) {
         return null;
      } else {
         String code = selected.trim();
         if (code.equalsIgnoreCase(this.formatLabels[0])) {
            code = "arff";
         } else if (code.equalsIgnoreCase(this.formatLabels[1])) {
            code = "C45";
         } else if (!code.equalsIgnoreCase(this.formatLabels[2]) && !code.equalsIgnoreCase(this.formatLabels[4])) {
            if (code.equalsIgnoreCase(this.formatLabels[3]) || code.equalsIgnoreCase(this.formatLabels[5])) {
               code = "auto";
            }
         } else {
            code = "header";
         }

         return code;
      }
   }

   /**
    * Each entry reads index, name and type joined by " --- ", and the last attribute is
    * preselected. With no attributes, index -1 clears the selection and classIndex ends at -1.
    */
   private JPanel createClassPanel() {
      JPanel panel = new JPanel();
      JPanel borderPanel = new JPanel();
      Object[] items = new Object[this.attributes.length];

      for(int i = 0; i < this.attributes.length; ++i) {
         items[i] = i + " --- " + this.attributes[i].getName() + " --- " + this.attributes[i].getType();
      }

      this.classCombo = new JComboBox(items);
      this.classCombo.setPreferredSize(new Dimension(300, this.classCombo.getPreferredSize().height));
      this.classCombo.setSelectedIndex(this.attributes.length - 1);
      this.classCombo.addItemListener(new SelectionIndexListener2(this));
      borderPanel.setBorder(BorderFactory.createTitledBorder("Class Attribute"));
      this.classCombo.setSelectedIndex(this.attributes.length - 1);
      borderPanel.add(this.classCombo);
      panel.add(borderPanel);
      this.classIndex = this.classCombo.getSelectedIndex();
      return panel;
   }

   /**
    * The names file goes in the same directory, named from DataUtils.removeExtension's base name
    * plus ".names". The returned File tells the caller where it is.
    */
   public final File writeNamesFile(ProjectSettings data, File file) throws IOException {
      String namesFileName = DataUtils.removeExtension(file.getName()) + ".names";
      String parent = file.getParent();
      File namesFile = new File(parent + "/" + namesFileName);
      PrintWriter writer = new PrintWriter(new FileWriter(namesFile));
      DataUtils.writeNames(data, writer, this.classIndex);
      return namesFile;
   }

   public final String getDelimiter() throws IOException {
      return DataUtils.getDelimiter(this.delimiterCombo);
   }

   public final int getClassIndex() {
      return this.classIndex;
   }

   public final String[] getFormatLabels() {
      return this.formatLabels;
   }

   public final JComboBox getFormatCombo() {
      return this.formatCombo;
   }
}
