/*
 * Lets the user pick a merge file in the format chosen in formatCombo and previews it. A cancelled
 * chooser keeps any earlier selection and changes nothing, and with no selection at all the
 * preview is cleared. A new file whose path equals the output file's is rejected and forgotten,
 * and fileSource is set only for a new, non-empty file.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class MergeFileListener
    implements ActionListener
{

    private MergePanel panel;

    MergeFileListener(MergePanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        int i = panel.formatCombo.getSelectedIndex();
        ExtensionFileFilter filter = DataUtils.getFileFilter(i);
        panel.messagePanel.setMessage("");
        File file = DataUtils.chooseFile(filter);
        if(file != null)
        {
            panel.selectedFile = file;
        }
        if(panel.selectedFile == null)
        {
            panel.previewArea.setText("");
            return;
        }
        // True only when the chooser just returned a file; a cancel with an earlier selection ends
        // here.
        if(panel.selectedFile == file)
        {
            if(panel.outputFile != null && panel.selectedFile.getPath().equals(panel.outputFile.getPath()))
            {
                panel.selectedFile = null;
                panel.messagePanel.setMessage("Merge file name must be different from output file name.");
                return;
            }
            DataUtils.previewFile(panel.selectedFile, panel.previewArea, panel.messagePanel);
            if(panel.selectedFile.length() == 0L)
            {
                panel.messagePanel.setMessage(panel.keyName + " file is empty!");
                return;
            } else
            {
                panel.fileSource = true;
                panel.statusLabel.setMessage("Opened File: " + panel.selectedFile.getName());
                return;
            }
        } else
        {
            return;
        }
    }
}
