// Stands in for a library's precondition helper: d(message, obj) throws when obj is null.
package unnamed;

public final class ix6 {
    public static void d(String message, Object obj) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }
}
