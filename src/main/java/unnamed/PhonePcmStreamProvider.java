/*
 * Adapts the shared AudioNewRecorder singleton to PcmStreamProvider for phone microphone capture.
 * start sets the sample rate and non-headset mode, begins recording and passes each nonempty chunk
 * to the current listener as a copy. stop ends recording with onStop, and release ends it and
 * drops the listener. A failed start is reported through onError. The recording flag and listener
 * are volatile so that changes are visible across threads.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.util.Log;

import com.aldazo.contutor.newproject.webscoket.translatewebsocket.AudioNewRecorder;
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.PcmStreamProvider;

public final class PhonePcmStreamProvider implements PcmStreamProvider {

  @NotNull
  public static final String TAG = "PhonePcmStreamProvider";

  // 默认采样率（Hz）
  public static final int DEFAULT_SAMPLE_RATE = 16000;

  public static final int DEFAULT_BUFFER_OFFSET = 0;

  @NotNull
  public static final Companion Companion = new Companion(null);

  public volatile boolean recording;
  @Nullable
  public volatile PcmStreamProvider.Listener listener;

  public final int sampleRate;

  @JvmOverloads
  public PhonePcmStreamProvider() {
    this(0, 1, (DefaultConstructorMarker) null);
  }

  @JvmOverloads
  public PhonePcmStreamProvider(int sampleRate) {
    this.sampleRate = sampleRate;
  }

  /**
   * Kotlin default-argument bridge: bit 0 of mask set means the rate was omitted and
   * DEFAULT_SAMPLE_RATE is used, and the no-argument constructor passes mask 1.
   */
  public PhonePcmStreamProvider(int sampleRate, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? DEFAULT_SAMPLE_RATE : sampleRate);
  }

  @Override
  public void release() {
    // Unlike stop, release runs even when not recording and sends no onStop.
    this.recording = false;
    AudioNewRecorder.getInstance().release();
    this.listener = null;
  }

  @Override
  public void setListener(@Nullable PcmStreamProvider.Listener listener) {
    this.listener = listener;
  }

  @Override
  public void start() {
    if (recording) {
      Log.w(TAG, "start ignored: already recording");
      return;
    }
    try {
      AudioNewRecorder recorder = AudioNewRecorder.getInstance();
      recorder.setSampleRate(sampleRate);
      recorder.setIsHeadset(false);
      recorder.startRecord((audioData, offset, byteCount) -> {
        // byteCount acts as an end index, so offset 4 and byteCount 100 give 96 bytes; zero or
        // negative lengths are dropped.
        int available = byteCount - offset;
        if (available < 0) {
          available = 0;
        }
        if (available <= 0) {
          return;
        }
        // Read once into a local so a concurrent setListener or release cannot null it between the
        // check and the call.
        PcmStreamProvider.Listener callback = PhonePcmStreamProvider.this.listener;
        if (callback != null) {
          byte[] chunk = ArraysKt.copyOfRange(audioData, offset, offset + available);
          callback.onPcmData(chunk);
        }
      });
      // Set only after startRecord returns without throwing; the catch clears it again.
      recording = true;
      PcmStreamProvider.Listener callback = this.listener;
      if (callback != null) {
        callback.onStart();
      }
    }
    catch (Exception throwable) {
      Log.e(TAG, "start failed", (Throwable) throwable);
      recording = false;
      PcmStreamProvider.Listener callback = this.listener;
      if (callback != null) {
        String message = throwable.getMessage();
        // A fixed fallback message is used when the exception has none.
        callback.onError(message == null ? "\u624b\u673a\u5f55\u97f3\u542f\u52a8\u5931\u8d25" : message);
      }
    }
  }

  @Override
  public void stop() {
    if (!recording) {
      return;
    }
    AudioNewRecorder.getInstance().stopRecord();
    recording = false;
    PcmStreamProvider.Listener currentListener = listener;
    if (currentListener != null) {
      currentListener.onStop(DEFAULT_BUFFER_OFFSET);
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
