/*
 * Extends Dialog through a builder: the base constructor sets up the layout, then this adds a
 * button that dismisses the dialog and wires the builder's show and dismiss listeners. The builder
 * holds those two listeners as plain fields with no fluent setters, so callers assign them
 * directly.
 */
package com.telnolor;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * A Dialog with a positive button that closes it, and show and dismiss listeners.
 */
public class PromoDialog extends Dialog {
    public final Button positiveButton;

    public PromoDialog(PromoDialogBuilder builder) {
        super(builder);
        positiveButton = new Button(builder.context);
        positiveButton.setText(builder.positiveText);
        positiveButton.setOnClickListener(v -> dismiss());
        // The button is added after any views the base constructor placed.
        layout.addView(positiveButton);
        setOnShowListener(builder.onShowListener);
        setOnDismissListener(builder.onDismissListener);
    }

    public Button getActionButton(DialogButton button) {
        // Returns the positive button whatever button is asked for.
        return positiveButton;
    }

    public static class PromoDialogBuilder extends DialogBuilder {
        public int positiveText;
        public DialogInterface.OnShowListener onShowListener;
        public DialogInterface.OnDismissListener onDismissListener;

        public PromoDialogBuilder(Context context) {
            super(context);
        }

        public PromoDialogBuilder customView(View view, boolean wrapInScrollView) {
            setView(view, wrapInScrollView);
            return this;
        }

        public PromoDialogBuilder positiveText(int positiveText) {
            this.positiveText = positiveText;
            return this;
        }
    }
}
