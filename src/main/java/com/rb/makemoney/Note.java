/*
 * Wraps a MediaPlayer created once for a single sound resource. playNote replays it from the
 * start, stopPlaying pauses it and rel releases it.
 */
package com.rb.makemoney;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class Note {
    public static Context ctx;
    int sound_id;
    MediaPlayer sound;
    public Note(int sound_id, Context c){
        this.sound_id = sound_id;
        this.ctx = c;
        sound = MediaPlayer.create(this.ctx, this.sound_id);
        sound.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
    public void rel(){
        try{
            sound.release();
        }catch(Exception e){

        }
    }
    public void playNote(){
        try{
            // Rewinding makes each call restart the sound rather than resume it. A failed seek is
            // ignored, and start still runs.
            sound.seekTo(0);
        }catch(Exception e){

        }
        sound.start();
    }
    public void stopPlaying(){
        try{
            if(sound.isPlaying()) sound.pause();
        }catch(Exception e){

        }
    }
}
