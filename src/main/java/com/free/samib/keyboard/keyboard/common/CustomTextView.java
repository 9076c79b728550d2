/*
 * A plain TextView with the constructor used when inflating from XML, adding no behaviour.
 */
package com.free.samib.keyboard.keyboard.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
