/*
 * Routes PCM and MP3 audio bytes to two player threads, one per format, so that the two formats
 * play one at a time. Public calls copy the incoming bytes and hand the work to the main thread
 * through postToMain, where MP3 player creation, chunk enqueueing and retry timers run; the PCM
 * player is also guarded by the instance lock. The volatile flags isPcmPlaybackActive,
 * isMp3PlaybackActive and currentRoute record which route is live. They are cleared when a player
 * reports its end through engineDispatcher, which then notifies the listener given to
 * setAudioPlayerTime. initialize must run first: calls that check initialization only log an error
 * until then.
 */
package com.aldazo.contutor.newproject.webscoket.aecrecording;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import unnamed.ExperimentalMarker;
import androidx.annotation.OptIn;

/**
 * PCM 内容的音频管理单例类，封装音频操作，隐藏底层细节
 */
public class PcmNewAudioManager {
    private static final String TAG = "PcmNewAudioManager";
    private static final String TTS_CHAIN_TAG = "LL_TTS_CHAIN";
    private static final int DEFAULT_PCM_SAMPLE_RATE = 16000;
    /**
     * Used by splitMp3Data for exclusive playback, so a 40000-byte clip becomes chunks of 16384,
     * 16384 and 7232 bytes.
     */
    private static final int MP3_CHUNK_SIZE = 16384;
    /**
     * With PLAYER_READY_RETRY_LIMIT this gives about 20 × 50 ms, roughly one second, for an MP3
     * player to start accepting data before the attempt is dropped.
     */
    private static final long PLAYER_READY_RETRY_DELAY_MS = 50;
    private static final int PLAYER_READY_RETRY_LIMIT = 20;

    // 全局音量开关
    public static boolean SOUND_VOLUME = false;

    public enum AudioModule {
        TRANSLATE,
        DEFAULT,
    }

    public enum AudioRoute {
        NONE,
        PCM,
        MP3
    }

    // 各个模块的通道切换配置
    private final Map<AudioModule, Boolean> moduleChannelSwitchEnable = new EnumMap<>(AudioModule.class);
    /**
     * Read only when a new PCM thread is created, so a later initialize with another rate affects
     * only the next PCM player.
     */
    private int pcmSampleRate = DEFAULT_PCM_SAMPLE_RATE;

    // PCM 播放线程
    private AudioNewPlayerThread audioPlayerThread;

    // MP3 播放线程
    private Mp3NewPlayerThread mp3PlayerThread;

    private Context appContext;
    private Handler mainHandler;

    // 音频播放确认事件
    private IAudioNewPlayerTime audioPlayerTime;

    private volatile boolean isInitialized = false;
    private volatile boolean isPcmPlaybackActive = false;
    private volatile boolean isMp3PlaybackActive = false;
    /**
     * Set to PCM or MP3 when data is enqueued or playback resumes; the pause and stop helpers
     * reset it to NONE only when the other format is not active.
     */
    private volatile AudioRoute currentRoute = AudioRoute.NONE;
    private volatile AudioModule currentActiveModule = AudioModule.DEFAULT;
    private volatile Mp3NewPlayerThread.AudioOutputMode currentChannelMode = Mp3NewPlayerThread.AudioOutputMode.EARPIECE;
    /**
     * Set on the main thread while players are being replaced or cleared, so end events checked in
     * onEnginePlaybackEnded during that window are dropped instead of reported as a natural end.
     */
    private volatile boolean suppressEngineEnd = false;
    /**
     * Counts PCM chunks only to throttle logging: chunks 1 to 3 and every 25th chunk are logged.
     */
    private long ttsPcmManagerCount = 0;
    // Main thread only. Bumped whenever pending exclusive MP3 retries must no longer enqueue.
    private int exclusiveMp3Session = 0;
    // Main thread only. True while a restarted MP3 player has not yet accepted streaming data.
    private boolean mp3RestartPending = false;

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class.
     */
    public static class SingletonHolder {
        private static final PcmNewAudioManager INSTANCE = new PcmNewAudioManager();

