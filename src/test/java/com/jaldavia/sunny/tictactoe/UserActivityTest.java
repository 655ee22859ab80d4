/*
 * Plays two-player games through the welcome screen's two-player entry, either naming the players
 * or skipping that step. The tests check the board marks, the winner message, session and stored
 * scores, sounds, the swap of the opening mark, and how the game is left. Both players tap the
 * same board in turn, so taps need no waiting; only the result screen is awaited. Stored totals
 * are seeded in the shared preferences before a game and read back after it.
 */
package com.jaldavia.sunny.tictactoe;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest extends AppHarness {

    private static UserActivity named(String first, String second) {
        UserActivity game = game(UserActivity.class, R.id.vsUser);
        ((EditText) game.findViewById(R.id.name1)).setText(first);
        ((EditText) game.findViewById(R.id.name2)).setText(second);
        // Confirming the names must hide the avatar selection and show the grid, as the first test
        // checks.
        game.findViewById(R.id.avatarok).performClick();
        return game;
    }

    private static UserActivity skipped() {
        UserActivity game = game(UserActivity.class, R.id.vsUser);
        game.findViewById(R.id.skipit).performClick();
        return game;
    }

    /** Taps the cells in turn, then waits for the result screen. */
    private static void play(UserActivity game, int... cells) {
        for (int index : cells) {
            cell(game, index).performClick();
        }
        // 1.5 s covers the delay before the result screen replaces the grid.
        idle(1500);
    }

    /**
     * Taps alternate between the first and second mark: the first takes 0, 1 and 2, and the fifth
     * tap completes the top row.
     */
    private static final int[] TOP_ROW_FOR_FIRST = {0, 3, 1, 4, 2};
    /**
     * The first mark takes 0, 1 and 8 and the second takes 3, 4 and 5, so the second mark wins on
     * the sixth tap with the middle row.
     */
    private static final int[] MIDDLE_ROW_FOR_SECOND = {0, 3, 1, 4, 8, 5};
    /**
     * The first mark ends on 0, 2, 3, 7 and 8 and the second on 1, 4, 5 and 6. No row, column or
     * diagonal belongs to one mark, so the ninth tap ends in a draw.
     */
    private static final int[] DRAW = {0, 1, 2, 4, 3, 5, 7, 6, 8};

    @Test
    public void okTakesTheTrimmedNamesAndAWinShowsTheWinnerAndCountsIt() throws Exception {
        statistics().edit().putInt("user1_score", 5).commit();
        // Padded with spaces; the message shows the trimmed name.
        UserActivity game = named("  Ann ", "Bob");
        assertTrue(shown(game, R.id.gridLayout));
        assertFalse(shown(game, R.id.selectAvatar));

        play(game, TOP_ROW_FOR_FIRST);
        assertEquals(R.drawable.cross_256, image(cell(game, 0)));
        assertEquals(R.drawable.circle_256, image(cell(game, 3)));
        assertEquals("Ann won", text(game, R.id.winnerMessage));
        assertEquals("1", text(game, R.id.user1score));
        // The seeded 5 plus this win, while the session count shows 1.
        assertEquals(6, statistics().getInt("user1_score", 0));
        assertEquals(R.drawable.victory_128, image(game.findViewById(R.id.victory)));
        assertTrue(shown(game, R.id.playAgainLayout));
        assertFalse(shown(game, R.id.gridLayout));
        assertTrue(sounds().wasResourcePlayed(R.raw.win));
    }

    @Test
    public void movesSoundOnlyWhenTheGameSoundIsOn() throws Exception {
        UserActivity game = skipped();
        cell(game, 0).performClick();
        cell(game, 1).performClick();
        assertTrue(sounds().wasResourcePlayed(R.raw.user_turn));
        assertTrue(sounds().wasResourcePlayed(R.raw.ai_turn));

        // The sound setting reaches a game as an extra when the game is started, so a new game is
        // opened after turning it off.
        statistics().edit().putBoolean("master_sound", false).commit();
        game = skipped();
        cell(game, 0).performClick();
        assertFalse(sounds().wasResourcePlayed(R.raw.user_turn));
    }

    @Test
    public void anEmptyNameFallsBackToItsMark() {
        // A blank name trims to empty, and the message then falls back to the mark, X.
        UserActivity game = named(" ", "Bob");
        play(game, TOP_ROW_FOR_FIRST);
        assertEquals("X won", text(game, R.id.winnerMessage));
    }

    @Test
    public void aSecondWinInOneSessionAddsOneToTheStoredTotal() {
        statistics().edit().putInt("user1_score", 5).commit();
        UserActivity game = skipped();
        play(game, TOP_ROW_FOR_FIRST);
        resultButton(game, PLAY_AGAIN);
        for (int index = 0; index < 9; index++) {
            assertEquals(0, image(cell(game, index)));
        }
        assertTrue(shown(game, R.id.gridLayout));
        play(game, TOP_ROW_FOR_FIRST);
        assertEquals("X won", text(game, R.id.winnerMessage));
        assertEquals("2", text(game, R.id.user1score));
        // The seeded 5 plus two wins in one session: the stored total rises by one for each win,
        // not by the session count.
        assertEquals(7, statistics().getInt("user1_score", 0));
    }

    @Test
    public void aDrawNeedsAFullBoardWithNoLine() throws Exception {
        statistics().edit().putInt("tie_score", 2).commit();
        UserActivity game = skipped();
        // X holds 0, 2, 5, 7 and 8 when the ninth tap fills the board. Since 2-5-8 is a column,
        // this is X's win, not a draw, and no swap toast shows.
        play(game, 0, 1, 2, 4, 5, 3, 7, 6, 8);
        assertEquals("X won", text(game, R.id.winnerMessage));
        assertEquals("0", text(game, R.id.tiescore));
        assertFalse(ShadowToast.showedToast("Moves will be swapped"));

        resultButton(game, PLAY_AGAIN);
        play(game, DRAW);
        assertEquals("Its a Draw", text(game, R.id.winnerMessage));
        assertEquals("1", text(game, R.id.tiescore));
        // The seeded 2 plus this draw.
        assertEquals(3, statistics().getInt("tie_score", 0));
        assertEquals(R.drawable.draw_128, image(game.findViewById(R.id.victory)));
        assertTrue(ShadowToast.showedToast("Moves will be swapped"));
        assertTrue(sounds().wasResourcePlayed(R.raw.draw));
    }

    @Test
    public void theOpeningMarkSwapsAfterASecondPlayerWinAndAfterADraw() {
        UserActivity game = skipped();
        play(game, MIDDLE_ROW_FOR_SECOND);
        assertEquals("O won", text(game, R.id.winnerMessage));
        resultButton(game, PLAY_AGAIN);
        // After O's win, the first tap of the new game draws a circle and the second a cross.
        cell(game, 4).performClick();
        assertEquals(R.drawable.circle_256, image(cell(game, 4)));
        cell(game, 0).performClick();
        assertEquals(R.drawable.cross_256, image(cell(game, 0)));

        game = skipped();
        play(game, DRAW);
        resultButton(game, PLAY_AGAIN);
        play(game, TOP_ROW_FOR_FIRST);
        // After the draw the first mover draws circles, yet the top-row win is still reported as X
        // and counted in user1score.
        assertEquals(R.drawable.circle_256, image(cell(game, 0)));
        assertEquals("X won", text(game, R.id.winnerMessage));
        assertEquals("1", text(game, R.id.user1score));
    }

    @Test
    public void menuFinishesAndBackAsksOnlyWhenTheQuitWarningIsOn() {
        UserActivity game = skipped();
        play(game, TOP_ROW_FOR_FIRST);
        resultButton(game, MENU);
        assertTrue(game.isFinishing());

        game = skipped();
        game.onBackPressed();
        assertFalse(game.isFinishing());
        answerLatestDialog(YES);
        assertTrue(game.isFinishing());

        statistics().edit().putBoolean("quit_warning", false).commit();
        game = skipped();
        // Forgets earlier dialogs, so the null check below sees only what this back press opened.
        ShadowDialog.reset();
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
