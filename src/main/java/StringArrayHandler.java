/**
 *  This class defines a handler for string arrays.
 */
public interface StringArrayHandler {

/**
 *  This method handles an array of strings.
 */
    public abstract void handle(String[] array);
}
