/**
 * Controls the logic for a standard model.
 */
public final class StandardController extends FilteringSink {
  	/**
  	 * Constructor. Builds the range filter.
  	 * @param  node  The task node whose operation is handled.
  	 */
    public StandardController(final TaskNode node) {
      super(node);
      // The node's operation must be a SerializableOperator. The filter is built after handler is
      // set because it takes handler.
      this.handler = (SerializableOperator)node.getOperation();
      this.filter = new RangeFilter2(this.handler);
    }
}
