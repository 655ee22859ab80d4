/*
 * Runs a two-player tic-tac-toe match on one device. It keeps a nine-cell board, per-session
 * tallies of wins and draws, and running totals stored in shared preferences. After the players
 * enter names or skip, each tap on a grid cell goes through dropIn, which places a mark, passes
 * the turn and scans every winning line for a win or a full board. A finished game hands off to
 * showFinalResult or showDrawResult, which reveal the play-again panel after a delay. playAgain
 * then clears the board but keeps the winner and draw state that decide which mark the first
 * player uses next, and sounds play only when the launching intent enabled them.
 */
package com.jaldavia.sunny.tictactoe;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

public class UserActivity extends AppCompatActivity {

    /**
     * Both flags are read from intent extras in onCreate: soundActive gates every sound helper
     * below, and quitAlert decides whether the back button asks before closing.
     */
    private boolean soundActive;
    private boolean quitAlert;
    private GameSound sound2p;

    private EditText name1, name2;
    /**
     * Stay null until the OK or Skip button on the name panel sets them, and winner is later
     * assigned one of these two.
     */
    private String p1Name, p2Name;
    private ImageView counter;
    private Button avatarOk, avatarSkip;
    private ImageView victory, turnUser1, turnUser2;
    private TextView winnerMessage, user1score, tiescore, user2score;
    private LinearLayout layout , selectAvatar, p2IconLayout, p2ScoreLayout;
    private GridLayout gridLayout;
    private String winner = "";

    /**
     * CROSS and CIRCLE serve both as turn values for activePlayer and as marks stored in
     * gameState. activePlayer CROSS always means it is the first player's turn, whatever mark that
     * player uses.
     */
    static final int CROSS = 0;
    static final int CIRCLE = 1;

    private int tappedCounter, activePlayer = CROSS;
    private int user1Score = 0 , user2Score = 0 , tieScore = 0;
    private boolean gameIsDrawn;
    private boolean gameIsActive = true;
    private boolean gameIsOver = false;
    /**
     * lastStep is the mark the first player placed this game, and goingToDraw counts the winning
     * lines checked in the current scan.
     */
    private int lastStep, goingToDraw;
    // 2 marks an empty cell
    private int[] gameState= {2, 2, 2,
                              2, 2, 2,
                              2, 2, 2};

    /**
     * The eight winning lines of three cell indexes each: three rows, three columns and two
     * diagonals, with cells numbered 0 to 8 row by row.
     */
    private int[][] winningPos = {{0, 1, 2},
                                 {3, 4, 5},
                                 {6, 7, 8},
                                 {0, 3, 6},
                                 {1, 4, 7},
                                 {2, 5, 8},
                                 {0, 4, 8},
                                 {2, 4, 6}};
    /**
     * The mark found in cell 2 when the last draw was recorded; it starts at 0, which equals
     * CROSS.
     */
    private int lastDrawStep= 0;
    SharedPreferences statistics;
    /**
     * Hold the totals last written, each one read back from preferences plus one.
     */
    static int sp_p1_score;
    static int sp_p2_score;
    static int sp_tie_score;
    SharedPreferences.Editor editor;

    public void userSound(){

        if(soundActive) sound2p.playUserSound();
    }

    public void aiSound(){

        if (soundActive) sound2p.playAiSound();
    }

    public void winSound(){

        if (soundActive) sound2p.playWinSound();
    }

    public void drawSound(){

        if (soundActive) sound2p.playDrawSound();
    }

    public void btnClick(){

        if (soundActive) sound2p.playBtnSound();
    }

