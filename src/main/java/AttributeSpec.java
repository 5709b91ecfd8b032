/*
 * A plain holder for one attribute's name, path and type, plus two growable lists of labels and
 * values. The getters hand back the live Vector objects. addValue and addLabel append to whichever
 * Vector is current, so after setValues or setLabels further adds go into the vector that was
 * passed in.
 */
import java.util.Vector;

public final class AttributeSpec {
   private String name;
   private String path;
   /**
    * Starts as an empty Vector, so addLabel works without calling setLabels first.
    */
   private Vector labels = new Vector();
   private String type;
   private Vector values = new Vector();

   public final String getName() {
      return this.name;
   }

   public final String getPath() {
      return this.path;
   }

   public final Vector getLabels() {
      return this.labels;
   }

   public final String getType() {
      return this.type;
   }

   public final Vector getValues() {
      return this.values;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setPath(String path) {
      this.path = path;
   }

   /**
    * Replaces the reference, so the caller's Vector is shared, not copied.
    */
   public final void setLabels(Vector labels) {
      this.labels = labels;
   }

   public final void setType(String type) {
      this.type = type;
   }

   public final void setValues(Vector values) {
      this.values = values;
   }

   public final void addValue(String value) {
      this.values.add(value);
   }

   public final void addLabel(String label) {
      this.labels.add(label);
   }
}
