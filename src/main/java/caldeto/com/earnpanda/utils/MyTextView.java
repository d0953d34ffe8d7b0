/*
 * A TextView with no behaviour of its own; the two-argument constructor lets layouts inflate it
 * from XML.
 */
package caldeto.com.earnpanda.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The question's text view.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
