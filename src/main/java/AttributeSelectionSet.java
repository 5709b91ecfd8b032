/*
 * Presents a fixed array of Prediction nodes as a HierarchicalCluster whose pairing and ordering
 * steps do nothing, so getNodes returns the array given to the constructor unchanged.
 */
import java.io.Serializable;

final class AttributeSelectionSet extends HierarchicalCluster implements Serializable {
    
    
    public AttributeSelectionSet(int nodeCount, 
        ClassifierModel model, Prediction[] attributes) {
        
        super(nodeCount, model);
        this.nodes = attributes;
    }

    
    
    @Override
    final void buildPairs() {
        // Not used
    }
    
    
    @Override
    public final void orderNodes() {
    }
    
    
    @Override
    public final Prediction[] getNodes() {
        return this.nodes;
    }
}
