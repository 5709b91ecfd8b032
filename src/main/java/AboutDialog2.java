import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
   <p>This class displays the about message.</p>
*/
public final class AboutDialog2 extends JDialog
{
    /**
       <p>Initializes the about message.</p>

       @param frame the parent application
    */    
    AboutDialog2(JFrame frame)
    {
        // The about text is built as one string. The text area wraps it at word boundaries, so the
        // pieces need no line breaks of their own.
        StringBuilder s = new StringBuilder();
        s.append("DataPreparator was developed by Dr. Jane (Janie)");
        s.append(" Roe from Springfield, Freedonia. Jane is a former academic.");
        s.append(" She holds PhD in computer science from Example Institute of Engineering");
        s.append(" and taught computing at Example State College for");
        s.append(" twenty years. The subjects she taught included programming fundamentals,");
        s.append(" data structures and algorithms, object oriented programming, knowledge");
        s.append(" discovery and data mining, numerical analysis, statistics and several");
        s.append(" others. Her research interests have been primarily in the areas");
        s.append(" of artificial intelligence and data mining.");
        // The two newlines start the closing paragraph after a blank line.
        s.append("\n\nDataPreparator is offered in the hope that it may");
        s.append(" help with data exploration and preparation.");
       
        // Set dialog size
        setSize(400, 300);
        
        // Configure text area
        JTextArea textArea = new JTextArea();
        textArea.setEditable(false);
        // Line and word wrapping keep the long text inside the 400 by 300 dialog. Only vertical
        // scrolling is then needed.
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setText(s.toString());
        
        // Add text to scroll panel
        JScrollPane scrollPane = new JScrollPane(textArea);
    
        // Configure close button
        JButton closeButton = new JButton("Close");
        // The close listener receives this dialog so it can act on it.
        closeButton.addActionListener(new DialogCloseListener8(this));
        
        // Configure panel with close button
        JPanel closePanel = new JPanel();
        closePanel.add(closeButton);
        
        // Add components to dialog        
        getContentPane().add(scrollPane, BorderLayout.CENTER);        
        getContentPane().add(closePanel, BorderLayout.SOUTH);
        
        // Show dialog in center of parent
        setLocationRelativeTo(frame);
        
        // The constructor shows the dialog itself. This comes last, after the size, content and
        // position are set.
        setVisible(true);
    } // End AboutDialog2

}
