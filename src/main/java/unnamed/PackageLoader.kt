/*
 * Provides the view packages the app loads: here only ScreenPackage.
 */
package unnamed

import com.norlanex.screen.ScreenPackage

object PackageLoader {
  fun loadPackages(): List<ViewPackage> = listOf(ScreenPackage())
}
