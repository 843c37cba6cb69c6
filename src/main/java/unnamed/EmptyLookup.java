/*
 * A Lookup that marks no index as available and finds no entry for any index.
 */
package unnamed;

public final class EmptyLookup implements Lookup {
   @Override
   public final boolean isAvailable(int index) {
      return false;
   }

   @Override
   public final LookupEntry findEntry(int index) {
      return null;
   }
}
