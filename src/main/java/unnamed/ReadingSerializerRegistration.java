package unnamed;

/**
 * The static block chains ro4 calls over r26, starting from v16(1) and adding the numbers 2 to 5
 * in nesting order.
 */
public final class ReadingSerializerRegistration implements uc3 {
    public static final ReadingSerializerRegistration INSTANCE = new ReadingSerializerRegistration();

    static {
        Class<r26> encodedType = r26.class;
        Class<r26> encodedType2 = r26.class;
        Class<r26> encodedType3 = r26.class;
        Class<r26> encodedType4 = r26.class;
        ro4.q(ro4.i(r26.class,
                ro4.n(ro4.i(encodedType4, ro4.n(ro4.i(encodedType3, ro4.n(ro4.i(encodedType2, ro4.n(ro4.i(encodedType, new v16(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public void a(Object value, Object context) {
        // a never returns normally. A null value throws NullPointerException, and anything else
        // throws ClassCastException.
        if (value == null) {
            vc3 encoderContext = (vc3) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
