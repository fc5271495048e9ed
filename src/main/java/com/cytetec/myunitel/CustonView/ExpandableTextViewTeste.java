package com.cytetec.myunitel.CustonView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandableTextViewTeste extends TextView {

    public ExpandableTextViewTeste(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
