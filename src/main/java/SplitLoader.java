/*
 * Encodes rows for a split task: the constructor builds a RowEncoder on the task's SplitSettings
 * and installs its column list as the input entries, then handle encodes each line and passes the
 * columns to the task node.
 */
import java.util.ArrayList;

public final class SplitLoader
    implements StringArrayHandler {
  private SplitSettings host;
  private TaskNode callback;
  private RowEncoder splitter;

  SplitLoader(TaskNode callback) {
    host = (SplitSettings) callback.getOperation();
    splitter = new RowEncoder(host);
    this.callback = callback;
    ArrayList vec = splitter.getColumnList();
    Attribute[] splits = new Attribute[vec.size()];
    for (int i = 0; i < vec.size(); i++) {
      splits[i] = (Attribute) vec.get(i);
    }
    host.getInput().setEntries(splits);
  }

  public final void handle(String[] line) {
    String[] output = splitter.encode(line);
    callback.setColumns(output);
  }
}