    /**
     * The tapped view's tag must parse to its cell index, 0 to 8. A tap on a filled cell, or after
     * a win, does nothing; otherwise the active player's mark is placed, the turn passes and every
     * line is checked.
     */
    public void dropIn(View view){

        counter = (ImageView)view;
        tappedCounter= Integer.parseInt(counter.getTag().toString());

        if (gameState[tappedCounter] == 2 && gameIsActive){

            // The first player's mark rotates between games: after a draw it is the opposite of
            // lastDrawStep, after a game the second player won it is CIRCLE, and otherwise it is
            // CROSS. For example, after a win by the second player, the first player places CIRCLE
            // and the second player then gets CROSS.
            if (activePlayer == CROSS){

                    turnUser1.setAlpha(0.3f);

                    turnUser2.setAlpha(1f);

                    if (gameIsDrawn){
                        if (lastDrawStep == CROSS){
                            counter.setImageResource(R.drawable.circle_256);
                            gameState[tappedCounter] = CIRCLE;
                        }
                        else {
                            counter.setImageResource(R.drawable.cross_256);
                            gameState[tappedCounter] = CROSS;
                        }

                    }

                    else if (winner != "" && winner != p1Name){
                        counter.setImageResource(R.drawable.circle_256);
                        gameState[tappedCounter] = CIRCLE;
                    }
                    else {
                        counter.setImageResource(R.drawable.cross_256);
                        gameState[tappedCounter] = CROSS;
                    }

                // Recorded so the second player's branch and the win check know which mark belongs
                // to the first player this game.
                lastStep = gameState[tappedCounter];

                activePlayer = CIRCLE;

               userSound();
            }
            else {

                    turnUser1.setAlpha(1f);

                    turnUser2.setAlpha(0.3f);

                // The second player always takes the opposite of lastStep.
                if (lastStep == CROSS){
                    counter.setImageResource(R.drawable.circle_256);
                    gameState[tappedCounter] = CIRCLE;
                }
                else {
                    counter.setImageResource(R.drawable.cross_256);
                    gameState[tappedCounter] = CROSS;
                }

                activePlayer = CROSS;
                aiSound();
            }

            // Pops the mark in by growing it from zero scale to full size.
            counter.setScaleX(0f);
            counter.setScaleY(0f);
            counter.animate().scaleXBy(1f).scaleYBy(1f);
            // Reset before each scan, so it reaches 8 only once all eight lines have been checked
            // without a win.
            goingToDraw = 0;

            // One editor serves whichever result the scan records, and apply writes it
            // asynchronously.
            editor = statistics.edit();

            for (int[] winningPosition: winningPos){

                ++ goingToDraw;

                 if (gameState[winningPosition[0]] == gameState[winningPosition[1]]
                  && gameState[winningPosition[1]] == gameState[winningPosition[2]]
                  && gameState[winningPosition[0]] != 2){

                    // Blocks further marks until playAgain.
                    gameIsActive = false;

                    // Only the player who just moved can complete a line. The first player places
                    // lastStep this round, whichever mark that is after a swap.
                    if (gameState[winningPosition[0]] == lastStep){

                        winner= p1Name;
                        gameIsDrawn = false;
                        user1score.setText(String.valueOf(++ user1Score));
                        // Each result adds exactly 1 to the stored total.
                        sp_p1_score= statistics.getInt("user1_score", 0)+1;
                        editor.putInt("user1_score", sp_p1_score);
                        editor.apply();
                    }
                    else if (gameState[winningPosition[0]] != lastStep){

                        winner= p2Name;
                        gameIsDrawn = false;
                        user2score.setText(String.valueOf(++ user2Score));
                        sp_p2_score= statistics.getInt("user2_score", 0)+1;
                        editor.putInt("user2_score", sp_p2_score);
                        editor.apply();
                    }

                    showFinalResult();
                    break;
                }
                 else {
                    // Recomputed for every non-winning line; it stays true only when no cell still
                    // holds 2.
                    gameIsOver = true;
                    for (int count : gameState){
                        if (count == 2){
                            gameIsOver = false;
                            break;
                        }
                    }

                     // A draw needs a full board and goingToDraw at 8, that is, the last line
                     // reached with no win. For example, a full board with no line of three runs
                     // all eight checks and lands here on the eighth. gameIsActive stays true, but
                     // a full board leaves no empty cell to accept a tap.
                     if (gameIsOver && goingToDraw == 8){

                         gameIsDrawn = true;
                         // Here winningPosition is the last line, {2, 4, 6}, so this stores the
                         // mark in cell 2, and the next game's first player takes the other mark.
                         lastDrawStep = gameState[winningPosition[0]];
                         tiescore.setText(String.valueOf(++ tieScore));
                         sp_tie_score= statistics.getInt("tie_score", 0)+1;
                         editor.putInt("tie_score", sp_tie_score);
                         editor.apply();
                         showDrawResult();
                         break;
                     }
                }
                }

        }
    }

