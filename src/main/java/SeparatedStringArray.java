/**
 * Holds the pieces of a split string with a cursor index and the separator. current returns the
 * trimmed piece at the cursor, or null when the index is out of range; toString rejoins the
 * untrimmed pieces, so {"a", " b"} with ',' gives "a, b".
 */
final class SeparatedStringArray {
    private String[] parts;
    private int index;
    private char separator;

    SeparatedStringArray(String[] parts, int index, char separator) {
        this.index = index;
        this.parts = parts;
        this.separator = separator;
    }


    public final String current() {
        if((index >= 0) && (index < parts.length)) {
            return parts[index].trim();
        }
        return null;
    }

    @Override
    public final String toString() {
        String s = "";
        for(int i = 0; i < parts.length - 1; i++) {
            s += parts[i] + separator;
        }
        return s + parts[parts.length - 1];
    }


    public final String[] getParts() {
        return parts;
    }

}
