/*
 * Runs one streaming speech-translation session over a WebSocket. sendInitCommand sends an init
 * JSON. Each round, startAsr sends a start command and streams PCM blocks from an injected
 * PcmStreamProvider, and a stop command follows when input ends. Synthesized audio arrives through
 * onMessage and onAudioEnd. LanguageLearningAudioArchive collects it either as PCM, converted to
 * MP3 when the segment ends, or as MP3 chunks, and it is passed on to asrDataListener and the
 * OnTtsMp3Listener. The flags isStartAsr, initializedRetryConsumed, stopCommandSent,
 * audioInputStopRequested and isSendFileToPlay limit repeated steps within a round, and start()
 * and resetData() clear them.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aldazo.contutor.newproject.webscoket.translatewebsocket.bean.WebsocketNewConfigBean;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.blankj.utilcode.util.FileUtils;
import unnamed.GlobalSwitches;
import com.aldazo.contutor.utils.GsonUtils;
import unnamed.PcmTestAudio;
import unnamed.RecordInputModeMapper;
import unnamed.VoiceGenderProvider;

public class LanguageLearningWebSocketManager extends BaseNewWebSocketManager {
    /**
     * Tag for the "[WS]" flow messages written by flowInfo and flowError.
     */
    private static final String FLOW_TAG = "LL_FLOW";
    private static final String INPUT_FORMAT_PCM = "PCM";
    private static final String OUTPUT_FORMAT_PCM = "pcm";
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    private static final String SEGMENTATION_STRATEGY_SILENCE = "SILENCE";
    private static final int DEFAULT_SILENCE_TIMEOUT_MS = 500;
    private final String TAG = "FreedomTransWebSocketManager";
    /**
     * Collects downlink audio chunks keyed by output path, startTimeId and messageId; release()
     * releases it.
     */
    private final LanguageLearningAudioArchive audioArchive = new LanguageLearningAudioArchive();

    /**
     * Receives each downlink chunk as it arrives; this class always passes isEnd as false, and
     * isFirst is true when the chunk's segment path differs from the previous chunk's.
     */
    public interface OnTtsMp3Listener {
        void onTTSMp3(byte[] bytes, boolean isEnd, boolean isFirst, String path, int sampleRate, String format);
    }

    public String language;
    public String targetLanguage;
    public String ttsProvider;
    public String outputRate;
    public String asrProvider;
    public String speakerId;
    public String translationProvider;
    private String inputFormat = INPUT_FORMAT_PCM;
    private int sampleRate = DEFAULT_SAMPLE_RATE;
    private RecordInputMode recordInputMode = RecordInputMode.JIELI;
    /**
     * Allows onReTryStartAsr to replay a parked startAsr only once; sendInitCommand, startAsr
     * parking and resetData clear it.
     */
    private boolean initializedRetryConsumed;
    /**
     * Set by sendStopCommandIfNeeded and cleared by start() and resetData(), so each round sends
     * one stop command.
     */
    private boolean stopCommandSent;
    private PcmStreamProvider pcmStreamProvider;
    /**
     * Makes stopAudioInput call provider.stop() once; cleared by start(), startAsr, the provider's
     * onStart, stopSocket and releaseAudioInput.
     */
    private volatile boolean audioInputStopRequested;
    /**
     * While true, sendAudioInput still sends every block but replaces its content with zeros of
     * the same length, so the uplink keeps its size and pacing.
     */
    private volatile boolean audioInputMuted;
    /**
     * Number of blocks zeroed since muting began; reset to 0 when input is unmuted.
     */
    private long mutedInputDropBlocks;
    private long startTime;
    /**
     * Rate requested in the next init; onAudioEnd overwrites it with the rate the server reported
     * for the audio that just finished.
     */
    private int outputSampleRate = DEFAULT_SAMPLE_RATE;
    /**
     * Dump stream state, read and changed only inside the synchronized dump methods.
     */
    private FileOutputStream websocketInputDumpStream;
    private String websocketInputDumpPath = "";
    private long websocketInputDumpBytes;

    /**
     * Bridges provider callbacks into the session: data blocks go to sendAudioInput, and both a
     * stop and an error lead to the single stop command.
     */
    private final PcmStreamProvider.Listener pcmStreamListener = new PcmStreamProvider.Listener() {
        @Override
        public void onStart() {
            // A fresh stream means a later stopAudioInput must be able to stop it again.
            audioInputStopRequested = false;
            flowInfo("外部 PCM 流已开始。");
        }

        @Override
        public void onPcmData(byte[] pcmData) {
            if (pcmData == null || pcmData.length <= 0) {
                return;
            }
            sendAudioInput(pcmData);
        }

        @Override
        public void onStop(int reason) {
            flowInfo("外部 PCM 流已停止。reason=" + reason);
            sendStopCommandIfNeeded();
        }

        @Override
        public void onError(String errorMessage) {
            Log.e(TAG, "External PCM stream error: " + errorMessage);
            flowError("外部 PCM 流异常：" + errorMessage);
            sendStopCommandIfNeeded();
        }
    };
    private int transMode;
    private OnTtsMp3Listener onTtsMp3Listener;

    /**
     * Provider defaults match resetProvider; languages and outputRate start empty until
     * sendInitCommand sets them.
     */
    public LanguageLearningWebSocketManager() {
        super();
        this.speakerId = "2";
        this.ttsProvider = "watchTts";
        this.asrProvider = "";
        this.translationProvider = "";
        this.language = "";
        this.targetLanguage = "";
        this.outputRate = "";
    }

    /**
     * Replays a startAsr that was parked while there was no connection or sessionId, using the
     * saved languages and VAD_START as the vad time; a second call in the same round only logs.
     */
    @Override
    public void onReTryStartAsr() {
        super.onReTryStartAsr();
        if (isStartAsr) {
            if (initializedRetryConsumed) {
                flowInfo("跳过 initialized 重试：本轮已执行过一次。");
                return;
            }
            initializedRetryConsumed = true;
            flowInfo("initialized 后执行挂起的 startAsr（仅一次）。");
            if (isStartAsr) {
                startAsr(startAsrLanguage, startAsrTargetLanguage, VAD_START);
            }
        }
    }


    @Override
    public void onMessage(byte[] bytes, String startTimeId, String messageId, String outputFormat, String mp3Path, int outputSampleRate) {
        super.onMessage(bytes, startTimeId, messageId, outputFormat, mp3Path, outputSampleRate);
        LogUtils.e(TAG, "messageId=" + messageId);
        // The match ignores case and only needs a substring, so "PCM" and "pcm_16k" both take the
        // PCM branch, while an empty format takes the MP3 branch.
        if (!TextUtils.isEmpty(outputFormat) && outputFormat.toLowerCase(Locale.ROOT).contains(OUTPUT_FORMAT_PCM)) {
            audioArchive.appendPcmChunk(getOutputPath(), startTimeId, messageId, bytes);
        } else {
            LanguageLearningAudioArchive.Mp3ChunkSnapshot snapshot = audioArchive.appendMp3Chunk(getOutputPath(), startTimeId, messageId, bytes);
            String filepath = snapshot.filePath;

            // 本轮识别已结束且累积数据足够时播放音频
            if (asrDataListener != null && curStartTimeId.equals(startTimeId) &&
                    FileUtils.isFileExists(filepath) && !isSendFileToPlay && !isAsring && snapshot.mergedLength > 5000) {

                LogUtils.i(TAG, "最后播放音频:" + filepath);
                asrDataListener.onTts(FileUtils.getFileByPath(filepath));
                isSendFileToPlay = true;
            }
        }
        // Computed for both formats, so the listener always gets a per-message segment path.
        String segmentPath = audioArchive.buildMp3SegmentPath(getOutputPath(), startTimeId, messageId);
        if (onTtsMp3Listener != null) {
            // Example: after start() clears ttsFilepath, the first chunk of message m1 gives
            // isFirst true, later m1 chunks give false, and the first chunk of m2 gives true
            // again.
            onTtsMp3Listener.onTTSMp3(bytes, false, !segmentPath.equals(ttsFilepath), segmentPath, outputSampleRate, outputFormat);
        }
        ttsFilepath = segmentPath;
        LogUtils.e(TAG, "ttsFilepath=" + ttsFilepath);
    }

    /**
     * Shared by onMessage and onAudioEnd, so onTts fires at most once per round; start() clears
     * it.
     */
    private boolean isSendFileToPlay;

    @Override
    public void onAudioEnd(String startTimeId, int messageId, String audioFormat, int outputSampleRate) {
        super.onAudioEnd(startTimeId, messageId, audioFormat, outputSampleRate);
        this.outputSampleRate = outputSampleRate;
        if (!TextUtils.isEmpty(audioFormat) && audioFormat.toLowerCase(Locale.ROOT).contains(OUTPUT_FORMAT_PCM)) {
            audioArchive.convertPcmSegmentAsync(getOutputPath(), startTimeId, messageId, outputSampleRate, this::convertPcmToMp3);
        } else {
            // Playback is skipped while incoming audio callbacks are being ignored, or when the
            // file is missing or empty.
            if (asrDataListener != null && !ignoreIncomingAudioCallbacks && FileUtils.isFileExists(ttsFilepath) && FileUtils.getFileByPath(ttsFilepath).length() > 0 && !isSendFileToPlay) {
                LogUtils.e(TAG, "onAudioEnd最后回调音频数据:" + ttsFilepath);
                asrDataListener.onTts(FileUtils.getFileByPath(ttsFilepath));
                isSendFileToPlay = true;
            }
        }
        if (asrDataListener != null && !ignoreIncomingAudioCallbacks) {
            asrDataListener.onTtsEnd();
        }
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setPreferredOutputSampleRate(int outputSampleRate) {
        this.outputSampleRate = outputSampleRate;
    }

    public void setOnTtsMp3Listener(OnTtsMp3Listener onTtsMp3Listener) {
        this.onTtsMp3Listener = onTtsMp3Listener;
    }


    public void setSpeakerId(String speakerId) {
        this.speakerId = speakerId;
    }

    public void setSpeechProvider(String speechProvider) {
        this.asrProvider = speechProvider;
    }

    public void setTranslationProvider(String translationProvider) {
        this.translationProvider = translationProvider;
    }

    public void setTtsProvider(String ttsProvider) {
        this.ttsProvider = ttsProvider;
    }


    /**
     * configurePcmStream sets this back to PCM, so call it afterwards if a different format is
     * wanted.
     */
    public void setInputFormat(String insetInputFormat) {
        inputFormat = insetInputFormat;
    }


    /**
     * 配置设备端PCM流。
     */
    public void configurePcmStream(int inputSampleRate) {
        // Keeps the current capture mode; the default is JIELI.
        configurePcmStream(recordInputMode, inputSampleRate);
    }


    /**
     * 配置本地采集模式和采样率。
     */
    public void configurePcmStream(RecordInputMode inputMode, int inputSampleRate) {
        // A null mode falls back to JIELI.
        this.recordInputMode = inputMode == null ? RecordInputMode.JIELI : inputMode;
        inputFormat = INPUT_FORMAT_PCM;
        // Input and output are both fixed to PCM at 16000 Hz; the new values reach the server only
        // with the next init().
        sampleRate = DEFAULT_SAMPLE_RATE;
        setOutputFormat(OUTPUT_FORMAT_PCM);
        setPreferredOutputSampleRate(DEFAULT_SAMPLE_RATE);
        flowInfo("配置设备 PCM 流。"
                + "mode=" + recordInputMode
                + ", inputFormat=" + inputFormat
                + ", sampleRate=" + sampleRate
                + ", outputSampleRate=" + outputSampleRate);
    }


    /**
     * 设置外部PCM流提供者。
     */
    public void setPcmStreamProvider(PcmStreamProvider provider) {
        // Setting the same provider again is a no-op, so its listener is not detached and
        // reattached.
        if (pcmStreamProvider == provider) {
            return;
        }
        // The old provider is detached first, so its later callbacks no longer reach this session.
        if (pcmStreamProvider != null) {
            pcmStreamProvider.setListener(null);
        }
        pcmStreamProvider = provider;
        if (pcmStreamProvider != null) {
            pcmStreamProvider.setListener(pcmStreamListener);
        }
        flowInfo("设置 PCM 流 Provider。isJieli=" + (provider != null));
    }


    /**
     * 释放外部PCM流资源。
     */
    private void releaseAudioInput() {
        // After this, startWssRecord refuses to start until a new provider is set.
        audioInputStopRequested = false;
        if (pcmStreamProvider != null) {
            pcmStreamProvider.setListener(null);
            pcmStreamProvider.release();
            pcmStreamProvider = null;
        }
    }


    /**
     * Stores the session parameters, forgets any pending start and sends a new init; a startAsr
     * made later waits until a sessionId is available again.
     */
    public void sendInitCommand(String sourceLanguage, String targetLanguage, String outputRate, String speakerId,
                                String asrProvider, String translationProvider, String ttsProvider, int transMode) {
        this.language = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.outputRate = outputRate;
        this.speakerId = speakerId;
        this.asrProvider = asrProvider;
        this.translationProvider = translationProvider;
        this.ttsProvider = ttsProvider;
        this.transMode = transMode;
        flowInfo("发送初始化命令。source=" + sourceLanguage + ", target=" + targetLanguage + ", transMode=" + transMode);
        if (!TextUtils.isEmpty(this.sessionId)) {
            flowInfo("新一轮 init，丢弃残留 sessionId=" + this.sessionId);
        }
        resetSessionId("sendInitCommand");
        // A startAsr parked before this init is not replayed against the new session.
        initializedRetryConsumed = false;
        isStartAsr = false;
        init();
    }

    /**
     * 组装并发送初始化 JSON 命令。
     */
    public void init() {
        LogUtils.d("aaaaaaaa", "setTransMode--------------------------" + transMode);
        // Each init starts a new round id built from the current time in milliseconds.
        curStartTimeId = "" + System.currentTimeMillis();
        WebsocketNewConfigBean configBean = new WebsocketNewConfigBean(
                "init",
                this.language,
                this.targetLanguage,
                transMode,
                this.outputRate,
                this.speakerId,
                this.asrProvider,
                this.translationProvider,
                this.ttsProvider,
                System.currentTimeMillis()
        );
        // Fixed server options: streaming translation, audio generation, fallback, and
        // silence-based segmentation with a 500 ms timeout.
        configBean.setEnableStreamingTranslation(true);
        configBean.setGenerateAudio(true);
        configBean.setEnableFallback(true);
        configBean.setSegmentationStrategy(SEGMENTATION_STRATEGY_SILENCE);
        configBean.setSilenceTimeout(DEFAULT_SILENCE_TIMEOUT_MS);
        // Format and rate values come from the fields set by configurePcmStream and the setters,
        // so those must be called before init().
        configBean.setInputFormat(inputFormat);
        configBean.setSampleRate(sampleRate);
        configBean.setOutputFormat(outputFormat);
        configBean.setOutputSampleRate(outputSampleRate);
        configBean.setVoiceGender(VoiceGenderProvider.requestValue());
        send(GsonUtils.toJson(configBean));
        flowInfo("初始化命令已发送。outputFormat=" + outputFormat
                + ", outputSampleRate=" + outputSampleRate
                + ", voiceGender=" + configBean.getVoiceGender());
    }


    public void configureDevicePcmStream() {
        configurePcmStream(DEFAULT_SAMPLE_RATE);
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    /**
     * Sets the TTS provider to "watchfun", which differs from the "watchTts" default; it takes
     * effect with the next init.
     */
    public void setSpeakerIdAndTTSProvider() {
        setSpeakerId("2");
        setOutputFormat(OUTPUT_FORMAT_PCM);
        setTtsProvider("watchfun");
    }

    /**
     * Order matters: stopAsr sends the stop command while the socket is still open. The socket is
     * then closed, and the dump and provider are released. Queued handler callbacks are dropped,
     * temporary PCM files are cleared on a background pool, and the provider fields are reset.
     */
    public void release() {
        resetTime();
        stopAsr();
        stopSocket();
        closeWebsocketInputPcmDump("release");
        releaseAudioInput();
        handler.removeCallbacksAndMessages(null);
        // With no output path there is nothing to clear.
        if (!TextUtils.isEmpty(getOutputPath())) {
            ThreadUtils.getCachedPool().execute(() -> audioArchive.clearTemporaryPcmFiles(getOutputPath()));
        }
        audioArchive.release();
        resetProvider();
    }

    public void resetProvider() {
        // Only provider fields are reset; the language fields keep their values.
        speakerId = "2";
        ttsProvider = "watchTts";
        asrProvider = "";
        translationProvider = "";
    }

    public void setAudioInputMuted(boolean audioInputMuted) {
        // Setting the same state again does nothing, so the block counter is not reset by repeated
        // calls.
        if (this.audioInputMuted == audioInputMuted) {
            return;
        }
        long oldDroppedBlocks = mutedInputDropBlocks;
        this.audioInputMuted = audioInputMuted;
        if (!audioInputMuted) {
            mutedInputDropBlocks = 0;
        }
        // The count logged is the one from before the change, so an unmute reports how many blocks
        // were zeroed.
        flowInfo("音频输入上送静音状态变更。muted=" + audioInputMuted + ", mutedBlocks=" + oldDroppedBlocks);
    }

    public boolean isAudioInputMuted() {
        return audioInputMuted;
    }

    /**
     * Saves the languages and uses vadTime for both VAD_START and VAD_END. It parks the request
     * when there is no connection or sessionId. Otherwise it ends any running round, sends the
     * start command and starts audio input.
     */
    public void startAsr(String sourceLanguage, String targetLanguages, long vadTime) {
        flowInfo("调用 startAsr。source=" + sourceLanguage + ", target=" + targetLanguages + ", vad=" + vadTime + ", sessionId=" + sessionId);
        this.VAD_START = vadTime;
        this.VAD_END = vadTime;
        this.startAsrLanguage = sourceLanguage;
        this.startAsrTargetLanguage = targetLanguages;
        // 未连接或尚未拿到 sessionId 时先挂起，等待重试。
        if (!isOpen()) {
            isStartAsr = true;
            initializedRetryConsumed = false;
            flowInfo("websocket 未连接，挂起 startAsr，等待连接恢复后重试。");
            return;
        }
        if (TextUtils.isEmpty(this.sessionId)) {
            isStartAsr = true;
            initializedRetryConsumed = false;
            flowInfo("sessionId 为空，挂起 startAsr，等待 initialized 后重试。");
            return;
        }
        audioInputStopRequested = false;
        // stop() runs only while a round is still running; for the first start, no stop is sent at
        // all.
        if (isAsring) {
            flowInfo("上一轮仍在识别，先停止音频输入再重新开始。");
            stop(false, curStartTimeId);
        } else {
            flowInfo("首次开麦，跳过 stop，避免拆掉蓝牙 SCO。");
        }
        // 新一轮识别开始，恢复接收音频回调。
        resumeIncomingAudioCallbacks();
        isStartAsr = false;
        // The new round id keys the transcript maps, the audio archive and the dump file name.
        curStartTimeId = String.valueOf(System.currentTimeMillis());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("command", "start");
            jsonObject.put("sessionId", this.sessionId);
            jsonObject.put("sourceLanguage", startAsrLanguage);
            jsonObject.put("targetLanguage", startAsrTargetLanguage);
            jsonObject.put("timestamp", System.currentTimeMillis());
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty path means no file is created in start().
        start("");
    }

    /**
     * Only an injected provider can start input; without one, the stop command is sent so the
     * round is closed on the server.
     */
    public void startWssRecord(String pcmPath) {
        // 只接受外部注入的 PcmStreamProvider。
        if (pcmStreamProvider == null) {
            flowError("未配置 PCM 输入 Provider，拒绝启动音频输入。");
            sendStopCommandIfNeeded();
            return;
        }
        flowInfo("通过 PCM Provider 启动音频输入。");
        pcmStreamProvider.start();
    }


    private void sendAudioInput(byte[] pcmData) {
        if (pcmData == null || pcmData.length <= 0) {
            return;
        }
        if (audioInputMuted) {
            mutedInputDropBlocks++;
            // Logging is throttled: blocks 1 to 10 are logged, then only every 20th block (20, 40,
            // 60, …).
            if (mutedInputDropBlocks <= 10 || mutedInputDropBlocks % 20 == 0) {
                flowInfo("收到录音流但因 TTS 播放改为静音上送。mutedBlocks="
                        + mutedInputDropBlocks + ", size=" + pcmData.length
                        + ", isAsring=" + isAsring);
            }
            // A new zeroed array of the same length; the caller's array is not modified.
            pcmData = new byte[pcmData.length];
        }
        // The dump gets exactly the bytes that are sent, zeros included while muted.
        writeWebsocketInputPcmDump(pcmData);
        send(pcmData);
    }


    private void sendStopCommandIfNeeded() {
        // stop 只允许发送一次，避免录音启动失败或 provider 回调重复触发时重复通知后端收尾。
        if (stopCommandSent) {
            flowInfo("跳过 stop 命令：已发送过。");
            return;
        }
        // The flag is set before the JSON is built, so a JSONException still counts as sent for
        // this round.
        stopCommandSent = true;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("command", "stop");
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("timestamp", System.currentTimeMillis());
            send(jsonObject.toString());
            flowInfo("stop 命令已发送。sessionId=" + sessionId + ", startTimeId=" + curStartTimeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop(boolean isHideViewCallback, String startTimeId) {
        super.stop(isHideViewCallback, startTimeId);
        stopAudioInput();
        if (!isAsring) {
            return;
        }
        isAsring = false;
        if (asrDataListener != null) {
            if (!TextUtils.isEmpty(contentMap.get(startTimeId)) && !TextUtils.isEmpty(transContentMap.get(startTimeId))) {
                asrDataListener.onMessageContinuous(contentMap.get(startTimeId), transContentMap.get(startTimeId), ttsFilepath, startTimeId, true);
            }
            if (isHideViewCallback) {
                asrDataListener.onStopRecord();
            }
        }
        resetData();
        flowInfo("停止流程结束。hideViewCallback=" + isHideViewCallback + ", startTimeId=" + startTimeId);
    }

    /**
     * 停止音频输入并发送 stop 命令，保留长连接。
     */
    @Override
    public void stopAsr() {
        flowInfo("调用 stopAsr。startTimeId=" + curStartTimeId + ", sessionId=" + sessionId);
        setAudioInputMuted(false);
        stopAudioInput();
        sendStopCommandIfNeeded();
    }

    /**
     * 重置本轮流程数据和重试标记。
     */
    private void resetData() {
        // Cancels the stopRun that start() scheduled for this round.
        handler.removeCallbacks(stopRun);
        setAudioInputMuted(false);
        // Closing here means the next round's first block opens a new dump file named with its own
        // round id.
        closeWebsocketInputPcmDump("resetData");
        sttContent = "";
        sttTransContent = "";
        asrString = "";
        asrTransString = "";
        ttsFilepath = "";
        isStartAsr = false;
        initializedRetryConsumed = false;
        stopCommandSent = false;
    }

    /**
     * 停止音频输入，但不关闭WebSocket。
     */
    private void stopAudioInput() {
        // audioInputStopRequested 标记保证本轮停止音频输入只执行一次。
        if (audioInputStopRequested) {
            flowInfo("跳过停止音频输入：本轮已执行过。");
            return;
        }
        audioInputStopRequested = true;
        // The dump is closed when input stops, so blocks sent after this point go to a new file.
        if (pcmStreamProvider != null) {
            flowInfo("通过 PCM Provider 停止音频输入。");
            pcmStreamProvider.stop();
            closeWebsocketInputPcmDump("stopAudioInput");
            return;
        }
        closeWebsocketInputPcmDump("stopAudioInput without provider");
        flowError("未配置 PCM 输入 Provider，跳过停止音频输入。");
    }

    /**
     * 停止音频输入并关闭WebSocket。
     */
    @Override
    public void stopSocket() {
        // 重置标记，确保断开长连接前一定停止音频输入。
        audioInputStopRequested = false;
        stopAudioInput();
        super.stopSocket();
    }

    /**
     * Clears the round flags, starts provider input and schedules stopRun after VAD_START
     * milliseconds.
     */
    private void start(String filepath) {
        if (!TextUtils.isEmpty(filepath)) {
            FileUtils.createOrExistsFile(filepath);
        }
        // Cleared before the provider starts, so a stop during this round can stop it.
        audioInputStopRequested = false;
        setAudioInputMuted(false);
        startWssRecord(filepath);
        isSendFileToPlay = false;
        ttsFilepath = "";
        isAsring = true;
        stopCommandSent = false;
        // Any earlier pending stopRun is removed first, so only one is queued.
        handler.removeCallbacks(stopRun);
        handler.postDelayed(stopRun, VAD_START);
        flowInfo("音频输入已启动。pcmPath=" + filepath + ", startTimeId=" + curStartTimeId);
    }

    /**
     * 关闭上送 WebSocket 的 PCM 落盘文件。
     */
    private synchronized void closeWebsocketInputPcmDump(String reason) {
        OutputStream dumpStream = websocketInputDumpStream;
        if (dumpStream != null) {
            try {
                dumpStream.flush();
                websocketInputDumpStream.close();
            } catch (IOException e) {
                // 关闭失败时忽略
            }
            flowInfo("WebSocket输入PCM结束落盘。reason=" + reason + ", path="
                    + websocketInputDumpPath + ", bytes=" + websocketInputDumpBytes);
        }
        websocketInputDumpStream = null;
        websocketInputDumpPath = "";
        websocketInputDumpBytes = 0L;
    }

    /**
     * 获取或创建上送 WebSocket 的 PCM 落盘文件流，失败时返回 null。
     */
    private synchronized FileOutputStream ensureWebsocketInputPcmDumpStream() {
        FileOutputStream dumpStream = websocketInputDumpStream;
        if (dumpStream != null) {
            return dumpStream;
        }
        Context context = this.mContext;
        if (context == null) {
            flowError("WebSocket输入PCM落盘失败：context为空。");
            return null;
        }
        PcmTestAudio dumpFiles = PcmTestAudio.INSTANCE;
        File dumpDir = dumpFiles.websocketInputDir(context);
        if (!dumpDir.exists() && !dumpDir.mkdirs()) {
            flowError("WebSocket输入PCM落盘失败：创建目录失败，dir=" + dumpDir.getAbsolutePath());
            return null;
        }
        String startTimeId = TextUtils.isEmpty(curStartTimeId) ? "unknown" : curStartTimeId;
        RecordInputModeMapper sourceType = RecordInputModeMapper.Companion.fromRecordInputMode(recordInputMode);
        File dumpFile = new File(dumpDir, dumpFiles.createHomePcmFileName(sourceType, startTimeId, System.currentTimeMillis(), sampleRate));
        try {
            websocketInputDumpStream = new FileOutputStream(dumpFile, true);
            websocketInputDumpPath = dumpFile.getAbsolutePath();
            websocketInputDumpBytes = 0L;
            flowInfo("WebSocket输入PCM开始落盘。path=" + websocketInputDumpPath);
            return websocketInputDumpStream;
        } catch (IOException e) {
            // State is reset so a later block can retry opening.
            websocketInputDumpStream = null;
            websocketInputDumpPath = "";
            websocketInputDumpBytes = 0L;
            flowError("WebSocket输入PCM落盘失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * 全局开关打开时，把上送 WebSocket 的 PCM 写入落盘文件。
     */
    private synchronized void writeWebsocketInputPcmDump(byte[] payload) {
        if (!GlobalSwitches.websocketInputPcmDumpEnabled) {
            closeWebsocketInputPcmDump("全局开关关闭");
            return;
        }
        if (payload == null || payload.length == 0) {
            return;
        }
        FileOutputStream dumpStream = ensureWebsocketInputPcmDumpStream();
        if (dumpStream == null) {
            return;
        }
        try {
            dumpStream.write(payload);
            websocketInputDumpBytes += payload.length;
        } catch (IOException e) {
            Log.e(FLOW_TAG, "[WS] WebSocket输入PCM写入失败：" + e.getMessage());
            closeWebsocketInputPcmDump("写入异常");
        }
    }

    /**
     * Error-level flow log under LL_FLOW with a "[WS] " prefix.
     */
    private void flowError(String message) {
        Log.e(FLOW_TAG, "[WS] " + message);
    }

    /**
     * Info-level counterpart of flowError.
     */
    private void flowInfo(String message) {
        Log.i(FLOW_TAG, "[WS] " + message);
    }
}
