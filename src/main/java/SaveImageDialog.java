/*
 * Builds a non-modal "Save Image" dialog with a scrollable ImagePanel preview, width and height
 * SampleSizeControls, filter and output-format combos, a message panel and Create Image, Save and
 * Close buttons. Each listener is given this dialog and works through its package-private fields:
 * preview, outputType, the size fields and spinners, and formatPanel. The constructor clicks
 * Create Image before the dialog is laid out and shown, so that listener runs during construction.
 * setImage wraps an image in an ImageFilterProcessor held in preview, and releaseResources
 * releases it and disposes the dialog.
 */
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/** Save image control dialog class.
 */
public final class SaveImageDialog extends javax.swing.JDialog {
    /** Message panel shown above the dialog buttons. */
    protected MessagePanel imagePanel;
   /** Components display status label shown at the bottom of dialog. */
    private StatusLabel previewState;    
    /**
     * Null until setImage is called; released and cleared by releaseResources.
     */
    ImageFilterProcessor preview;    
    /**
     * Name of the chosen output format, taken from the lower-cased writer format list.
     */
    String outputType;
    int lastWidth;
    ImagePanel formatPanel;
    /**
     * Original sizes come from iWidth and iHeight, output sizes from oWidth and oHeight; both are
     * handed to the size controls.
     */
    int imageWidth, imageHeight, initialWidth, initialHeight;
    SampleSizeControl widthSpinner, heightSpinner;
    javax.swing.JFrame parent;    
    private javax.swing.JButton createButton;
    private String []filterNames = {"Original", "Sharpen"};
    
