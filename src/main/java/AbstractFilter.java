import java.util.ArrayList;

/**
 * Defines a method to convert any string input into another output.
 */
public abstract class AbstractFilter {

    protected String description = null;
    protected boolean caseSensitive;
    protected Attribute[] attributes;
    protected ArrayList attributeList = null;
    protected boolean active;
    protected boolean allowMissing;

    /**
     * Constructs a new filter from the given settings.
     */
    public AbstractFilter(RegressionResult result) {

        super();
        this.attributes = result.getAttributes();
        this.attributeList = result.getEntries();
        // getDescription must not return null, because trim is called on it.
        this.description = result.getDescription().trim();
        // The flags map as follows: caseSensitive from isValid, allowMissing from isComplete,
        // active from isReady.
        this.caseSensitive = result.isValid();
        this.allowMissing = result.isComplete();
        this.active = result.isReady();
    }

    /**
     * Method to transform a string into another.
     *
     * @param inputString   input strings
     * @return              transformed strings
     */
    public abstract String[] transform(String[] inputString);

}
