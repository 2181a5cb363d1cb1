/*
 * Plays game audio from the app's assets through static state that all callers share, and uses the
 * context in AAPC.activity to open assets and read settings. Effects must be started with
 * playEffectWithInfo, and music with playMusicWithInfo, before the pause, resume, stop, rewind and
 * query methods find anything, because those methods only look paths up in the caches. Effect and
 * music volumes are clamped to the range 0 to 1, stored in the music_data preferences and read
 * again on every play. Setting a volume also updates the live streams or players. The release
 * methods free native resources and drop cache entries, so a later play loads the asset again.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Static cache of sound effects and music, keyed by asset path. Effects share one SoundPool and
 * are stored by sample id; streamMap holds the stream each sample last played in, which pause,
 * resume, stop and volume act on. Each music path owns one prepared MediaPlayer. Every method
 * catches and prints its exceptions, so callers get no error signal.
 */
public class AudioUtil {

    /**
     * Created on the first playEffectWithInfo with room for 10 simultaneous streams on the music
     * stream type. releaseAllEffects sets it back to null, so the next play builds a new pool.
     */
    public static SoundPool soundPool;

    /**
     * Entries are added only by playMusicWithInfo, and only after prepare has succeeded, so every
     * cached player has been prepared at least once.
     */
    public static HashMap<String ,MediaPlayer> musicMap = new HashMap<String, MediaPlayer>();

    /**
     * Maps an asset path to the sample id that SoundPool.load returned; a path found here is not
     * loaded again.
     */
    public static HashMap<String ,Integer> effectMap = new HashMap<String, Integer>();

    /**
     * Keyed by sample id, not by path. Each play overwrites the entry, so when the same effect
     * overlaps itself, only its newest stream can be paused, stopped or resized.
     */
    public static HashMap<Integer ,Integer> streamMap = new HashMap<Integer, Integer>();

    /**
     * Name of the SharedPreferences file that holds both volume keys below.
     */
    public static final String music_data = "music_data";
    public static final String music_volume = "music_volume";
    public static final String effect_volume = "effect_volume";

