/*
 * Copies the configured column positions out of each row into a new array, keeping the configured
 * order.
 */
import java.util.ArrayList;

public final class IndexSelector {
   private ArrayList indices = null;

   public IndexSelector(ColumnConfig config) {
      this.indices = config.getExtraItems();
   }

   public final String[] selectColumns(String[] row) {
      String[] selected = new String[this.indices.size()];

      for(int i = 0; i < this.indices.size(); ++i) {
         // For example, indices [2, 0] on the row {a, b, c} give {c, a}.
         selected[i] = row[((Integer)this.indices.get(i)).intValue()];
      }

      return selected;
   }
}