    /** Class constructor.
     *
     * @param parent Parent dialog frame
     * @param iWidth Image original width
     * @param oWidth Image output width
     * @param iHeight Image original height
     * @param oHeight Image output height
     */
	public SaveImageDialog(javax.swing.JFrame parent, int iWidth, int oWidth, int iHeight, int oHeight) {
		// The dialog is non-modal, so setVisible at the end of the constructor returns right away.
		super(parent, "Save Image", false);
		this.parent = parent;
		this.initialWidth = iWidth;
		this.imageWidth = oWidth;
		this.initialHeight = iHeight;
		this.imageHeight = oHeight;
		previewState = new StatusLabel();
        javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
        formatPanel = new ImagePanel(this);
		javax.swing.JScrollPane scrollPanel = new javax.swing.JScrollPane(formatPanel);
		scrollPanel.setPreferredSize(new java.awt.Dimension(405, 320));		
		javax.swing.Box box = javax.swing.Box.createVerticalBox();
		box.add(scrollPanel);
		javax.swing.JPanel panel2 = new javax.swing.JPanel(new java.awt.GridLayout(2, 1));
		widthSpinner = new SampleSizeControl(this);
		javax.swing.JPanel sizePanel0 = widthSpinner.createPanel("Width :", imageWidth, initialWidth);		
		heightSpinner = new SampleSizeControl(this);
		javax.swing.JPanel sizePanel1 = heightSpinner.createPanel("Height:", imageHeight, initialHeight);
		panel2.add(sizePanel0);
		panel2.add(sizePanel1);			
		box.add(panel2);
		javax.swing.JPanel optionsPanel = new javax.swing.JPanel();
		javax.swing.JComboBox filterCombo = new javax.swing.JComboBox(filterNames);
		filterCombo.setActionCommand("Set Filter");
		filterCombo.addActionListener(new FilterComboListener(this));
		// The list holds every writer format the ImageIO runtime reports, merged
		// case-insensitively and sorted.
		javax.swing.JComboBox formatsCombo = new javax.swing.JComboBox(getWriterFormats()); 
		formatsCombo.setActionCommand("Formats");
		formatsCombo.setPreferredSize(filterCombo.getPreferredSize());
		formatsCombo.addActionListener(new FormatComboListener(this));
		// The listener is attached first, so this selection fires FormatComboListener; it needs at
		// least two formats, or JComboBox throws IllegalArgumentException.
		formatsCombo.setSelectedIndex(1);
		// outputType is also set directly from the selected item.
		outputType = (String)formatsCombo.getSelectedItem();
		javax.swing.JPanel comboPanel = new javax.swing.JPanel(new java.awt.GridLayout(2, 2));		
		javax.swing.JPanel panel5 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));			
		panel5.add(filterCombo);		
		javax.swing.JPanel panel6 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.RIGHT));		
		panel6.add(new javax.swing.JLabel("Filter Type:"));
		comboPanel.add(panel6);
		comboPanel.add(panel5);
		javax.swing.JPanel panel7 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
		javax.swing.JPanel panel8 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.RIGHT));		
		comboPanel.add(panel8);
		panel8.add(new javax.swing.JLabel("Output File Type:"));
		panel7.add(formatsCombo);
		comboPanel.add(panel7);
		optionsPanel.add(comboPanel, java.awt.BorderLayout.CENTER);
		box.add(optionsPanel);
		panel.add(box, java.awt.BorderLayout.CENTER);
		javax.swing.JPanel panel3 = new javax.swing.JPanel(new java.awt.BorderLayout());		
		javax.swing.JPanel panel4 = new javax.swing.JPanel(new java.awt.BorderLayout());
		imagePanel = new MessagePanel();
		panel4.add(imagePanel, java.awt.BorderLayout.CENTER);		
		panel3.add(panel4, java.awt.BorderLayout.NORTH);	
		javax.swing.JButton button = new javax.swing.JButton("Close");		
		button.addActionListener(new HideWindowListener4(this));	
		javax.swing.JButton button2 = new javax.swing.JButton("Save");		
		button2.addActionListener(new SaveImageListener(this));
        createButton =  new javax.swing.JButton("Create Image");
        createButton.addActionListener(new ImageSizeListener(this));		
		javax.swing.JPanel panel2a = new javax.swing.JPanel();
		panel2a.add(createButton);
		panel2a.add(button2);
		panel2a.add(button);
		panel3.add(panel2a, java.awt.BorderLayout.SOUTH);
		panel.add(panel3, java.awt.BorderLayout.SOUTH);	
		javax.swing.JPanel panel1 = panel;
		// doClick fires ImageSizeListener synchronously, before the content pane is filled and
		// before the dialog is shown.
		if (createButton != null) createButton.doClick();
		getContentPane().add(panel1, java.awt.BorderLayout.CENTER);
		getContentPane().add(previewState, java.awt.BorderLayout.SOUTH);			
		this.setSize(700, 500);
		// pack() resizes to the preferred layout size, replacing the 700x500 size set just before.
		pack();
		// Centres the dialog over the parent frame.
		setLocationRelativeTo(parent);
		setVisible(true);
    }        	
	
	/** Set image to be saved.
     * 
     * @param bufferedImage Image to add to thumbnail box
     */
	public final void setImage(BufferedImage bufferedImage) throws java.io.IOException {
		// The processor receives this dialog along with the image.
		preview = new ImageFilterProcessor(this, bufferedImage);
	}
	
	/** Return the supported writer formats, lower-cased and sorted.
     * 	
     * @return Supported file type formats
     */
	private static String[] getWriterFormats() {
        // ImageIO can report one format under several cases, such as "jpg" and "JPG"; lower-casing
        // into a TreeSet merges them and sorts them alphabetically.
        String[] names = ImageIO.getWriterFormatNames();
        TreeSet formats = new TreeSet();
        for (int i = 0; i < names.length; i++) formats.add(names[i].toLowerCase());        
        return (String[])(formats.toArray(new String[0]));
    }
    
    /** Release resources used by dialog.
     */
	public final void releaseResources() {
		// The null check lets this be called more than once without releasing the processor twice.
		if (preview != null) {
			preview.release();
			preview = null;
		}
		imagePanel = null;		
		previewState = null;
		// dispose() frees the window's native resources after the dialog's own references are
		// cleared.
		dispose();
	}	
}
