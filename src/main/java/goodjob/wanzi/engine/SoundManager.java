/*
 * Plays background tracks, each player created straight from a raw resource, with a shared silence
 * flag that play reads, so a track started while muted begins at volume 0. stop and stopAll stop
 * the player and then prepare it again, so play can start it once more; a failed prepare is only
 * printed. MediaPlayer.create can return null; the static loops skip null entries, but the
 * instance methods call the player directly.
 */
package goodjob.wanzi.engine;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One MediaPlayer per instance for background music. Every created player is also kept, until it
 * is released, in the static SoundsList for the static mute and stop calls.
 */
public class SoundManager 
{
     public MediaPlayer mMediaPlayer   = null;
     /**
      * Holds every player created and not yet released, including any null that MediaPlayer.create
      * returned.
      */
     private static ArrayList<MediaPlayer> SoundsList = new ArrayList<android.media.MediaPlayer>();
     public static boolean bSilence = false;
     /**
      * Passed as it stands to MediaPlayer.setVolume as the unmuted level.
      */
     static float fMaxVolume = 6;

     public SoundManager(Context context, int ID)
     {
         mMediaPlayer = MediaPlayer.create(context, ID);
         SoundsList.add(mMediaPlayer);
     }
 	/** 
 	 * 静音所有背景音乐 
 	 */ 
     public static void setAllSilence(boolean bAble)
     {
    	 // The flag is stored first, so tracks started later through play pick it up too.
    	 bSilence = bAble;
    	 
         if (bAble) 
         { 
        	 int size = SoundsList.size();
        	 for (int i = 0; i < size; i ++)
        	 {
        		 if (SoundsList.get(i) != null)        			 
        			 SoundsList.get(i).setVolume(0, 0); 
        	 }
         } 
         else
         { 
        	 int size = SoundsList.size();
        	 
        	 for (int i = 0; i < size; i ++)
        	 {
        		 if (SoundsList.get(i) != null)        			 
        			 
        			 SoundsList.get(i).setVolume(fMaxVolume, fMaxVolume); 
        	 }       	 
         }

     }

     public void play(boolean loop) 
     { 
         // A track that is already playing is left alone, so a second play neither restarts it nor
         // changes its looping or volume.
         if (!isPlaying()) 
         { 
             mMediaPlayer.start(); 

             // Volume is set after start from the shared flag, which overrides any level set
             // earlier through setVolume.
             if (bSilence)
            	 mMediaPlayer.setVolume(0, 0); 
             else
            	 mMediaPlayer.setVolume(fMaxVolume, fMaxVolume); 

             mMediaPlayer.setLooping(loop); 
         }
     }

     public void setLooping(boolean loop) 
     { 
         mMediaPlayer.setLooping(loop); 
     }

     /** 
      * 设置背景音乐静音 
      */ 
      public void setSilence(boolean bSilence)
      {
          // Affects only this player and leaves the shared flag alone, so a later play sets the
          // volume from that flag again.
          if (bSilence) 
         	 mMediaPlayer.setVolume(0, 0); 
          else
         	 mMediaPlayer.setVolume(fMaxVolume, fMaxVolume); 
      }

     /** 
      * 设置音量 
      */ 
     public void setVolume(float leftVolume, float rightVolume) 
     { 
         mMediaPlayer.setVolume(leftVolume, rightVolume); 
     }

     public void pause() 
     { 
         mMediaPlayer.pause(); 
     }

     public void stop() 
     { 
         // A stopped MediaPlayer must be prepared before start works again; preparing here lets
         // play restart the track from the beginning.
         mMediaPlayer.stop(); 
         try 
         { 
             mMediaPlayer.prepare(); 
         }
         catch (IllegalStateException e) 
         { 
             e.printStackTrace();
         }
         catch (IOException e) 
         {
             e.printStackTrace(); 
         }
         mMediaPlayer.setLooping(false);
     }

     public static void stopAll() 
     { 
    	 int size = SoundsList.size();
    	 for (int i = 0; i < size; i ++)
    	 {
    		 // Each non-null entry goes through the same stop, prepare and unloop steps as the
    		 // instance stop.
    		 if (SoundsList.get(i) != null)
    		 {        			 
    			 SoundsList.get(i).stop(); 
    	         try 
    	         { 
    	        	 SoundsList.get(i).prepare(); 
    	         }
    	         catch (IllegalStateException e) 
    	         { 
    	             e.printStackTrace();
    	         }
    	         catch (IOException e) 
    	         {
    	             e.printStackTrace(); 
    	         }
    	         SoundsList.get(i).setLooping(false);
    		 }
    	 }
     }

     public boolean isPlaying() 
     { 
         return mMediaPlayer.isPlaying(); 
     }

     public void release() 
     { 
         // The player is taken out of the list after release, so the static calls never touch a
         // released player.
         mMediaPlayer.release(); 
         SoundsList.remove(mMediaPlayer);
     }
}
