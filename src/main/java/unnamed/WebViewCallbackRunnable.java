/*
 * Runnable that calls one of two static DomWebView methods with the stored web view and string:
 * tag 0 selects c, and any other tag selects d. Both values are captured at construction for later
 * execution.
 */
package unnamed;

import expo.modules.webview.DomWebView;

public final class WebViewCallbackRunnable implements Runnable {
    public final int tag;
    public final DomWebView webView;
    public final String value;

    public WebViewCallbackRunnable(DomWebView webView, String value, int tag) {
        this.tag = tag;
        this.webView = webView;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0:
                DomWebView.c(this.webView, this.value);
                return;
            default:
                DomWebView.d(this.webView, this.value);
                return;
        }
    }
}
