package com.cytetec.myunitel.CustonView;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

// Shows the text cut to trimLength characters until initTrin() opens it; initTrin() again cuts it.
public class ExpandableTextView extends TextView {

    private CharSequence originalText;
    private BufferType bufferType;
    private boolean trim = true;
    private int trimLength;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        bufferType = type;
        super.setText(getDisplayableText(), type);
    }

    private CharSequence getDisplayableText() {
        if (trim && trimLength > 0 && originalText != null && originalText.length() > trimLength)
            return new SpannableStringBuilder(originalText, 0, trimLength).append("...");
        return originalText;
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        super.setText(getDisplayableText(), bufferType);
    }

    public void initTrin() {
        trim = !trim;
        super.setText(getDisplayableText(), bufferType);
    }
}
