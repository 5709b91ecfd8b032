/**
 * Pairs an integer rank with a score and orders items by ascending score. Equal scores compare as
 * 0, so sorting does not put ties in rank order. The owner argument is not stored.
 */
public final class ScoredItem implements Comparable {

   private int rank;
   private double score;

   protected ScoredItem(AttributeTableModel26 owner, int rank, double score) {
      
      super();
      
      this.rank = rank;
      this.score = score;
      
   }

   protected final int getRank() {
      return this.rank;
   }

   /**
    * Orders items by ascending score.
    */
    
   public final int compareTo(Object object) {

      double otherScore = ((ScoredItem) object).score;

      if (score < otherScore) {
         return -1;
      }
      else if (score == otherScore) {
         return 0;
      }
      else {
         return 1;
      }      
      
   } // End of compareTo method.

}  // End of ScoredItem class.
