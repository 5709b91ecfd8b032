/**
 * IntPair
 * This class implements a simple structure for an integer pair.
 */
final class IntPair {
    /**
     * Mutable package fields. There is no equals or hashCode, so pairs compare by identity.
     */
    int first;
    int second;
    
    
    // constructors
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }// end of constructor IntPair(...)
    
    
}// end of class IntPair
