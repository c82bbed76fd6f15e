package util.text.format.string.words;

public class WordFormatter {

    /**
     * Upper-cases the first letter of every word and leaves the other characters as they are,
     * for example "pantai balekambang" becomes "Pantai Balekambang". Words are separated by
     * whitespace, which is kept.
     */
    public static String capitalize(String text) {
        StringBuilder result = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                wordStart = true;
                result.append(c);
            } else if (wordStart) {
                wordStart = false;
                result.append(Character.toUpperCase(c));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
