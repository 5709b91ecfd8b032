/*
 * File chooser filter that accepts directories and files whose lower-cased extension is a key in
 * its table. The description shown to the user is built on first request and cached until a
 * constructor change resets it.
 */
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter extends FileFilter {
    /**
     * Keys are lower-case extensions; the stored value is the filter itself and only serves to
     * make the key present.
     */
    private Hashtable extensions = null;
    private String description = null;
    /**
     * Null means getDescription must rebuild the text; each change to the extensions or the
     * description sets it back to null.
     */
    private String cachedDescription = null;
    private boolean showExtensions = true;

    public ExtensionFileFilter() {
        if(extensions == null) {
            extensions = new Hashtable();
        }
    }

    public ExtensionFileFilter(String extension, String description) {
        this();
        if(extension != null) {
            // Lower-cased because getExtension also lower-cases, so a file named "A.TXT" matches
            // an extension given as "Txt".
            extensions.put(extension.toLowerCase(), this);
            cachedDescription = null;
        }
        if(description != null) {
            this.description = description;
            cachedDescription = null;
        }
    }

    @Override
    public final boolean accept(File file) {
        if(file != null) {
            // Directories are always accepted so the chooser can still navigate into them.
            if(file.isDirectory()) {
                return true;
            }

            String s;
            if((s = getExtension(file)) != null && extensions.get(getExtension(file)) != null) {
                return true;
            }
        }
        return false;
    }

    private static String getExtension(File file) {
        if(file != null) {
            String s = file.getName();
            int i;
            // A dot at index 0, as in ".profile", or as the last character, as in "name.", yields
            // no extension; for "Photo.JPG" i is 5 and the result is "jpg".
            if((i = s.lastIndexOf('.')) > 0 && i < s.length() - 1) {
                return s.substring(i + 1).toLowerCase();
            }
        }
        return null;
    }

    @Override
    public final String getDescription() {
        if(cachedDescription == null) {
            if(description != null && !showExtensions) {
                cachedDescription = description;
            } else {
                // With description "Images" and keys "png" and "gif" this builds "Images (.png,
                // gif)": only the first key gets a dot, and key order follows the Hashtable's
                // enumeration.
                cachedDescription = description != null ? description + " (" : "(";
                Enumeration enumeration;
                if((enumeration = extensions.keys()) != null) {
                    cachedDescription += "." + (String) enumeration.nextElement();
                    while(enumeration.hasMoreElements()) {
                        cachedDescription += ", " + (String) enumeration.nextElement();
                    }
                }
                cachedDescription += ")";
            }
        }
        return cachedDescription;
    }
}
