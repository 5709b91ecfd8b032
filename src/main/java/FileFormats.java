/**
 * Commonly used file formats in the machine learning community
 */
public interface FileFormats {

    /**
     * Array of supported input file extensions
     */
    public static String[] extensions = loadExtensions();
    
    /**
     * Flag to indicate that this class is ready for use
     */
    public static boolean ready = checkReady();

    /**
     * Method to load the array of allowed input extensions
     *
     * @return array of allowed file extensions
     */
    static String[] loadExtensions() {

        // sets up the array with file type descriptions
        String[] temp = new String[]{"CSV  - comma separated with a header line",
            "ARFF - arff files",
            "C45  - .data, .test, and .names files",
            "TXT  - text file with a header line"
        };

        // sets up the array with extensions used for the data file formats
        String[] temp1 = new String[]{".csv", ".arff", ".data", ".txt"};

        // Only the extension list is returned, in the order csv, arff, data, txt.
        return temp1;
    }

    /**
     * Declares the supported input and output formats.
     * @return always true
     */
    static boolean checkReady() {

        // input file formats
        String[] formats = new String[]{"csv", "arff", "data", "txt"};

        // output file formats
        String[] outFormats = new String[]{"header", "arff", "C45", "txt", "auto"};

        // short descriptions for output types
        String[] outDescriptions = new String[]{
            "CSV - comma separated with a header line",
            "ARFF - arff files",
            "TXT - text files with a header line"
        };

        // demonstrative file extensions
        String[] demoFormats = new String[]{".csv", ".arff", ".txt"};

        // Always true; ready is set when the interface is initialized, after extensions, since
        // interface fields initialize in textual order.
        return true;
    }
}
