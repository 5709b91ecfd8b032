import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
* Maps the columns of a linked table to the columns of nominal data.
* The value at each mapped index is expanded by the filter of its
* attribute into several values; all other values are copied as they are.
*/
public final class AttributeMapping implements Serializable, Cloneable {
    /**
     * indices holds column positions as Integers. filters is indexed by the column position
     * itself, not by position within indices.
     */
    private Vector indices;
    private ArrayList filters;
    private String name;
    private ArrayList renamedAttributes;

    AttributeMapping(Vector indices, ArrayList filters, String name) {
        this.indices = indices;
        this.filters = filters;
        this.name = name;
    }

    public final void setRenamedAttributes(ArrayList list) {
        renamedAttributes = list;
    }

    /**
    * Expands a row of incoming values: each value at a mapped index is
    * replaced by the values that the filter of its attribute yields.
    */
    public final ArrayList expandValues(String[] values) {
        ArrayList answer = new ArrayList();
        // if the current mapping does not perform any action on the table data,
        // directly copy all the data values to the new mapping
        if (indices == null) {
            for (int i=0; i<values.length; i++) {
                answer.add(values[i]);
            }
            return answer;
        }

        int k = 0;
        for (int i=0; i<indices.size(); i++) {
            int index = ((Integer) indices.get(i)).intValue();
            for (; k<index; k++) {
                answer.add (values[k]);
            }
            // Mapped values are trimmed. A null stays null and is passed to the filter.
            String currentVal = values[k++];
            if (currentVal != null) {
                currentVal = currentVal.trim();
            }
            Attribute attribute = (Attribute) filters.get(index);
            DateAttributeConfig attrFilter = attribute.getFilter();
            boolean normalized = attribute.isDirty();
            if (attrFilter != null) {
                ArrayList subvalues = attrFilter.expandValue (currentVal, normalized);
                // A filter that returns null drops the column from the row.
                if (subvalues != null) {
                    for (Object subvalue : subvalues) {
                        answer.add ((String) subvalue);
                    }
                }
            } else {
                answer.add (currentVal);
            }
        }
        for (; k<values.length; k++) {
            answer.add (values[k]);
        }
        // record the resulting values in the renamed attributes
        if (renamedAttributes != null) {
            int i = 0;
            for (Object element : renamedAttributes) {
                Attribute attribute = (Attribute) element;
                attribute.addValue((String)answer.get(i));
                i++;
            }
        }
        return answer;
    }

    /**
    * Assuming that source attributes are passed in, we use the defined
    * mappings to return a list of destination attributes we should use
    * for the destination database, or an empty list if no mappings
    * are defined.
    */
    public final ArrayList selectAttributes(ArrayList inputVector) {
        int inputIndex = 0;
        ArrayList answerVector = new ArrayList();
        Iterator e = inputVector.iterator();
        if (indices == null)
            return answerVector;
        for (int i=0; i<indices.size(); i++) {
            int index = ((Integer) indices.get(i)).intValue();
            // Mirrors expandValues so attribute lists and value rows stay aligned column for
            // column. The input element at each mapped index is skipped and replaced by the
            // attribute from filters.
            for (; e.hasNext() && inputIndex < index; inputIndex++) {
                answerVector.add((Attribute) e.next());
            }
            if (e.hasNext()) {
                e.next();
                inputIndex++;
            }
            Attribute attribute = (Attribute) filters.get(index);
            DateAttributeConfig attrFilter = attribute.getFilter();
            // replace the attribute by the attributes its filter yields, if it has one
            ArrayList subAttributes;
            if (attrFilter != null) {
                if ((subAttributes = attrFilter.expandAttribute(attribute)) != null) {
                    for (Object subAttribute : subAttributes) {
                        answerVector.add (subAttribute);
                    }
                }
            } else {
                answerVector.add (attribute);
            }
        }
        // copy the remaining attributes to the new attribute list.
        while (e.hasNext()) {
            answerVector.add ((Attribute) e.next());
        }
        return answerVector;
    }

    /**
     * The lists are copied but their elements are shared between original and clone.
     */
    public final Object clone() {
        try {
            AttributeMapping clone = (AttributeMapping) super.clone();
            if (indices != null) {
                clone.indices = (Vector) indices.clone();
            }
            if (filters != null) {
                clone.filters = (ArrayList) filters.clone();
            }
            clone.name = name;
            if (renamedAttributes != null) {
                clone.renamedAttributes = (ArrayList) renamedAttributes.clone();
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
