/*
 * Singleton whose static block passes ro4.q a four-deep cm5 chain built with ro4.h and ro4.m. Its
 * a method never returns normally: a null value raises NullPointerException, and any other value
 * raises ClassCastException.
 */
package unnamed;

public final class FourFieldSerializerRegistration implements uc3 {
    public static final FourFieldSerializerRegistration INSTANCE = new FourFieldSerializerRegistration();

    static {
        ro4.q(ro4.h(cm5.class, ro4.m(ro4.h(cm5.class, ro4.m(ro4.h(cm5.class, ro4.m(ro4.h(cm5.class, new kl5(1)), 2)), 3)), 4)));
    }

    @Override
    public void a(Object value, Object context) {
        if (value == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
