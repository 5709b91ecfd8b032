/*
 * Builds and shows a non-modal dialog entirely in its constructor. An intro label sits at the top,
 * and below it a horizontal box pairs a column of four HTML library descriptions with a column of
 * licence buttons, above a Close button. Both columns use a four-row grid, so each button row
 * lines up with the label beside it. Each licence button's listener receives both the dialog and
 * the owner frame.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class ThirdPartyLibrariesDialog extends JDialog {
			
	ThirdPartyLibrariesDialog(JFrame owner) {
		// The false flag makes the dialog non-modal, so the owner frame stays usable while it is
		// open.
		super(owner, "Third Party Libraries", false);
		
		Box sourceBox = Box.createHorizontalBox();
		JPanel sourcePanel = new JPanel(new BorderLayout());
		// Four rows, one per library label.
		JPanel sourcePanel1 = new JPanel(new GridLayout(4, 1));
		// Four rows to match the labels, so that each button panel sits beside a label.
		JPanel sourcePanel2 = new JPanel(new GridLayout(4, 1));
		
		// create labels
		JLabel jFreeChartLabel, jCommonLabel, javahelpLabel, poiLabel;
		// Each label is HTML, and the blockquote indents its text.
		String jFreeChartText = "<html><blockquote><br>" +
					"<b>JFreeChart</b><br>" + 
					"Copyright: Object Refinery Limited<br>" + 
					"Package  : jfreechart-1.0.10.jar<br>" + 
					"Website  : http://www.jfree.org/jfreechart<br>" + 
					"License  : GNU Lesser General Public License (LGPL)</blockquote>" +
					"<br><br></html>";
		String jCommonText = "<html><blockquote>" +
					"<b>JCommon</b><br>" + 
					"Copyright: jfree.org<br>" + 
					"Package  : jcommon-1.0.13.jar<br>" + 
					"Website  : http://www.jfree.org/jcommon<br>" + 
					"License  : GNU Lesser General Public Licence (LGPL)</blockquote>" +
					"<br><br></html>";
		String javahelpText = "<html><blockquote>" +
					"<b>Java Help</b><br>" +
					"Copyright: Sun Microsystems Inc.<br>" + 
					"Package: jh.jar<br>" + 
					"Website: http://java.sun.com/javase/technologies/desktop/javahelp<br>" + 
					"License: Sun Microsystems, Inc. Binary Code License Agreement<br>" +
					"(with JAVAHELP(TM) VERSION 2.0 SUPPLEMENTAL LICENSE TERMS)</blockquote>" +
					"<br><br></html>";
		String poiText = "<html><blockquote>" +
					"<b>Apache POI</b><br>" +
					"Copyright: Apache Software Foundation<br>" + 
					"Package: poi-3.6-20091214.jar<br>" + 
					"Website: http://poi.apache.org/download.html<br>" +
					"License: Apache License Version 2.0</blockquote>" + 
					"<br><br></html>";
		
		jFreeChartLabel = new JLabel(jFreeChartText);
		jCommonLabel = new JLabel(jCommonText);
		javahelpLabel = new JLabel(javahelpText);
		poiLabel = new JLabel(poiText);
		
		sourcePanel1.add(jFreeChartLabel); 
		sourcePanel1.add(jCommonLabel);
		sourcePanel1.add(javahelpLabel);
		sourcePanel1.add(poiLabel);
		
		// create buttons
		JButton lgButton, bclButton, apacheButton, apacheNoticeButton;
		
		lgButton = new JButton("GNU Lesser GPL");
		bclButton = new JButton("Sun BCL");
		apacheButton = new JButton("Apache V2.0");
		apacheNoticeButton = new JButton("Notice");
		
		//add relevant listeners to buttons
		lgButton.addActionListener(new LgplLicenseActionListener(this, owner));
		bclButton.addActionListener(new BCLicenseActionListener(this, owner));
		apacheButton.addActionListener(new ApacheLicenseActionListener(this, owner));
		apacheNoticeButton.addActionListener(new ApacheNoticeListener(this, owner));
		
		JPanel lgplPanel = new JPanel();
		JPanel bclPanel = new JPanel();
		JPanel apachePanel = new JPanel();
		
		lgplPanel.add(lgButton);
		bclPanel.add(bclButton);
		apachePanel.add(apacheButton);
		apachePanel.add(apacheNoticeButton);
		
		// The empty first cell leaves no button beside the first label. The shared licence button
		// therefore sits beside the second label, and the next rows hold the other licence
		// buttons, with the Apache row also holding its Notice button.
		sourcePanel2.add(new JPanel());	//dummy
		sourcePanel2.add(lgplPanel);
		sourcePanel2.add(bclPanel);
		sourcePanel2.add(apachePanel);
		
		// The labels are added first so that they sit on the left and the buttons on the right.
		sourceBox.add(sourcePanel1);	//labels
		sourceBox.add(sourcePanel2);	//buttons
		
		//add label to the build source panel
		sourcePanel.add(new JLabel("<html><br><blockquote>" +
					"DataPreparator uses the following third party libraries " +
					"(with no modifications):</blockquote>" +
					"<br></html>"), BorderLayout.NORTH); 
		sourcePanel.add(sourceBox, BorderLayout.CENTER);	//labels & buttons
		
		//close button
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new DisposeActionListener(this));
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeButton);

		//add everything to content pane
		Container contentPane = getContentPane();
		// The library content fills the centre, with the Close button along the bottom.
		contentPane.add(sourcePanel, BorderLayout.CENTER);		
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		// Closing from the window frame disposes the dialog, just as the Close button does.
		super.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		//finalize dialog properties
		super.setSize(750, 550);
		super.pack(); 				//must be called before centering the dialog
		super.setLocationRelativeTo(owner);	//to center the dialog
		// The constructor shows the dialog itself, so callers only need to create it.
		super.setVisible(true); 
	}
	
}
