/*
 * Specializes the string replacement dialog for regular expressions. It builds two side-by-side
 * lists, one for patterns and one for replacement strings. It adds a form with a regular
 * expression field, a new string field, and Clear, Add to List and Clear List buttons, plus a
 * button row with Help, OK and Close. The list models and text fields assigned here are inherited
 * fields, shared with the base dialog code and with the listeners wired to them. getOriginalString
 * quotes the typed pattern and lets stripQuotes remove the quotes again.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.IOException;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

final class RegexReplaceDialog  extends  StringReplacementDialog
{
  /**
   * The inherited help button is pointed at the regex replacement help topic.
   */
  RegexReplaceDialog(BaseInputDialog owner)
  {
      super(owner);
      this.setTitle("Regex Replacement");
      CSH.setHelpIDString(helpButton,"input.regexReplacement");
  }
  
  @Override
  protected final JPanel createListsPanel()
  {
      JPanel listsPanel = new JPanel();
      JPanel regexPanel;
      (regexPanel = new JPanel()).setBorder(BorderFactory.createTitledBorder("Regex"));
      originalListModel = new DefaultListModel();
      JList originalList;
      (originalList = new JList(originalListModel)).setPreferredSize(new Dimension(200,120));
      JScrollPane originalScroll = new JScrollPane(originalList);
      JPanel newStringPanel;
      (newStringPanel = new JPanel()).setBorder(BorderFactory.createTitledBorder("New String"));
      newListModel = new DefaultListModel();
      JList newList;
      (newList = new JList(newListModel)).setPreferredSize(new Dimension(200,120));
      JScrollPane newScroll = new JScrollPane(newList);
      regexPanel.add(originalScroll);
      newStringPanel.add(newScroll);
      listsPanel.add(regexPanel);
      listsPanel.add(newStringPanel);
      
      return listsPanel;
  }
  
  @Override
   protected final JPanel createButtonPanel()
  {
      JPanel buttonPanel;
      buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
     
          JButton closeButton;
          (closeButton=new JButton("Close")).addActionListener(new CloseDialogListener7(this));
        
          
          JButton okButton;
          (okButton=new JButton("OK")).addActionListener(new AddEntryListener2(this));
          
          buttonPanel.add(helpButton);
          buttonPanel.add(okButton); 
          buttonPanel.add(closeButton);
          
      return buttonPanel;      
  }
  
  @Override
  protected final JPanel createReplacePanel()
  {
      JPanel replacePanel;
      (replacePanel = new JPanel(new GridLayout(4,1))).setBorder(BorderFactory.createTitledBorder("Replace Text"));
          
      replacePanel.add(new JPanel());
      
      (originalStringField = new JTextField("")).setPreferredSize(this.preferredFieldSize);
      originalStringField.setEditable(true);
      // Each field reports its edits to its own document listener, which receives this dialog.
      originalStringField.getDocument().addDocumentListener(new ValidateOriginalFieldListener(this));
      
      (newStringField=new JTextField("")).setPreferredSize(this.preferredFieldSize);
      newStringField.getDocument().addDocumentListener(new ValidateReplacementFieldListener(this));
      
      
      JPanel stringPanel;
      (stringPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT))).add(new JLabel ("Regular Expression:",JLabel.RIGHT));
      stringPanel.add(originalStringField);
      
      replacePanel.add(stringPanel);
     
      (stringPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT))).add(new JLabel ("New String:",JLabel.RIGHT));
      stringPanel.add(newStringField);
      
      replacePanel.add(stringPanel);
      
      JButton addButton;
      (addButton = new JButton("Add to List")).addActionListener(new AddRowListener(this));
      JButton clearButton;
      (clearButton=new JButton ("Clear")).addActionListener(new ClearFieldsListener2(this));
      JButton clearListButton;
      (clearListButton = new JButton ("Clear List")).addActionListener(new ClearAllListener(this));
      JPanel buttonPanel;
      buttonPanel=new JPanel();
      
      buttonPanel.add(clearButton);
      buttonPanel.add(addButton);
      buttonPanel.add(clearListButton);
      replacePanel.add(buttonPanel);

      
      return replacePanel;
  }

  /**
   * Trims the pattern, adds a double quote at either end where one is missing, and returns what
   * stripQuotes makes of it. For example, "abc becomes "abc" and a\d+ becomes "a\d+", while a
   * pattern already quoted at both ends is left as typed. Empty input, or a stripQuotes result
   * that is null or empty, throws IOException.
   */
  @Override
   protected final String getOriginalString() throws IOException
  {
        String inputString = originalStringField.getText().trim();
        if (inputString==null || inputString.length()==0) throw new IOException("Regular expression cannot be empty!");
        if (!inputString.startsWith("\""))
             inputString = "\"" + inputString ;
        if (!inputString.endsWith("\""))
             inputString = inputString + "\"";
        String cleanedString = stripQuotes(inputString);
        if (cleanedString==null || cleanedString.length()==0) 
                throw new IOException("Regular expression cannot be empty!");
        return cleanedString;
  }
  
  
}