    /**
     * Plays the win sound at once, then after 1.5 seconds shows the winner's name, hides the board
     * and scales the play-again panel in over 400 ms.
     */
    public void showFinalResult(){

        winnerMessage= findViewById(R.id.winnerMessage);
        layout= findViewById(R.id.playAgainLayout);

        winSound();

        // A Handler made with no arguments uses the calling thread's looper, here the UI thread
        // handling the tap, so the delayed runnable may touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                winnerMessage.setText(winner + " won");
                victory.setImageResource(R.drawable.victory_128);
                gridLayout.setVisibility(View.INVISIBLE);
                layout.setVisibility(View.VISIBLE);

                layout.setScaleX(0f);
                layout.setScaleY(0f);
                layout.animate().scaleXBy(1f).scaleYBy(1f).setDuration(400);
            }
        }, 1500);
    }

    /**
     * Follows the same steps as showFinalResult, but with the draw sound, a one-second delay, a
     * 200 ms scale-in and a notice that the marks will swap.
     */
    public void showDrawResult(){

        winnerMessage= findViewById(R.id.winnerMessage);
        layout= findViewById(R.id.playAgainLayout);

        drawSound();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                winnerMessage.setText("Its a Draw");
                victory.setImageResource(R.drawable.draw_128);
                gridLayout.setVisibility(View.INVISIBLE);
                layout.setVisibility(View.VISIBLE);

                layout.setScaleX(0f);
                layout.setScaleY(0f);
                layout.animate().scaleXBy(1f).scaleYBy(1f).setDuration(200);

                Toast.makeText(getApplicationContext(), "Moves will be swapped", Toast.LENGTH_LONG).show();
            }
        }, 1000);
    }

    /**
     * Starts a new game with the first player to move. Scores, winner, gameIsDrawn and
     * lastDrawStep carry over, so dropIn can pick the first player's mark from them.
     */
    public void playAgain(View view){

        gameIsActive = true;
        activePlayer = CROSS;

        turnUser1.setAlpha(1f);

        turnUser2.setAlpha(0.3f);

        victory.setImageResource(R.drawable.victory_128);
        gridLayout= findViewById(R.id.gridLayout);
        layout= findViewById(R.id.playAgainLayout);

        layout.setVisibility(View.INVISIBLE);
        gridLayout.setVisibility(View.VISIBLE);

        for (int i=0; i< gameState.length; ++i){
            gameState[i] = 2;
        }

        // Every grid child is cast to ImageView, so the grid must hold only cell images; resource
        // 0 clears each image.
        for (int i=0; i< gridLayout.getChildCount(); ++i){
            ((ImageView)gridLayout.getChildAt(i)).setImageResource(0);
        }

    }

    public void backToMainMenu(View view){

        finish();
    }

    /**
     * Reads the sound and quit flags from the intent extras, binds the views, opens the Statistics
     * preferences and builds the sound pool before any tap can reach dropIn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        Bundle extras = getIntent().getExtras();
        soundActive = extras.getBoolean("game_sound");
        quitAlert = extras.getBoolean("quit_intent");

        user1score = findViewById(R.id.user1score);
        tiescore = findViewById(R.id.tiescore);
        user2score = findViewById(R.id.user2score);

        victory = findViewById(R.id.victory);

        turnUser1 = findViewById(R.id.turnUser1);
        turnUser2 = findViewById(R.id.turnUser2);

        gridLayout= findViewById(R.id.gridLayout);

        p2IconLayout= findViewById(R.id.p2_icon_layout);
        p2ScoreLayout= findViewById(R.id.p2_score_layout);

        selectAvatar= findViewById(R.id.selectAvatar);

        avatarOk= findViewById(R.id.avatarok);
        avatarSkip= findViewById(R.id.skipit);

        name1= findViewById(R.id.name1);
        name2= findViewById(R.id.name2);

        statistics = getSharedPreferences("Statistics", MODE_PRIVATE);

        sound2p = new GameSound(this);

        p2IconLayout.setAlpha(0f);
        p2IconLayout.setTranslationY(200f);
        // The second player's icon fades in while sliding up 200 px over 1.2 s, starting after 0.5
        // s; the score row below follows the same motion after 1 s.
        p2IconLayout.animate().alphaBy(1f).translationYBy(-200f).setDuration(1200).setStartDelay(500);

        p2ScoreLayout.setAlpha(0f);
        p2ScoreLayout.setTranslationY(200f);
        p2ScoreLayout.animate().alphaBy(1f).translationYBy(-200f).setDuration(1200).setStartDelay(1000);

        // OK and Skip both hide the name panel and show the board, and so set the names that the
        // results display.
        avatarOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnClick();

                // Names are trimmed. A win is shown with the name as entered here, or with X or O
                // for an empty one.
                p1Name= name1.getText().toString().trim();
                p2Name= name2.getText().toString().trim();

                if (p1Name.isEmpty()){
                    p1Name= "X";
                }

                if (p2Name.isEmpty()){
                    p2Name= "O";
                }

                selectAvatar.setVisibility(View.INVISIBLE);
                gridLayout.setVisibility(View.VISIBLE);
                // Sends the Done editor action to both fields, as if the user had pressed it.
                name1.onEditorAction(EditorInfo.IME_ACTION_DONE);
                name2.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });

        avatarSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnClick();

                // Skipping gives both players the default names X and O.
                p1Name= "X";
                p2Name= "O";

                selectAvatar.setVisibility(View.INVISIBLE);
                gridLayout.setVisibility(View.VISIBLE);
                name1.onEditorAction(EditorInfo.IME_ACTION_DONE);
                name2.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });
    }

    /**
     * Plays the click sound, then closes at once or, when quitAlert is set, asks for confirmation
     * first.
     */
    @Override
    public void onBackPressed() {

        btnClick();

        if (quitAlert){

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Quit game")
                    .setMessage("Are you sure?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override public void onClick(DialogInterface dialog, int which) {

                    // Dismisses only the dialog, and the game stays as it was.
                    dialog.cancel();
                }
            }).show();
        }
        else {
            finish();
        }
    }
}