        private SingletonHolder() {}
    }

    public static PcmNewAudioManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void initialize(Context context) {
        initialize(context, DEFAULT_PCM_SAMPLE_RATE);
    }

    /**
     * May be called again to replace the context and rate. A rate of zero or below falls back to
     * 16000, and the main-thread handler is created only once.
     */
    public synchronized void initialize(Context context, int sampleRate) {
        if (context == null) {
            LogNewTools.e(TAG, "initialize failed: context is null");
            return;
        }
        this.appContext = context.getApplicationContext();
        this.pcmSampleRate = sampleRate > 0 ? sampleRate : DEFAULT_PCM_SAMPLE_RATE;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        this.isInitialized = true;
        LogNewTools.i(TAG, "Audio manager initialized");
    }

    /**
     * Only TRANSLATE starts with channel switching on, so applyModuleChannelConfig does nothing
     * while DEFAULT is active until setModuleChannelSwitchEnable turns it on.
     */
    private PcmNewAudioManager() {
        // 默认开启翻译通道，关闭默认模块通道
        moduleChannelSwitchEnable.put(AudioModule.TRANSLATE, true);
        moduleChannelSwitchEnable.put(AudioModule.DEFAULT, false);
    }

    /**
     * A null module is stored as DEFAULT, and the channel mode is reapplied on the main thread for
     * the new module.
     */
    public void setCurrentActiveModule(AudioModule module) {
        currentActiveModule = module == null ? AudioModule.DEFAULT : module;
        postToMain(this::applyModuleChannelConfig);
    }

    /**
     * Reapplies the channel only when the changed module is the active one; other modules pick up
     * the flag when they next become active.
     */
    public void setModuleChannelSwitchEnable(AudioModule module, boolean enabled) {
        if (module == null) {
            return;
        }
        moduleChannelSwitchEnable.put(module, enabled);
        if (currentActiveModule == module) {
            postToMain(this::applyModuleChannelConfig);
        }
    }

    public AudioModule getCurrentActiveModule() {
        return currentActiveModule;
    }

    public Mp3NewPlayerThread.AudioOutputMode getCurrentChannelMode() {
        return currentChannelMode;
    }

    @OptIn(markerClass = ExperimentalMarker.class)
    private void applyModuleChannelConfig() {
        // Skips when no MP3 player exists or switching is off for the active module;
        // Boolean.TRUE.equals also treats a missing map entry as off.
        if (mp3PlayerThread == null || !Boolean.TRUE.equals(moduleChannelSwitchEnable.get(currentActiveModule))) {
            return;
        }
        // A failing switch is logged and swallowed, so ensureMp3Player and the posted callers
        // continue.
        try {
            mp3PlayerThread.switchToAudioMode(currentChannelMode);
        } catch (Exception e) {
            LogNewTools.e(TAG, "applyModuleChannelConfig error: " + e.getMessage());
        }
    }

    /**
     * The mode is stored even when it cannot be applied now; ensureMp3Player applies it to a
     * player created later.
     */
    @OptIn(markerClass = ExperimentalMarker.class)
    public void switchAudioChannel(Mp3NewPlayerThread.AudioOutputMode mode) {
        if (mode == null) {
            return;
        }
        currentChannelMode = mode;
        postToMain(this::applyModuleChannelConfig);
    }

    /**
     * false is ignored; true is the same as markCurrentStreamEnd.
     */
    public void setIsAudioEnd(boolean isAudioEnd) {
        if (!isAudioEnd) {
            return;
        }
        markCurrentStreamEnd();
    }

