/*
 * Represents one step in a tree of processing steps and pushes data rows through it. Each node
 * keeps its parent, its child list, and a category and name taken from a flow node. It also holds
 * the files, column names, labels, prefix and suffix the step uses. On the first call, execute
 * picks a row handler from the category and the operation's kind, builds it with this node, and
 * reuses it afterwards. Results go either to a text file, opened with openWriter and written by
 * printRow, or to a database through a prepared statement fed by executeUpdate; closeWriter ends
 * both, and reset clears the node's references.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public final class TaskNode implements Serializable, Cloneable {
   private TaskNode parent = null;
   private String category = null;
   private String label = null;
   private TreeNode operation = null;
   /**
    * Once set, this handler is reused for every later row, and only reset clears it.
    */
   private StringArrayHandler handler = null;
   /**
    * Both constructors create this list empty, so isLeaf and addChild always see a list until
    * reset sets it to null.
    */
   private ArrayList children = null;
   private boolean modified = false;
   private File inputFile = null;
   private File outputFile = null;
   private boolean flagged;
   /**
    * Only openWriter sets this writer; printRow needs it open, and closeWriter flushes and closes
    * it.
    */
   private PrintWriter writer;
   /**
    * Holds the operation's name, or an empty string when there is no operation; joinText
    * concatenates these texts along the ancestor chain.
    */
   private String text;
   private String[] columns;
   private DiagramNode helper;
   private String prefix = null;
   private String suffix = null;
   /**
    * Comes from setStatement; executeUpdate binds each row into it, and closeWriter closes it.
    */
   private PreparedStatement statement;
   private String firstLabel;
   private String secondLabel;
   /**
    * printRow passes this to DataUtils.quoteFields; nothing in this class changes it.
    */
   private char quoteChar = '\"';

   /**
    * The category comes from the flow node's title and the name from its subtitle; with no
    * operation the text falls back to an empty string, so joinText never appends "null" for such a
    * node.
    */
   TaskNode(FlowNode node) {
      if(this.children == null) {
         this.children = new ArrayList();
      }

      this.category = node.getTitle();
      this.label = node.getSubtitle();
      this.operation = node.getNodeModel();
      if(this.operation != null) {
         this.text = this.operation.getName();
      } else {
         this.text = "";
      }

   }

   /**
    * Copies only the category, name and operation. Parent, children, files, handler, writer and
    * statement start fresh, and text is recomputed from the operation's name, so a text changed
    * through setText is not carried over.
    */
   TaskNode(TaskNode other) {
      if(this.children == null) {
         this.children = new ArrayList();
      }

      this.category = other.category;
      this.label = other.label;
      this.operation = other.operation;
      if(this.operation != null) {
         this.text = this.operation.getName();
      } else {
         this.text = "";
      }

   }

   final boolean isLeaf() {
      return this.children.size() == 0;
   }

   final boolean isModified() {
      return this.modified;
   }

   final void markModified(boolean value) {
      this.modified = value;
   }

   final TaskNode getParent() {
      return this.parent;
   }

   final void setParent(TaskNode parent) {
      this.parent = parent;
   }

   final ArrayList getChildren() {
      return this.children;
   }

   final void addChild(TaskNode child) {
      this.children.add(child);
   }

   final boolean isFlagged() {
      return this.flagged;
   }

   final void setFlagged(boolean flagged) {
      this.flagged = flagged;
   }

   final File getInputFile() {
      return this.inputFile;
   }

   final void setInputFile(File file) {
      this.inputFile = file;
   }

   final void setOutputFile(File file) {
      this.outputFile = file;
   }

   final File getOutputFile() {
      return this.outputFile;
   }

   public final void setLabels(String first, String second) {
      this.firstLabel = first;
      this.secondLabel = second;
   }

   public final String getFirstLabel() {
      return this.firstLabel;
   }

   public final String getSecondLabel() {
      return this.secondLabel;
   }

   final String getCategory() {
      return this.category;
   }

   final String getName() {
      return this.label;
   }

   final String getText() {
      return this.text;
   }

   final void setText(String text) {
      this.text = text;
   }

   final TreeNode getOperation() {
      return this.operation;
   }

   public final String[] getColumns() {
      return this.columns;
   }

   /**
    * Keeps the caller's array itself, so later changes to that array show through getColumns.
    */
   public final void setColumns(String[] columns) {
      this.columns = columns;
   }

   final DiagramNode getHelper() {
      return this.helper;
   }

   final void setHelper(DiagramNode helper) {
      this.helper = helper;
   }

   /**
    * super.clone makes a shallow copy, so the clone shares the children list, handler, writer and
    * statement with this node; adding a child or writing through one is seen by the other.
    */
   public final Object clone() {
      try {
         return (TaskNode)super.clone();
      } catch (CloneNotSupportedException e) {
         // Not expected, since the class implements Cloneable; the checked exception is turned
         // into an error.
         throw new InternalError(e.toString());
      }
   }

   // Picks the handler for this node's category and operation on first use, then passes the row to it.
   public final void execute(String[] row) {
      // Only this first branch tests a literal; the others compare against DataPreparator.menuKeys
      // entries. A category or kind that matches no branch leaves the row unhandled and creates no
      // handler, so a later row can still set one.
      if(this.category.equals("Data")) {
         if(this.handler == null) {
            this.handler = new ColumnOrderAdapter(this);
         }

         this.handler.handle(row);
      } else if(this.category.equals(DataPreparator.menuKeys[1])) {
         // Branches that test the kind call getKind directly, so they need a non-null operation.
         // Under menuKeys[1] with kind "Move", the first row creates an
         // AttributeSelectionHandler2, and every later row goes to that same object.
         if(this.operation.getKind().equals("Move")) {
            if(this.handler == null) {
               this.handler = new AttributeSelectionHandler2(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Delete")) {
            if(this.handler == null) {
               this.handler = new AttributeFilter2(this);
            }

            this.handler.handle(row);
            return;
         }
      } else if(this.category.equals(DataPreparator.menuKeys[2])) {
         if(this.handler == null) {
            this.handler = new NominalConverter(this);
         }

         this.handler.handle(row);
      } else if(this.category.equals(DataPreparator.menuKeys[3])) {
         // The kind tests run in turn, and each returns after handling, so at most one handler
         // receives the row.
         if(this.operation.getKind().equals("Delete Cases")) {
            if(this.handler == null) {
               this.handler = new StringArrayForwarder(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Remove Attributes")) {
            if(this.handler == null) {
               this.handler = new AttributeFilter2(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Impute Values")) {
            if(this.handler == null) {
               this.handler = new EvaluatorFilterHandler(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Create MV Patterns")) {
            if(this.handler == null) {
               this.handler = new FilteredDataController(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Dependency Tree")) {
            if(this.handler == null) {
               this.handler = new StringArrayPresenter(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Naive Bayes")) {
            if(this.handler == null) {
               this.handler = new FilteredRowHandler(this);
            }

            this.handler.handle(row);
            return;
         }
      } else if(this.category.equals(DataPreparator.menuKeys[4])) {
         // The kind text alone does not decide the handler: "Z-Score" gets a ModelPresenter here
         // but a PipedDataFilterAdapter under menuKeys[7].
         if(this.operation.getKind().equals("Z-Score")) {
            if(this.handler == null) {
               this.handler = new ModelPresenter(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Box Plot Method")) {
            if(this.handler == null) {
               this.handler = new StandardController(this);
            }

            this.handler.handle(row);
            return;
         }
      } else if(this.category.equals(DataPreparator.menuKeys[5])) {
         if(this.handler == null) {
            this.handler = new SplitLoader(this);
         }

         this.handler.handle(row);
      } else if(this.category.equals(DataPreparator.menuKeys[6])) {
         if(this.handler == null) {
            this.handler = new SelectionHandler(this);
         }

         this.handler.handle(row);
      } else if(this.category.equals(DataPreparator.menuKeys[7])) {
         if(this.operation.getKind().equals("Linear")) {
            if(this.handler == null) {
               this.handler = new FilteredAttributeHandler(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Z-Score")) {
            if(this.handler == null) {
               this.handler = new PipedDataFilterAdapter(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Decimal")) {
            if(this.handler == null) {
               this.handler = new FilteringDelegate(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Soft-Max")) {
            if(this.handler == null) {
               this.handler = new ResultsAdapter(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Hyperbolic Tangent")) {
            if(this.handler == null) {
               this.handler = new RowReplacementHandler(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Other Transforms")) {
            if(this.handler == null) {
               this.handler = new RowReplacementHandler(this);
            }

            this.handler.handle(row);
            return;
         }
      } else if(this.category.equals(DataPreparator.menuKeys[8])) {
         // All three kinds here use AttributeFilter2, as do "Delete" under menuKeys[1] and "Remove
         // Attributes" under menuKeys[3].
         if(this.operation.getKind().equals("Mutual Info")) {
            if(this.handler == null) {
               this.handler = new AttributeFilter2(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Robust Mutual Info")) {
            if(this.handler == null) {
               this.handler = new AttributeFilter2(this);
            }

            this.handler.handle(row);
            return;
         }

         if(this.operation.getKind().equals("Choose")) {
            if(this.handler == null) {
               this.handler = new AttributeFilter2(this);
            }

            this.handler.handle(row);
            return;
         }
      } else if(this.category.equals(DataPreparator.menuKeys[13])) {
         if(this.handler == null) {
            this.handler = new TextFilterHandler(this);
         }

         this.handler.handle(row);
      }

   }

   /**
    * Creates the writer that printRow and getWriter use; PrintWriter(File) creates or truncates
    * the file and throws FileNotFoundException when it cannot be opened for writing.
    */
   public final void openWriter(File file) throws FileNotFoundException {
      this.writer = new PrintWriter(file);
   }

   /**
    * Either output may be missing, and each one present is closed. A failure while closing the
    * statement is printed to standard error rather than thrown.
    */
   public final void closeWriter() {
      if(this.writer != null) {
         this.writer.flush();
         this.writer.close();
      }

      try {
         if(this.statement != null) {
            this.statement.close();
         }
      } catch (SQLException e) {
         System.err.println(e.getMessage());
      }

   }

   /**
    * Writes one line: each field except the last followed by the separator, then the last field
    * with a line end. If quoting yields a, b and c with separator ";", the loop prints "a;" and
    * "b;", and println writes "c", giving a;b;c. A null or empty row writes nothing, and
    * openWriter must have been called first.
    */
   public final void printRow(String separator, String[] row) {
      if(row != null && row.length > 0) {
         String[] fields = DataUtils.quoteFields(row, this.quoteChar, separator);

         for(int i = 0; i < fields.length - 1; ++i) {
            this.writer.print(fields[i] + separator);
         }

         this.writer.println(fields[fields.length - 1]);
      }

   }

   public final PrintWriter getWriter() {
      return this.writer;
   }

   public final void setPrefix(String prefix) {
      this.prefix = prefix;
   }

   public final void setSuffix(String suffix) {
      this.suffix = suffix;
   }

   public final String getPrefix() {
      return this.prefix;
   }

   public final String getSuffix() {
      return this.suffix;
   }

   public final void setStatement(PreparedStatement statement) {
      this.statement = statement;
   }

   public final PreparedStatement getStatement() {
      return this.statement;
   }

   /**
    * A null array does nothing. A SQL error is thrown as an IOException, so the caller's run stops
    * with its message.
    */
   public final void executeUpdate(String[] values) throws IOException {
      if(values != null) {
         try {
            // JDBC parameters are 1-based, so values[0] binds parameter 1; {"x", "y"} sets
            // parameters 1 and 2 and executes once. An empty array executes with nothing bound,
            // and setStatement must have been called first.
            for(int i = 0; i < values.length; ++i) {
               this.statement.setString(i + 1, values[i]);
            }

            this.statement.execute();
            return;
         } catch (SQLException e) {
            throw new IOException(e.getMessage());
         }
      }

   }

   // Appends the texts of the node's ancestors, stopping before the root.
   public static String joinText(TaskNode node) {
      String result = node.text;

      // The node must have a parent, because the loop reads its parent's parent at once. For leaf
      // A under B under root R, the result is A's text followed by B's, without R's.
      for(TaskNode ancestor = node.parent; ancestor.parent != null; ancestor = ancestor.parent) {
         result = result + ancestor.text;
      }

      return result;
   }

   /**
    * Drops the node's references, and children becomes null, so tree methods such as isLeaf and
    * addChild must not be called afterwards. The writer and statement are dropped without being
    * closed, so call closeWriter before reset. The modified and flagged values are kept.
    */
   public final void reset() {
      this.parent = null;
      this.category = null;
      this.label = null;
      this.operation = null;
      this.handler = null;
      if(this.children != null) {
         for(int i = 0; i < this.children.size(); ++i) {
            this.children.remove(i);
         }

         this.children = null;
      }

      this.inputFile = null;
      this.outputFile = null;
      this.writer = null;
      this.text = null;
      this.columns = null;
      this.helper = null;
      this.prefix = null;
      this.suffix = null;
      this.statement = null;
      this.firstLabel = null;
   }
}
