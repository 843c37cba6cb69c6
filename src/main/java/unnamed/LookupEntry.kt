/*
 * Marks a lookup result; it declares no members.
 */
package unnamed

interface LookupEntry
