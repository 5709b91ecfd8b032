/*
 * Abstract base keeping attribute list and array; subclasses define readiness, name conversion,
 * limit.
 */
import java.util.ArrayList;

abstract class AttributeSelector {
    protected ArrayList attributeList;
    protected Attribute[] attributes;

    public abstract boolean isReady();

    public abstract String[] convertNames(String[] names);

    public abstract void setLimit(long limit);
}
