package com.jaldavia.sunny.tictactoe;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

import java.util.Arrays;
import java.util.Random;

/*
 *          Description of ai gamemodes
 * there are 3 gamemodes for one-player game
 * easy picks a random free tile
 * medium takes the center, then wins or blocks, else plays randomly
 * hard follows opening patterns, then wins or blocks
 */

public class AiActivity extends AppCompatActivity {

    private int[] gameState = {2, 2, 2, 2, 2, 2, 2, 2, 2}; // gameState 0 = player, 1 = droid, 2 empty
    private int[][] winningPositions = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8},
                                        {0, 3, 6}, {1, 4, 7}, {2, 5, 8},
                                        {0, 4, 8}, {2, 4, 6}};

    private boolean gameIsActive = true; // check if game is active
    private int aiCounter = 0; // tile chosen by ai
    private int tappedCounter; // tile last tapped by user
    private int aiScore = 0; // score of ai
    private int user1Score = 0; // score of player1
    private int tieScore = 0; // score of a tie
    private int gameMode = 0; // game modes
    private int numberOfTaps; // how many times a tile is touched by user
    private boolean isAiTurn; // true when droid opens the next round
    private boolean playAgainFlag; // check if play again was pressed
    private boolean gameIsDrawn; // check if draw happened
    private boolean aiWon; // true once droid has won
    private boolean blockFlag; // set when a user win was blocked
    private boolean winFlag; // set when droid found a winning tile
    private boolean droidMoving; // true while a droid move waits to be placed
    private ImageView counter; // imageview for counter
    private TextView winnerMessage; // winner messsage
    private TextView user1score; // player1 score
    private TextView aiscore; // ai score
    private TextView tiescore; // tie score
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6,
            imageView7, imageView8, imageView9, victory, turnAi, turnUser1; // image views
    private LinearLayout p1IconLayout, p1ScoreLayout, layout; // linear layouts
    private GridLayout gridLayout; // grid layout
    Random rand = new Random(); // instance of Random class

    // midPos meant to be used in hard mode edge and mid tiles positions
    private int[] midPos = {1,3,5,7};

    private int[] cornerPos = {0, 2, 6, 8}; // corner tiles positions
    static final int TL = 0;    // Top left
    static final int TR = 2;    // Top Right
    static final int CENTER = 4;    // Center
    static final int BL = 6;   // Bottom Left
    static final int BR = 8;   // Bottom Right

    // sound stuff
    private boolean soundActive;
    private GameSound sound1p;

    public void aiSound() {
        if (soundActive) {
            sound1p.playAiSound();
        }
    }

    public void userSound() {
        if (soundActive) {
            sound1p.playUserSound();
        }
    }

    public void winSound() {
        if (soundActive) {
            sound1p.playWinSound();
        }
    }

    public void loseSound() {
        if (soundActive) {
            sound1p.playLoseSound();
        }
    }

    public void drawSound() {
        if (soundActive) {
            sound1p.playDrawSound();
        }
    }

    public void btnClick() {
        if (soundActive) {
            sound1p.playBtnSound();
        }
    }

    public void dropIn(View view) {
        // if play again button was pressed then reset the taps and the flag
        if (playAgainFlag) {
            numberOfTaps = 0;
            playAgainFlag = false;
        }
        userSound();

        counter = (ImageView) view;

        // Each tile view carries its board index 0..8 as a tag; a tag that does not parse as an
        // int throws here.
        tappedCounter = Integer.parseInt(counter.getTag().toString());

        // Taps on an occupied tile, after the game ended or while the droid's move waits are
        // ignored, so numberOfTaps counts only crosses actually placed.
        if (gameState[tappedCounter] == 2 && gameIsActive && !droidMoving) {
            numberOfTaps++;
            gameState[tappedCounter] = 0;
            counter.setScaleX(0);
            counter.setScaleY(0);
            counter.setImageResource(R.drawable.cross_256);
            counter.animate().scaleXBy(1).scaleYBy(1);
            turnUser1.setAlpha(0.3f);
            turnAi.setAlpha(1f);

            // With fewer than two user crosses no line can be complete, so the result check is
            // skipped for the first tap of a round.
            if (numberOfTaps >= 2) {
                checkForFinalResult();
            }
            // The droid move always follows a valid tap; droidTurn itself returns early when the
            // tap ended the game.
            droidTurn();
        }
    }

    public void droidTurn () {
        // gameIsOver is set by checkForFinalResult just above in dropIn, so a full board after the
        // user's tap stops the droid from queueing a move onto no free tile.
        if (gameIsActive && gameIsOver!=true) {
            droidMoving = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    droidMoving = false;
                    turnUser1.setAlpha(1f);
                    turnAi.setAlpha(0.3f);

                    aiSound();
                    gameModeSelection();
                    // now place tile according to ai counter
                    aiTileSelection();
                    // The result is checked again after the droid's tile is placed, because only
                    // this check can see a droid win or a draw on the droid's move.
                    checkForFinalResult();
                }
            }, 300);
        }
    }

    // game mode selection
    public void gameModeSelection() {
        // Any gameMode other than 1, 2 or 3 leaves aiCounter unchanged, and aiTileSelection would
        // then draw over the previous tile.
        switch(gameMode) {
            case 1: easyMode(); break;
            case 2: mediumMode(); break;
            case 3: hardMode(); break;
        }
    }

    // place ai icon based on aiCounter
    public void aiTileSelection() {

        switch (aiCounter) {
            case 0: // Top-left Tile
                imageView1.setScaleX(0);
                imageView1.setScaleY(0);
                imageView1.setImageResource(R.drawable.droid_256);
                imageView1.animate().scaleXBy(1).scaleYBy(1);
                break;

            case 1:
                imageView2.setScaleX(0);
                imageView2.setScaleY(0);
                imageView2.setImageResource(R.drawable.droid_256);
                imageView2.animate().scaleXBy(1).scaleYBy(1);
                break;

            case 2: // Top-right Tile
                imageView3.setScaleX(0);
                imageView3.setScaleY(0);
                imageView3.setImageResource(R.drawable.droid_256);
                imageView3.animate().scaleXBy(1).scaleYBy(1);
                break;

            case 3:
                imageView4.setScaleX(0);
                imageView4.setScaleY(0);
                imageView4.setImageResource(R.drawable.droid_256);
                imageView4.animate().scaleXBy(1).scaleYBy(1);
                break;

            case 4: // Center Tile
                imageView5.setScaleX(0);
                imageView5.setScaleY(0);
                imageView5.setImageResource(R.drawable.droid_256);
                imageView5.animate().scaleXBy(1).scaleYBy(1);
                break;

            case 5:
                imageView6.setScaleX(0);
                imageView6.setScaleY(0);
                imageView6.setImageResource(R.drawable.droid_256);
                imageView6.animate().scaleXBy(1).scaleYBy(1);
                break;

            case 6: // Bottom-Left Tile
                imageView7.setScaleX(0);
                imageView7.setScaleY(0);
                imageView7.setImageResource(R.drawable.droid_256);
                imageView7.animate().scaleXBy(1).scaleYBy(1);
                break;

            case 7:
                imageView8.setScaleX(0);
                imageView8.setScaleY(0);
                imageView8.setImageResource(R.drawable.droid_256);
                imageView8.animate().scaleXBy(1).scaleYBy(1);
                break;

            case 8: // Bottom-right tile
                imageView9.setScaleX(0);
                imageView9.setScaleY(0);
                imageView9.setImageResource(R.drawable.droid_256);
                imageView9.animate().scaleXBy(1).scaleYBy(1);
                break;
        }
        // The board is marked after the view switch, so aiCounter must already hold a free index
        // 0..8 chosen by gameModeSelection.
        gameState[aiCounter] = 1; // set that tile to be occupied by droid
    }

    // check state of game after every tap
    public void checkForFinalResult(){
        int checkedLines = 0;

        for (int [] winningPosition : winningPositions) {
            checkedLines++;
            // A line is won when its three cells match and are not empty (2); the value of the
            // first cell then tells player (0) from droid (1).
            if (gameState[winningPosition[0]] == gameState[winningPosition[1]] && gameState[winningPosition[1]] == gameState[winningPosition[2]] && gameState[winningPosition[0]] !=2) {

                gameIsActive = false;

                if (gameState[winningPosition[0]] == 0) {
                    winner = "Player won";  // player 1 wins
                    user1Score++;
                    // All-time totals are read from the "Statistics" preferences and written back
                    // with apply, apart from the per-session counters.
                    sp_user_score = statistics.getInt("user_score", 0);
                    sp_user_score = sp_user_score + 1;  // calculation
                    editor.putInt("user_score", sp_user_score);  // storing data in all time score!
                    editor.apply();

                    user1score.setText(String.valueOf(user1Score));
                    victory.setImageResource(R.drawable.victory_128);

                } else if (gameState[winningPosition[0]] == 1) {
                    aiWon = true;
                    winner = "Droid won"; // droid wins
                    aiScore++;

                    // lets add stuff to compare statistics
                    aiscore.setText(String.valueOf(aiScore));

                    sp_ai_score = statistics.getInt("ai_score", 0);
                    sp_ai_score = sp_ai_score + 1; // calculation
                    editor.putInt("ai_score", sp_ai_score);  // storing data in all time score!
                    editor.apply();

                    victory.setImageResource(R.drawable.lose_128);
                }

                showFinalResult();  // show result as animation after 1 sec
                break;
            }

            // check for tie case
            gameIsOver = true;
            for (int counterState : gameState) {
                if (counterState == 2) gameIsOver = false;
            }
            // The draw is only counted once checkedLines reaches 8, the last winning line, so a full
            // board that also holds a win on an earlier line has already broken out and never
            // scores a draw.
            if (gameIsOver && checkedLines ==8) {
                // this is the draw case
                gameIsDrawn = true;
                isAiTurn = false;
                tieScore++;

                sp_draw_score = statistics.getInt("draw_score", 0);  // get draw score
                sp_draw_score = sp_draw_score + 1;  // calculation
                editor.putInt("draw_score", sp_draw_score);  // storing data in all time score!
                editor.apply();

                winner = "Its a draw!";
                Toast.makeText(getApplicationContext(), "Moves will be swapped", Toast.LENGTH_LONG).show();
                victory.setImageResource(R.drawable.draw_128);

                showFinalResult();
            }
        }
    }


    public void showFinalResult() {
        handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // aiWon is reset when the next round is set up, so only a droid win plays the
                // lose sound. A player win that fills the board leaves gameIsOver set too, but
                // only a draw leaves the game active.
                if (aiWon)
                    loseSound();
                else if (gameIsOver && gameIsActive)
                    drawSound();
                else
                    winSound();

                // The views are looked up again each time, though onCreate already set the same
                // fields.
                winnerMessage = findViewById(R.id.winnerMessage);
                gridLayout = findViewById(R.id.gridLayout);
                layout = findViewById(R.id.playAgainLayout);

                tiescore.setText(String.valueOf(tieScore));

                winnerMessage.setText(winner);

                gridLayout.setVisibility(View.INVISIBLE);
                layout.setVisibility(View.VISIBLE);
                layout.setScaleX(0);
                layout.setScaleY(0);
                layout.animate().scaleXBy(1).scaleYBy(1).setDuration(500);
            }
        }, 1000);
    }

    Handler handler;

    private boolean quitAlert;
    public void playAgain(View view) {

        // The flag makes the next user tap reset numberOfTaps, covering rounds where the branch
        // below did not reset it.
        playAgainFlag = true;
        gameIsActive = true;
        gameIsOver = false;

        winner = "";
        turnUser1.setAlpha(1f);
        turnAi.setAlpha(0.3f);

        victory.setImageResource(R.drawable.victory_128);
        gridLayout.setVisibility(View.VISIBLE);
        layout.setVisibility(View.INVISIBLE);

        Arrays.fill(gameState, 2);

        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            ImageView counter = (ImageView) gridLayout.getChildAt(i);
            counter.setImageResource(0);
        }
        // && binds tighter than ||, so this reads aiWon || (gameIsDrawn && numberOfTaps==5): the
        // droid opens the next round after it won, or after a draw in which the user made five
        // moves, meaning the user had opened.
        if (aiWon || gameIsDrawn && numberOfTaps==5) {

            // numberOfTaps is reset to 0 so hard mode sees its droid-first opening (case 0) on the
            // move queued below.
            numberOfTaps = 0;
            aiCounter = 0;
            // isAiTurn routes hard mode into its droid-first branch even when playFirst is false.
            isAiTurn = true;
            gameIsDrawn = false;
            aiWon = false;
            droidMoving = true;
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    droidMoving = false;
                    gameModeSelection();
                    // now place tile according to ai counter
                    aiTileSelection();
                }
            }, 1000);
        }
        else {
            // The user opens: no flag of an earlier round may route hard mode or the next opener.
            isAiTurn = false;
            playFirst = false;
            gameIsDrawn = false;
        }
    }

    public void backToMainMenu(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ai);
        Bundle bundle = getIntent().getExtras();

        // getExtras returns null when the intent carries no extras, and the getBoolean below then
        // throws.
        playFirst = bundle.getBoolean("Turn_Ai");

        gameMode = bundle.getInt("gameMode");
        soundActive = bundle.getBoolean("game_sound");
        quitAlert = bundle.getBoolean("quit_intent");

        sound1p = new GameSound(this);

        turnUser1 =  findViewById(R.id.turnUser1);
        turnAi =  findViewById(R.id.turnAi);
        victory =  findViewById(R.id.victory);
        user1score = findViewById(R.id.user1score);
        tiescore = findViewById(R.id.tiescore);
        aiscore = findViewById(R.id.aiscore);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView4 =  findViewById(R.id.imageView4);
        imageView5 =  findViewById(R.id.imageView5);
        imageView6 =  findViewById(R.id.imageView6);
        imageView7 =  findViewById(R.id.imageView7);
        imageView8 =  findViewById(R.id.imageView8);
        imageView9 =  findViewById(R.id.imageView9);
        p1IconLayout = findViewById(R.id.p1_icon_layout);
        p1ScoreLayout =  findViewById(R.id.p1_score_layout);
        gridLayout =  findViewById(R.id.gridLayout);
        layout =  findViewById(R.id.playAgainLayout);

        // statistics and editor must be set here before any result check writes the scores.
        statistics = getSharedPreferences("Statistics", MODE_PRIVATE);
        editor = statistics.edit();  // need this for storing data in statistics!

        p1IconLayout.setAlpha(0);
        p1IconLayout.setTranslationY(200);
        p1IconLayout.animate().alphaBy(1).translationYBy(-200).setDuration(1200).setStartDelay(500);

        p1ScoreLayout.setAlpha(0);
        p1ScoreLayout.setTranslationY(200);
        p1ScoreLayout.animate().alphaBy(1).translationYBy(-200).setDuration(1200).setStartDelay(1000);

        // When the droid opens, it moves after 1100 ms, after the score layouts have started to
        // appear.
        if (playFirst) {
            droidMoving = true;
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    droidMoving = false;
                    gameModeSelection();
                    // now place tile according to ai counter
                    aiTileSelection();
                    aiSound();
                }
            }, 1100);
        }
    }

    // gameModes's logics

    public void easyMode () {
        // generate a number - random number of choice, just ensure that the counter is empty
        int aiChoice = rand.nextInt(9);

        // Retries until a free tile is hit; this only ends if at least one tile is still 2, so
        // callers must not call it on a full board.
        while (gameState[aiChoice] != 2) {
            aiChoice = rand.nextInt(9);
        }

        aiCounter = aiChoice; // droid makes move
    }

    public void mediumMode() {

        blockFlag = false;
        winFlag = false;

        // Taking the free center comes before the win and block checks, so in medium mode a center
        // move can skip an immediate win or block.
        if (gameState[CENTER] == 2)  { // if center tile is vacant, play there
            aiCounter = CENTER;
        }
        else {

            // First checkDroidWin for winning positions
            checkDroidWin();

            // If not win, then block user from winning
            if (!winFlag) {
                checkUserWin();

                // If not win nor block, then choose ai's decision
                if (!blockFlag) {
                    easyMode();
                }
            }
        }
    }

    // Variables meant to be used in hard mode only
    private int cornerIdx;

    public void hardMode() {

        winFlag = false;
        blockFlag = false;

        // This branch handles rounds the user opened; numberOfTaps is read after the user's latest
        // cross, so case 1 answers the first cross.
        if (playFirst==false && isAiTurn==false) {
            switch (numberOfTaps) {

                case 1: // ai's first next move
                    if (gameState[CENTER] == 0) {
                        // Play any Corner edge position out of the 4 corner edges.
                        checkCornerPos();
                    }
                    else {
                        // Play the middle tile
                        aiCounter = CENTER;
                    }
                    break;

                case 2: // ai second next move
                    // Block user from winning
                    checkUserWin();

                    // If nothing to block, answer the user's two tiles by pattern
                    if (!blockFlag) {

                        // user holds opposite corners: take a mid tile
                        if (gameState[TL] == gameState[BR] && gameState[TL] == 0) {
                            // Against opposite corners the droid takes an edge tile, since a
                            // corner would let the user build a fork.
                            checkMidPos();
                        }
                        else if (gameState[TR] == gameState[BL] && gameState[TR] == 0) {
                            checkMidPos();
                        }
                        else if (gameState[TL] == 0 && gameState[5] == 0) {
                            aiCounter = 7;
                        }
                        else if (gameState[TR] == 0 && gameState[3] == 0 && gameState[CENTER] == 1) {
                            aiCounter = 7;
                        }
                        else if (gameState[1] == 0 && gameState[BR] == 0) {
                            aiCounter = 3;
                        }
                        else if (gameState[TR] == 0 && gameState[7] == 0 && gameState[CENTER] == 1) {
                            aiCounter = 3;
                        }
                        else if (gameState[1] == 0 && gameState[BL] == 0) {
                            aiCounter = 5;
                        }
                        else if (gameState[TL] == 0 && gameState[7] == 0 && gameState[CENTER] == 1) {
                            aiCounter = 5;
                        }
                        else if (gameState[3] == 0 && gameState[BR] == 0) {
                            aiCounter = 1;
                        }
                        else if (gameState[5] == 0 && gameState[BL] == 0 && gameState[CENTER] == 1) {
                            aiCounter = 1;
                        }
                        else if (gameState[1] == 0 && gameState[CENTER] == 1 && (gameState[3] == 0 || gameState[5] == 0)) {
                            aiCounter = TR;
                        }
                        else if (gameState[7] == 0 && gameState[CENTER] == 1 && (gameState[3] == 0 || gameState[5] == 0)) {
                            aiCounter = BL;
                        }

                        /*
                         *    otherwise ai takes the last vacant corner
                         */
                        else {
                            // set corner first
                            for (int pos : cornerPos) {
                                if (gameState[pos] == 2)
                                    aiCounter = pos;
                            }
                        }
                    }
                    break;

                default:
                    // First checkDroidWin for winning positions
                    checkDroidWin();

                    // If not win, then block user from winning
                    if (!winFlag) {
                        checkUserWin();

                        // If not, then choose ai's random decision
                        if (!blockFlag) {
                            easyMode();
                        }
                    }
                    break;
            }
        }
        else {
            // droid has the first move
            switch (numberOfTaps) {

                // numberOfTaps is 0 here because the droid opens before the user has placed any
                // cross this round.
                case 0:     // Ai's first move

                    // Place the droid icon at any corner edge position out of the 4 corner edges.
                    checkCornerPos();

                    break;

                // The opposite-corner reply reads cornerIdx, which still holds the corner chosen
                // by checkCornerPos on the opening move.
                case 1:     // Ai's 2nd move

                    // user took the center: take the corner opposite the droid's corner
                    if (gameState[CENTER] == 0) {

                        if (cornerPos[cornerIdx] == TL)
                            aiCounter = BR;

                        else if (cornerPos[cornerIdx] == TR)
                            aiCounter = BL;

                        else if (cornerPos[cornerIdx] == BR)
                            aiCounter = TL;

                        else if (cornerPos[cornerIdx] == BL)
                            aiCounter = TR;

                    }
                    else {
                        // tappedCounter is the user's only cross so far; a corner reply gets
                        // another free corner, an edge reply gets the center.
                        if (tappedCounter == TL || tappedCounter == TR || tappedCounter == BR || tappedCounter == BL)
                            checkCornerPos();
                        else
                            aiCounter = CENTER;
                    }
                    break;


                case 2:     // Ai's 3rd move

                    // First checkDroidWin for winning positions
                    checkDroidWin();

                    // If not win, then block user from winning
                    if (winFlag == false) {
                        checkUserWin();

                        // If not win nor block, then choose ai's decision
                        if (!blockFlag) {

                            // With the droid on the center, the droid takes a corner next to a
                            // user cross if that corner is free.
                            if (gameState[CENTER] == 1) {
                                // if center tile is selected then choose opposite tile
                                if ((gameState[1] == 0 || gameState[5] == 0) && gameState[BL] == 2) {
                                    aiCounter = BL;
                                } else if ((gameState[3] == 0 || gameState[7] == 0) && gameState[TR] == 2) {
                                    aiCounter = TR;
                                } else if ((gameState[5] == 0 || gameState[7] == 0) && gameState[TL] == 2) {
                                    aiCounter = TL;
                                } else if ((gameState[3] == 0 || gameState[1] == 0) && gameState[BR] == 2) {
                                    aiCounter = BR;
                                }

                                // if any corner is still vacant then choose a vacant corner tile
                                else if (gameState[TL] == 2 || gameState[BL] == 2
                                        || gameState[TR] == 2 || gameState[BR] == 2) {
                                    checkCornerPos();
                                }

                            }
                            else if (gameState[TL] == 2 || gameState[BL] == 2
                                    || gameState[TR] == 2 || gameState[BR] == 2) {
                                checkCornerPos();
                            } else {
                                easyMode();
                            }
                        }
                    }
                    break;

                default:
                    // First checkDroidWin for winning positions
                    checkDroidWin();

                    // If not win, then block user from winning
                    if (winFlag == false) {
                        checkUserWin();

                        // If not, then choose ai's random decision
                        if (!blockFlag) {
                            easyMode();
                        }
                    }
                    break;
            }
        }

    }

    public void checkMidPos() {
        // The retry loops only end while some tile in midPos is free (2).
        int midIdx = rand.nextInt(4);

        // Check if mid tile is unselected [Edge condition]
        while (gameState[midPos[midIdx]] != 2) {
            midIdx = rand.nextInt(4);
        }
        aiCounter = midPos[midIdx];
    }

    public void checkCornerPos() {
        // cornerIdx is kept in a field because hard mode's second droid move uses it to find the
        // opposite corner.
        cornerIdx = 0;
        // Random generated index of corner positions
        cornerIdx = rand.nextInt(4);

        // Check if corner tile is unselected [Edge condition]
        while (gameState[cornerPos[cornerIdx]] != 2) {
            cornerIdx = rand.nextInt(4);
        }
        aiCounter = cornerPos[cornerIdx];
    }

  /*
   *  0 | 1 | 2
   * -----------
   *  3 | 4 | 5
   * -----------
   *  6 | 7 | 8
   */

  /* H012
     H345
     H678
     V036
     V147
     V258
     Dia048
     Dia246
     Searching for winning combo
     if two ai's are in a row and third empty, ai will click empty
   */

    public void checkDroidWin()  {
        // winFlag is cleared on each call so a win found on an earlier move cannot carry over.
        winFlag = false;

        // The first winning line in winningPositions order decides, and the cell it returns is
        // always empty (2).
        for (int[] winningPosition : winningPositions) {
            if (gameState[winningPosition[0]] == 1 && gameState[winningPosition[1]] == 1
                    && gameState[winningPosition[2]] == 2) {
                aiCounter = winningPosition[2];
                winFlag = true;
                break;
            }
            else if (gameState[winningPosition[0]] == 1 && gameState[winningPosition[2]] == 1
                    && gameState[winningPosition[1]] == 2) {
                aiCounter = winningPosition[1];
                winFlag = true;
                break;
            }
            else if (gameState[winningPosition[1]] == 1 && gameState[winningPosition[2]] == 1
                    && gameState[winningPosition[0]] == 2) {
                aiCounter = winningPosition[0];
                winFlag = true;
                break;
            }
        }
    }

        /*
            If the user gets two in row, ai will sense that and will try to block them
            every time
         */
    public void checkUserWin() {
        // blockFlag means a user two-in-a-row was found and aiCounter now blocks it.
        blockFlag = false;

        for (int[] winningPosition : winningPositions) {
            // Each branch checks one of the three cells of the line as the empty one; the first
            // matching line is blocked.
            if (gameState[winningPosition[0]] == gameState[winningPosition[1]] && gameState[winningPosition[0]] == 0
                    && gameState[winningPosition[2]] == 2) {
                aiCounter = winningPosition[2];
                blockFlag = true;
                break;
            }
            else if (gameState[winningPosition[0]] == gameState[winningPosition[2]] && gameState[winningPosition[2]] == 0
                    && gameState[winningPosition[1]] == 2) {
                aiCounter = winningPosition[1];
                blockFlag = true;
                break;
            }
            else if (gameState[winningPosition[1]] == gameState[winningPosition[2]] && gameState[winningPosition[1]] == 0
                    && gameState[winningPosition[0]] == 2) {
                aiCounter = winningPosition[0];
                blockFlag = true;
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        btnClick();
        // quitAlert comes from the launching intent; without it the screen closes without a
        // dialog.
        if (quitAlert) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Quit board")
                    .setMessage("Are you sure?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }

                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }

                    })
                    .show();
        }
        else {
            finish();
        }
    }

    private String winner = "";

    private boolean gameIsOver = false; // meant for checking draw
    private boolean playFirst; // true if ai has to play first

    // all time statistics stored in shared preferences
    static int sp_ai_score, sp_user_score, sp_draw_score ;
    SharedPreferences statistics;
    SharedPreferences.Editor editor;
}
