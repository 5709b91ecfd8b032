/*
 * Splits nominal attributes whose values contain separator characters into several columns, taking
 * the separators from each attribute's description as a regex character class. The constructor
 * copies the attribute list into an array indexed by column. expandAttributes builds the widened
 * attribute list, and splitAttribute decides for each nominal index whether to split it and into
 * how many parts. applyValues splits each row in the same way and records the values into the
 * targets list. setTargets must be called before applyValues, which reads targets.size().
 */
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Splits nominal attributes whose values hold several separated parts
 * into one nominal attribute per part.
 */
public final class NominalExpander implements Serializable, Cloneable {
    
    /**
     * A list of attribute indices for nominal attributeSpecs
     */
    private ArrayList nominalIndices;
    
    /**
     * List of pre-transformation attributeSpecs
     */    
    private ArrayList attributeList;
    
    /**
     * Value ignored when checking attribute values for separators
     */
    private String classValue;
    
    
    /**
     * A list of post-transformation attributeSpecs
     */
    private ArrayList targets;
    
    /**
     * An array of the pre-transformation attributeSpecs
     */
    private Attribute[] attributes;
    
    
    /**
     * nominalIndices must hold Integer column indices in ascending order, because applyValues and
     * expandAttributes each walk the columns left to right once.
     */
    NominalExpander(ArrayList nominalIndices, ArrayList attributeList, String classValue) {
                
        this.nominalIndices = nominalIndices;
        this.attributeList = attributeList;
        this.classValue = classValue;
        
        // The array gives access by column number, which both applyValues and splitAttribute
        // callers use to look up the attribute at a nominal index.
        this.attributes = new Attribute[this.attributeList.size()];
        Iterator attributeIterator = this.attributeList.iterator();
        int i = 0;
        
        while (attributeIterator.hasNext()) {
            this.attributes[i] = (Attribute) attributeIterator.next();
            i++;
        }                
    }
    
    
    /**
     * Sets the targets array
     */
    public final void setTargets(ArrayList attributes) {
        this.targets = attributes;
    }

        
    /**
     * Splits the nominal values of a row and records the resulting
     * values in the target attributes.
     */
    public final String[] applyValues(String[] row) {
        
        // Without an attribute list or nominal indices there is nothing to split, so the row is
        // returned as it is and no target receives values.
        if (attributeList == null || nominalIndices == null)
            return row;
        
        int i = 0, idx = -1;
        
        Iterator iterator = nominalIndices.listIterator();
        
        ArrayList stringArray = new ArrayList();
        
        while (iterator.hasNext()) {
            
            idx = (Integer) iterator.next();
            
            // Copies the untouched columns between the previous nominal column and this one; i
            // always points at the next unread column of row.
            while (i < idx)
                stringArray.add(row[i++]);
            
            String value = row[idx];
            i++;
            
            if (value != null)
                value = value.trim();
            
            Attribute nominalAttribute = this.attributes[idx];
            
            if (nominalAttribute.getDescription() != null) {
                
                String[] values;
                
                // The description is wrapped in brackets so that each of its characters acts as a
                // separator; for example, description ";|" splits "a;b|c" into a, b and c. Only a
                // value that yields more than one part is spread over several columns.
                if ((values = value.split( '[' + 
                    nominalAttribute.getDescription() + "]")) != null && values.length > 1) {           
                        
                    for (int j = 0; j < values.length; j++) {
                        stringArray.add(values[j]);
                    }
                    
                    continue;
                } else {
                    stringArray.add(value);
                }
            } else {
                stringArray.add(value);
            }
        }
                
        // Copies the columns after the last nominal index; with an empty index list idx stays -1,
        // so the whole row is copied.
        for (int j = idx + 1; j < row.length; j++) {
            stringArray.add(row[j]);
        }
        
        // Values are recorded only when the split row is exactly as wide as the target list; for
        // example, 5 targets and a row giving 6 values records nothing, but the 6 values are still
        // returned.
        if (stringArray.size() == this.targets.size()) {
            int j = 0;
            
            for (Iterator i1 = this.targets.iterator(); i1.hasNext();) {
                ((Attribute) i1.next()).addValue(
                    (String) stringArray.get(j++));
            }
        }        
                            
        return (String[]) stringArray.toArray(
            new String[stringArray.size()]);
    }    
    
    
    
