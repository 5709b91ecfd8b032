/*
 * Holds a group name with its list of attribute names, of which only the name is read back through
 * getName. The constructor keeps the given list reference and calls size on it, so a null list
 * throws there.
 */
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public final class AttributeGroup implements Serializable {
  private String name = null;
  private ArrayList values = null;

  AttributeGroup(String nameInput, ArrayList attrNames, int type) {
    name = nameInput;
    values = attrNames;

    LinkedList layouts = new LinkedList();
    LinkedList widths = new LinkedList();
    LinkedList heights = new LinkedList();
    LinkedList leftCorners = new LinkedList();
    LinkedList rightCorners = new LinkedList();

    int max = values.size();
  }

  final String getName() {
    return name;
  }
}
