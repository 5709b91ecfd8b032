/*
 * Builds a fixed-size, non-resizable About window owned by the given frame. An HTML label with the
 * product text sits above an About button, then a row with license and third-party library
 * buttons, then a Close button at the bottom. Each of the three navigation buttons gets an action
 * object built from this dialog and the owner frame, and Close gets one built from this dialog
 * alone. Everything is assembled in the constructor, so the caller only has to make the dialog
 * visible.
 */
import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Creates the dialog showing product information
final class AboutDialog extends JDialog
{
    
    
    AboutDialog( JFrame frame )
    {
        // The false argument makes the dialog modeless, so the owner frame stays usable while it
        // is open.
        super( frame, "About", false );
        
        // set client size
        this.setSize(400, 300);
        
        // build GUI
        JPanel northPanel = new JPanel( new BorderLayout() );

        // center panel shows product information
        JPanel aboutPanel = new JPanel( new BorderLayout() );
        JLabel licenceLabel = new JLabel(
            "<html><blockquote>" + 
            "SampleApp Version 1.4<br>Copyright &copy 2011 SampleApp Vendor.<br>All rights reserved.<br><br><br>Web: http://www.sampleapp.example<br>E-mail: support@sampleapp.example<br><br>" +
            "</blockquote></html>"
        );
        
        aboutPanel.add( licenceLabel, BorderLayout.CENTER );
        JButton aboutButton = new JButton("License Agreement");
        aboutButton.addActionListener( new OpenSecondWindowAction(this, frame) );
        JButton libsButton = new JButton("Third Party Libraries");
        libsButton.addActionListener( new OpenThirdWindowAction(this, frame) );
        JButton developerButton = new JButton("About");
        developerButton.addActionListener( new OpenFirstWindowAction(this, frame) );
        JPanel tempPanel = new JPanel();
        tempPanel.add( developerButton );
        aboutPanel.add( tempPanel, BorderLayout.SOUTH );
        
        // south panel has buttons        
        JPanel southPanel = new JPanel();
        southPanel.add( aboutButton );
        southPanel.add( libsButton );
        // layout panels
        northPanel.add( aboutPanel, BorderLayout.CENTER );
        northPanel.add( southPanel, BorderLayout.SOUTH );
        // add close button
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener( new CloseFrameAction(this) );
        JPanel bottomPanel = new JPanel();
        bottomPanel.add( closeButton );
        Container contentPane = this.getContentPane();
        contentPane.add( northPanel, BorderLayout.CENTER );
        contentPane.add( bottomPanel, BorderLayout.SOUTH );

        // exit properties
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Placed after setSize so the centring over the frame uses the final 400 by 300 size.
        this.setLocationRelativeTo( frame );
        this.setResizable(false);
    } 

}
