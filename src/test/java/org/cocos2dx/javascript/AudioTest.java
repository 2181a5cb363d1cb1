/*
 * Drives AudioUtil's static effect and music calls in the started app and checks the state they
 * share. effectMap holds sound ids by path, soundPool holds the pool, and musicMap holds a
 * MediaPlayer for each path. Robolectric shadows supply the players. One test swaps in a SoundPool
 * shadow that logs the stream ids given to pause, resume and stop. Music tests set up the
 * MediaPlayer shadow so that durations are fixed and calls a device would refuse behave as they
 * would on a device.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

public class AudioTest extends AppTest {

    /** Records the stream ids that the pool's pause, resume and stop are given. */
    @Implements(SoundPool.class)
    public static class StreamRecordingSoundPool extends ShadowSoundPool {
        /**
         * Static, so the test can read it without the shadow instance; it is cleared at the start
         * of the test that uses it.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void pause(int streamId) {
            calls.add("pause " + streamId);
        }

        @Implementation
        protected void resume(int streamId) {
            calls.add("resume " + streamId);
        }

        @Implementation
        protected void stop(int streamId) {
            calls.add("stop " + streamId);
        }
    }

    @Test
    public void effectLoadsOnceFromAssetsAndPlays() {
        // Playing one path twice must load it once and play it twice.
        AudioUtil.playEffectWithInfo("beep.wav");
        AudioUtil.playEffectWithInfo("beep.wav");
        assertEquals(1, AudioUtil.effectMap.size());
        int soundId = AudioUtil.effectMap.get("beep.wav");
        List<ShadowSoundPool.Playback> played =
                ReflectionHelpers.getField(shadowOf(AudioUtil.soundPool), "playedSounds");
        assertEquals(2, played.size());
        // The second playback uses the cached sound id instead of loading again.
        assertEquals(soundId, played.get(1).soundId);

        AudioUtil.releaseEffect("beep.wav");
        assertTrue(AudioUtil.effectMap.isEmpty());
        // A path with no asset adds nothing to effectMap.
        AudioUtil.playEffectWithInfo("missing.wav");
        assertTrue(AudioUtil.effectMap.isEmpty());
        AudioUtil.playEffectWithInfo("beep.wav");
        AudioUtil.releaseAllEffects();
        // releaseAllEffects empties the map and also drops the pool itself.
        assertTrue(AudioUtil.effectMap.isEmpty() && AudioUtil.soundPool == null);
    }

    @Test
    @Config(shadows = StreamRecordingSoundPool.class)
    public void effectControlsReachThePlayingStream() {
        // Cleared first because the list is static and outlives a single test.
        StreamRecordingSoundPool.calls.clear();
        AudioUtil.playEffectWithInfo("beep.wav");
        AudioUtil.pauseEffect("beep.wav");
        AudioUtil.resumeEffect("beep.wav");
        AudioUtil.stopEffect("beep.wav");
        // The calls on all effects reach the same stream, so each logs stream 1 once more.
        AudioUtil.pauseAllEffects();
        AudioUtil.resumeAllEffects();
        AudioUtil.stopAllEffects();
        // Robolectric's play answers stream 1; the sample loaded from the asset is 0.
        assertEquals("[pause 1, resume 1, stop 1, pause 1, resume 1, stop 1]",
                StreamRecordingSoundPool.calls.toString());
    }

    @Test
    public void musicPlaysFromAssetsAndAnswersFromItsPlayer() {
        // Every data source reports a 3000 ms length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Calls in a state a device refuses put the player in its error state, as on a device.
        ShadowMediaPlayer.setCreateListener((created, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // The volume is set before any player exists, so the new player must pick up the saved
        // 0.5.
        AudioUtil.setMusicVolume(0.5f);
        // loop 1 makes the player loop, and time 1200 becomes the start position in ms, which
        // getMusicCurrentTime shows once the main looper has run.
        AudioUtil.playMusicWithInfo("{\"path\":\"beep.wav\",\"loop\":1,\"time\":1200}");
        MediaPlayer player = AudioUtil.musicMap.get("beep.wav");
        assertTrue(player.isLooping());
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0);
        assertEquals(3000, AudioUtil.getMusicTime("beep.wav"));
        idle();
        assertEquals(1200, AudioUtil.getMusicCurrentTime("beep.wav"));
        // An empty path still answers 1 here while this player plays.
        assertEquals(1, AudioUtil.isMusicPlaying(""));

        AudioUtil.pauseMusic("beep.wav");
        assertEquals(0, AudioUtil.isMusicPlaying("beep.wav"));
        AudioUtil.resumeMusic("beep.wav");
        assertEquals(1, AudioUtil.isMusicPlaying("beep.wav"));
        // The rewind to 0 shows only after idle runs the queued work.
        AudioUtil.rewindMusic("beep.wav");
        idle();
        assertEquals(0, AudioUtil.getMusicCurrentTime("beep.wav"));
        // Changing the volume updates the player that already exists.
        AudioUtil.setMusicVolume(0.2f);
        assertEquals(0.2f, shadowOf(player).getLeftVolume(), 0);
        AudioUtil.stopMusic("beep.wav");
        assertEquals(0, AudioUtil.isMusicPlaying("beep.wav"));
        // Playing the stopped path again with only a path starts it once more.
        AudioUtil.playMusicWithInfo("{\"path\":\"beep.wav\"}");
        assertEquals(1, AudioUtil.isMusicPlaying("beep.wav"));
        // Stop then pause leaves nothing playing, yet rewindMusic on that player makes
        // isMusicPlaying answer 1 again.
        AudioUtil.stopAllMusic();
        AudioUtil.pauseAllMusic();
        AudioUtil.rewindMusic("beep.wav");
        assertEquals(1, AudioUtil.isMusicPlaying("beep.wav"));

        // Releasing removes the player, after which the length of that path answers 0.
        AudioUtil.releaseMusic("beep.wav");
        assertTrue(AudioUtil.musicMap.isEmpty());
        assertEquals(0, AudioUtil.getMusicTime("beep.wav"));
    }

    @Test
    public void volumesAreSavedClampedToZeroToOne() {
        // Out-of-range volumes are clamped rather than refused: 1.5 becomes 1 and -0.2 becomes 0.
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
