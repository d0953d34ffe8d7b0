// Stand-in for the Android support library's Snackbar: shows its text as a platform Toast at the
// bottom of the screen.
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public class Snackbar {
    /**
     * Toast's long duration; the support Snackbar's LENGTH_LONG is 0.
     */
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private final Toast toast;

    private Snackbar(Toast toast) {
        this.toast = toast;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(Toast.makeText(view.getContext(), text, duration));
    }

    public void show() {
        toast.show();
    }
}
