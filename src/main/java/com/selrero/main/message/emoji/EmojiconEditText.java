package com.selrero.main.message.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The input field of the chat and comment bars, into which the emoji panel inserts Unicode
 * emoji; it keeps the time the current edit began.
 */
public class EmojiconEditText extends AppCompatEditText {

    private long startEditTime;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartEditTime(long startEditTime) {
        this.startEditTime = startEditTime;
    }
}
