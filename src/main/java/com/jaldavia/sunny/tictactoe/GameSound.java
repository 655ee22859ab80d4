/*
 * Wraps one Android SoundPool holding six game clips, loaded from raw resources when constructed,
 * and gives each clip a method that plays it once at full volume on both channels.
 */
package com.jaldavia.sunny.tictactoe;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Sound ids live in static fields, so every instance shares one pool, and the most recent
 * construction replaces and releases it.
 */
public class GameSound {

    private static SoundPool soundPool;

    private static int userSound;
    private static int aiSound;
    private static int winSound;
    private static int loseSound;
    private static int drawSound;
    private static int btnSound;

    public GameSound(Context context){

        // Releasing the old pool frees its clips, and the ids loaded below replace those held from
        // it.
        if (soundPool != null) soundPool.release();
        // At most two streams play at once.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC,0);
        userSound = soundPool.load(context, R.raw.user_turn,1);
        aiSound = soundPool.load(context, R.raw.ai_turn,1);
        winSound = soundPool.load(context, R.raw.win,1);
        loseSound = soundPool.load(context, R.raw.lose,1);
        drawSound = soundPool.load(context, R.raw.draw,1);
        btnSound = soundPool.load(context, R.raw.button_click,1);
    }

    public void playUserSound(){
        // Arguments are full left and right volume, priority 1, no loop and normal rate 1f, and
        // every play method passes the same values.
        soundPool.play(userSound, 1, 1 ,1, 0, 1f);
    }

    public void playAiSound(){
        soundPool.play(aiSound, 1, 1 ,1, 0, 1f);
    }

    public void playWinSound(){
        soundPool.play(winSound, 1, 1 ,1, 0, 1f);
    }

    public void playLoseSound(){
        soundPool.play(loseSound, 1, 1 ,1, 0, 1f);
    }

    public void playDrawSound(){
        soundPool.play(drawSound, 1, 1 ,1, 0, 1f);
    }

    public void playBtnSound(){
        soundPool.play(btnSound, 1, 1 ,1, 0, 1f);
    }
}
