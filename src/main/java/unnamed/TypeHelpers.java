/*
 * Mutually recursive type simplification. simplifyType tries i53.l first, then
 * collectIntersection, and otherwise returns g0(false). collectIntersection handles va2
 * constructors: it simplifies each supertype that x05.e flags, and the optional a type likewise,
 * then rebuilds a deduplicated va2 and returns its e(). If no supertype changed it returns null,
 * so simplifyType falls through to g0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class TypeHelpers {
    public static final yh4 combine(yh4 type, yh4 other) {
        type.getClass();
        other.getClass();
        // Returns type itself when ms6.a holds; otherwise it returns an f pairing both types.
        return ms6.a(type) ? type : new f(type, other);
    }

    public static final r35 simplifyType(r35 type, boolean shouldSimplifyArguments) {
        type.getClass();

        final my0 simplified = i53.l(type, shouldSimplifyArguments);
        if (simplified != null) {
            return simplified;
        }

        final yh4 collected = collectIntersection(type);
        if (collected != null) {
            return collected;
        }

        return type.g0(false);
    }

    public static final yh4 collectIntersection(r35 type) {
        final oz4 constructor = type.G();
        final va2 intersection = ((constructor instanceof va2) ? ((va2) constructor) : null);

        yh4 simplified = null;

        if (intersection != null) {
            final Iterable supertypes = intersection.b;
            final ArrayList types = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(supertypes, 10));
            boolean rewritten = false;

            for (vm2 typeHolder : (Iterable<vm2>) supertypes) {
                if (x05.e(typeHolder)) {
                    typeHolder = simplifyType(typeHolder.c0(), false);
                    rewritten = true;
                }
                types.add(typeHolder);
            }

            // Only the supertypes decide: a changed a type on its own does not force a rebuild.
            if (!rewritten) {
                return null;
            }

            vm2 nullable = intersection.a;
            vm2 typeHolder;
            if (nullable != null) {
                if (x05.e(nullable)) {
                    nullable = simplifyType(nullable.c0(), false);
                }
                typeHolder = nullable;
            } else {
                typeHolder = null;
            }

            // The LinkedHashSet drops supertypes that became equal after simplification and keeps
            // them in first-seen order.
            final LinkedHashSet set = new LinkedHashSet<>(types);
            final va2 reduced = new va2(set);
            reduced.a = typeHolder;

            simplified = reduced.e();
        }

        return simplified;
    }
}
