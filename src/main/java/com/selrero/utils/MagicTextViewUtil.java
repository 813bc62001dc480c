/*
 * Each getInstance starts a fresh, empty builder. Each append adds text at the end, with spans
 * that cover only that piece. SPAN_EXCLUSIVE_EXCLUSIVE keeps later pieces from inheriting a
 * piece's style. Nothing reaches the TextView until show().
 */
package com.selrero.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a TextView's text from pieces, each optionally coloured, underlined and clickable.
 */
public class MagicTextViewUtil {

    public interface OnTextClickListener {
        void onClick(String text);
    }

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private MagicTextViewUtil(TextView textView) {
        this.textView = textView;
    }

    public static MagicTextViewUtil getInstance(TextView textView) {
        return new MagicTextViewUtil(textView);
    }

    public MagicTextViewUtil append(String text) {
        builder.append(text);
        return this;
    }

    public MagicTextViewUtil append(String text, int color) {
        // The start is recorded before appending. With "Agree to " (9 chars) already in the
        // builder, appending "Terms" styles 9 to 14.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public MagicTextViewUtil append(final String text, final int color, final boolean underline, final OnTextClickListener listener) {
        int start = builder.length();
        builder.append(text);
        // Colour and underline are set in updateDrawState, replacing ClickableSpan's default link
        // look.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    // Passes the piece's own text, so one listener can tell several pieces apart.
                    listener.onClick(text);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void show() {
        if (textView == null) {
            return;
        }
        textView.setText(builder);
        // Without LinkMovementMethod, taps never reach the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that shows while a span is pressed.
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
    }
}