    /**
     * 暂停所有音效
     */
    public static void pauseAllEffects() {
        try {
            log("pauseAllEffects");
            Iterator<String> iterators = effectMap.keySet().iterator();
            while (iterators.hasNext()){
                String key = iterators.next();
                // The lookup goes path to sample id to stream id. A sample that was loaded but
                // never played has no stream entry and is skipped.
                Integer currentId = streamMap.get(effectMap.get(key));
                if (currentId != null){
                    soundPool.pause(currentId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 暂停所有音乐
     */
    public static void pauseAllMusic() {
        try {
            log("pauseAllMusic");
            Iterator<String> iterators = musicMap.keySet().iterator();
            while (iterators.hasNext()){
                String key = iterators.next();
                MediaPlayer mp = musicMap.get(key);
                // Like pauseMusic, only a playing player is paused.
                if (mp != null && mp.isPlaying()){
                    mp.pause();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 暂停某音效
     * @param path
     */
    public static void pauseEffect(String path) {
        try {
            log("pauseEffect:"+path);
            // Empty paths, as judged by SDKTools.isEmpty, end the call before any lookup.
            if (SDKTools.isEmpty(path)){
                log("pauseEffect:path is null");
                return;
            }
            // For an unknown path, effectMap yields null, and HashMap.get(null) on streamMap
            // yields null too, so the call does nothing.
            Integer currentId = streamMap.get(effectMap.get(path));
            if (currentId != null){
                soundPool.pause(currentId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 暂停某音乐
     * @param path
     */
    public static void pauseMusic( String path) {
        try {
            log("pauseMusic:"+path);
            if (SDKTools.isEmpty(path)){
                log("pauseMusic:path is null");
                return;
            }
            MediaPlayer mp = musicMap.get(path);
            if (mp != null){
                // The isPlaying check keeps pause from being called on a prepared or stopped
                // player, states in which MediaPlayer rejects it.
                if (mp.isPlaying()){
                    mp.pause();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 播放音效
     * @param path
     */
    public static void playEffectWithInfo(String path) {
        log("playEffectWithInfo:"+path);
        try {
            // Both the asset lookup and the volume setting need this context, so without it
            // nothing plays.
            final Context context = AAPC.activity;
            if (context == null){
                log("playEffectWithInfo:context is null");
                return;
            }
            if (soundPool == null){
                soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
            }

            // The volume is read once and used for the left and right channels alike, both here
            // and in the load listener, which captures it.
            final float volume = getEffectVolume();

            // On a cache hit the stored sample is played at once. On a miss, the asset is loaded
            // from its file descriptor and the sample id is cached before any playback.
            Integer currentId = effectMap.get(path);
            if (currentId == null){
                try (AssetFileDescriptor descriptor = context.getAssets().openFd(path)) {
                    currentId = soundPool.load(descriptor.getFileDescriptor(),descriptor.getStartOffset(),descriptor.getLength(),1);
                }
                effectMap.put(path,currentId);

                //在音效播放前，需要设置这个监听
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        try {
                            //第五个参数loop ：0 为不循环，-1为循环
                            streamMap.put(sampleId, soundPool.play(sampleId, volume,volume,1,0,1));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            log("playEffectWithInfo volume:"+volume);
            //soundId为load()方法的返回值
            streamMap.put(currentId, soundPool.play(currentId,volume,volume,1,0,1));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 播放音乐
     * @param content
     */
    public static void playMusicWithInfo(String content) {
        //{"path":"***","loop":1,"time":0}
        log("playMusicWithInfo:"+content);
        try {
            // Malformed JSON throws here, and the outer catch swallows it, so nothing plays.
            JSONObject jobject = new JSONObject(content);

            // optString and optInt return an empty string and 0 for missing keys, so a request
            // without loop or time plays once from the start.
            String path = jobject.optString("path");
            int loop = jobject.optInt("loop");
            //时间(毫秒)
            int time = jobject.optInt("time");

            if (SDKTools.isEmpty(path)){
                log("playMusicWithInfo:path is null");
                return;
            }
            final Context context = AAPC.activity;
            if (context == null){
                log("playMusicWithInfo:context is null");
                return;
            }
            MediaPlayer mp = musicMap.get(path);
            // A player is created and prepared once per path and reused afterwards. If openFd or
            // prepare throws, nothing is cached and the player is released.
            if (mp == null){
                mp = new MediaPlayer();

                try (AssetFileDescriptor descriptor = context.getAssets().openFd(path)) {
                    mp.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(),descriptor.getLength());
                    mp.prepare();
                } catch (Exception e) {
                    mp.release();
                    // The exception is rethrown after release so that it reaches the outer catch
                    // and skips the rest of the method.
                    throw e;
                }
                //缓存
                musicMap.put(path,mp);
            }

            //是否循环,起始时间
            mp.setLooping(false);
            // Looping is cleared first because players are reused. Only a loop value of exactly 1
            // turns it on, so 0, 2 or -1 all play once.
            if (loop == 1){
                mp.setLooping(true);
            }
            // The time is in milliseconds. On a reused player, this restarts playback at that
            // point even if the player is already playing.
            mp.seekTo(time);

            float volume = getMusicVolume();
            log("playMusicWithInfo volume:"+volume);
            mp.setVolume(volume,volume);

            // start is valid here for a newly prepared player, a paused or finished one, and one
            // that stopMusic has prepared again.
            mp.start();



        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 释放所有音效
     */
    public static void releaseAllEffects() {
        try {
            log("releaseAllEffects");
            // Samples are unloaded while the map is iterated. The maps are cleared only after the
            // loop, because changing the map inside the loop would throw
            // ConcurrentModificationException.
            Iterator<String> iterators = effectMap.keySet().iterator();
            while (iterators.hasNext()){
                String key = iterators.next();
                Integer currentId = effectMap.get(key);
                if (currentId != null){
                    soundPool.unload(currentId);
                }
            }
            soundPool.release();
            // 释放后重建音效池,并清空已失效的缓存
            soundPool = null;
            effectMap.clear();
            streamMap.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 释放所有音乐
     */
    public static void releaseAllMusic() {
        try {
            log("releaseAllMusic");
            Iterator<String> iterators = musicMap.keySet().iterator();
            while (iterators.hasNext()){
                String key = iterators.next();
                MediaPlayer mp = musicMap.get(key);
                if (mp != null){
                    // Each player is stopped and then released. Once released, a player cannot be
                    // used again, so the map is cleared afterwards.
                    mp.stop();
                    mp.release();
                }
            }
            musicMap.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 释放某音效
     * @param path
     */
    public static void releaseEffect(String path) {
        try {
            log("releaseEffect:"+path);
            if (SDKTools.isEmpty(path)){
                log("releaseEffect:path is null");
                return;
            }
            Integer currentId = effectMap.get(path);
            if (currentId != null){
                soundPool.unload(currentId);
                // Both maps are cleaned, and the stream entry is removed by sample id before the
                // path entry is dropped.
                streamMap.remove(currentId);
                effectMap.remove(path);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 释放某音乐
     * @param path
     */
    public static void releaseMusic(String path) {
        try {
            log("releaseMusic:"+path);
            if (SDKTools.isEmpty(path)){
                log("releaseMusic:path is null");
                return;
            }
            MediaPlayer mp = musicMap.get(path);
            if (mp != null){
                mp.stop();
                mp.release();
                // Removing the entry makes the next playMusicWithInfo for this path create and
                // prepare a new player.
                musicMap.remove(path);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 恢复所有的音效
     */
    public static void resumeAllEffects() {
        try {
            log("resumeAllEffects");
            Iterator<String> iterators = effectMap.keySet().iterator();
            while (iterators.hasNext()){
                String key = iterators.next();
                Integer currentId = streamMap.get(effectMap.get(key));
                if (currentId != null){
                    soundPool.resume(currentId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 恢复某一音效
     * @param path
     */
    public static void resumeEffect(String path) {
        try {
            log("resumeEffect:"+path);
            if (SDKTools.isEmpty(path)){
                log("resumeEffect:path is null");
                return;
            }
            Integer currentId = streamMap.get(effectMap.get(path));
            if (currentId != null){
                soundPool.resume(currentId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 恢复某一音乐
     * @param path
     */
    public static void resumeMusic(String path) {
        try {
            log("resumeMusic:"+path);
            if (SDKTools.isEmpty(path)){
                log("resumeMusic:path is null");
                return;
            }
            MediaPlayer mp = musicMap.get(path);
            if (mp != null){
                // Any cached player that is not playing is started. This covers a paused player,
                // one left prepared by stopMusic, and one that has finished playing, not only a
                // paused one.
                if (!mp.isPlaying()){
                    mp.start();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 从头开始播放音乐
     * @param path
     */
    public static void rewindMusic(String path) {
        try {
            log("rewindMusic:"+path);
            if (SDKTools.isEmpty(path)){
                log("rewindMusic:path is null");
                return;
            }
            MediaPlayer mp = musicMap.get(path);
            if (mp != null){
                //起始时间
                mp.seekTo(0);
                mp.start();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 停止所有的音效
     */
    public static void stopAllEffects() {
        try {
            log("stopAllEffects");
            Iterator<String> iterators = effectMap.keySet().iterator();
            while (iterators.hasNext()){
                String key = iterators.next();
                Integer currentId = streamMap.get(effectMap.get(key));
                if (currentId != null){
                    soundPool.stop(currentId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 停止所有的音乐
     */
    public static void stopAllMusic() {
        try {
            log("stopAllMusic");
            Iterator<String> iterators = musicMap.keySet().iterator();
            while (iterators.hasNext()){
                String key = iterators.next();
                MediaPlayer mp = musicMap.get(key);
                if (mp != null){
                    mp.stop();
                    // A stopped player is prepared again so that later resume, rewind or play
                    // calls can start it. The try block encloses the loop, so an exception on one
                    // player leaves the remaining players unstopped.
                    mp.prepare();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 停止某个音效
     * @param path
     */
    public static void stopEffect(String path) {
        try {
            log("stopEffect:"+path);
            if (SDKTools.isEmpty(path)){
                log("stopEffect:path is null");
                return;
            }
            Integer currentId = streamMap.get(effectMap.get(path));
            if (currentId != null){
                soundPool.stop(currentId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 停止某个音乐
     * @param path
     */
    public static void stopMusic(String path) {
        try {
            log("stopMusic:"+path);
            if (SDKTools.isEmpty(path)){
                log("stopMusic:path is null");
                return;
            }
            MediaPlayer mp = musicMap.get(path);
            if (mp != null){
                mp.stop();
                // A stopped player must be prepared again before it can seek or start.
                mp.prepare();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取音效音量
     * @return
     */
    public static float getEffectVolume() {
        // Without a stored value, or after an exception, the result is 1, which is full volume.
        // Without a context it is 0, so these two cases differ.
        float volume = 1f;
        try {
            log("getEffectVolume");
            final Context context = AAPC.activity;
            if (context == null){
                log("getEffectVolume:context is null");
                return 0f;
            }
            SharedPreferences sp = context.getSharedPreferences(music_data, Context.MODE_PRIVATE);

            volume = sp.getFloat(effect_volume, 1f);

        }catch (Exception e){
            e.printStackTrace();
        }
        return volume;
    }

    /**
     * 获取音乐当前播放到的时间
     * @param path
     * @return
     */
    public static int getMusicCurrentTime(String path) {
        int time = 0;
        try {
            log("getMusicCurrentTime:"+path);
            if (SDKTools.isEmpty(path)){
                log("getMusicCurrentTime:path is null");
                return 0;
            }
            MediaPlayer mp = musicMap.get(path);
            if (mp != null){
                // The position is in milliseconds. An unknown or empty path gives 0.
                time = mp.getCurrentPosition();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取音乐总时长
     * @return
     */
    public static int getMusicTime(String path) {
        int time = 0;
        try {
            log("getMusicTime:"+path);
            if (SDKTools.isEmpty(path)){
                log("getMusicTime:path is null");
                return 0;
            }
            MediaPlayer mp = musicMap.get(path);
            if (mp != null){
                // The duration is in milliseconds, read from the prepared player. An unknown path
                // gives 0.
                time = mp.getDuration();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取音乐音量
     * @return
     */
    public static float getMusicVolume() {
        // Defaults match getEffectVolume: 1 when nothing is stored, and 0 when there is no
        // context.
        float volume = 1f;
        try {
            log("getMusicVolume");
            final Context context = AAPC.activity;
            if (context == null){
                log("getMusicVolume:context is null");
                return 0f;
            }
            SharedPreferences sp = context.getSharedPreferences(music_data,Context.MODE_PRIVATE);

            volume = sp.getFloat(music_volume,1f);

        }catch (Exception e){
            e.printStackTrace();
        }
        return volume;
    }

    /**
     * 判断音乐是否正在播放
     * @param path
     * @return
     */
    public static int isMusicPlaying(String path) {
        // The result is 1 for playing and 0 otherwise. An empty path asks whether any cached music
        // is playing and returns on the first player found playing.
        int flag = 0;
        try {
            log("isMusicPlaying:"+path);
            if (SDKTools.isEmpty(path)){
                Iterator<String> iterators = musicMap.keySet().iterator();
                while (iterators.hasNext()){
                    String key = iterators.next();
                    MediaPlayer mp = musicMap.get(key);
                    if (mp != null){
                        if (mp.isPlaying()){
                            flag = 1;
                            return flag;
                        }
                    }
                }
            }else {

                MediaPlayer mp = musicMap.get(path);
                if (mp != null && mp.isPlaying()){
                    flag = 1;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 音效音量
     * @param volume
     */
    public static void setEffectVolume(float volume) {
        //范围(0-1)
        try {
            log("setEffectVolume:"+volume);
            final Context context = AAPC.activity;
            if (context == null){
                log("setEffectVolume:context is null");
                return;
            }
            SharedPreferences sp = context.getSharedPreferences(music_data,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // Out-of-range values are clamped, so 1.5 becomes 1 and -0.2 becomes 0. NaN fails both
            // comparisons and is stored unchanged.
            volume = volume > 1 ? 1 : volume;
            volume = volume < 0 ? 0 : volume;
            editor.putFloat(effect_volume,volume);
            // commit writes synchronously. Its boolean result is not checked.
            editor.commit();
            // Only each sample's latest stream changes here; later plays read the stored value. A
            // load still pending keeps the volume its listener captured.
            Iterator<String> iterators = effectMap.keySet().iterator();
            while (iterators.hasNext()){
                String key = iterators.next();
                Integer currentId = streamMap.get(effectMap.get(key));
                if (currentId != null){
                    soundPool.setVolume(currentId,volume,volume);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置音乐音量
     * @param volume
     */
    public static void setMusicVolume(float volume) {
        //范围(0-1)
        try {
            log("setMusicVolume:"+volume);
            final Context context = AAPC.activity;
            if (context == null){
                log("setMusicVolume:context is null");
                return;
            }
            SharedPreferences sp = context.getSharedPreferences(music_data,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            volume = volume > 1 ? 1 : volume;
            volume = volume < 0 ? 0 : volume;
            editor.putFloat(music_volume,volume);
            // The value is stored before the players are updated, so a failure while updating a
            // player still leaves the new setting in place for the next play.
            editor.commit();

            // Every cached player gets the new volume, whether it is playing, paused or stopped.
            Iterator<String> iterators = musicMap.keySet().iterator();
            while (iterators.hasNext()){
                String key = iterators.next();
                MediaPlayer mp = musicMap.get(key);
                if (mp != null){
                    mp.setVolume(volume,volume);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The body is empty, so none of the log calls in this class produce output.
     */
    public static void log(String log){
    }

}
