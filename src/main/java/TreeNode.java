/*
 * Contract for tree nodes exposing name, kind, input and output settings, and children.
 */
import java.util.ArrayList;

public interface TreeNode {
    String getName(); 
    ProjectSettings getInput(); 
    ProjectSettings getOutput(); 

    void setInput(ProjectSettings param); 

    ArrayList getChildren(); 

    String getKind(); 
}
