/*
 * Runs the app under Robolectric. It starts AppServer, launches the package's launcher Activity,
 * and follows the next Activity if the launcher finishes. It then runs queued main-thread work and
 * prints the screen's class and every visible text. print walks the view tree depth first, so
 * lines come out in layout order.
 */
package caldeto.com.earnpanda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/**
 * The start, not a test: does the host's part for the app's launcher Activity, with the server stand-in running,
 * and prints what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(intent);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only one hop is followed: if the second screen hands off again, the second screen is
        // still the one printed.
        if (activity.isFinishing() && next != null) {
            activity = launch(next);
        }
        // Runs pending main looper tasks so posted UI work shows before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        AppServer.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; setup drives the Activity through create, start and
        // resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins; an empty text with a hint prints the hint in brackets, e.g. [Name], and
            // if both are empty nothing is printed.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
