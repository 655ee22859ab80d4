package com.jaldavia.sunny.tictactoe;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the host's sounds, the launch from the welcome screen, the clock. */
abstract class AppHarness {

    @Before
    public void registerSoundsAndEndAnimations() {
        // Each game() builds a welcome screen first, and its opening sound must be known to the
        // media shadow.
        Start.registerSounds(RuntimeEnvironment.getApplication());
        // Animations end at once, so that idling through them does not run the clock past the
        // delays that the tests wait for.
        ValueAnimator.setDurationScale(0);
    }

    static SharedPreferences statistics() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Statistics", Context.MODE_PRIVATE);
    }

    static void idle(long millis) {
        // The main looper is paused. This moves its clock forward and runs only the tasks that
        // fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static WelcomeActivity welcome() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** Clicks the given views of a new welcome screen and opens the game that it starts. */
    static <T extends Activity> T game(Class<T> type, int... clicks) {
        WelcomeActivity welcome = welcome();
        for (int id : clicks) {
            welcome.findViewById(id).performClick();
        }
        // The game is built from the intent the welcome screen started, so it gets the extras the
        // clicks chose.
        Intent started = shadowOf(welcome).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static View cell(Activity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.gridLayout)).getChildAt(index);
    }

    /**
     * Child positions inside playAgainLayout. Reordering that layout changes which button is
     * clicked.
     */
    static final int PLAY_AGAIN = 2;
    static final int MENU = 3;

    /** Clicks a button of the result screen, PLAY_AGAIN or MENU. */
    static void resultButton(Activity game, int button) {
        ((ViewGroup) game.findViewById(R.id.playAgainLayout)).getChildAt(button).performClick();
    }

    /** The drawable resource that an image view shows, or 0 for none. */
    static int image(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        // Empty cells compare equal to 0.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** The pool of the GameSound made last, which every GameSound plays through. */
    static ShadowSoundPool sounds() throws ReflectiveOperationException {
        // Reads the private static field by name. Renaming it breaks every sound assertion, and
        // get(null) works only while it stays static.
        Field pool = GameSound.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(null));
    }

    static void answerLatestDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Runs the work the click posted, so finishing or dismissing is visible at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
    static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