    /**
     * Re-points existing players at engineDispatcher; players created later are bound when they
     * are built.
     */
    private void bindEngineDispatcher() {
        if (audioPlayerThread != null) {
            audioPlayerThread.setAudioPlayerTime(engineDispatcher);
        }
        if (mp3PlayerThread != null) {
            mp3PlayerThread.setAudioPlayerTime(engineDispatcher);
        }
    }

    /**
     * Reuses the PCM thread only while it is alive, so a thread that has finished is replaced by a
     * new one at the current sample rate, started before its volume and listener are set.
     */
    private synchronized void ensurePcmPlayer() {
        if (audioPlayerThread != null && audioPlayerThread.isAlive()) {
            return;
        }
        audioPlayerThread = new AudioNewPlayerThread(pcmSampleRate);
        audioPlayerThread.start();
        audioPlayerThread.setVolume(SOUND_VOLUME);
        audioPlayerThread.setAudioPlayerTime(engineDispatcher);
    }

    @OptIn(markerClass = ExperimentalMarker.class)
    private void ensureMp3Player() {
        if (mp3PlayerThread == null) {
            mp3PlayerThread = new Mp3NewPlayerThread(appContext);
            mp3PlayerThread.setVolume(SOUND_VOLUME);
            mp3PlayerThread.setAudioPlayerTime(engineDispatcher);
        }
        applyModuleChannelConfig();
    }

    /**
     * PCM takes over from MP3: on the main thread the MP3 player is paused and its queue cleared
     * before the PCM player is resumed and fed, so both formats never play at once.
     */
    public void playStreamingPcmChunk(byte[] audioData) {
        if (audioData == null || audioData.length == 0) {
            return; // 快速检查空数据
        }

        if (!ensureInitialized("play streaming PCM")) {
            return; // 快速检查初始化状态
        }

        ttsPcmManagerCount++;
        if (ttsPcmManagerCount <= 3 || ttsPcmManagerCount % 25 == 0) {
            LogNewTools.i(TTS_CHAIN_TAG, "[MANAGER] 接收 PCM 分片。index=" + ttsPcmManagerCount
                    + ", size=" + audioData.length
                    + ", route=" + currentRoute
                    + ", pcmActive=" + isPcmPlaybackActive);
        }

        // 创建数据副本，这是必要的，因为数据将在在另一个线程中处理
        final byte[] data = Arrays.copyOf(audioData, audioData.length);
        
        postToMain(() -> {
            pauseMp3PlaybackInternal();
            clearMp3AudioQueueInternal();
            
            synchronized (PcmNewAudioManager.this) {
                // 确保播放器线程已初始化
                ensurePcmPlayer();
                
                if (audioPlayerThread != null) {
                    // 恢复播放状态
                    audioPlayerThread.resumePlayback();
                    // 添加音频数据到播放队列
                    audioPlayerThread.addAudioData(data);
                    isPcmPlaybackActive = true;
                    currentRoute = AudioRoute.PCM;
                    if (ttsPcmManagerCount <= 3 || ttsPcmManagerCount % 25 == 0) {
                        LogNewTools.i(TTS_CHAIN_TAG, "[MANAGER] PCM 已入 AudioThread 队列。index=" + ttsPcmManagerCount
                                + ", size=" + data.length);
                    }
                }
            }
        });
    }

    /**
     * Unlike playStreamingPcmChunk, this runs on the calling thread, leaves MP3 untouched and does
     * not resume a paused PCM player.
     */
    public synchronized void addAudioData(byte[] audioData) {
        if (audioData == null || audioData.length == 0) {
            return;
        }
        if (!ensureInitialized("add PCM audio data")) {
            return;
        }
        ensurePcmPlayer();
        if (audioPlayerThread != null) {
            audioPlayerThread.addAudioData(Arrays.copyOf(audioData, audioData.length));
            isPcmPlaybackActive = true;
            currentRoute = AudioRoute.PCM;
        }
    }

