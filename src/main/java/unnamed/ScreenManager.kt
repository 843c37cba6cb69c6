/*
 * Holds the screen package a screen manager serves.
 */
package unnamed

import com.norlanex.screen.ScreenPackage

class ScreenManager(val pkg: ScreenPackage)
