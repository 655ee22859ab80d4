/*
 * Checks the welcome screen: its opening sound, the six stored scores it shows, the panels that
 * the menu buttons open and that back closes, the reset dialog, the settings checkboxes and the
 * intents its buttons start. Settings and scores live in the same shared preferences that the
 * games use. Each test seeds them before building the activity and, where it matters, reads them
 * back after a click. Started games are checked through the extras on the intent the activity
 * starts, without opening them.
 */
package com.jaldavia.sunny.tictactoe;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppHarness {

    /**
     * Parallel to SCORE_KEYS: the view at each index shows the stored value under the key at the
     * same index.
     */
    private static final int[] SCORE_VIEWS = {R.id.user1score, R.id.tiescore_2p, R.id.user2score,
            R.id.userscore, R.id.drawscore_1p, R.id.aiscore};
    private static final String[] SCORE_KEYS = {"user1_score", "tie_score", "user2_score",
            "user_score", "draw_score", "ai_score"};

    /**
     * Stores consecutive values, so with first 1 user1_score is 1 and ai_score 6. A view showing
     * another key's value then fails the check.
     */
    private static void storeScores(int first) {
        for (int i = 0; i < SCORE_KEYS.length; i++) {
            statistics().edit().putInt(SCORE_KEYS[i], first + i).commit();
        }
    }

    private static void assertScores(WelcomeActivity activity, int first) {
        for (int i = 0; i < SCORE_VIEWS.length; i++) {
            assertEquals(String.valueOf(first + i), text(activity, SCORE_VIEWS[i]));
        }
    }

    @Test
    public void openingPlaysTheSoundWhenOnAndShowsTheStoredScoresOnCreateAndResume() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every media player made from here on, so the count below tells whether the
        // opening sound was created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        storeScores(1);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(1, players.size());
        assertEquals(R.raw.opening, players.get(0).getSourceResId());
        // Played to its end, then released.
        assertEquals(State.END, players.get(0).getState());
        assertScores(controller.get(), 1);

        // Totals stored after creation show up only after pause and resume, so the screen must
        // reread them on resume.
        storeScores(10);
        controller.pause().resume();
        assertScores(controller.get(), 10);

        // With sound off, a new welcome screen creates no player, so the list stays at one.
        statistics().edit().putBoolean("master_sound", false).commit();
        welcome();
        assertEquals(1, players.size());
    }

    @Test
    public void vsUserStartsTheTwoPlayerGameWithTheSettings() {
        // The stored quit warning is off and arrives as quit_intent false. Sound has nothing
        // stored and defaults on.
        statistics().edit().putBoolean("quit_warning", false).commit();
        WelcomeActivity activity = welcome();
        activity.findViewById(R.id.vsUser).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("game_sound", false));
        assertFalse(started.getBooleanExtra("quit_intent", true));
    }

    @Test
    public void eachDifficultyStartsTheDroidGameAndTheMenuComesBack() {
        WelcomeActivity activity = welcome();
        // Clicked once before the loop; every difficulty then starts with Turn_Ai set.
        activity.findViewById(R.id.chance).performClick();
        int[] modes = {R.id.easy, R.id.medium, R.id.hard};
        // mode runs from 1 to 3 and must equal the gameMode extra of the button at modes[mode -
        // 1].
        for (int mode = 1; mode <= 3; mode++) {
            activity.findViewById(R.id.vsAi).performClick();
            assertTrue(shown(activity, R.id.playmode));
            assertFalse(shown(activity, R.id.mainmenu));
            activity.findViewById(modes[mode - 1]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(AiActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(mode, started.getIntExtra("gameMode", 0));
            assertTrue(started.getBooleanExtra("Turn_Ai", false));
            assertTrue(started.getBooleanExtra("game_sound", false));
            assertTrue(started.getBooleanExtra("quit_intent", false));
            // The difficulty panel is still up at 1100 ms and gives way to the main menu by 1200
            // ms.
            idle(1100);
            assertTrue("mode " + mode, shown(activity, R.id.playmode));
            idle(100);
            assertTrue(shown(activity, R.id.mainmenu));
            assertFalse(shown(activity, R.id.playmode));
        }
    }

    @Test
    public void leaderboardOpensAndCloses() {
        storeScores(3);
        WelcomeActivity activity = welcome();
        activity.findViewById(R.id.stats).performClick();
        assertTrue(shown(activity, R.id.leaderboard));
        assertFalse(shown(activity, R.id.welcome));
        // The seeded totals 3 to 8 appear on the leaderboard.
        assertScores(activity, 3);
        activity.findViewById(R.id.closestats).performClick();
        assertFalse(shown(activity, R.id.leaderboard));
        assertTrue(shown(activity, R.id.welcome));
        assertTrue(shown(activity, R.id.mainmenu));
    }

    @Test
    public void resetAsksFirstAndYesClearsTheScoresWhileNoKeepsThem() {
        storeScores(4);
        WelcomeActivity activity = welcome();
        activity.findViewById(R.id.reset).performClick();
        // NO keeps both the stored total and the shown scores.
        answerLatestDialog(NO);
        assertEquals(4, statistics().getInt("user1_score", 0));
        assertScores(activity, 4);

        activity.findViewById(R.id.reset).performClick();
        answerLatestDialog(YES);
        // YES removes every entry in the preferences file, and each score view then shows 0.
        assertTrue(statistics().getAll().isEmpty());
        for (int id : SCORE_VIEWS) {
            assertEquals("0", text(activity, id));
        }
    }

    @Test
    public void settingsStoreSoundAndQuitWarningAndClicksSoundOnlyWhenOn() throws Exception {
        // The quit warning is stored off. The sound box is checked with nothing stored for it, so
        // it defaults on.
        statistics().edit().putBoolean("quit_warning", false).commit();
        WelcomeActivity activity = welcome();
        CheckBox sound = activity.findViewById(R.id.sound);
        CheckBox quit = activity.findViewById(R.id.quit);
        assertTrue(sound.isChecked());
        assertFalse(quit.isChecked());

        activity.findViewById(R.id.settings).performClick();
        assertTrue(shown(activity, R.id.options_menu));
        assertTrue(shown(activity, R.id.close_options));
        assertFalse(shown(activity, R.id.welcome));
        // Sound is on, so opening settings plays the click.
        assertTrue(sounds().wasResourcePlayed(R.raw.button_click));

        // From here, with sound switched off first, neither the quit box nor closing the settings
        // plays the click.
        sounds().clearPlayed();
        sound.performClick();
        assertFalse(statistics().getBoolean("master_sound", true));
        quit.performClick();
        assertTrue(statistics().getBoolean("quit_warning", false));
        activity.findViewById(R.id.close_options).performClick();
        assertFalse(sounds().wasResourcePlayed(R.raw.button_click));
        assertFalse(shown(activity, R.id.options_menu));
        assertTrue(shown(activity, R.id.welcome));

        // Turning sound back on stores true and plays the click for that very tap.
        sound.performClick();
        assertTrue(statistics().getBoolean("master_sound", false));
        assertTrue(sounds().wasResourcePlayed(R.raw.button_click));
    }

    @Test
    public void shareRateAndVisitSendTheirIntents() {
        WelcomeActivity activity = welcome();
        activity.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.jaldavia.sunny.tictactoe"));

        activity.findViewById(R.id.rate_btn).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.jaldavia.sunny.tictactoe"), rate.getData());

        activity.findViewById(R.id.visit_btn).performClick();
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("https", visit.getData().getScheme());
    }

    @Test
    public void backClosesLeaderboardThenDifficultyThenSettingsThenAsksBeforeQuitting() {
        WelcomeActivity activity = welcome();
        activity.findViewById(R.id.settings).performClick();
        activity.findViewById(R.id.vsAi).performClick();
        activity.findViewById(R.id.stats).performClick();

        // Each back press closes only the topmost panel, in reverse of the order opened:
        // leaderboard, difficulty, then settings. No dialog shows while a panel is open.
        activity.onBackPressed();
        assertFalse(shown(activity, R.id.leaderboard));
        assertTrue(shown(activity, R.id.playmode));
        activity.onBackPressed();
        assertFalse(shown(activity, R.id.playmode));
        assertTrue(shown(activity, R.id.options_menu));
        activity.onBackPressed();
        assertFalse(shown(activity, R.id.options_menu));
        assertTrue(shown(activity, R.id.welcome));
        assertNull(ShadowDialog.getLatestDialog());

        // Only on the bare welcome screen does back ask first; NO leaves the activity running.
        activity.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        answerLatestDialog(NO);
        assertFalse(quit.isShowing());
        assertFalse(activity.isFinishing());

        statistics().edit().putBoolean("quit_warning", false).commit();
        // With the warning off, back finishes at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
