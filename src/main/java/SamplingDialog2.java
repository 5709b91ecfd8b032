/*
 * Builds a modal dialog offering three sampling methods, each a radio button paired with a
 * spinner: a random percentage, one in K, or the first K. The radios share one ButtonGroup and
 * random starts selected, so exactly one is always selected, and only the random spinner starts
 * enabled; each radio gets a listener holding this dialog. OK and Cancel also get listeners given
 * this dialog, and callers read the choice through getSamplingMethod and the three count getters,
 * which report the spinners' current values.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Random;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class SamplingDialog2 extends JDialog {
    /**
     * Used as the dialog's parent and as the anchor for its placement.
     */
    protected DatabaseInputDialog	owner;
    protected JLabel		messageLabel;
    
    JRadioButton   randomButton;
    JRadioButton   oneInButton;
    JRadioButton   firstButton;
    SpinnerNumberModel randomModel;
    SpinnerNumberModel oneInModel;
    SpinnerNumberModel firstModel;
    JSpinner       randomSpinner;
    JSpinner       oneInSpinner;
    JSpinner       firstSpinner;
    
    /**
     * Random value from 0 to 499999, drawn once when the dialog is built, so each new dialog gets
     * a fresh one.
     */
    int            seed;
    
    //******************************************************
    //
    //	Constructor - Create Dialog for Selecting the Sampling Method
    //
    public SamplingDialog2 (DatabaseInputDialog owner)
    {
        // true makes the dialog modal: setVisible(true) blocks its caller until the dialog is
        // hidden.
        super (owner, "Sampling", true);
        this.owner = owner;
        
        //  Create Container
        Container		pane = getContentPane();
        Box		box;
        
        // Create message label in advance
        messageLabel = new JLabel();
        messageLabel.setForeground(Color.red);
        
        JPanel mainPanel = new JPanel(new BorderLayout());
        box = Box.createVerticalBox();
        
        // Sampling method:
        JPanel topPanel;
        topPanel = new JPanel(new BorderLayout());
        JPanel outerPanel, innerPanel;
        outerPanel = new JPanel();
        // Three rows of two cells, filled left to right in add order: each radio button, then the
        // panel holding its spinner.
        outerPanel.setLayout(new GridLayout(3,2));
        outerPanel.setBorder(new TitledBorder(new EtchedBorder(),
                "Select Sampling Method"));
        
        ButtonGroup group = new ButtonGroup();
        
        randomButton = new JRadioButton("Random sample (%):");
        randomButton.setFont(new Font("Helvetica", Font.PLAIN, 14));
        randomButton.setSelected(true);
        seed = new Random().nextInt(500000);
        randomButton.addActionListener(new RandomSelectedListener(this));
        group.add(randomButton);
        
        innerPanel = new JPanel();
        // Both bounds are null, so the spinner accepts any integer, including values outside 0 to
        // 100; it starts at 50.
        randomModel = new SpinnerNumberModel(
                new Integer(50), null, null, new Integer(1));
        randomSpinner = new JSpinner(randomModel);
        randomSpinner.setPreferredSize(new Dimension(100, 30));
        randomSpinner.setEnabled(true);
        innerPanel.add(randomSpinner);
        outerPanel.add(randomButton);
        outerPanel.add(innerPanel);
        
        oneInButton = new JRadioButton("One in:");
        oneInButton.setFont(new Font("Helvetica", Font.PLAIN, 14));
        oneInButton.addActionListener(new OneInKSelectedListener(this));
        group.add(oneInButton);
        
        innerPanel = new JPanel();
        oneInModel = new SpinnerNumberModel(
                new Integer(2), null, null, new Integer(1));
        oneInSpinner = new JSpinner(oneInModel);
        oneInSpinner.setPreferredSize(new Dimension(100, 30));
        // Starts disabled; only the random spinner starts enabled, matching the initially selected
        // radio.
        oneInSpinner.setEnabled(false);
        innerPanel.add(oneInSpinner);
        outerPanel.add(oneInButton);
        outerPanel.add(innerPanel);
        
        firstButton = new JRadioButton("First :");
        firstButton.setFont(new Font("Helvetica", Font.PLAIN, 14));
        firstButton.addActionListener(new FirstKSelectedListener(this));
        group.add(firstButton);
        
        innerPanel = new JPanel();
        firstModel = new SpinnerNumberModel(
                new Integer(10000), null, null, new Integer(10));
        firstSpinner = new JSpinner(firstModel);
        firstSpinner.setPreferredSize(new Dimension(100, 30));
        firstSpinner.setEnabled(false);
        innerPanel.add(firstSpinner);
        outerPanel.add(firstButton);
        outerPanel.add(innerPanel);
        
        topPanel.add(outerPanel, BorderLayout.CENTER);
        box.add(topPanel);
        
        // Message panel
        innerPanel = new JPanel();
        innerPanel.add (messageLabel);
        box.add(innerPanel);
        
        
        // Bottom buttons
        mainPanel.add (box, BorderLayout.CENTER);
        JPanel	buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton ("   OK   ");
        okButton.addActionListener (new ExecuteActionListener(this));
        
        JButton cancelButton = new JButton ("Cancel");
        cancelButton.addActionListener (new CloseDialogListener4 (this));
        
        buttonPanel.add (okButton);
        buttonPanel.add (cancelButton);
        
        mainPanel.add (buttonPanel, BorderLayout.SOUTH);
        pane.add(mainPanel);
        
        // pack() below replaces this 300 by 200 size with the contents' preferred size, and the
        // location is computed from the size before packing.
        setSize (new Dimension (300, 200));
        setLocationRelativeTo (this.owner);
        pack();
    } // end of constructor
    
    /**
     * Checks random first, then one-in; any other state, including first being selected, yields
     * "FirstK".
     */
    public final String getSamplingMethod() {
        if (randomButton.isSelected()) {
            return "Random";
        } else if (this.oneInButton.isSelected()) {
            return "OneInK";
        } else {
            return "FirstK";
        }
    }
    
    /**
     * The spinner models were built with Integer values, so the cast holds; the value is returned
     * unchecked, whatever the user typed or stepped to.
     */
    public final int getRandomPercent() {
        return (Integer)randomSpinner.getValue();
    }
    
    public final int getFirstCount() {
        return (Integer)firstSpinner.getValue();
    }
    
    public final int getOneInCount() {
        return (Integer)oneInSpinner.getValue();
    }
} // end of SamplingDialog2
