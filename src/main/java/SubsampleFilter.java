/*
 * Decides row by row whether a record passes a subsample, returning a copy of the row when it is
 * kept and null otherwise. The method name, percentage, interval, first-row limit, seed and
 * selected attributes come from a CaseRecord. count numbers the rows seen since construction or
 * the last reset.
 */
import java.util.ArrayList;
import java.util.Random;

public final class SubsampleFilter {
   private long count;
   private String method;
   private double percent;
   private long interval;
   private long firstCount;
   private int seed;
   private Random random;
   private double randomValue;
   private ArrayList selectedAttributes;

   public SubsampleFilter(CaseRecord rec) {
      this.selectedAttributes = null;
      this.count = 0L;
      this.method = rec.getMethod();
      this.percent = rec.getValue();
      this.interval = rec.getStart();
      this.firstCount = rec.getEnd();
      this.seed = rec.getColumn();
      this.selectedAttributes = rec.getChildren();
      this.random = new Random((long)this.seed);
   }

   public final ArrayList getSelectedAttributes() {
      return this.selectedAttributes;
   }

   /**
    * Only the row counter restarts; the random sequence continues, and columnCount is not used.
    */
   public final void reset(int columnCount) {
      this.count = 0L;
   }

   public final String[] filter(String[] input) {
      if (input == null) {
         return null;
      } else {
         String[] output = new String[input.length];
         ++this.count;
         boolean choose = false;
         // Random keeps a row when a uniform draw in [0, 100) is below percent, so 25 keeps about
         // one row in four. OneInK keeps rows whose count is a multiple of interval, so 3 keeps
         // rows 3, 6 and 9. FirstK keeps rows 1 to firstCount, and any other method keeps none.
         if (this.method.trim().equalsIgnoreCase("Random")) {
            this.randomValue = this.random.nextDouble() * 100.0D;
            if (this.randomValue < this.percent) {
               choose = true;
            }
         } else if (!this.method.equalsIgnoreCase("OneInK")) {
            if (this.method.equalsIgnoreCase("FirstK") && this.count <= this.firstCount) {
               choose = true;
            }
         } else if (this.count % this.interval == 0L) {
            choose = true;
         }

         if (!choose) {
            return null;
         } else {
            for(int i = 0; i < input.length; ++i) {
               output[i] = input[i];
            }

            return output;
         }
      }
   }
}
