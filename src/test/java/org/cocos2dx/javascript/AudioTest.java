package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

public class AudioTest extends AppTest {

    @Test
    public void effectLoadsOnceFromAssetsAndPlays() {
        AudioUtil.playEffectWithInfo("beep.wav");
        AudioUtil.playEffectWithInfo("beep.wav");
        assertEquals(1, AudioUtil.effectMap.size());
        int soundId = AudioUtil.effectMap.get("beep.wav");
        List<ShadowSoundPool.Playback> played =
                ReflectionHelpers.getField(shadowOf(AudioUtil.soundPool), "playedSounds");
        assertEquals(2, played.size());
        assertEquals(soundId, played.get(1).soundId);

        AudioUtil.releaseEffect("beep.wav");
        assertTrue(AudioUtil.effectMap.isEmpty());
        AudioUtil.playEffectWithInfo("missing.wav");
        assertTrue(AudioUtil.effectMap.isEmpty());
        AudioUtil.playEffectWithInfo("beep.wav");
        AudioUtil.releaseAllEffects();
        assertTrue(AudioUtil.effectMap.isEmpty() && AudioUtil.soundPool == null);
    }

    @Test
    public void musicPlaysFromAssetsAndAnswersFromItsPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioUtil.setMusicVolume(0.5f);
        AudioUtil.playMusicWithInfo("{\"path\":\"beep.wav\",\"loop\":1,\"time\":1200}");
        MediaPlayer player = AudioUtil.musicMap.get("beep.wav");
        assertTrue(player.isLooping());
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0);
        assertEquals(3000, AudioUtil.getMusicTime("beep.wav"));
        idle();
        assertEquals(1200, AudioUtil.getMusicCurrentTime("beep.wav"));
        assertEquals(1, AudioUtil.isMusicPlaying(""));

        AudioUtil.pauseMusic("beep.wav");
        assertEquals(0, AudioUtil.isMusicPlaying("beep.wav"));
        AudioUtil.resumeMusic("beep.wav");
        assertEquals(1, AudioUtil.isMusicPlaying("beep.wav"));
        AudioUtil.rewindMusic("beep.wav");
        idle();
        assertEquals(0, AudioUtil.getMusicCurrentTime("beep.wav"));
        AudioUtil.setMusicVolume(0.2f);
        assertEquals(0.2f, shadowOf(player).getLeftVolume(), 0);
        AudioUtil.stopMusic("beep.wav");
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());

        AudioUtil.releaseMusic("beep.wav");
        assertTrue(AudioUtil.musicMap.isEmpty());
        assertEquals(0, AudioUtil.getMusicTime("beep.wav"));
    }

    @Test
    public void volumesAreSavedClampedToZeroToOne() {
        AudioUtil.setEffectVolume(1.5f);
        assertEquals(1f, AudioUtil.getEffectVolume(), 0);
        AudioUtil.setEffectVolume(-0.2f);
        assertEquals(0f, AudioUtil.getEffectVolume(), 0);
        AudioUtil.setMusicVolume(0.25f);
        assertEquals(0.25f, AudioUtil.getMusicVolume(), 0);
        AudioUtil.setMusicVolume(3f);
        assertEquals(1f, AudioUtil.getMusicVolume(), 0);
    }
}
