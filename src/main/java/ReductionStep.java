import java.io.IOException;

/**
 * A reduction stage processes data from two project settings, exposes the resulting operation tree
 * as a filter, and builds a view for a filter.
 */
interface ReductionStep {

   /**
    * Processes the data.
    *
    * @param data a <code>ProjectSettings</code> value
    * @param testData a <code>ProjectSettings</code> value
    * @exception IOException if an error occurs
    */
   void process(ProjectSettings data, ProjectSettings testData) throws IOException;

   /**
    * Returns the filter.
    *
    * @return a <code>TreeNode</code> value
    */
   TreeNode getFilter();

   /**
    * Creates the view for the given filter.
    *
    * @param filter a <code>TreeNode</code> value
    * @return a <code>NameMapper</code> value
    */
   NameMapper createView(TreeNode filter);

   void reset();
}
