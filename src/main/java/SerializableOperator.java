import java.io.Serializable;
import java.util.ArrayList;

/**
 * A result that also holds an attribute index
 * and a threshold value.
 */

public final class SerializableOperator extends RegressionResult implements TreeNode, Serializable {

   /**
    * The attribute index.
    */

   private int index;

   /**
    * The threshold value.
    */

   private double threshold;

   /**
    * Creates the result.
    * @param inParams Previous node parameters.
    * @param outParams Data specifications for this node.
    * @param entriesOfInterest The index to the full entry set.
    * @param attributes The attribute list.
    * @param inputFile The input data set file.
    * @param type The operator type.
    * @param description The description.
    * @param threshold The threshold value.
    * @param index The attribute index.
    * @param activeFile The active file.
    */

   SerializableOperator(ProjectSettings inParams,
         ProjectSettings outParams,
         ArrayList entriesOfInterest,
         ArrayList attributes,

         String inputFile,
         String type,
         String description,
         double threshold,
         int index,
         boolean columnsReencoded,
         boolean allSuccess,
         boolean hasActionableAncestor,
         boolean okayToActivate,
         String activeFile) {

      // The superclass takes activeFile right after description, not last. Match its order when
      // changing this call.
      super(inParams, outParams, entriesOfInterest, attributes, inputFile,
         type, description, activeFile, columnsReencoded,
         allSuccess, hasActionableAncestor, okayToActivate);

      // index and threshold are kept only in this class and are never changed after construction.
      this.index = index;
      this.threshold = threshold;
   }

   /**
    * Returns the attribute index.
    */

   final public int getIndex() {
      // The attribute index given at construction.
      return index;
   }

   /**
    * Returns the threshold value.
    */

   final public double getThreshold() {
      // The threshold given at construction.
      return threshold;
   }
}
