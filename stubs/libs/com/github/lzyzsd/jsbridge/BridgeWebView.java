// Stand-in for JsBridge (com.github.lzyzsd:jsbridge): a WebView keeping named native handlers that its page calls.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), "WebViewJavascriptBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Runs the handler registered under name, as the page does; false if there is none. */
    public boolean callFromPage(String name, String data, CallBackFunction function) {
        BridgeHandler h = handlers.get(name);
        if (h == null) return false;
        h.handler(data, function);
        return true;
    }

    /** Page side: WebViewJavascriptBridge.callHandler(name, data, "jsFunctionName") gets the reply as jsFunctionName(reply). */
    public class PageBridge {
        @JavascriptInterface
        public void callHandler(String name, String data, String callback) {
            // The page names its reply function as a string, and the reply is passed to that
            // global function. In JsBridge the page passes a JavaScript function object as the
            // third argument of callHandler.
            post(() -> callFromPage(name, data, reply -> {
                if (callback != null && !callback.isEmpty())
                    evaluateJavascript(callback + "(" + JSONObject.quote(reply == null ? "" : reply) + ")", null);
            }));
        }
    }
}
