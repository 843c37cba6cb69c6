/*
 * Key that wraps one TransformFunction created with 14. equals compares that function by identity,
 * and each constructor call makes a new one, so distinct keys are never equal. hashCode adds the
 * function's hash to a fixed combineHash value, and toString reports past and future as 0.
 */
package unnamed;

public final class TransformKey {
    public final TransformFunction transformFn;

    public TransformKey() {
        this.transformFn = new TransformFunction(14);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TransformKey)) {
            return false;
        }
        final TransformKey transformKey = (TransformKey) o;
        return this.transformFn == transformKey.transformFn;
    }

    @Override
    public final int hashCode() {
        int combineHash = HashUtil.combineHash(0, Integer.hashCode(0) * 31, 31);
        return this.transformFn.hashCode() + combineHash;
    }

    @Override
    public final String toString() {
        return "MetadataTransform(past=0, future=0, transformFn=" + this.transformFn + ")";
    }
}
