// Stands in for expo-webview's DomWebView: c and d hand a string to the view's callback, with
// tag 0 and 1.
package expo.modules.webview

class DomWebView(private val callback: (tag: Int, value: String) -> Unit) {
    companion object {
        @JvmStatic fun c(view: DomWebView, value: String) = view.callback(0, value)

        @JvmStatic fun d(view: DomWebView, value: String) = view.callback(1, value)
    }
}
