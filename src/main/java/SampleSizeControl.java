/*
 * Builds a row holding a percent slider plus linked percent and pixel spinners for choosing an
 * image size. createPanel must run before getPixels or setPixels, because it creates the widgets
 * and sets total to max.
 */
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

final class SampleSizeControl 
{
	JSlider slider;
	JSpinner percentSpinner;
	JSpinner pixelSpinner;
	private int total;
	
	SampleSizeControl(SaveImageDialog owner)
	{
	}
			
	public final JPanel createPanel(String sliderLabel, int min, int max)
	{
		JPanel panel = new JPanel();
		JLabel label = new JLabel(sliderLabel); 
		
		total = max;
				
		// The percent runs from min as a truncated share of max up to 100, starting at 50; min 100
		// and max 800 give a floor of 12.
		SpinnerNumberModel percentModel = new SpinnerNumberModel(new Integer(50), new Integer((int)(((double)min/max)*100.0)), 
																																new Integer(100), new Integer(1));		
		percentSpinner = new JSpinner(percentModel);
		percentSpinner.setPreferredSize(new Dimension(70, 22));
		percentSpinner.setValue(percentModel.getValue());
        
		// The pixel spinner starts at half of max, truncated, so a max of 801 starts at 400.
		SpinnerNumberModel pixelModel = new SpinnerNumberModel(new Integer((int)(max*0.5)), new Integer(min), 
																															new Integer(max), new Integer(1));		
		pixelSpinner = new JSpinner(pixelModel);
		pixelSpinner.setPreferredSize(new Dimension(70, 22));
		pixelSpinner.setValue(pixelModel.getValue());
 
		slider = new JSlider();
		slider.setMajorTickSpacing(10);
		slider.setMinorTickSpacing(5);
		slider.setPaintLabels(true);
		slider.setPaintTicks(true); 
		slider.setValue(50);
		        
		pixelSpinner.addChangeListener(new CountToPercentListener(this, max));
        percentSpinner.addChangeListener(new PercentToCountListener(this, max));
		slider.addChangeListener(new SliderChangeListener2(this, max));
		
		JLabel label2 = new JLabel("%:");
        JLabel label3 = new JLabel("Pixels:");
		
	    panel.add(label);	    
	    panel.add(slider);
	    panel.add(label2);
	    panel.add(percentSpinner);
        panel.add(label3);
	    panel.add(pixelSpinner);
        
	    return panel;
	}
	
	public final int getPixels()
	{
		return ((Integer) pixelSpinner.getValue()).intValue();
	}
	
	/**
	 * Sets the pixel spinner, then pushes the truncated percent to both the slider and the percent
	 * spinner: 250 pixels of 800 gives 31.
	 */
	public final void setPixels(int pixels)
	{
		pixelSpinner.setValue(pixels);
		int percent = (int)(((double)pixels/total)*100.0);
		slider.setValue(percent);
		percentSpinner.setValue(percent);
	}
	
}
