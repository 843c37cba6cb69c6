/*
 * Read-only list view over a JavaScript typed array. The length is read from the array on each
 * call, get wraps one byte read at an index in r15, and iteration goes through y0.
 */
package unnamed;

import expo.modules.kotlin.jni.JavaScriptTypedArray;

import java.util.Iterator;

public final class TypedArrayList implements b15, uv1, vt3 {
    public final JavaScriptTypedArray array;

    public TypedArrayList(JavaScriptTypedArray array) {
        array.getClass(); // null check
        this.array = array;
    }

    @Override
    public JavaScriptTypedArray d() {
        return this.array;
    }

    @Override
    public Object get(int index) {
        // The index is checked against the live length, so an index equal to that length throws.
        if (index < 0 || index >= getLength()) {
            throw new IndexOutOfBoundsException();
        }
        return new r15(array.readByte(index));
    }

    @Override
    public int getLength() {
        return array.getLength();
    }

    @Override
    public Iterator iterator() {
        return new y0(this);
    }
}
