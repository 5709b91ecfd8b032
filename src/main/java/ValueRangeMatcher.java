/*
 * Decides whether a row of string values passes a filter built from a PreparedDataSet. Each
 * selected attribute index is paired, by list position, with a TreeSet. Nominal attributes test
 * membership in that set. Other types read the set's smallest and next value as an inclusive min
 * and max range. matchAll chooses between requiring every criterion (matchesAll) and any one
 * (matchesAny). The invert flag then decides whether matching or non-matching rows come back.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public final class ValueRangeMatcher {
   private ArrayList attributeValues;
   private boolean invert;
   /**
    * Attribute indices to test; entry i pairs with attributeSets entry i.
    */
   private ArrayList attributeIndices;
   /**
    * TreeSets of allowed nominal strings, or of Double bounds for numeric attributes.
    */
   private ArrayList attributeSets;
   private Attribute[] attributes;
   private boolean matchAll;

   public ValueRangeMatcher(PreparedDataSet dataSet) {
      this.attributes = dataSet.getAttributes();
      this.attributeValues = dataSet.getChildren();
      this.invert = dataSet.isFlagged();
      this.attributeIndices = dataSet.getSelectedList();
      this.attributeSets = dataSet.getExcludedList();
      this.matchAll = dataSet.isEnabled();
   }

   public final ArrayList getAttributeValues() {
      return this.attributeValues;
   }

   /**
    * Returns a copy of the row when it passes and null when it is dropped. With invert set,
    * matching rows pass; without it, non-matching rows pass. For example, with invert false a
    * matching row gives null.
    */
   public final String[] filter(String[] values) {
      if (values == null) {
         return null;
      } else {
         String[] copy = new String[values.length];

         for(int index = 0; index < values.length; ++index) {
            copy[index] = values[index];
         }

         boolean matches;
         if (this.matchAll) {
            matches = this.matchesAll(values, this.attributeIndices, this.attributeSets);
         } else {
            matches = this.matchesAny(values, this.attributeIndices, this.attributeSets);
         }

         if (matches) {
            return this.invert ? copy : null;
         } else {
            return !this.invert ? copy : null;
         }
      }
   }

   /**
    * Starts true and stops at the first failing criterion, so an empty index list counts as a
    * match.
    */
   private boolean matchesAll(String[] values, ArrayList indices, ArrayList sets) {
      boolean matches = true;
      String type = null;

      for(int index = 0; index < indices.size() && matches; ++index) {
         int attributeIndex = (Integer)indices.get(index);
         // An index past the end of the row fails the whole check at once.
         if (attributeIndex >= values.length) {
            return false;
         }

         if ((type = this.attributes[attributeIndex].getType()).equalsIgnoreCase("nominal")) {
            // The cell is trimmed before lookup, so padded values such as " red " still match
            // "red".
            if (!((TreeSet)sets.get(index)).contains(values[attributeIndex].trim())) {
               matches = false;
            }
         } else {
            // numeric sets hold the lower and upper bound
            double min = 0.0D;
            double max = 0.0D;
            Iterator iterator;
            if ((iterator = ((TreeSet)sets.get(index)).iterator()).hasNext()) {
               // The TreeSet is sorted, so the first element is the smaller bound; with a single
               // element max stays 0.0.
               min = (Double)iterator.next();
               if (iterator.hasNext()) {
                  max = (Double)iterator.next();
               }
            }

            double value;
            try {
               value = Double.parseDouble(values[attributeIndex]);
            } catch (NumberFormatException e) {
               // A cell that does not parse as a number is skipped, so it does not fail the row.
               continue;
            }

            // Inclusive range: with set {2.0, 5.0}, "3" and "5" match, but "1.5" and "6" do not.
            if (!(value < min)) {
               matches = value <= max;
            } else {
               matches = false;
            }
         }
      }

      return matches;
   }

   /**
    * Starts false and stops at the first criterion that matches, so an empty index list never
    * matches.
    */
   private boolean matchesAny(String[] values, ArrayList indices, ArrayList sets) {
      boolean matches = false;
      String type = null;

      for(int index = 0; index < indices.size() && !matches; ++index) {
         int attributeIndex = (Integer)indices.get(index);
         // Unlike matchesAll, an index past the end of the row is skipped rather than failing.
         if (attributeIndex >= values.length) {
            continue;
         }

         if ((type = this.attributes[attributeIndex].getType()).equalsIgnoreCase("nominal")) {
            // Unlike matchesAll, the cell is not trimmed, so padded text must equal the set entry
            // exactly.
            if (((TreeSet)sets.get(index)).contains(values[attributeIndex])) {
               matches = true;
            }
         } else {
            // numeric sets hold the lower and upper bound
            double min = 0.0D;
            double max = 0.0D;
            Iterator iterator;
            if ((iterator = ((TreeSet)sets.get(index)).iterator()).hasNext()) {
               min = (Double)iterator.next();
               if (iterator.hasNext()) {
                  max = (Double)iterator.next();
               }
            }

            double value;
            try {
               value = Double.parseDouble(values[attributeIndex]);
            } catch (NumberFormatException e) {
               continue;
            }

            // A value below min leaves matches false; otherwise it matches only if it is at most
            // max.
            if (value >= min) {
               matches = value <= max;
            }
         }
      }

      return matches;
   }
}
