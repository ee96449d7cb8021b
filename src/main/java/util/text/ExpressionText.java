package util.text;

/**
 * Small string helpers shared by the database path, the equation screens, the package info and
 * the badge parameters.
 */
public class ExpressionText {

    /**
     * Appends the separator and the name to the directory, e.g. "/sd/math" + "/" + "a.db".
     */
    public static String joinPath(StringBuilder dir, String separator, String name) {
        return dir.append(separator).append(name).toString();
    }

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
