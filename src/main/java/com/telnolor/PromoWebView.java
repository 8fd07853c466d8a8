/*
 * Subclasses WebView for the promo dialog, passing only the context to the platform constructor
 * and adding no behavior of its own.
 */
package com.telnolor;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view of the promo dialog.
 */
public class PromoWebView extends WebView {
    public PromoWebView(Context context) {
        super(context);
    }
}
