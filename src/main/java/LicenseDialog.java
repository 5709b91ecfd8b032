/*
 * Builds and at once shows a modeless dialog holding a fixed, read-only license text in a
 * word-wrapped text area inside a scroll pane, with a single Close button below it. All the work
 * happens in the constructor, in this order: it lays out the text panel in the center and the
 * button panel at the south of the content pane, sizes the window, centers it on the owner frame
 * and makes it visible. The Close button's listener is handed this dialog so that it can act on
 * the window.
 */
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 This class creates a dialog that displays the software license agreement in a scrollable text area. 
*/
final class LicenseDialog extends JDialog {
    LicenseDialog(JFrame frame) {
        // The null title leaves the title bar empty. The false flag makes the dialog modeless, so
        // the constructor returns right after setVisible and the user can still work in the owner
        // frame.
        super(frame, (String)null, false);
        JPanel panel = new JPanel();
        JTextArea area;
        (area = new JTextArea()).setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setText("SOFTWARE LICENSE AGREEMENT\nLicense Agreement for SampleApp\n\nBEFORE PROCEEDING WITH THE INSTALLATION AND/OR USE OF THIS SOFTWARE, CAREFULLY READ THE FOLLOWING TERMS AND CONDITIONS OF THIS LICENSE AGREEMENT AND LIMITED WARRANTY.\n\nBY INSTALLING OR USING THIS SOFTWARE YOU INDICATE YOUR ACCEPTANCE OF THIS AGREEMENT.\n\nThis Software License Agreement (\"Agreement\") is entered into as of this date (the \"Effective Date\") by and between Example Vendor, registered in Australia, NSW, BN00000000, (\"Developer\") and you the person or entity who  is being licensed the software (\"Licensee\").\n\nDeveloper has developed and licenses to users its software program marketed under the name SampleApp (the \"Software\"). Licensee desires to utilize a copy of the Software.\n\nNow, therefore, in consideration of the mutual promises set forth herein, Developer and Licensee agree as follows:\n\n1. Grant of License\n\nDeveloper hereby grants to Licensee a perpetual, non-exclusive, limited license to use the Software as set forth in this Agreement. \n\n2. Ownership\n\nLicensee acknowledges that this is only a limited nonexclusive license. Developer is and remains the owner of all titles, rights, and interests in the Software. This Agreement constitutes a license for use only and is not in any way a transfer of ownership rights to the Software.\n\n3. Restrictions\n\nLicensee shall not modify, copy, duplicate, reproduce, decompile, disassemble or reverse engineer the Software, license or sublicense the Software, or transfer or convey the Software or any right in the Software to anyone else without the prior written consent of Developer; provided that Licensee may make one copy of the Software for backup or archival purposes.\n\n4. Fee\n\nNil.\n\n5. Warranty Disclaimer\n\nThe Software is provided \"as is\" without warranty of any kind.\n\n6. Limitation of Liability\n\nDeveloper shall not be responsible for, and shall not pay, any amount of incidental, consequential or other indirect damages, whether based on lost revenue or otherwise, regardless of whether Developer was advised of the possibility of such losses in advance. In no event shall Developer's liability hereunder exceed the amount of license fees paid by Licensee, regardless of whether Licensee's claim is based on contract, tort, strict liability, product liability or otherwise. Licensee agrees to defend and indemnify Developer and hold Developer harmless from all claims, losses, damages, complaints, or expenses connected with or resulting from Licensee's business operations.\n\n7. Governing Law\n\nThis Agreement shall be construed and enforced in accordance with the laws of the state of New South Wales in the Commonwealth of Australia. Licensee agrees to submit to the jurisdiction of the Courts of New South Wales.\n\n8. No Assignment\n\nLicensee may not transfer or assign this Agreement or any rights or obligations hereunder to any other person or legal entity. Licensee may not make available the Software for use by one or more third parties.\n\n9. Final Agreement\n\nThis Agreement terminates and supersedes all prior understandings or agreements on the subject matter hereof. This Agreement may be modified only by a further writing that is duly executed by both parties.\n\n10. Severability\n\nIf any term of this Agreement is held by a court of competent jurisdiction to be invalid or unenforceable, then this Agreement, including all of the remaining terms, will remain in full force and effect as if such invalid or unenforceable term had never been included.\n\n11. Headings\n\nHeadings used in this Agreement are provided for convenience only and shall not be used to construe meaning or intent.");
        JScrollPane pane;
        (pane = new JScrollPane(area)).setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The panel's default flow layout honours this preferred size, so the scroll pane stays
        // 850 by 600 inside the 900 by 700 dialog set further down.
        pane.setPreferredSize(new Dimension(850, 600));
        pane.setMinimumSize(new Dimension(10, 10));
        panel.add(pane);
        JButton button;
        (button = new JButton("Close")).addActionListener(new DialogCloseListener4(this));
        JPanel buttonPanel;
        (buttonPanel = new JPanel()).add(button);
        Container contentPane;
        (contentPane = this.getContentPane()).add(panel, "Center");
        contentPane.add(buttonPanel, "South");
        // Closing the window releases this dialog instead of only hiding it.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The size is set before setLocationRelativeTo because centering over the frame uses the
        // current size; setting it afterwards would leave the dialog off center.
        this.setSize(900, 700);
        this.setLocationRelativeTo(frame);
        // Showing the dialog is the last step, so it appears fully built, and constructing a
        // LicenseDialog is enough to display it.
        this.setVisible(true);
    }
}
