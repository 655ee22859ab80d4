/*
 * Drives the game against the droid through the welcome screen and checks, tile by tile, how each
 * difficulty answers the user's taps, what a win, loss or draw shows, stores and sounds, and who
 * opens the next game. The droid answers on the main looper after a delay, so each tap is followed
 * by idling the clock. The easy level is made repeatable by swapping the activity's random source
 * for a fixed list of picks before the first tap. Score totals are seeded in the shared
 * preferences before the game opens and read back after it ends.
 */
package com.jaldavia.sunny.tictactoe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AiActivityTest extends AppHarness {

    /** The droid's random choices, in order. */
    private static void script(AiActivity game, int... picks) {
        // Each nextInt call returns the next pick and ignores its bound, so the picks must be
        // listed in the order the droid asks for them. Asking once more than the list holds throws
        // ArrayIndexOutOfBoundsException.
        game.rand = new Random() {
            private int next;

            @Override
            public int nextInt(int bound) {
                return picks[next++];
            }
        };
    }

    /** Taps each cell and waits for the droid's answer; then waits for the result screen. */
    private static void play(AiActivity game, int... cells) {
        for (int index : cells) {
            cell(game, index).performClick();
            // Enough for the droid's delayed answer to land before the next tap.
            idle(400);
        }
        // The extra second lets the result screen come up after the last move.
        idle(1000);
    }

    private static boolean droidOn(AiActivity game, int index) {
        return image(cell(game, index)) == R.drawable.droid_256;
    }

    private static int droidTiles(AiActivity game) {
        int count = 0;
        for (int index = 0; index < 9; index++) {
            if (droidOn(game, index)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void easyAnswersEachCrossOnAFreeTile() {
        AiActivity game = game(AiActivity.class, R.id.vsAi, R.id.easy);
        cell(game, 4).performClick();
        // Tapped at once, before the droid has answered; the next assertion shows this tap is
        // ignored and cell 8 stays empty.
        cell(game, 8).performClick();
        assertEquals(0, image(cell(game, 8)));
        idle(400);
        assertEquals(1, droidTiles(game));
        // Each round taps the lowest empty cell, skipping the droid's tiles, and the droid's tile
        // count must then equal the number of crosses placed.
        for (int crosses = 2; crosses <= 3; crosses++) {
            int free = 0;
            while (image(cell(game, free)) != 0) {
                free++;
            }
            cell(game, free).performClick();
            assertEquals(R.drawable.cross_256, image(cell(game, free)));
            idle(400);
            assertEquals(crosses, droidTiles(game));
        }
    }

    @Test
    public void mediumTakesTheCentreBlocksThenWins() throws Exception {
        statistics().edit().putInt("ai_score", 3).commit();
        AiActivity game = game(AiActivity.class, R.id.vsAi, R.id.medium);
        // Traced: the droid takes the centre 4 after 0, blocks the top row at 2 after 1, and after
        // 3 completes the 2-4-6 diagonal.
        play(game, 0, 1, 3);
        assertTrue(droidOn(game, 4));
        assertTrue(droidOn(game, 2));
        assertTrue(droidOn(game, 6));
        assertEquals("Droid won", text(game, R.id.winnerMessage));
        // The session count starts from zero, while the stored total goes from the seeded 3 to 4.
        assertEquals("1", text(game, R.id.aiscore));
        assertEquals(4, statistics().getInt("ai_score", 0));
        assertEquals(R.drawable.lose_128, image(game.findViewById(R.id.victory)));
        assertTrue(shown(game, R.id.playAgainLayout));
        assertTrue(sounds().wasResourcePlayed(R.raw.lose));
    }

    @Test
    public void hardAnswersTheUsersOpeningThenBlocksAndWins() {
        AiActivity game = game(AiActivity.class, R.id.vsAi, R.id.hard);
        // After 0 the droid takes 4; after 1 it blocks at 2; after 6 it blocks the left column at
        // 3; after 8 it wins with the 3-4-5 row.
        play(game, 0, 1, 6, 8);
        assertTrue(droidOn(game, 4));
        assertTrue(droidOn(game, 2));
        assertTrue(droidOn(game, 3));
        assertTrue(droidOn(game, 5));
        assertEquals("Droid won", text(game, R.id.winnerMessage));
    }

    @Test
    public void withPlayFirstTheDroidOpensAfter1100msOnACornerAndAnswersTheCentreOpposite() {
        AiActivity game = game(AiActivity.class, R.id.chance, R.id.vsAi, R.id.hard);
        // Tapped during the droid's opening delay, so it leaves cell 4 empty.
        cell(game, 4).performClick();
        assertEquals(0, image(cell(game, 4)));
        // No tile at 1000 ms but one by 1200 ms puts the opening delay between the two.
        idle(1000);
        assertEquals(0, droidTiles(game));
        idle(200);
        assertEquals(1, droidTiles(game));
        int corner = droidOn(game, 0) ? 0 : droidOn(game, 2) ? 2 : droidOn(game, 6) ? 6 : 8;
        assertTrue(droidOn(game, corner));
        cell(game, 4).performClick();
        idle(400);
        // Corner indices pair as 0 with 8 and 2 with 6, so 8 minus the corner gives the opposite
        // one.
        assertTrue(droidOn(game, 8 - corner));
    }

    @Test
    public void aPlayerWinAfterADroidWinSoundsAsAWinAndThePlayerOpensNext() throws Exception {
        statistics().edit().putInt("user_score", 1).commit();
        AiActivity game = game(AiActivity.class, R.id.vsAi, R.id.easy);
        // Six picks serve two games: three answer taps 0, 1 and 3 in the first. In the second they
        // are the droid's opening and its answers to taps 0 and 1; the user's tap 2 ends that game
        // before a seventh pick is needed.
        script(game, 4, 2, 6, 4, 8, 6);
        play(game, 0, 1, 3);
        assertEquals("Droid won", text(game, R.id.winnerMessage));

        resultButton(game, PLAY_AGAIN);
        idle(1100);
        // The droid won the first game, so it opens this one, here on the pick 4.
        assertTrue(droidOn(game, 4));
        // Drops the lose sound of the first game, so the checks below see only the second.
        sounds().clearPlayed();
        play(game, 0, 1, 2);
        assertEquals("Player won", text(game, R.id.winnerMessage));
        assertEquals("1", text(game, R.id.user1score));
        // The seeded 1 plus this win.
        assertEquals(2, statistics().getInt("user_score", 0));
        assertEquals(R.drawable.victory_128, image(game.findViewById(R.id.victory)));
        assertTrue(sounds().wasResourcePlayed(R.raw.win));
        assertFalse(sounds().wasResourcePlayed(R.raw.lose));

        resultButton(game, PLAY_AGAIN);
        // The player won, so after play again no droid tile appears even after 1.5 s: the user
        // opens.
        idle(1500);
        assertEquals(0, droidTiles(game));
        assertTrue(shown(game, R.id.gridLayout));
    }

    @Test
    public void aPlayerWinThatFillsTheBoardSoundsAsAWin() throws Exception {
        AiActivity game = game(AiActivity.class, R.id.vsAi, R.id.easy);
        // The user's fifth tap, cell 8, fills the ninth tile and also completes the 2-5-8 column,
        // so it must count as a win and not a draw.
        script(game, 4, 1, 3, 6);
        play(game, 0, 2, 7, 5, 8);
        assertEquals("Player won", text(game, R.id.winnerMessage));
        assertTrue(sounds().wasResourcePlayed(R.raw.win));
        assertFalse(sounds().wasResourcePlayed(R.raw.draw));
    }

    @Test
    public void aDrawIsCountedOnceAndTheDroidOpensAfterADrawThatTheUserOpened() throws Exception {
        statistics().edit().putInt("draw_score", 2).commit();
        AiActivity game = game(AiActivity.class, R.id.vsAi, R.id.easy);
        // Four picks answer the first four taps, and the user's fifth tap, 1, fills the board. The
        // last pick, 0, is the droid's opening in the next game.
        script(game, 4, 2, 3, 7, 0);
        play(game, 0, 8, 6, 5, 1);
        assertEquals("Its a draw!", text(game, R.id.winnerMessage));
        assertEquals("1", text(game, R.id.tiescore));
        // Counted once: the seeded 2 becomes 3.
        assertEquals(3, statistics().getInt("draw_score", 0));
        assertEquals(R.drawable.draw_128, image(game.findViewById(R.id.victory)));
        assertTrue(ShadowToast.showedToast("Moves will be swapped"));
        assertTrue(sounds().wasResourcePlayed(R.raw.draw));

        resultButton(game, PLAY_AGAIN);
        idle(1100);
        assertEquals(1, droidTiles(game));
        assertTrue(droidOn(game, 0));
    }

    @Test
    public void menuFinishesAndBackAsksOnlyWhenTheQuitWarningIsOn() {
        AiActivity game = game(AiActivity.class, R.id.vsAi, R.id.easy);
        // Three picks answer taps 0, 1 and 3, so the game ends and the result screen's menu button
        // can be clicked.
        script(game, 4, 2, 6);
        play(game, 0, 1, 3);
        resultButton(game, MENU);
        assertTrue(game.isFinishing());

        game = game(AiActivity.class, R.id.vsAi, R.id.easy);
        game.onBackPressed();
        // With the quit warning at its default, back only opens a dialog.
        assertFalse(game.isFinishing());
        answerLatestDialog(YES);
        assertTrue(game.isFinishing());

        statistics().edit().putBoolean("quit_warning", false).commit();
        game = game(AiActivity.class, R.id.vsAi, R.id.easy);
        // Forgets earlier dialogs, so the null check below sees only what this back press opened.
        ShadowDialog.reset();
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
