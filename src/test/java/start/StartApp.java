/*
 * Walks the app's start-up chain under Robolectric and prints each step: the application object
 * and its analytics id, then the service it starts and the launcher activity from the manifest
 * with its intro video. Last come the activity that the intro's completion opens and that
 * activity's video. Nothing is asserted; a step that does not happen ends the run with a
 * NullPointerException on the missing intent.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.VideoView;

import com.telvadex.jingle.R;
import com.torridex.bingoforkids.applications.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric, the way Android does: MyApp, then the manifest's
 * launcher activity, then what it opens. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + " created; analytics id "
                + MyApp.tracker().get("&tid"));
        // getNextStartedService takes the first service intent the application started while being
        // created.
        Intent service = shadowOf(app).getNextStartedService();
        System.out.println("Service started: " + service.getComponent().getClassName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity is built with the launch intent itself, so it sees the same intent a real
        // launch would pass.
        Activity intro = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup().get();
        VideoView introVideo = intro.findViewById(R.id.mVideo);
        System.out.println("Launcher activity " + intro.getClass().getSimpleName()
                + " plays " + shadowOf(introVideo).getVideoURIString());

        // The intro's completion listener is called by hand with a null player, since the shadow
        // VideoView does not play to the end.
        shadowOf(introVideo).getOnCompletionListener().onCompletion(null);
        // peekNextStartedActivity leaves the intent queued, so polling up to 500 times 10 ms
        // apart, about 5 s, does not use it up; getNextStartedActivity then takes it.
        for (int i = 0; i < 500 && shadowOf(intro).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
        }
        // Idling runs anything the completion posted to the main looper before the intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(intro).getNextStartedActivity();
        System.out.println("Intro video finished; it opens " + next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        VideoView video = main.findViewById(R.id.mVideoView);
        System.out.println(main.getClass().getSimpleName() + " is up: video "
                + shadowOf(video).getVideoURIString() + ", playing " + video.isPlaying());
    }
}
