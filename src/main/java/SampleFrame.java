/*
 * Window that hosts a SampleSettingsPanel for two sets of project settings, with a message area
 * and Help, OK and Close buttons below it. The constructor builds and shows the frame. setInputs
 * reloads the panel and shows the frame again, finishTask applies the panel's settings, and
 * onStopped reports an interrupted run. releaseResources resets the panel and disposes the frame.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.help.CSH;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

final class SampleFrame extends JFrame
implements ModelTab
{
    private ProjectSettings firstData, secondData;   
    FlowNode context;
    private MessagePanel messages;    
    SampleSettingsPanel sampleView;
    private JButton closeButton, sampleButton;
    
    SampleFrame(ProjectSettings inputData, ProjectSettings cleanData, FlowNode context)
    {       
        super("Sample");      
        this.firstData = inputData;
        this.secondData = cleanData;
        this.context = context;
        // The size is the smaller of a share of the preparator window and a fixed bound: a 1000 by
        // 800 preparator gives min(800, 500) = 500 wide and min(760, 700) = 700 high. The pack()
        // call further down then resizes the frame to the preferred sizes of its contents.
        int boundWidth = 500, boundHeight = 700;
        final double scale1 = 0.8, scale2 = 0.95;
        setSize(Math.min((int) (scale1 * this.context.getPreparator().getWidth()), boundWidth), 
        		Math.min((int) (scale2 * this.context.getPreparator().getHeight()), boundHeight));

        setIconImage(DataUtils.getIcon(DataUtils.APP_ICON).getImage());
        
        Container c = getContentPane();
        JPanel panel = new JPanel(new BorderLayout());
	    messages = new MessagePanel();
	    sampleView = new SampleSettingsPanel();
	    // The settings panel receives both settings objects, this frame, the flow node and the
	    // shared message panel it writes to.
	    panel.add(sampleView.createPanel(firstData, secondData, this, this.context, messages), BorderLayout.CENTER);	    
		c.add(panel, BorderLayout.CENTER);
		c = getContentPane();
		
		// Two equal rows below the settings: messages above, buttons below.
		panel = new JPanel(new GridLayout(2,1));		
		
		// panel containing the messages
	    JPanel messagePanel = new JPanel(new BorderLayout());
	    messagePanel.add(messages, BorderLayout.CENTER);
	    panel.add(messagePanel);
	    
	    // buttons
	    JPanel buttonPanel = new JPanel(new GridLayout(1,2));
	    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    // close
	    closeButton = new JButton("Close");
	    closeButton.addActionListener(new HideWindowAction(this));

	    // ok	    
	    JButton ok = new JButton("OK");
	    // Gives OK the same preferred size as Close so the two buttons match.
	    ok.setPreferredSize(closeButton.getPreferredSize());
	    ok.addActionListener(new ConfirmListener(this));
	    
	    // help button
	    ImageIcon icon = DataUtils.getIcon(DataUtils.HELP_ICON);
	    JButton help = new JButton(icon);
	    // Pressing Help opens the help listener of the preparator, on the "records.sample" topic
	    // set by CSH.
	    help.addActionListener(this.context.getPreparator().getHelpListener());
	    CSH.setHelpIDString(help, "records.sample");
	    // sampleButton holds the Help button, not a sampling action.
	    this.sampleButton = help;

	    buttons.add(this.sampleButton);	    
	    buttons.add(ok);
	    buttons.add(closeButton);
	    buttonPanel.add(buttons);
	    panel.add(buttonPanel);	    

	    // add whole panel
	    c.add(panel, BorderLayout.SOUTH);

		// Revalidates the layout each time the frame is resized.
		addComponentListener(new RevalidateOnResizeListener(this));
	    pack();
	    setLocationRelativeTo(this.context.getPreparator());
	    setVisible(true);
    } 
    
    public final void setInputs(ProjectSettings inputData, ProjectSettings cleanData)
    {
		sampleView.initialize(inputData, cleanData);
		setVisible(true);
    }
    
    public final String[] filterNames(String str[])
    {
    	// A null array is passed through as null; any other array is converted by the settings
    	// panel.
    	if(str == null)
    		return null;
    	return sampleView.convertNames(str);
    }
    
    public final AbstractConversionJob getSampleView()
    {
    	return sampleView;
    }

    /**
     * The seed is not used; finishing only applies the settings panel.
     */
    public final void finishTask(long seed)
    {
    	sampleView.apply();
    }
    
    public final void onStopped() 
    {
        DataUtils.showMessage("<html>Operation interrupted OR <br>the cleaned input file is null.</html>");
    }
		
	public final void releaseResources()
	{
		firstData = null;
		secondData = null;
		context = null;
	    messages = null;    
		// Resets the panel before dropping it, then disposes the frame; the frame should not be
		// shown again afterwards.
		if(sampleView != null) {
	    	sampleView.reset();
	    	sampleView = null;	    
		}
	    closeButton = null;
	    sampleButton = null;
	    dispose();
	}

}
