/**
 * Passes each incoming column array through filter.transform and gives the result to the TaskNode
 * consumer; filter must be set before handle runs.
 */
public class FilteringSink implements StringArrayHandler {
   protected RegressionResult handler;
   private TaskNode consumer;
   protected AbstractFilter filter;

   public FilteringSink(TaskNode consumer) {
      this.consumer = consumer;
   }

   public final void handle(String[] columns) {
      String[] newcolumns = this.filter.transform(columns);
      this.consumer.setColumns(newcolumns);
   }
}
