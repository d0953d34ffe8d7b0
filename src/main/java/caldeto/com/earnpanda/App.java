package caldeto.com.earnpanda;

import android.app.Application;

import com.b.a.e_2;

import caldeto.com.earnpanda.utils.GlideRequestManager;
import caldeto.com.earnpanda.utils.NoOpLogTree;

import timber.log.Timber;

/**
 * The app's start: plants the log tree and has image loading hand out the app's request managers.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Planted first in onCreate so every Timber call made after start-up goes through this
        // tree.
        Timber.plant(new NoOpLogTree());
        e_2.setRequestManagerFactory(GlideRequestManager::new);
    }
}
