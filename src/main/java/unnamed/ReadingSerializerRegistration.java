/*
 * Singleton whose static block passes ro4.q a five-deep r26 chain built with ro4.i and ro4.n. Its
 * a method never returns: null raises NullPointerException, and anything else raises
 * ClassCastException.
 */
package unnamed;

public final class ReadingSerializerRegistration implements uc3 {
    public static final ReadingSerializerRegistration INSTANCE = new ReadingSerializerRegistration();

    static {
        ro4.q(ro4.i(r26.class,
                ro4.n(ro4.i(r26.class, ro4.n(ro4.i(r26.class, ro4.n(ro4.i(r26.class, ro4.n(ro4.i(r26.class, new v16(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public void a(Object value, Object context) {
        if (value == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
