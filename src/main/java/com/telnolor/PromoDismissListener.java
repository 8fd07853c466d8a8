/*
 * Destroys the promo web view when its dialog closes, so the view must not be reused afterwards.
 */
package com.telnolor;

import android.content.DialogInterface;

/**
 * Destroys the dialog's web view when the dialog is dismissed.
 */
public class PromoDismissListener implements DialogInterface.OnDismissListener {
    public final PromoWebView webView;

    public PromoDismissListener(PromoWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        webView.destroy();
    }
}
