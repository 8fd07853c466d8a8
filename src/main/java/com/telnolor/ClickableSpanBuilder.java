/*
 * SpannableStringBuilder that marks the first occurrence of a substring and can colour it and make
 * it clickable. setClickableText must be called before build or bindClick, because both use start
 * and end. setTextColor and setLinkColor resolve colour resources and must be called before the
 * step that uses them.
 */
package com.telnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Text with coloured, clickable parts: choose a part with setClickableText, give its colours,
 * build colours it and bindClick makes it call the listener.
 */
public class ClickableSpanBuilder extends SpannableStringBuilder {
    public final Context context;
    /**
     * start is -1 when the text is not found, and then both spans are skipped; before
     * setClickableText both are 0, which gives an empty range.
     */
    public int start, end;
    public int textColor, linkColor;

    public ClickableSpanBuilder(Context context, String text) {
        super(text);
        this.context = context;
    }

    public ClickableSpanBuilder setClickableText(String text) {
        start = toString().indexOf(text);
        // For example, "Read the policy" with "policy" gives start 9 and end 15.
        end = start < 0 ? start : start + text.length();
        return this;
    }

    public ClickableSpanBuilder setTextColor(int colorRes) {
        textColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public ClickableSpanBuilder setLinkColor(int colorRes) {
        linkColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public ClickableSpanBuilder build() {
        if (start >= 0) {
            setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public ClickableSpanBuilder bindClick(TextView textView, final View.OnClickListener listener) {
        if (start >= 0) {
            // Copied into a final local so that later setLinkColor calls do not change this span's
            // colour.
            final int color = linkColor;
            setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(color);
                    paint.setUnderlineText(true);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView does not deliver taps to a ClickableSpan; it is
        // set even when no span was added.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
