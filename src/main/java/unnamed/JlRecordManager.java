/*
 * Drives voice recording on the Bluetooth device that JlBleConnectManager reports as in use: it
 * sends start and stop commands through the shared RecordOpImpl, receives the device's record
 * state callbacks, and passes raw voice blocks and OPUS-decoded PCM to a single RecordListener.
 * initialize must bind the op and register the state callback before any command, so startRecord
 * and stopRecord call it first, and release undoes it. Device callbacks go through
 * handleRecordState, which starts the decoder when recording starts, counts and decodes each voice
 * block, and stops the decoder at the end. State and error changes reach the listener on the main
 * thread, while audio blocks go through one background executor, so the two kinds of event are not
 * ordered against each other.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galvanor.btutil.bluetooth.connect.jl.JlBleConnectManager;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.record.RecordParam;
import com.jieli.bluetooth.bean.record.RecordState;
import com.jieli.bluetooth.impl.rcsp.record.RecordOpImpl;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.record.OnRecordStateCallback;
import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback;
import com.jieli.jl_audio_decode.exceptions.OpusException;
import com.jieli.jl_audio_decode.opus.OpusManager;
import com.jieli.jl_audio_decode.opus.model.OpusOption;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class JlRecordManager {
    public static final String TAG = "JlRecordManager";
    /**
     * Every flowInfo, flowWarn and flowError message is logged under FLOW_TAG, while TAG is used
     * for the direct error logs.
     */
    public static final String FLOW_TAG = "LL_FLOW";
    /**
     * Decode input and output logs print for the first three chunks and then only on multiples of
     * this value, for example chunks 1, 2, 3, 40 and 80.
     */
    public static final int LOG_INTERVAL = 40;
    /**
     * State values passed to onRecordStateChanged: STATE_STARTED comes with REASON_NONE,
     * STATE_STOPPED with one of the END_REASON values, and STATE_ERROR with one of the error codes
     * below.
     */
    public static final int STATE_STARTED = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_ERROR = 3;
    public static final int REASON_NONE = 0;
    public static final int END_REASON_CLIENT = 1;
    public static final int END_REASON_DEVICE = 2;
    /**
     * Error reasons; the code often passes the bare numbers, for example notifyStateChanged(3,
     * 1001), which equal these constants.
     */
    public static final int ERROR_NO_RECORD_OP = 1001;
    public static final int ERROR_NO_DEVICE = 1002;
    public static final int ERROR_ALREADY_RECORDING = 1003;
    public static final int ERROR_NOT_RECORDING = 1004;
    public static final int ERROR_START_COMMAND_FAILED = 1005;
    public static final int ERROR_STOP_COMMAND_FAILED = 1006;
    public static final int ERROR_DECODER_INIT_FAILED = 1007;
    public static final int ERROR_DECODE_WRITE_FAILED = 1008;
    public static final int ERROR_DECODER_RUNTIME = 1009;
    public static final int ERROR_NULL_STATE = 1999;
    public final RecordListener listener;
    public final Handler mainHandler;
    public final ExecutorService executor;
    /**
     * Bound by initialize to the shared RecordOpImpl and cleared by release; callbackRegistered
     * records whether recordStateCallback is currently attached to that instance.
     */
    public RecordOpImpl recordOp;
    public boolean callbackRegistered;
    /**
     * Per-recording counters, reset when a recording is requested and again when the device
     * reports the start. The opus pair counts raw device blocks, including empty ones; the pcm and
     * decodeOut pairs count only non-empty decoder output and move in step; the decodeIn pair
     * counts blocks actually written to the decoder.
     */
    public int opusChunkCount;
    public long opusTotalBytes;
    public int pcmChunkCount;
    public long pcmTotalBytes;
    public int decodeInChunks;
    public long decodeInBytes;
    public int decodeOutChunks;
    public long decodeOutBytes;
    /**
     * Created lazily by initDecoder, kept between recordings by stopDecoder(false), and released
     * and cleared only by stopDecoder(true).
     */
    public OpusManager opusManager;
    public final OnRecordStateCallback recordStateCallback;
    public static final Companion Companion = new Companion();

    /**
     * Both data methods run on the single executor thread and onRecordStateChanged on the main
     * thread. chunkIndex and totalBytes are the running counts after the current block is
     * included.
     */
    public interface RecordListener {
        void onPcmDataBlock(byte[] data, int chunkIndex, long totalBytes);

        void onRecordDataBlock(byte[] data, int chunkIndex, long totalBytes);

        void onRecordStateChanged(int state, int reason);
    }

    public JlRecordManager(RecordListener listener) {
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // With only one thread, audio blocks reach the listener in the order they were submitted.
        ExecutorService executorNewSingleThreadExecutor = Executors.newSingleThreadExecutor();
        this.executor = executorNewSingleThreadExecutor;
        // One callback instance is held so that the add and remove calls in initialize and release
        // pass the same object.
        this.recordStateCallback = (device, recordState) -> handleRecordState(device, recordState);
    }

    /**
     * Can be called repeatedly. It fetches the RecordOpImpl for the controller's current RCSP op,
     * and when it is a different instance from the bound one, it detaches the callback from the
     * old one first. The callback is then registered only if not yet registered, so it is added
     * once per instance.
     */
    public final void initialize() {
        flowInfo("[JL_PCM] initialize 调用。recordOpNull=" + (this.recordOp == null) + ", callbackRegistered=" + this.callbackRegistered);
        RecordOpImpl recordOpImplCandidate = RecordOpImpl.getInstance(JlBleConnectManager.INSTANCE.getMRCSPController().getRcspOp());
        if (this.recordOp != recordOpImplCandidate) {
            if (this.callbackRegistered && this.recordOp != null) {
                try {
                    RecordOpImpl recordOpImpl = this.recordOp;
                    if (recordOpImpl != null) {
                        recordOpImpl.removeOnRecordStateCallback(this.recordStateCallback);
                    }
                } catch (Throwable th) {
                    // Failing to detach from the old instance is ignored
                }
                // The flag is cleared even when removal threw, so the callback is registered on
                // the new instance below.
                this.callbackRegistered = false;
                flowInfo("[JL_PCM] initialize: 检测到 RecordOpImpl 实例变化，已重置旧回调。");
            }
            this.recordOp = recordOpImplCandidate;
            flowInfo("[JL_PCM] initialize: 绑定最新 RecordOpImpl。");
        }
        if (!this.callbackRegistered) {
            RecordOpImpl recordOpImpl2 = this.recordOp;
            if (recordOpImpl2 != null) {
                recordOpImpl2.addOnRecordStateCallback(this.recordStateCallback);
                this.callbackRegistered = true;
                flowInfo("[JL_PCM] initialize: 注册录音状态回调。");
            }
        }
        refreshDeviceState();
    }

    /**
     * Stops and releases the decoder and shuts the audio executor down, so queued audio deliveries
     * are dropped. It then detaches the callback and unbinds recordOp, leaving the global
     * RecordOpImpl alive.
     */
    public final void release() {
        flowInfo("[JL_PCM] release 调用。recordCallbackRegistered=" + this.callbackRegistered);
        stopDecoder(true);
        this.executor.shutdownNow();
        RecordOpImpl recordOpImpl = this.recordOp;
        if (recordOpImpl == null) {
            return;
        }
        if (this.callbackRegistered) {
            recordOpImpl.removeOnRecordStateCallback(this.recordStateCallback);
            this.callbackRegistered = false;
            flowInfo("[JL_PCM] release: 已移除录音状态回调。");
        }
        this.recordOp = null;
        flowInfo("[JL_PCM] release: 已解绑 RecordOpImpl（未销毁全局实例）。");
    }

    /**
     * Binds through initialize, then checks the op, the in-use device and that the device is not
     * already recording, in that order. The first check that fails reports STATE_ERROR with 1001,
     * 1002 or 1003. A successful send only logs; STATE_STARTED is reported later, when the
     * device's state callback announces the start.
     */
    public final void startRecord() {
        flowInfo("[JL_PCM] startRecord 调用。");
        initialize();
        RecordOpImpl recordOpImpl = this.recordOp;
        if (recordOpImpl == null) {
            Log.e(TAG, "startRecord failed: RecordOpImpl is null.");
            flowError("[JL_PCM] startRecord 失败：RecordOpImpl 为空。");
            notifyStateChanged(3, 1001);
            return;
        }
        BluetoothDevice usingDevice = getUsingDevice();
        if (usingDevice == null) {
            Log.e(TAG, "startRecord failed: usingDevice is null.");
            flowError("[JL_PCM] startRecord 失败：usingDevice 为空。");
            notifyStateChanged(3, 1002);
            return;
        }
        if (recordOpImpl.isRecording(usingDevice)) {
            flowWarn("[JL_PCM] startRecord 忽略：设备已在录音。device=" + getDeviceLabel(usingDevice));
            notifyStateChanged(3, 1003);
            return;
        }
        // Counters are reset before the command so chunk indices restart at 1 for this recording.
        this.opusChunkCount = 0;
        this.opusTotalBytes = 0L;
        this.pcmChunkCount = 0;
        this.pcmTotalBytes = 0L;
        resetDecodeCounters();
        // The parameters are logged below through formatRecordParam, whose output shows voiceType,
        // sampleRate and vadWay.
        RecordParam recordParam = new RecordParam(2, 16, 0);
        getDeviceLabel(usingDevice);
        formatRecordParam(recordParam);
        flowInfo("[JL_PCM] 请求开始录音。device=" + getDeviceLabel(usingDevice) + ", param=" + formatRecordParam(recordParam));
        recordOpImpl.startRecord(usingDevice, recordParam, new OnRcspActionCallback<Boolean>() {
            @Override
            public void onSuccess(BluetoothDevice device, Boolean message) {
                JlRecordManager.this.flowInfo("[JL_PCM] startRecord 指令发送成功。device=" + JlRecordManager.this.getDeviceLabel(device));
            }

            @Override
            public void onError(BluetoothDevice device, BaseError error) {
                // A failed send is reported as STATE_ERROR with 1005; nothing is reported to the
                // listener on success.
                Log.e(JlRecordManager.TAG, "startRecord command failed: " + JlRecordManager.this.buildErrorText(error));
                JlRecordManager.this.flowError("[JL_PCM] startRecord 指令发送失败。device=" + JlRecordManager.this.getDeviceLabel(device) + ", error=" + JlRecordManager.this.buildErrorText(error));
                JlRecordManager.this.notifyStateChanged(3, 1005);
            }
        });
    }

    /**
     * Same binding and the same op and device checks as startRecord, but it reports 1004 when the
     * device is not recording. STATE_STOPPED comes from the device's end callback, not from this
     * command's success.
     */
    public final void stopRecord() {
        flowInfo("[JL_PCM] stopRecord 调用。");
        initialize();
        RecordOpImpl recordOpImpl = this.recordOp;
        if (recordOpImpl == null) {
            Log.e(TAG, "stopRecord failed: RecordOpImpl is null.");
            flowError("[JL_PCM] stopRecord 失败：RecordOpImpl 为空。");
            notifyStateChanged(3, 1001);
            return;
        }
        BluetoothDevice usingDevice = getUsingDevice();
        if (usingDevice == null) {
            Log.e(TAG, "stopRecord failed: usingDevice is null.");
            flowError("[JL_PCM] stopRecord 失败：usingDevice 为空。");
            notifyStateChanged(3, 1002);
            return;
        }
        if (!recordOpImpl.isRecording(usingDevice)) {
            flowWarn("[JL_PCM] stopRecord 忽略：设备未在录音。device=" + getDeviceLabel(usingDevice));
            notifyStateChanged(3, 1004);
            return;
        }
        getDeviceLabel(usingDevice);
        flowInfo("[JL_PCM] 请求停止录音。device=" + getDeviceLabel(usingDevice));
        recordOpImpl.stopRecord(usingDevice, 0, new OnRcspActionCallback<Boolean>() {
            @Override
            public void onSuccess(BluetoothDevice device, Boolean message) {
                JlRecordManager.this.flowInfo("[JL_PCM] stopRecord 指令发送成功。device=" + JlRecordManager.this.getDeviceLabel(device));
            }

            @Override
            public void onError(BluetoothDevice device, BaseError error) {
                Log.e(JlRecordManager.TAG, "stopRecord command failed: " + JlRecordManager.this.buildErrorText(error));
                JlRecordManager.this.flowError("[JL_PCM] stopRecord 指令发送失败。device=" + JlRecordManager.this.getDeviceLabel(device) + ", error=" + JlRecordManager.this.buildErrorText(error));
                JlRecordManager.this.notifyStateChanged(3, 1006);
            }
        });
    }

    /**
     * Only logs the in-use device, or a warning when there is none; no state changes.
     */
    public final void refreshDeviceState() {
        BluetoothDevice usingDevice = getUsingDevice();
        if (usingDevice == null) {
            flowWarn("[JL_PCM] 当前 usingDevice 为空。");
        } else {
            getDeviceLabel(usingDevice);
            flowInfo("[JL_PCM] 当前 usingDevice=" + getDeviceLabel(usingDevice));
        }
    }

    /**
     * The device is read from the controller on each call, so start and stop act on whichever
     * device is in use at that moment.
     */
    private final BluetoothDevice getUsingDevice() {
        return JlBleConnectManager.INSTANCE.getMRCSPController().getUsingDevice();
    }

    /**
     * Dispatches device record callbacks: state 1 starts a recording, state 2 carries one voice
     * block, and any other state is handled as the end. A null state is reported as STATE_ERROR
     * with 1999.
     */
    private final void handleRecordState(BluetoothDevice device, RecordState recordState) {
        if (recordState == null) {
            Log.e(TAG, "Receive null RecordState callback.");
            notifyStateChanged(3, 1999);
            return;
        }
        int state = recordState.getState();
        if (state == 1) {
            // Counters are reset here too, so they also restart when the start was not requested
            // through startRecord. The decoder is configured from the parameters the device
            // reports.
            this.opusChunkCount = 0;
            this.opusTotalBytes = 0L;
            this.pcmChunkCount = 0;
            this.pcmTotalBytes = 0L;
            resetDecodeCounters();
            initDecoder(recordState.getRecordParam());
            getDeviceLabel(device);
            formatRecordParam(recordState.getRecordParam());
            flowInfo("[JL_PCM] 设备回调：录音开始。device=" + getDeviceLabel(device) + ", param=" + formatRecordParam(recordState.getRecordParam()));
            notifyStateChanged(1, 0);
            return;
        }
        if (state == 2) {
            // The block is counted even when null or empty, so indices follow device callbacks.
            // The log prints only at chunk 1 and every 120th chunk, for example 1, 120 and 240.
            this.opusChunkCount++;
            byte[] blockData = recordState.getVoiceDataBlock();
            int blockSize = getByteSize(blockData);
            this.opusTotalBytes += blockSize;
            decodeAudioBlock(blockData);
            if (this.opusChunkCount == 1 || this.opusChunkCount % 120 == 0) {
                flowInfo("[JL_PCM] 设备回调：OPUS 分片。index=" + this.opusChunkCount + ", size=" + blockSize + ", totalBytes=" + this.opusTotalBytes);
            }
            // Only non-empty blocks reach the listener, so an empty block leaves a gap: after an
            // empty fifth block the listener sees index 4 and then 6.
            if (blockData != null && blockData.length != 0) {
                notifyRecordDataBlock(blockData, this.opusChunkCount, this.opusTotalBytes);
            }
            return;
        }
        // End branch. If no state-2 blocks arrived but the end callback carries voice data, that
        // data is decoded before the decoder stops. For example, 0 chunks and 200 bytes of voice
        // data are decoded; with 3 chunks already received, the voice data is not decoded.
        int voiceData = getByteSize(recordState.getVoiceData());
        if (this.opusChunkCount == 0 && voiceData > 0) {
            decodeAudioBlock(recordState.getVoiceData());
        }
        // The stream stops, but the OpusManager is kept for the next recording.
        stopDecoder(false);
        int reasonCode = mapEndReason(recordState.getReason());
        recordState.getReason();
        recordState.getMessage();
        flowInfo("[JL_PCM] 设备回调：录音结束。reason=" + recordState.getReason() + ", mappedReason=" + reasonCode + ", opusChunks=" + this.opusChunkCount + ", opusTotal=" + this.opusTotalBytes + ", pcmChunks=" + this.pcmChunkCount + ", pcmTotal=" + this.pcmTotalBytes + ", decodeInChunks=" + this.decodeInChunks + ", decodeInBytes=" + this.decodeInBytes + ", decodeOutChunks=" + this.decodeOutChunks + ", decodeOutBytes=" + this.decodeOutBytes + ", message=" + recordState.getMessage());
        notifyStateChanged(2, reasonCode);
    }

    /**
     * Starts an OPUS decode stream as mono with no header, at the recording's sample rate. For a
     * null parameter or another voice type, it stops any running stream and returns without
     * creating a decoder.
     */
    private final void initDecoder(final RecordParam recordParam) {
        // Only OPUS streams (voice type 2) are decoded to PCM
        if (recordParam == null || recordParam.getVoiceType() != 2) {
            if (recordParam != null) {
                recordParam.getVoiceType();
            }
            stopDecoder(false);
            return;
        }
        try {
            if (this.opusManager == null) {
                this.opusManager = new OpusManager();
            }
            OpusManager opusManager = this.opusManager;
            if (opusManager != null) {
                // A stream left running is stopped first, because a new one starts here with this
                // recording's options.
                if (opusManager.isDecodeStream()) {
                    opusManager.stopDecodeStream();
                }
                opusManager.startDecodeStream(new OpusOption().setHasHead(false).setChannel(1).setSampleRate(recordParam.getSampleRate()), new OnDecodeStreamCallback() {
                    @Override
                    public void onStart() {
                        recordParam.getSampleRate();
                        JlRecordManager.this.flowInfo("[JL_PCM] OPUS 解码器启动。sampleRate=" + recordParam.getSampleRate() + ", channel=1, hasHead=false");
                    }

                    @Override
                    public void onDecodeStream(byte[] pcmData) {
                        // Empty output is not counted. Its warning logs only while decodeOutChunks
                        // is at most 3 or a multiple of LOG_INTERVAL: with 10 chunks out, a run of
                        // empty outputs is silent, but at 40 each one logs.
                        int decoded = JlRecordManager.this.getByteSize(pcmData);
                        if (decoded <= 0) {
                            if (JlRecordManager.this.decodeOutChunks > 3 && JlRecordManager.this.decodeOutChunks % JlRecordManager.LOG_INTERVAL != 0) {
                                return;
                            }
                            JlRecordManager.this.flowWarn("[JL_PCM] OPUS 解码输出为空。outChunks=" + JlRecordManager.this.decodeOutChunks + ", outBytes=" + JlRecordManager.this.decodeOutBytes + ", inChunks=" + JlRecordManager.this.decodeInChunks + ", inBytes=" + JlRecordManager.this.decodeInBytes);
                            return;
                        }
                        // Non-empty output advances both the PCM and decode-out counters, and the
                        // listener gets the PCM with the updated pcm index and running total.
                        JlRecordManager.this.pcmChunkCount = JlRecordManager.this.pcmChunkCount + 1;
                        JlRecordManager.this.pcmTotalBytes = JlRecordManager.this.pcmTotalBytes + decoded;
                        JlRecordManager.this.decodeOutChunks = JlRecordManager.this.decodeOutChunks + 1;
                        JlRecordManager.this.decodeOutBytes = JlRecordManager.this.decodeOutBytes + decoded;
                        if (JlRecordManager.this.decodeOutChunks <= 3 || JlRecordManager.this.decodeOutChunks % JlRecordManager.LOG_INTERVAL == 0) {
                            JlRecordManager.this.flowInfo("[JL_PCM] OPUS 解码输出。chunk=" + JlRecordManager.this.decodeOutChunks + ", size=" + decoded + ", outBytes=" + JlRecordManager.this.decodeOutBytes + ", inChunks=" + JlRecordManager.this.decodeInChunks + ", inBytes=" + JlRecordManager.this.decodeInBytes);
                        }
                        if (pcmData == null || pcmData.length == 0) {
                            return;
                        }
                        JlRecordManager.this.notifyPcmDataBlock(pcmData, JlRecordManager.this.pcmChunkCount, JlRecordManager.this.pcmTotalBytes);
                    }

                    @Override
                    public void onComplete(String streamPath) {
                        JlRecordManager.this.flowInfo("[JL_PCM] OPUS 解码器结束。path=" + streamPath + ", inChunks=" + JlRecordManager.this.decodeInChunks + ", inBytes=" + JlRecordManager.this.decodeInBytes + ", outChunks=" + JlRecordManager.this.decodeOutChunks + ", outBytes=" + JlRecordManager.this.decodeOutBytes);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A decoder runtime error is reported as STATE_ERROR with 1009; the stream
                        // is not stopped here.
                        Log.e(JlRecordManager.TAG, "Opus decoder failed: code=" + code + ", message=" + (message == null ? "unknown" : message));
                        JlRecordManager.this.flowError("[JL_PCM] OPUS 解码器异常。code=" + code + ", message=" + (message == null ? "unknown" : message) + ", inChunks=" + JlRecordManager.this.decodeInChunks + ", inBytes=" + JlRecordManager.this.decodeInBytes + ", outChunks=" + JlRecordManager.this.decodeOutChunks + ", outBytes=" + JlRecordManager.this.decodeOutBytes);
                        JlRecordManager.this.notifyStateChanged(3, JlRecordManager.ERROR_DECODER_RUNTIME);
                    }
                });
            }
        } catch (OpusException e) {
            // Both an OpusException and any other setup exception are reported with the same
            // reason, 1007.
            Log.e(TAG, "Create OpusManager failed: " + e.getMessage(), e);
            notifyStateChanged(3, ERROR_DECODER_INIT_FAILED);
        } catch (Exception e2) {
            Log.e(TAG, "Init decoder failed: " + e2.getMessage(), e2);
            notifyStateChanged(3, ERROR_DECODER_INIT_FAILED);
        }
    }

    /**
     * Feeds one OPUS block to the decoder. Null or empty data, or a missing OpusManager, is
     * skipped without counting. A write failure is reported as 1008, and later blocks are still
     * written.
     */
    private final void decodeAudioBlock(byte[] opusData) {
        if (opusData == null || opusData.length == 0 || this.opusManager == null) {
            return;
        }
        try {
            this.decodeInChunks++;
            this.decodeInBytes += opusData.length;
            // Logs input chunks 1 to 3 and then every multiple of LOG_INTERVAL.
            if (this.decodeInChunks <= 3 || this.decodeInChunks % LOG_INTERVAL == 0) {
                flowInfo("[JL_PCM] OPUS 解码输入。chunk=" + this.decodeInChunks + ", size=" + opusData.length + ", inBytes=" + this.decodeInBytes);
            }
            OpusManager opusManager = this.opusManager;
            if (opusManager != null) {
                opusManager.writeAudioStream(opusData);
            }
        } catch (Exception e) {
            Log.e(TAG, "writeAudioStream failed: " + e.getMessage(), e);
            flowError("[JL_PCM] OPUS 解码写入失败。chunk=" + this.decodeInChunks + ", size=" + opusData.length + ", inBytes=" + this.decodeInBytes + ", error=" + e.getMessage());
            notifyStateChanged(3, ERROR_DECODE_WRITE_FAILED);
        }
    }

    /**
     * With false, only the running stream stops and the instance is kept for reuse. With true, it
     * is also released and the field cleared, so initDecoder builds a new one. Library exceptions
     * are swallowed so release can still finish its remaining steps.
     */
    private final void stopDecoder(boolean releaseDecoder) {
        OpusManager opusManager = this.opusManager;
        if (opusManager == null) {
            return;
        }
        try {
            if (opusManager.isDecodeStream()) {
                opusManager.stopDecodeStream();
            }
        } catch (Exception e) {
        }
        if (releaseDecoder) {
            try {
                opusManager.release();
            } catch (Exception e2) {
            }
            this.opusManager = null;
        }
    }

    private final void resetDecodeCounters() {
        this.decodeInChunks = 0;
        this.decodeInBytes = 0L;
        this.decodeOutChunks = 0;
        this.decodeOutBytes = 0L;
    }

    /**
     * Logs the text from RecordStateHelper, at error level for STATE_ERROR and at info level
     * otherwise, then posts the change to the main thread.
     */
    private final void notifyStateChanged(final int state, final int reason) {
        String stateText = RecordStateHelper.INSTANCE.getStateText(state, reason);
        if (state == 3) {
            Log.e(TAG, stateText);
            flowError("[JL_PCM] 状态变更：" + stateText + "(reason=" + reason + ")");
        } else {
            flowInfo("[JL_PCM] 状态变更：" + stateText + "(reason=" + reason + ")");
        }
        // The lambdas return Unit.INSTANCE because they implement Kotlin's Function1 with a Unit
        // result.
        notifyStateListener(it -> {
            it.onRecordStateChanged(state, reason);
            return Unit.INSTANCE;
        });
    }

    private final void notifyPcmDataBlock(final byte[] pcmData, final int chunkIndex, final long totalBytes) {
        notifyAudioListener(it -> {
            it.onPcmDataBlock(pcmData, chunkIndex, totalBytes);
            return Unit.INSTANCE;
        });
    }

    private final void notifyRecordDataBlock(final byte[] data, final int chunkIndex, final long totalBytes) {
        notifyAudioListener(it -> {
            it.onRecordDataBlock(data, chunkIndex, totalBytes);
            return Unit.INSTANCE;
        });
    }

    // State changes are delivered on the main thread
    private final void notifyStateListener(final Function1<? super RecordListener, Unit> block) {
        this.mainHandler.post(() -> block.invoke(this.listener));
    }

    // Audio data is delivered on the background executor
    private final void notifyAudioListener(final Function1<? super RecordListener, Unit> block) {
        this.executor.execute(() -> block.invoke(this.listener));
    }

    /**
     * Device reason 1 maps to 2 (END_REASON_DEVICE); 0 or any other value maps to 1
     * (END_REASON_CLIENT).
     */
    private final int mapEndReason(int reason) {
        if (reason == 1) {
            return 2;
        }
        return 1;
    }

    /**
     * Uses the error's toString text, and falls back to a fixed unknown-error label when the error
     * or its text is null.
     */
    private final String buildErrorText(BaseError error) {
        if (error != null) {
            String text = error.toString();
            if (text != null) {
                return text;
            }
        }
        return "未知错误";
    }

    /**
     * Formats a device as name(address); a null device and a null or empty name each get a fixed
     * placeholder label.
     */
    private final String getDeviceLabel(BluetoothDevice device) {
        if (device == null) {
            return "未知设备";
        }
        String name = device.getName();
        if (name == null || name.length() == 0) {
            name = "未命名设备";
        }
        return name + "(" + device.getAddress() + ")";
    }

    /**
     * A null parameter gives a fixed placeholder; otherwise the three fields are read back from
     * the parameter.
     */
    private final String formatRecordParam(RecordParam recordParam) {
        if (recordParam == null) {
            return "无参数";
        }
        return "voiceType=" + recordParam.getVoiceType() + ", sampleRate=" + recordParam.getSampleRate() + ", vadWay=" + recordParam.getVadWay();
    }

    /**
     * Null counts as zero bytes, so callers treat missing data as empty.
     */
    private final int getByteSize(byte[] bytes) {
        if (bytes != null) {
            return bytes.length;
        }
        return 0;
    }

    /**
     * The three flow helpers share FLOW_TAG, so the whole recording flow can be filtered by one
     * tag.
     */
    private final void flowInfo(String message) {
        Log.i(FLOW_TAG, message);
    }

    private final void flowWarn(String message) {
        Log.w(FLOW_TAG, message);
    }

    private final void flowError(String message) {
        Log.e(FLOW_TAG, message);
    }

    /**
     * Empty holder with a private constructor; the constants are exposed as static fields of the
     * outer class.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
