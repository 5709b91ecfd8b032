/*
 * Clones each attribute in the attributes list, sorts the clones' positions into numeric positions
 * (passed to setRules) and all other positions (passed to setLabels), and hands the clones and
 * both lists to the consumer settings object. initialize returns at once while attributes is null.
 * clear empties and drops the list, so a later initialize does nothing until attributes is set
 * again.
 */
import java.util.ArrayList;

/**
 * Copies a list of attributes and passes the copies, together with
 * the indices of the numeric and nominal attributes, to a consumer.
 */

class AttributeSplitter
{
   protected ArrayList attributes;
   private long []counts;
   
   // copies of the attributes
   protected Attribute []attributeCopies;
   
   // project settings
   protected ProjectSettings consumer;
        
   public AttributeSplitter()
   {
   }
   
   public void initialize(ProjectSettings consumer)
   {
      if (attributes == null)
      {
         return;
      }
      this.consumer = consumer;

      // The counts array and the clone array are both sized to the list, so position i in each
      // refers to the same attribute.
      counts = new long[attributes.size()];
      attributeCopies = new Attribute[attributes.size()];
      for (int i = 0; i < attributes.size(); i++)
      {
         attributeCopies[i] = (Attribute)((Attribute)attributes.get(i)).clone();
         counts[i] = 0;
      }
      
      ArrayList rules = new ArrayList();
      ArrayList labels = new ArrayList();

      for (int pos = 0; pos < attributeCopies.length; pos++)
      {
         if (attributeCopies[pos].isNumeric() == true)
         {
            rules.add(new Integer(pos));
         }
         else // non-numeric
         {
            labels.add(new Integer(pos));
         }
      }

      // The clones and counts are still kept on this object when no consumer is given.
      if (consumer == null)
      {
         return;
      }

      consumer.setEntries(attributeCopies);
      consumer.setRules(rules);
      consumer.setLabels(labels);
      // Resets the consumer's modification time to zero after all three entries are stored.
      consumer.setLastModified(0);
   }

   public void clear()
   {
      // Removing from the last index down means no elements shift during the loop.
      for (int pos = attributes.size() - 1; pos >= 0; pos--)
      {
         attributes.remove(pos);
      }
      attributes = null;
      counts = null;
      attributeCopies = null;
      consumer = null;
   }
}
