package net.lantafen.datahandling;

/**
 * Helpers for writing XML text.
 */
public class DataTools {

    /**
     * Escapes the five XML special characters so the text can stand in an element value or a
     * double-quoted attribute value. Null gives an empty string.
     * @param    text    Text to escape.
     * @return   The escaped text.
     */
    public static String encodeSpecialCharacters(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': result.append("&amp;"); break;
                case '<': result.append("&lt;"); break;
                case '>': result.append("&gt;"); break;
                case '"': result.append("&quot;"); break;
                case '\'': result.append("&apos;"); break;
                default: result.append(c);
            }
        }
        return result.toString();
    }
}