    /**
     * Passes preemptPcm false, so queued PCM audio is left alone while the MP3 chunk is added.
     */
    @OptIn(markerClass = ExperimentalMarker.class)
    public void addMp3AudioData(byte[] mp3Data) {
        if (mp3Data == null || mp3Data.length == 0 || !ensureInitialized("add MP3 audio data")) {
            return;
        }
        final byte[] dataCopy = Arrays.copyOf(mp3Data, mp3Data.length);
        postToMain(() -> enqueueStreamingChunkWhenReady(dataCopy, 0, false));
    }

    /**
     * Only empties the PCM queue; the playback flags and route are unchanged.
     */
    public synchronized void clearAudioQueue() {
        if (audioPlayerThread != null) {
            audioPlayerThread.clearAudioQueue();
        }
    }

    public void clearMp3AudioQueue() {
        if (!ensureInitialized("clear MP3 queue")) {
            return;
        }
        postToMain(this::clearMp3AudioQueueInternal);
    }

    /**
     * Stops both routes and reports at most one end event. Bumping exclusiveMp3Session cancels
     * pending exclusive MP3 retries, and suppressEngineEnd hides end events the players raise
     * while being cleared.
     */
    public void interruptAllPlayback() {
        if (!ensureInitialized("interrupt all playback")) {
            return;
        }
        postToMain(() -> {
            // Captured before pausing, because the pause helpers clear both flags.
            boolean hadAnyPlayback = isPcmPlaybackActive || isMp3PlaybackActive;
            exclusiveMp3Session++;
            suppressEngineEnd = true;
            clearMp3AudioQueueInternal();
            pauseMp3PlaybackInternal();
            synchronized (PcmNewAudioManager.this) {
                clearAudioQueue();
                pausePlayback();
            }
            currentRoute = AudioRoute.NONE;
            suppressEngineEnd = false;
            if (hadAnyPlayback) {
                dispatchPlaybackEnded();
            }
        });
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public boolean isPlaying() {
        return isPcmPlaybackActive || isMp3PlaybackActive;
    }

    /**
     * Marks the end on the MP3 player only when MP3 is the current route; for PCM or NONE it goes
     * to the PCM thread if one exists.
     */
    public void markCurrentStreamEnd() {
        if (!ensureInitialized("mark stream end")) {
            return;
        }
        postToMain(() -> {
            if (currentRoute == AudioRoute.MP3 && mp3PlayerThread != null) {
                mp3PlayerThread.setIsAudioEnd(true);
                return;
            }
            synchronized (PcmNewAudioManager.this) {
                if (audioPlayerThread != null) {
                    audioPlayerThread.setIsAudioEnd(true);
                }
            }
        });
    }

    public void pauseMp3Playback() {
        if (!ensureInitialized("pause MP3 playback")) {
            return;
        }
        postToMain(this::pauseMp3PlaybackInternal);
    }

    /**
     * Keeps currentRoute when MP3 is still active, so pausing PCM does not hide a live MP3 route.
     */
    public synchronized void pausePlayback() {
        if (audioPlayerThread != null) {
            audioPlayerThread.pausePlayback();
        }
        isPcmPlaybackActive = false;
        if (!isMp3PlaybackActive) {
            currentRoute = AudioRoute.NONE;
        }
    }

    /**
     * Plays one whole clip in place of anything else. Splitting happens on the caller's thread; on
     * the main thread both players are shut down, a fresh MP3 player is created and every chunk is
     * queued followed by an end mark.
     */
    @OptIn(markerClass = ExperimentalMarker.class)
    public void playExclusiveMp3Bytes(byte[] mp3Data) {
        if (mp3Data == null || mp3Data.length == 0) {
            LogNewTools.w(TAG, "playExclusiveMp3Bytes skipped: empty data");
            return;
        }
        if (!ensureInitialized("play exclusive MP3")) {
            return;
        }
        final List<byte[]> mp3Chunks = splitMp3Data(mp3Data, MP3_CHUNK_SIZE);
        postToMain(() -> {
            // Suppression covers only the two shutdowns, so end events they trigger are dropped
            // while later ones are reported.
            suppressEngineEnd = true;
            exclusiveMp3Session++;
            stopPlaybackInternal();
            stopMp3PlaybackInternal();
            suppressEngineEnd = false;
            // The flags are set before the player is ready, so if the retries run out,
            // enqueueExclusiveMp3ChunksWhenReady can report the end.
            isMp3PlaybackActive = true;
            currentRoute = AudioRoute.MP3;
            ensureMp3Player();
            enqueueExclusiveMp3ChunksWhenReady(mp3Chunks, 0);
        });
    }

    /**
     * PCM is cleared and paused at once, and again when the chunk is accepted, because PCM data
     * may arrive during the retry wait.
     */
    @OptIn(markerClass = ExperimentalMarker.class)
    public void playStreamingMp3Chunk(byte[] mp3Data) {
        if (mp3Data == null || mp3Data.length == 0 || !ensureInitialized("play streaming MP3")) {
            return;
        }
        final byte[] dataCopy = Arrays.copyOf(mp3Data, mp3Data.length);
        postToMain(() -> {
            synchronized (PcmNewAudioManager.this) {
                clearAudioQueue();
                pausePlayback();
            }
            enqueueStreamingChunkWhenReady(dataCopy, 0, true);
        });
    }

    /**
     * The PCM thread is shut down at once on the calling thread; the MP3 player is shut down later
     * on the main thread, and only if the manager was initialized.
     */
    public synchronized void release() {
        stopPlaybackInternal();
        if (ensureInitialized("release MP3 playback")) {
            postToMain(this::stopMp3PlaybackInternal);
        }
        currentRoute = AudioRoute.NONE;
    }

    @OptIn(markerClass = ExperimentalMarker.class)
    public void resumeMp3Playback() {
        if (!ensureInitialized("resume MP3 playback")) {
            return;
        }
        // Creates the MP3 player if needed, so resuming after a stop yields a new, empty player.
        postToMain(() -> {
            ensureMp3Player();
            if (mp3PlayerThread != null) {
                mp3PlayerThread.resumePlayback();
                isMp3PlaybackActive = true;
                currentRoute = AudioRoute.MP3;
            }
        });
    }

    public synchronized void resumePlayback() {
        startPlayback();
    }

    /**
     * Players stay bound to engineDispatcher, which forwards to this listener, so the listener can
     * be replaced without rebinding the players.
     */
    public synchronized void setAudioPlayerTime(IAudioNewPlayerTime timeListener) {
        this.audioPlayerTime = timeListener;
        bindEngineDispatcher();
    }

    /**
     * The static flag also sets the volume of players created later; the MP3 player is updated on
     * the main thread.
     */
    public synchronized void setVolume(boolean volume) {
        SOUND_VOLUME = volume;
        if (audioPlayerThread != null) {
            audioPlayerThread.setVolume(volume);
        }
        postToMain(() -> {
            if (mp3PlayerThread != null) {
                mp3PlayerThread.setVolume(volume);
            }
        });
    }

    @OptIn(markerClass = ExperimentalMarker.class)
    public void startMp3Playback() {
        if (!ensureInitialized("start MP3 playback")) {
            return;
        }
        // Only creates the player and sets the flag; the route is left as it is and no playback is
        // resumed.
        postToMain(() -> {
            ensureMp3Player();
            isMp3PlaybackActive = mp3PlayerThread != null;
        });
    }

    /**
     * Resumes or creates the PCM player but, unlike playStreamingPcmChunk, neither pauses MP3 nor
     * sets the route.
     */
    public synchronized void startPlayback() {
        if (!ensureInitialized("start PCM playback")) {
            return;
        }
        ensurePcmPlayer();
        if (audioPlayerThread != null) {
            audioPlayerThread.resumePlayback();
            isPcmPlaybackActive = true;
        }
    }

    public void stopMp3Playback() {
        if (!ensureInitialized("stop MP3 playback")) {
            return;
        }
        postToMain(this::stopMp3PlaybackInternal);
    }

    public synchronized void stopPlayback() {
        stopPlaybackInternal();
    }

    private void dispatchPlaybackEnded() {
        if (audioPlayerTime != null) {
            audioPlayerTime.audioPlayEnd();
        }
    }

    /**
     * Both the flag and the application context are required; the handler is created lazily in
     * case it was never built.
     */
    private boolean ensureInitialized(String action) {
        if (isInitialized && appContext != null) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return true;
        }
        LogNewTools.e(TAG, action + " failed: manager not initialized");
        return false;
    }

