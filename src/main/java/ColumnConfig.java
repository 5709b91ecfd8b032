/*
 * Holds one column configuration node. It keeps an input settings object, cloned when the node is
 * built, and an output settings object passed in as is. It also keeps the child items, the
 * optional extra items, a label returned by getKind and a suffix returned by getName. The rows are
 * read once at construction from the input settings' entries.
 */
import java.io.Serializable;
import java.util.ArrayList;

/** This class encapsulates configuration parameters changes for columns. */
public final class ColumnConfig implements TreeNode, Serializable {

   private ArrayList items;
   private ArrayList extraItems;
   private Attribute[] rows;
   private String label;
   private ProjectSettings baseConfig;
   private String suffix;
   private ProjectSettings config;

   private ColumnConfig(ProjectSettings baseConfig, ProjectSettings config,
    ArrayList items, String label, String filePath, String suffix, int version) {
      // The parameter is cloned, so getInput returns a copy held by this node, while the output
      // settings are kept as the caller's own object.
      this.baseConfig = (ProjectSettings) baseConfig.clone();
      this.config = config;
      this.items = items;
      this.label = label;
      // The parameter shadows the field here, so the rows come from the entries of the passed-in
      // settings, not from the clone.
      rows = baseConfig.getEntries();
      this.suffix = suffix;
   }

   /**
    * The package-level constructor also stores extraItems; the private one alone leaves extraItems
    * null.
    */
   ColumnConfig(ProjectSettings baseConfig, ProjectSettings config,
    ArrayList items, ArrayList extraItems, String label, String filePath,
    String suffix, int version) {
      this(baseConfig, config, items, label, filePath, suffix, version);
      this.extraItems = extraItems;
   }

   public final ProjectSettings getInput() {
      return baseConfig;
   }

   public final ProjectSettings getOutput() {
      return config;
   }

   public final void setInput(ProjectSettings baseConfig) {
      this.config = baseConfig;
   }

   public final Attribute[] getRows() { return rows; }

   public final String getKind() { return label; }

   public final String getName() { return suffix; }

   public final ArrayList getChildren() { return items; }

   public final ArrayList getExtraItems() { return extraItems; }
}
