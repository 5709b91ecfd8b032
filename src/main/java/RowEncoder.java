import java.util.ArrayList;

/**
 * Klasa RowEncoder vrsi translaciju nominalnih vrednosti numerickim siframa
 * ili vektorskim konstrukcijama koje predstavljaju svaku nominalnu vrednost
 * u odvojenoj dimenziji.
 */
public final class RowEncoder {
    private String[] attributeNames;
    private Attribute[] attributes;
    private ArrayList columnList = null;
    private String missingValue;
    private Object[][] encodingSpec;
    private int encodedLength;

    /**
     * Konstruise enkoder na osnovu specifikacije podela.
     */
    public RowEncoder(SplitSettings settings) {
        this.attributes = settings.getAttributes();
        this.encodingSpec = settings.getData();
        this.attributeNames = settings.getNames();
        this.missingValue = settings.getRelationName().trim();
        this.columnList = settings.getChildren();
        this.encodedLength = computeEncodedLength(this.encodingSpec);
    }

    /**
     * Vrsi kodiranje nominalnih vrednosti numerickim siframa u dva koraka:
     * <olist>
     * <item>Dimenzionise izlazni niz na osnovu izracunate duzine kodiranog
     * reda.</item>
     * <item>Enkodira pojedinacne vrednosti nominalnih atributa u numericke
     * sifre ili predstavlja odgovarajuce nominalne vrednosti vektorskim
     * konstrukcijama.</item>
     * </olist>
     */
    public final String[] encode(String[] r) {
        String[] row = new String[this.encodedLength];
        // Ostali atributi se ne menjaju; jedina transformacija je
        // enkodovanje nominalnih vrednosti.
        if (attributes == null) {
            return null;
        }

        // Pomak u izlaznom nizu i indeks poslednjeg obradjenog atributa
        int offset = 0;
        int base = -1;
        for (int i = 0; i < row.length; i++) {
            row[i] = missingValue;
        }

        for (int specIndex = 0; specIndex < encodingSpec.length; specIndex++) {

            // Element 0 je redni broj atributa, element 1 je nacin kodiranja.
            int attributeOrdinal = ((Integer) this.encodingSpec[specIndex][0]).intValue();

            // Kopira nepromenjene atribute pre tekuceg
            for (int i = base + 1; i < attributeOrdinal; i++) {
                row[i + offset] = r[i];
            }

            base = attributeOrdinal;
            String encodingModel = (String) this.encodingSpec[specIndex][1];


            // Dobijam trenutno vrednost
            String value = r[attributeOrdinal].trim();

            int valueIndex = this.attributes[attributeOrdinal].indexOfLabel(value);

            if (encodingModel.equalsIgnoreCase(attributeNames[0])) {
                if (!value.equalsIgnoreCase(missingValue)) {
                    row[attributeOrdinal + offset] = String.valueOf((double) valueIndex);
                }
            } else if (encodingModel.equalsIgnoreCase(attributeNames[1])) {

                for (int i = 0; i < this.attributes[attributeOrdinal].getNumValues(); i++) {

                    if (i == valueIndex) {
                        row[attributeOrdinal + offset] = "1.0";
                    } else {
                        row[attributeOrdinal + offset] = "0.0";
                    }

                    offset = offset + 1;
                }
                offset = offset - 1;
            }
        }

        // Preuzmi preostali(nije preslikan) sadrzaj iz originalnog slog
        for (int i = base + 1; i < r.length; i++) {
            row[i + offset] = r[i];
        }
        return row;
    }

    private int computeEncodedLength(Object[][] specs) {
        int neededLength = this.attributes.length;
        for (int i = 0; i < specs.length; i++) {
            int ord = ((Integer) specs[i][0]).intValue();

            String targetName = (String) specs[i][1];
            if (targetName.equalsIgnoreCase(attributeNames[0])) {
                continue;
            } else if (targetName.equalsIgnoreCase(attributeNames[1])) {
                neededLength = neededLength + (this.attributes[ord].getNumValues() - 1);
            }

        }
        return neededLength;
    }

    /**
     * Getter za atribut columnList.
     *  
     * @return vrednost atributa columnList.
     */
    public final ArrayList getColumnList() {
        return this.columnList;
    }

}