    @OptIn(markerClass = ExperimentalMarker.class)
    private void restartMp3PlayerInternal() {
        stopMp3PlaybackInternal();
        ensureMp3Player();
    }

    /**
     * Ends are checked on the main thread. If neither flag is set the event is dropped, so a
     * second end after the flags are cleared is not reported twice.
     */
    private void onEnginePlaybackEnded() {
        postToMain(() -> {
            if (suppressEngineEnd) {
                LogNewTools.d(TAG, "ignore engine end while replacing playback session");
                return;
            }
            if (!isPcmPlaybackActive && !isMp3PlaybackActive) {
                return;
            }
            isPcmPlaybackActive = false;
            isMp3PlaybackActive = false;
            currentRoute = AudioRoute.NONE;
            dispatchPlaybackEnded();
        });
    }

    private void pauseMp3PlaybackInternal() {
        if (mp3PlayerThread != null) {
            mp3PlayerThread.pausePlayback();
        }
        isMp3PlaybackActive = false;
        if (!isPcmPlaybackActive) {
            currentRoute = AudioRoute.NONE;
        }
    }

    @OptIn(markerClass = ExperimentalMarker.class)
    private void clearMp3AudioQueueInternal() {
        if (mp3PlayerThread != null) {
            mp3PlayerThread.clearAudioQueue(true);
        }
    }