    /**
     * Expands attribute list with values from processed rows.
     */
    public final ArrayList expandAttributes(ArrayList attributeArray) {
        
        // i counts the attributes consumed from attributeArray, so it matches the column position
        // and tells the loop when idx has been reached.
        int i = 0;
        
        ArrayList targets = new ArrayList();
        Iterator iterator = attributeArray.iterator();
        
        // With no nominal indices an empty list is returned, not the input list.
        if (nominalIndices == null)
            return targets;
        
        for (int k = 0; k < nominalIndices.size(); k++) {
            
            int idx = (Integer)nominalIndices.get(k);
            
            while (iterator.hasNext()) {
                
                if (i < idx)
                    targets.add((Attribute) iterator.next());
                else break;
                
                i++;
            }
            
            // The original nominal attribute is consumed here and replaced below by whatever
            // splitAttribute returns, which can be the attribute itself.
            if (iterator.hasNext()) {
                
                iterator.next(); // skip the attribute
                i++;
            }
            
            ArrayList list;
            
            // The replacement is derived from the constructor's array at idx, not from the
            // attributeArray element just skipped.
            if ((list = this.splitAttribute(this.attributes[idx])) != null) {
                for (Iterator i1 = list.iterator(); i1.hasNext();) {
                    targets.add((Attribute) i1.next());
                }
            }
        }
        
        while (iterator.hasNext()) {
            targets.add((Attribute)iterator.next());
        }
                
        return targets;
    }
    
    
    /**
     * Returns one nominal attribute per separated part when one of the first
     * ten checked values holds a separator, else the attribute itself.
     */
    private ArrayList splitAttribute(Attribute attribute) {
                        
        ArrayList targets = new ArrayList();        

        if (attribute.isNominal()) {
                        
            HashMap values = attribute.getValues();
            
            // At most ten values that are non-null and differ from classValue are examined, so a
            // separator that appears only in later values leaves the attribute unsplit.
            int j = 0, lim = 10;
            boolean found = false;            
            
            Set entrySet = values.entrySet();
            Iterator iterator = entrySet.iterator();            
            
            while (iterator.hasNext() && !found && j < lim) {
                
                Map.Entry entry = (Map.Entry) iterator.next();
                SortableValue s = (SortableValue) entry.getValue();
                
                if (s == null)
                    continue;
                
                String value = s.getValue();
                
                // Values equal to classValue, ignoring case, are skipped and do not count toward
                // the limit of ten.
                if (value == null || value.equalsIgnoreCase(classValue))
                    continue;
                
                j++;
                String[] parts;
                
                // The first value that splits fixes the number of new attributes; for example,
                // "a;b;c" under an attribute named col yields nominal attributes col_0, col_1 and
                // col_2.
                if (attribute.getDescription() != null && (parts = value
                    .split('[' + attribute.getDescription() + ']')) != null && parts.length > 1) {           
                    
                    for (int i = 0; i < parts.length; i++)
                        targets.add(new Attribute(attribute.getName() + "_" + i, "nominal"));
                    
                    found = true;
                }
            }
            
            // Non-splitting nominal attributes, like non-nominal ones, are passed through as a
            // one-element list.
            if (!found) targets.add(attribute);
        }
        else
            targets.add(attribute);
        
        return targets;
    }
    
    
    @Override
    public final Object clone() {
        
        try {
            
            // super.clone copies field references. The index list and attribute list are then
            // replaced with shallow copies, so the clone can change their membership
            // independently, while targets and the attributes array stay shared.
            NominalExpander clone = (NominalExpander) super.clone();
            if (this.nominalIndices != null)
                clone.nominalIndices = (ArrayList) this.nominalIndices.clone();            
            if (this.attributeList != null)
                clone.attributeList = (ArrayList) this.attributeList.clone();            
            clone.classValue = this.classValue;   
                        
            return clone;
        }
        
        catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
