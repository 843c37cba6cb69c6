/*
 * Three numeric modes, declared with DEFAULT first, so DEFAULT has ordinal 0.
 */
package unnamed;

public enum NumericMode {
    DEFAULT,
    SIGNED,
    FIXED
}