    /**
     * Shuts down the PCM thread and clears the field, so the next ensurePcmPlayer starts a new
     * thread.
     */
    private synchronized void stopPlaybackInternal() {
        if (audioPlayerThread != null) {
            audioPlayerThread.shutdown();
            audioPlayerThread = null;
        }
        isPcmPlaybackActive = false;
        if (!isMp3PlaybackActive) {
            currentRoute = AudioRoute.NONE;
        }
    }

    @OptIn(markerClass = ExperimentalMarker.class)
    private void stopMp3PlaybackInternal() {
        if (mp3PlayerThread != null) {
            mp3PlayerThread.shutdown();
            mp3PlayerThread = null;
        }
        isMp3PlaybackActive = false;
        if (!isPcmPlaybackActive) {
            currentRoute = AudioRoute.NONE;
        }
    }

    /**
     * On the main thread the runnable runs at once, so its effects are visible when the call
     * returns; from other threads it is queued in posting order.
     */
    private void postToMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Chunks keep their order; with a size of 16384 a 16384-byte array gives one chunk and 16385
     * bytes give two, the second of one byte.
     */
    private List<byte[]> splitMp3Data(byte[] data, int chunkSize) {
        List<byte[]> chunks = new ArrayList<>();
        for (int offset = 0; offset < data.length; offset += chunkSize) {
            int end = Math.min(offset + chunkSize, data.length);
            chunks.add(Arrays.copyOfRange(data, offset, end));
        }
        return chunks;
    }

