/*
 * Tree node that wraps a project's settings and is named after its output file without the
 * extension. The name is empty when the settings or the file are absent. It reports no kind and no
 * children, and holds a second settings object that setInput stores and getOutput returns.
 */
import java.io.Serializable;
import java.util.ArrayList;

public final class NamedDataSource implements TreeNode, Serializable {
    private ProjectSettings source;
    private ProjectSettings target;
    private String label;

    NamedDataSource(ProjectSettings source) {
       this.label = "";
       this.source = source;
       if(this.source == null) {
          return;
       }

       if(this.source.getOutputFile() != null) {
          label += DataUtils.removeExtension(this.source.getOutputFile().getName());
       }

    }

    public final ProjectSettings getInput() {
       return this.source;
    }

    public final String getKind() {
       return null;
    }

    public final String getName() {
       return this.label;
    }

    public final ArrayList getChildren() {
       return null;
    }

    public final ProjectSettings getOutput() {
       return this.target;
    }

   public final void setInput(ProjectSettings target) {
      this.target = target;
   }
}
