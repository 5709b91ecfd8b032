/**
 * Implementation of the American Soundex algorithm
 */
final class SoundexEncoder implements StringMapper {

    /**
     * Length of the final output.
     */
    private int codeLength;

    /**
     * Flag to indicate whether short strings ought to be padded.
     */
    private boolean padWithZeros;

    /**
     * Creates a new instance; set <code>padWithZeros</code> to
     * <code>false</code> to create the "pure" American Soundex algorithm
     *
     * @param outputLength length of final code
     * @param padding two different Soundex implementations are
     * defined; one pads the final differently
     */
    public SoundexEncoder(int outputLength, boolean padding) {
        // outputLength must not be negative, or delete in padCode throws when a code is cut.
        codeLength = outputLength;
        padWithZeros = padding;
    }

    /**
     * Converts text to its Soundex code in upper case
     * @param text the text to be converted to Soundex
     * @return Soundex code in upper case
     */
    final public String convert(String text) {

        // removes any whitespaces from the string
        StringBuilder clean = new StringBuilder();
        // Whitespace is removed first, so "Mc Donald" and "McDonald" give the same code.
        for (int i = 0; i < text.length(); i++) {
            char ch;
            if (!Character.isWhitespace(ch = text.charAt(i))) {
                clean.append(ch);
            }
        }
        text = clean.toString();

        // changes all input to upper case
        text = text.toUpperCase();

        // builds the soundex code
        char letter;
        // Example: ROBERT builds R6.1.63, which becomes R163 once the first letter's code and
        // the dots are removed.
        StringBuilder codeBuffer = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Non-letters are skipped; the first letter is kept as itself, then read again so
            // that its code follows it.
            if (Character.isLetter(letter = text.charAt(i))) {
                char ch = letter;
                if (codeBuffer.length() == 0) {
                    codeBuffer.append(ch);
                    i--;
                } else {

                    // charToCode returns the numeric code
                    // for a character
                    int code = 0;

                    // checks the next character to see what value needs to
                    // be defined
                    String laText = Character.toString(ch);

                    // Codes are the characters '1' to '6'. Any other letter, vowels included,
                    // gives '.', which keeps equal codes apart and is removed later.
                    if ("BFPV".contains(laText)) {
                        code = 49;
                    } else if ("CGJKQSXZ".contains(laText)) {
                        code = 50;
                    } else if ("DT".contains(laText)) {
                        code = 51;
                    } else if (laText.equals("L")) {
                        code = 52;
                    } else if ("MN".contains(laText)) {
                        code = 53;
                    } else if (laText.equals("R")) {
                        code = 54;
                    } else {
                        code = 46;
                    }
                    // A code equal to the last appended character is dropped, so adjacent letters
                    // of one group give one digit, the first letter's group included.
                    if (code != codeBuffer.charAt(codeBuffer.length() - 1)) {
                        codeBuffer.append((char) code);
                    }
                }
            }
        }

        // removes the first letter's code, which only served the duplicate test
        if (codeBuffer.length() > 0) codeBuffer.deleteCharAt(1);

        // removes dots from the value 
        StringBuilder soundexCode = removeDots(codeBuffer);

        // adds appropriate codes to soundex value that is too short
        padCode(soundexCode, codeLength);

        // returns string of the processed value
        return soundexCode.toString();
    }

    /**
     * Removes '.' characters from a <code>StringBuilder</code>.
     *
     * @param s the <code>StringBuilder</code> to cleanse
     * @return a <code>StringBuilder</code> with no '.' characters
     */
    private static StringBuilder removeDots(StringBuilder s) {

        char ch;

        // iterates through the input and copies all letters not
        // matching the dot characters
        StringBuilder ret = new StringBuilder();

        for (int i = 0; i < s.length(); i++) {
            if ((ch = s.charAt(i)) != '.') {
                ret.append(ch);
            }
        }
        return ret;
    }

    /**
     * Pads a <code>StringBuilder</code> suitable code is too short.
     *
     * @param sb the <code>StringBuilder</code> to pad
     * @param maxLength the maximum code length
     */
    private void padCode(StringBuilder sb, int maxLength) {

        // orders the soundex code's termination based on the
        // desired length
        // string is blank if there is no code
        int l;

        // Empty input stays empty, with no padding.
        if ((l = sb.length()) == 0) {
            return;
        }

        // if soundex is too short, pads it with 0s 
        // if the settings are such
        if (l < maxLength) {
            // Shorter codes get zeros only if padWithZeros is set, e.g. R1 becomes R100 at length
            // 4; longer codes are cut to maxLength.
            if (padWithZeros) {
                for (int i = 0; i < maxLength - l; i++) {
                    sb.append("0");
                }
            }
        } else {
            sb.delete(maxLength, l);
        }
    }
}