    @OptIn(markerClass = ExperimentalMarker.class)
    private void enqueueExclusiveMp3ChunksWhenReady(List<byte[]> chunks, int retryCount) {
        Mp3NewPlayerThread player = mp3PlayerThread;
        if (player == null) {
            LogNewTools.e(TAG, "enqueueExclusiveMp3ChunksWhenReady failed: MP3 player is null");
            return;
        }
        if (!player.canAcceptAudioData()) {
            if (retryCount < PLAYER_READY_RETRY_LIMIT) {
                final int session = exclusiveMp3Session;
                mainHandler.postDelayed(() -> {
                    if (session == exclusiveMp3Session) {
                        enqueueExclusiveMp3ChunksWhenReady(chunks, retryCount + 1);
                    }
                }, PLAYER_READY_RETRY_DELAY_MS);
            } else {
                LogNewTools.e(TAG, "enqueueExclusiveMp3ChunksWhenReady failed: player not ready");
                if (isMp3PlaybackActive) {
                    isMp3PlaybackActive = false;
                    currentRoute = AudioRoute.NONE;
                    dispatchPlaybackEnded();
                }
            }
            return;
        }

        // The end mark follows the last chunk, so the player can report the end once the whole
        // clip has played.
        for (byte[] chunk : chunks) {
            player.addAudioData(chunk);
        }
        player.setIsAudioEnd(true);
        player.resumePlayback();
        isMp3PlaybackActive = true;
        currentRoute = AudioRoute.MP3;
    }

    @OptIn(markerClass = ExperimentalMarker.class)
    private void enqueueStreamingChunkWhenReady(byte[] mp3Data, int retryCount, boolean preemptPcm) {
        ensureMp3Player();
        Mp3NewPlayerThread player = mp3PlayerThread;
        if (player == null) {
            LogNewTools.e(TAG, "enqueueStreamingChunkWhenReady failed: MP3 player is null");
            return;
        }
        if (!player.canAcceptAudioData()) {
            // The MP3 player is restarted only on the first failed attempt, unless an earlier
            // restart is still waiting. Later retries wait for that new player.
            if (retryCount == 0 && !mp3RestartPending) {
                restartMp3PlayerInternal();
                mp3RestartPending = true;
            }
            if (retryCount < PLAYER_READY_RETRY_LIMIT) {
                mainHandler.postDelayed(() -> enqueueStreamingChunkWhenReady(mp3Data, retryCount + 1, preemptPcm),
                        PLAYER_READY_RETRY_DELAY_MS);
            } else {
                // Clearing the pending flag after the retries run out lets a later chunk's first
                // attempt restart the player again.
                mp3RestartPending = false;
                LogNewTools.e(TAG, "enqueueStreamingChunkWhenReady failed: player not ready");
            }
            return;
        }

        // The new player has accepted data, so the next failure may trigger another restart.
        mp3RestartPending = false;
        if (preemptPcm) {
            synchronized (PcmNewAudioManager.this) {
                clearAudioQueue();
                pausePlayback();
            }
        }
        player.addAudioData(mp3Data);
        player.resumePlayback();
        isMp3PlaybackActive = true;
        currentRoute = AudioRoute.MP3;
    }

    /**
     * Sits between the players and the outside listener: end and focus loss go through
     * onEnginePlaybackEnded to update the flags, while focus loss, suppression and playing-state
     * changes are also passed straight to audioPlayerTime.
     */
    private final IAudioNewPlayerTime engineDispatcher = new IAudioNewPlayerTime() {
        @Override
        public void audioPlayEnd() {
            onEnginePlaybackEnded();
        }

        @Override
        public void onPlaybackAudioFocusLoss() {
            onEnginePlaybackEnded();
            if (audioPlayerTime != null) {
                audioPlayerTime.onPlaybackAudioFocusLoss();
            }
        }

        @Override
        public void onPlaybackIsSuppressed() {
            if (audioPlayerTime != null) {
                audioPlayerTime.onPlaybackIsSuppressed();
            }
        }

        @Override
        public void onPlayingChanged(boolean isPlaying) {
            if (audioPlayerTime != null) {
                audioPlayerTime.onPlayingChanged(isPlaying);
            }
        }
    };
}
