// Stands in for an emoji library's process-wide instance; a() gives it.
package unnamed;

public final class t81 {
    private static final t81 INSTANCE = new t81();

    public static t81 a() {
        return INSTANCE;
    }
}
