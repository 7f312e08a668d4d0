package cn.talreno.business.xian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.talreno.business.xian.view.Activity.FullscreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, points the app
 * at it with the Server setting, starts the launcher and follows the screens it opens, printing what
 * the last one shows.
 */
public class RunApp extends AppTestBase {

    @Test
    public void start() {
        pointAppAt(base());
        Activity activity = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        // Each opened screen may start another, so the loop follows until a screen starts nothing.
        // The printed screen is the last one reached.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
             next = shadowOf(activity).getNextStartedActivity()) {
            activity = open(next);
        }
        System.out.println("== backend stand-in: " + base());
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        System.out.print(screenText(activity));
    }
}
