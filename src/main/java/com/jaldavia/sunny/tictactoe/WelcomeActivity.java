/*
 * Runs the app's start screen. It plays an opening sound, animates the title, board and menu
 * entries into place, shows the saved scores, and wires each menu entry to a panel or to a game
 * screen. Scores and the sound and quit-warning settings are read through statistics and written
 * through editor, both on the shared "Statistics" file. Panels are swapped by toggling visibility,
 * and three flags record which panel is open, so onBackPressed closes that panel before it offers
 * to quit. onResume reads the scores again, because the game screens started from here update
 * them.
 */
package com.jaldavia.sunny.tictactoe;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * Created with the activity on the main thread, so the Runnables that the difficulty buttons
     * post run on the UI thread and may change view visibility.
     */
    Handler handler = new Handler();
    /**
     * Appended to the store-listing links used by the share and rate buttons.
     */
    final String packageName = "com.jaldavia.sunny.tictactoe";
    private LinearLayout mainMenu, playMode, leaderBoard,optionsMenu;
    private TextView vsUser, vsAi, stats, easy, medium, hard, aiScore, user1Score, user2Score, userScore, tieScore, drawScore,settings;
    /**
     * droidGoesFirst mirrors the play-first checkbox and is handed to the AI game. mainMenuFlag
     * means the difficulty panel is showing, statsFlag the leaderboard and settingsFlag the
     * options menu; onBackPressed reads all three to decide what Back closes.
     */
    private boolean droidGoesFirst, mainMenuFlag, statsFlag,settingsFlag;
    SharedPreferences.Editor editor;
    SharedPreferences statistics;
    private ConstraintLayout welcome;
    private ImageView title, crossMin,droidMin,octagonMin,demoBoard,rateBtn,shareBtn,visitBtn,closeOptions;
    private CheckBox playFirst, soundBtn, quitBtn;
    private GameSound masterSound;
    
    /**
     * Plays the click sound only while "master_sound" is true, and an unset key counts as true.
     * The toggle listeners call this after editor.apply(), which updates the in-memory values at
     * once, so switching sound off is itself silent and switching it on clicks.
     */
    public void btnClick() {
        if (statistics.getBoolean("master_sound", true))
        	masterSound.playBtnSound();
    }
    
    /**
     * Fades the three difficulty entries in while sliding them into place, one after another. Each
     * view is first set to alpha 0 and pushed 200 px to one side, because the By animations add to
     * the current values: alphaBy(1) takes 0 to 1, and translationXBy(-200) takes +200 to 0.
     * Without this reset, a second call would start from 1 and 0 and push the entries off their
     * places. Start delays of 0, 500 and 1000 ms with 600 ms durations mean easy has nearly
     * finished when medium starts.
     */
    public void modeSelectionAnimation() {
        easy = findViewById(R.id.easy);
        medium = findViewById(R.id.medium);
        hard = findViewById(R.id.hard);
        easy.setAlpha(0f);
        easy.setTranslationX(200f);
        medium.setAlpha(0f);
        medium.setTranslationX(-200f);
        hard.setAlpha(0f);
        hard.setTranslationX(200f);
        easy.animate().alphaBy(1).translationXBy(-200f).setDuration(600);
        medium.animate().alphaBy(1).translationXBy(200f).setDuration(600).setStartDelay(500);
        hard.animate().alphaBy(1).translationXBy(-200f).setDuration(600).setStartDelay(1000);
    }
    
    /**
     * Asks for confirmation before wiping the "Statistics" file, then shows the zeroed scores.
     */
    public void resetScore(View view) {
        new AlertDialog.Builder(WelcomeActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Reset Score")
                .setMessage(" Do you want to reset all scores?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear() removes every key in the file, not only the scores, so
                        // "master_sound" and "quit_warning" also read as their default of true
                        // afterwards.
                        editor.clear();
                        // commit() writes synchronously, so the reads below already see the empty
                        // file, and each getInt falls back to 0.
                        editor.commit();
                        user1Score = findViewById(R.id.user1score);
                        user2Score = findViewById(R.id.user2score);
                        aiScore = findViewById(R.id.aiscore);
                        tieScore = findViewById(R.id.tiescore_2p);
                        userScore = findViewById(R.id.userscore);
                        drawScore = findViewById(R.id.drawscore_1p);
                        user1Score.setText(String.valueOf(statistics.getInt("user1_score", 0)));
                        user2Score.setText(String.valueOf(statistics.getInt("user2_score", 0)));
                        tieScore.setText(String.valueOf(statistics.getInt("tie_score", 0)));
                        aiScore.setText(String.valueOf(statistics.getInt("ai_score", 0)));
                        userScore.setText(String.valueOf(statistics.getInt("user_score", 0)));
                        drawScore.setText(String.valueOf(statistics.getInt("draw_score", 0)));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog without touching any stored value.
                        dialog.cancel();
                    }
                })
                .show();
    }
    
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        masterSound = new GameSound(this);
        // All scores and settings live in this single "Statistics" file, shared with the game
        // screens through the same keys.
        statistics = getSharedPreferences("Statistics", MODE_PRIVATE);
        editor = statistics.edit();
        // The opening sound follows the same setting as the click sound.
        if(statistics.getBoolean("master_sound",true)) {
            MediaPlayer mp = MediaPlayer.create(this,R.raw.opening);
            mp.start();
            // Releases the player once the clip ends, since no other reference to it is kept.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
        }
        //image views
        demoBoard = findViewById(R.id.demoboard);
        crossMin = findViewById(R.id.crossmin);
        droidMin = findViewById(R.id.droidmin);
        octagonMin = findViewById(R.id.octagonmin);
        //text views
        vsUser = findViewById(R.id.vsUser);
        vsAi = findViewById(R.id.vsAi);
        stats = findViewById(R.id.stats);
        settings = findViewById(R.id.settings);
        easy = findViewById(R.id.easy);
        medium = findViewById(R.id.medium);
        hard = findViewById(R.id.hard);
        rateBtn = findViewById(R.id.rate_btn);
        shareBtn = findViewById(R.id.share_btn);
        visitBtn = findViewById(R.id.visit_btn);
        title = findViewById(R.id.title);
        Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.title_bounce);
        title.startAnimation(slideUp);
        // The board starts invisible, shrunk to nothing and turned -100 degrees. Each By call adds
        // the inverse, so after 1800 ms it sits at scale 1, rotation 0 and full opacity.
        demoBoard.setScaleX(0f);
        demoBoard.setScaleY(0f);
        demoBoard.setRotation(-100f);
        demoBoard.setAlpha(0f);
        demoBoard.animate().scaleXBy(1).scaleYBy(1).alphaBy(1).rotationBy(100f).setDuration(1800);
        crossMin.setAlpha(0f);
        droidMin.setAlpha(0f);
        octagonMin.setAlpha(0f);
        // The three small pieces fade in one by one: the first exactly when the board animation
        // ends at 1800 ms, the others at 2300 and 2800 ms.
        crossMin.animate().alphaBy(1).setDuration(1000).setStartDelay(1800);
        droidMin.animate().alphaBy(1).setDuration(1000).setStartDelay(2300);
        octagonMin.animate().alphaBy(1).setDuration(800).setStartDelay(2800);
        // Menu entries start 500 px out of place and slide back by the same amount, staggered 500
        // ms apart: the two play entries from below, stats from the left and settings from the
        // right.
        vsAi.setTranslationY(500f);
        vsAi.animate().translationYBy(-500f).setDuration(1500);
        vsUser.setTranslationY(500f);
        vsUser.animate().translationYBy(-500f).setDuration(1500).setStartDelay(500);
        stats.setTranslationX(-500f);
        stats.animate().translationXBy(500f).setDuration(1800).setStartDelay(1000);
        settings.setTranslationX(500f);
        settings.animate().translationXBy(-500f).setDuration(1800).setStartDelay(1500);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or launching the share chooser is caught and
                // ignored, so a failed share leaves the screen unchanged.
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Connect 3");
                    String shareMessage= "\nDon't know how to kill boredom. Download the fav childhood game\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + packageName;
                    shareIntent.putExtra(Intent.EXTRA_TEXT,shareMessage);
                    startActivity(Intent.createChooser(shareIntent,"Share it"));
                } catch(Exception e) {
                }
            }
        });
        visitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link in whatever app handles ACTION_VIEW for it.
                Intent visitIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://developer-site.example/portfolio"));
                startActivity(visitIntent);
            }
        });
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's store page, built from its package name, so the player can rate
                // it.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                startActivity(rateIntent);
            }
        });
        // The leaderboard is filled from the stored counters right away, so it is ready before its
        // panel is opened.
        leaderBoard = findViewById(R.id.leaderboard);
        Button closeBtn = findViewById(R.id.closestats);
        mainMenu = findViewById(R.id.mainmenu);
        playMode = findViewById(R.id.playmode);
        user1Score = findViewById(R.id.user1score);
        user2Score = findViewById(R.id.user2score);
        aiScore = findViewById(R.id.aiscore);
        tieScore = findViewById(R.id.tiescore_2p);
        userScore = findViewById(R.id.userscore);
        drawScore = findViewById(R.id.drawscore_1p);
        // Scores that were never saved read as 0.
        user1Score.setText(String.valueOf(statistics.getInt("user1_score", 0)));
        user2Score.setText(String.valueOf(statistics.getInt("user2_score", 0)));
        tieScore.setText(String.valueOf(statistics.getInt("tie_score", 0)));
        aiScore.setText(String.valueOf(statistics.getInt("ai_score", 0)));
        userScore.setText(String.valueOf(statistics.getInt("user_score", 0)));
        drawScore.setText(String.valueOf(statistics.getInt("draw_score", 0)));
        playFirst = findViewById(R.id.chance);
        soundBtn = findViewById(R.id.sound);
        quitBtn = findViewById(R.id.quit);
        playFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept only in this field and never written to preferences, so it lasts for this
                // activity instance; onResume copies it back from the checkbox.
                droidGoesFirst = ((CheckBox) v).isChecked();
                btnClick();
            }
        });
        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state is stored as "master_sound", which btnClick, the opening
                // sound and the extras passed to each game screen all read.
                if (((CheckBox) v).isChecked()) {
                    editor.putBoolean("master_sound", true);
                } else {
                    editor.putBoolean("master_sound", false);
                }
                editor.apply();
                btnClick();
            }
        });
        // The checkbox is set from the stored value after its listener is attached. setChecked
        // does not fire a click listener, so this does not write the value back.
        if (statistics.getBoolean("master_sound", true)) {
            soundBtn.setChecked(true);
        } else {
            soundBtn.setChecked(false);
        }
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as "quit_warning"; onBackPressed reads it here, and each game screen
                // receives it as "quit_intent".
                if (((CheckBox) v).isChecked()) {
                    editor.putBoolean("quit_warning",true);
                } else {
                    editor.putBoolean("quit_warning",false);
                }
                editor.apply();
                btnClick();
            }
        });
        // An unset value counts as true, so the quit warning is on by default.
        if (statistics.getBoolean("quit_warning",true)) {
            quitBtn.setChecked(true);
        } else {
            quitBtn.setChecked(false);
        }
        optionsMenu = findViewById(R.id.options_menu);
        welcome = findViewById(R.id.welcome);
        closeOptions = findViewById(R.id.close_options);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options menu replaces the whole welcome layout, and its separate close
                // button is shown with it.
                welcome.setVisibility(View.INVISIBLE);
                optionsMenu.setVisibility(View.VISIBLE);
                closeOptions.setVisibility(View.VISIBLE);
                settingsFlag = true;
                btnClick();
            }
        });
        closeOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes exactly the three visibility changes the settings handler made, and
                // clears its flag so Back no longer targets the options menu.
                optionsMenu.setVisibility(View.INVISIBLE);
                welcome.setVisibility(View.VISIBLE);
                closeOptions.setVisibility(View.INVISIBLE);
                settingsFlag = false;
                btnClick();
            }
        });
        vsUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The two-player screen gets the sound and quit settings as extras, read fresh from
            // preferences rather than from the checkboxes.
            Intent i = new Intent(WelcomeActivity.this, UserActivity.class);
            i.putExtra("game_sound",statistics.getBoolean("master_sound",true));
            i.putExtra("quit_intent",statistics.getBoolean("quit_warning",true));
            startActivity(i);
            btnClick();
            modeSelectionAnimation();
            }
        });
        vsAi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the main menu for the difficulty panel; mainMenuFlag lets Back return to
                // the main menu instead of quitting.
                mainMenu.setVisibility(View.INVISIBLE);
                playMode.setVisibility(View.VISIBLE);
                mainMenuFlag = true;
                btnClick();
                modeSelectionAnimation();
            }
        });
        stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leaderboard hides both the main menu and the welcome layout, and the close
                // button and Back each restore both.
                leaderBoard.setVisibility(View.VISIBLE);
                mainMenu.setVisibility(View.INVISIBLE);
                welcome.setVisibility(View.INVISIBLE);
                statsFlag = true;
                btnClick();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaderBoard.setVisibility(View.INVISIBLE);
                mainMenu.setVisibility(View.VISIBLE);
                welcome.setVisibility(View.VISIBLE);
                statsFlag = false;
                btnClick();
            }
        });
        easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared at once, but the panel swap back to the main menu is posted
                // 1200 ms later, after the game screen has been started. The difficulty panel
                // therefore stays in place while the new screen opens, and the main menu is
                // showing when the player comes back.
                mainMenuFlag = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainMenu.setVisibility(View.VISIBLE);
                        playMode.setVisibility(View.INVISIBLE);
                    }
                }, 1200);
                Intent i = new Intent(WelcomeActivity.this, AiActivity.class);
                // gameMode is 1 for easy, 2 for medium and 3 for hard. Turn_Ai carries the
                // play-first checkbox state.
                i.putExtra("gameMode", 1);
                i.putExtra("Turn_Ai", droidGoesFirst);
                i.putExtra("game_sound",statistics.getBoolean("master_sound",true));
                i.putExtra("quit_intent",statistics.getBoolean("quit_warning",true));
                startActivity(i);
                btnClick();
            }
        });
        // Differs from the easy handler only in the gameMode value it sends.
        medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuFlag = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainMenu.setVisibility(View.VISIBLE);
                        playMode.setVisibility(View.INVISIBLE);
                    }
                }, 1200);
                Intent i = new Intent(WelcomeActivity.this, AiActivity.class);
                i.putExtra("gameMode", 2);
                i.putExtra("Turn_Ai", droidGoesFirst);
                i.putExtra("game_sound",statistics.getBoolean("master_sound",true));
                i.putExtra("quit_intent",statistics.getBoolean("quit_warning",true));
                startActivity(i);
                btnClick();
            }
        });
        // Differs from the easy handler only in the gameMode value it sends.
        hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuFlag = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainMenu.setVisibility(View.VISIBLE);
                        playMode.setVisibility(View.INVISIBLE);
                    }
                }, 1200);
                Intent i = new Intent(WelcomeActivity.this, AiActivity.class);
                i.putExtra("gameMode", 3);
                i.putExtra("Turn_Ai", droidGoesFirst);
                i.putExtra("game_sound",statistics.getBoolean("master_sound",true));
                i.putExtra("quit_intent",statistics.getBoolean("quit_warning",true));
                startActivity(i);
                btnClick();
            }
        });
    }
    /**
     * Closes whichever panel is open, checking the leaderboard first, then the difficulty panel,
     * then settings. Only when none is open does Back leave, and then either after a confirmation
     * dialog or at once, depending on "quit_warning".
     */
    @Override
    public void onBackPressed() {
        mainMenu = findViewById(R.id.mainmenu);
        playMode = findViewById(R.id.playmode);
        leaderBoard = findViewById(R.id.leaderboard);
        optionsMenu = findViewById(R.id.options_menu);
        welcome = findViewById(R.id.welcome);
        closeOptions = findViewById(R.id.close_options);
        if (statsFlag) {
            statsFlag = false;
            leaderBoard.setVisibility(View.INVISIBLE);
            mainMenu.setVisibility(View.VISIBLE);
            welcome.setVisibility(View.VISIBLE);
            btnClick();
        }else if (mainMenuFlag) {
            mainMenuFlag = false;
            mainMenu.setVisibility(View.VISIBLE);
            playMode.setVisibility(View.INVISIBLE);
            btnClick();
        }else if (settingsFlag) {
            settingsFlag = false;
            optionsMenu.setVisibility(View.INVISIBLE);
            welcome.setVisibility(View.VISIBLE);
            closeOptions.setVisibility(View.INVISIBLE);
            btnClick();
        }else if (statistics.getBoolean("quit_warning",true)) {
            // With the warning on, the app leaves only after Yes; No cancels the dialog and keeps
            // the screen.
            new AlertDialog.Builder(WelcomeActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Quit game")
                    .setMessage(" Do you want to exit?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // finish() closes this screen, and System.exit(0) then ends the whole
                            // process, including any other activities still running in it.
                            finish();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }else {
            // With the warning off, Back just finishes this screen.
            finish();
        }
    }
    /**
     * Runs on first display and each time a game screen returns here, so scores those screens
     * saved into "Statistics" appear without recreating this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        statistics = getSharedPreferences("Statistics", MODE_PRIVATE);
        user1Score = findViewById(R.id.user1score);
        user2Score = findViewById(R.id.user2score);
        aiScore = findViewById(R.id.aiscore);
        tieScore = findViewById(R.id.tiescore_2p);
        userScore = findViewById(R.id.userscore);
        drawScore = findViewById(R.id.drawscore_1p);
        user1Score.setText(String.valueOf(statistics.getInt("user1_score", 0)));
        user2Score.setText(String.valueOf(statistics.getInt("user2_score", 0)));
        aiScore.setText(String.valueOf(statistics.getInt("ai_score", 0)));
        tieScore.setText(String.valueOf(statistics.getInt("tie_score", 0)));
        userScore.setText(String.valueOf(statistics.getInt("user_score", 0)));
        drawScore.setText(String.valueOf(statistics.getInt("draw_score", 0)));
        // A recreated screen restores the play-first box but not this field.
        droidGoesFirst = playFirst.isChecked();
    }
}
