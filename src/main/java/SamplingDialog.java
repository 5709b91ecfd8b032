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

/**
 * Preferences dialog for the sampling frame.
 */
public final class SamplingDialog extends JDialog
{
	/**
	 * The generic owning window.
	 */
    protected MainFrame owner;
    
    /**
     * Warning for illegal parameter settings.
     */
    protected JLabel warningLabel;

    /**
     * All three buttons share one ButtonGroup, so exactly one method is selected. Random is the
     * default.
     */
    JRadioButton randomButton;    
    JRadioButton oneInKButton;
    JRadioButton firstMButton;
    
    /**
     * The models have null bounds, so zero or negative values are accepted and returned unchanged
     * by the getters.
     */
    SpinnerNumberModel percentModel;
    SpinnerNumberModel kModel;
    SpinnerNumberModel mModel;
    
    JSpinner percentSpinner;
    JSpinner kSpinner;
    JSpinner mSpinner;
    
    /**
     * The seed is drawn once per dialog, in 0..499999, so every run through the same dialog reuses
     * it.
     */
    int seed;
    
    /**
     * Class constructor.
     *
     * @param owner the parent window
     */
    public SamplingDialog(MainFrame owner)
    {
        super(owner, "Sampling", true);
        
        this.owner = owner;
        
        // Create and set up the window.
        warningLabel = new JLabel();
        warningLabel.setForeground(Color.red);
        
	    Container content = getContentPane();
	  
        // build panel
        JPanel principal = new JPanel(new BorderLayout());
        Box box = Box.createVerticalBox();
        JPanel panel;
        
        panel = new JPanel(new BorderLayout());
        
        JPanel center = new JPanel();
        // Three rows of two cells: each method's button on the left, its value panel on the right.
        // The add order below must keep these pairs together.
        center.setLayout(new GridLayout(3, 2));
        center.setBorder(new TitledBorder(new EtchedBorder(), 
        		                        "Select Sampling Method"));
        
        // random sampling button
        ButtonGroup bg = new ButtonGroup();
        randomButton = new JRadioButton("Random");
        randomButton.setFont(new Font("Helvetica", Font.PLAIN, 14));
        randomButton.setSelected(true);
        this.seed = new Random().nextInt(500000);
        
        // Register a listener for the radio button.
        randomButton.addActionListener(new RandomSelectListener(this));
        bg.add(randomButton);
        
        JPanel percentPanel = new JPanel();
        this.percentModel = new SpinnerNumberModel(new Integer(50),
                null,
                null, new Integer(1));
        this.percentSpinner = new JSpinner(percentModel);
        this.percentSpinner.setPreferredSize(new Dimension(100, 30));
        // The initial enabled states match the initial selection: the random spinner on, the other
        // two off.
        this.percentSpinner.setEnabled(true);
        
        percentPanel.add(new JLabel("%"));
        percentPanel.add(percentSpinner);
          
        center.add(randomButton);
        center.add(percentPanel);
        
        // one in k button
        oneInKButton = new JRadioButton("One in k");
        oneInKButton.setFont(new Font("Helvetica", Font.PLAIN, 14));
        
        // Register a listener for the radio button.
        oneInKButton.addActionListener(new OneInKSelectListener(this));
        bg.add(oneInKButton);
        
        JPanel kPanel = new JPanel();
        this.kModel = new SpinnerNumberModel(new Integer(2),
                null,
                null, new Integer(1));
        this.kSpinner = new JSpinner(kModel);
        this.kSpinner.setPreferredSize(new Dimension(100, 30));
        this.kSpinner.setEnabled(false);
        
        kPanel.add(new JLabel("k:"));
        kPanel.add(kSpinner);
        
        center.add(oneInKButton);
        center.add(kPanel);
        
        // first m button
        firstMButton  = new JRadioButton("First m");
        firstMButton.setFont(new Font("Helvetica", Font.PLAIN, 14));
        
        // Register a listener for the radio
        firstMButton.addActionListener(new FirstMButtonAction(this));
        bg.add(firstMButton);
        
        
        JPanel mPanel = new JPanel();
        this.mModel = new SpinnerNumberModel(new Integer(10000),
                null,
                null, new Integer(10));
        this.mSpinner = new JSpinner(mModel);
        this.mSpinner.setPreferredSize(new Dimension(100, 30));
        this.mSpinner.setEnabled(false);
        
        mPanel.add(new JLabel("m:"));
        mPanel.add(mSpinner);
        
        center.add(firstMButton);
        center.add(mPanel);
        
        panel.add(center, BorderLayout.CENTER);
        
        box.add(panel);
        
        JPanel warningPanel = new JPanel();
        warningPanel.add(this.warningLabel);
        
        box.add(warningPanel);
        
        principal.add(box, BorderLayout.CENTER);
        
        panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton("   OK   ");
        okButton.addActionListener(new ApplyFilterListener(this));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CancelListener4(this));
        panel.add(okButton);
        panel.add(cancelButton);
        
        principal.add(panel, BorderLayout.SOUTH);
        content.add(principal);
        
        // adjust dimensions
        setSize(new Dimension(300, 200));
        setLocationRelativeTo(owner);    
        pack();
    }
    
    /**
     * Create dialog that is not bound to the main frame instance.
     */
    public SamplingDialog()
    {
    	// With no owner, setLocationRelativeTo(null) centres the dialog on the screen.
    	this(null);
    }
    
    /**
     * Return the type of sampling method currently in use.
     * @return string indicating the method selected
     */
    public final String getSamplingMethod()
    {
    	   if(randomButton.isSelected())
    	   {
    		   return "Random";
    	   }
    	   else if(oneInKButton.isSelected())
    	   {
    		   return "OneInK";
    	   }
    	   // Returned whenever neither of the first two buttons is selected, which the group
    	   // leaves as firstMButton.
    	   return "FirstK";
    }
    
    /**
     * Return the seed for random picks.
     * @return the random seed
     */
    public final int getSeed()
    {
    	return this.seed;
    }
    
    /**
     * Return the sampling rate for random sampling.
     * @return the percent rate for sampling
     */
    public final int getPercent()
    {
    	// The model was built with Integers, so the cast holds and the value is unboxed.
    	return (Integer)this.percentSpinner.getValue();
    }
    
    /**
     * Return m for the first m records.
     *
     * @return the first m
     */
    public final int getM()
    {
    	return (Integer)this.mSpinner.getValue();
    }
    
    /**
	 * Return k for every k-th observation.
	 * 
	 * @return the k
	 */
    public final int getK()
    {
    	return (Integer)this.kSpinner.getValue();
    }
}
