/*
 * Lookup contract that maps a Class to its m56 metadata and reports whether it is registered.
 */
package unnamed;

public interface ClassRegistry {
    m56 getMetadata(Class type);

    boolean isRegistered(Class type);
}
