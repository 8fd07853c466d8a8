/*
 * android.app.Dialog built from a DialogBuilder: the builder's view goes into a vertical
 * LinearLayout, optionally inside a ScrollView, and the cancel flags are copied. The builder is
 * read only in the constructor, so changing it afterwards does not affect a dialog already
 * created.
 */
package com.telnolor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A dialog around one custom view, set up from its builder.
 */
public class Dialog extends android.app.Dialog {
    public final LinearLayout layout;

    public Dialog(DialogBuilder builder) {
        super(builder.context);
        layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        View content = builder.view;
        // With no view the layout stays empty; wrapInScrollView matters only when a view is set.
        if (content != null && builder.wrapInScrollView) {
            ScrollView scrollView = new ScrollView(builder.context);
            scrollView.addView(content);
            content = scrollView;
        }
        if (content != null) {
            // Height 0 with weight 1 makes the content take the layout's free height rather than
            // its own measured height.
            layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    public static class DialogBuilder {
        public final Context context;
        public View view;
        public boolean wrapInScrollView;
        /**
         * Both default to true, so the dialog can be dismissed by back and by an outside touch
         * unless these are changed.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setView(View view, boolean wrapInScrollView) {
            this.view = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Dialog create() {
            return new Dialog(this);
        }
    }
}
