/*
 * Singleton function reference to Member.isSynthetic with arity 1. invoke null-checks its
 * argument, casts it to Member and returns the boxed result, so callers can filter reflected
 * members through Function1.
 */
package unnamed;

import java.lang.reflect.Member;

import kotlin.jvm.functions.Function1;

public final class SyntheticMemberFilter extends kotlin.jvm.internal.FunctionReferenceImpl implements Function1 {
    public static final SyntheticMemberFilter INSTANCE;

    @Override
    public final Object invoke(Object p0) {
        final Member member = (Member) p0;
        member.getClass();
        return member.isSynthetic();
    }

    static {
        INSTANCE = new SyntheticMemberFilter(1, Member.class, "isSynthetic", "isSynthetic()Z", 0);
    }

    public SyntheticMemberFilter(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
