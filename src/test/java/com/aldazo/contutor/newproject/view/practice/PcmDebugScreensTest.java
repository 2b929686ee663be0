/*
 * Puts PCM files where the debug screens look for them, either by writing one directly or by
 * recording the phone microphone through ShadowAudioRecord, then opens the screen and checks its
 * list rows and status texts through playback. firstRow measures and lays out a list on each poll,
 * because rows are bound only during layout and the list is filled off the main thread. The
 * microphone source is global to the shadow, so tearDown clears it after every test.
 */
package com.aldazo.contutor.newproject.view.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.support.Await;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import unnamed.ItemPcmFileBinding;
import unnamed.PcmTestAudio;
import unnamed.RecordInputModeMapper;
import unnamed.ViewRecordSourcePageBinding;

/** The debug screens list PCM files and play them. */
@RunWith(RobolectricTestRunner.class)
public class PcmDebugScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private static RecyclerView.ViewHolder firstRow(RecyclerView list) throws Exception {
        // Each round measures and lays the list out at 1080×1920 so that RecyclerView binds its
        // first visible row; findViewHolderForAdapterPosition returns only holders that have been
        // laid out.
        Await.until("the first row", 5000, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        // Read again after the wait because the lambda can only return a boolean.
        return list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void practiceTestListsTheHomeDumpAndPlaysIt() throws Exception {
        File dir = PcmTestAudio.INSTANCE.websocketInputDir(app);
        dir.mkdirs();
        // The name is built by PcmTestAudio from the input mode, an id, the current time and the
        // 16000 Hz rate, so the screen can read them back for the detail line.
        File dump = new File(dir, PcmTestAudio.INSTANCE.createHomePcmFileName(RecordInputModeMapper.PHONE, "17", System.currentTimeMillis(), 16000));
        // 32000 zero bytes at 16000 Hz, mono, 16-bit is 16000 samples, one second, which the
        // detail line shows as 00:01.
        Files.write(dump.toPath(), new byte[32000]);

        PracticeTestActivity activity = Robolectric.buildActivity(PracticeTestActivity.class).setup().get();
        // The status text counts the single file written above.
        assertEquals("文件数：1", activity.binding.tvPcmStatus.getText().toString());
        PracticeTestActivity.FileAdapter.FileViewHolder row = (PracticeTestActivity.FileAdapter.FileViewHolder) firstRow(activity.binding.rvPcmFiles);
        ItemPcmFileBinding item = row.binding;
        assertEquals(dump.getName(), item.tvFileName.getText().toString());
        // startsWith, since the detail line goes on after the duration; the message argument shows
        // the actual text if the check fails.
        assertTrue(item.tvFileDetail.getText().toString(), item.tvFileDetail.getText().toString().startsWith("手机 · 16000Hz/mono/PCM16 · 00:01"));

        item.btnFilePlay.performClick();
        // Playback ends off the main thread, so the status is polled until it names this file as
        // finished.
        Await.until("the end of playback", 5000, () -> activity.binding.tvPcmStatus.getText().toString().equals("播放完成：" + dump.getName()));
    }

    @Test
    public void deviceRecordTestRecordsThePhoneMicListsAndPlaysTheFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Each read sleeps 50 ms and reports the full size without filling the buffer, so the
            // recording is zeros paced at about real time.
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        DeviceRecordTestActivity activity = Robolectric.buildActivity(DeviceRecordTestActivity.class).setup().get();
        activity.binding.tabPhone.performClick(); // the phone tab
        // The phone tab selects the third page, index 2.
        assertEquals(2, activity.binding.vpRecordSources.getCurrentItem());

        ViewRecordSourcePageBinding page = null;
        // The phone page is picked by the text of its tip rather than by its child index.
        for (int i = 0; i < activity.binding.vpRecordSources.getChildCount(); i++) {
            ViewRecordSourcePageBinding candidate = ViewRecordSourcePageBinding.bind(activity.binding.vpRecordSources.getChildAt(i));
            if (candidate.tvRecordTip.getText().toString().startsWith("手机录音")) page = candidate;
        }
        // Copied into a variable that is never reassigned, so the lambdas below may capture it.
        ViewRecordSourcePageBinding phone = page;
        phone.btnRecordStart.performClick();
        Await.until("recording", 5000, () -> phone.tvRecordStatus.getText().toString().startsWith("录音中"));
        // 300 ms of real time lets several 50 ms reads reach the file before the recording stops.
        Thread.sleep(300);
        phone.btnRecordStop.performClick();
        // Exactly one non-empty file must be in the phone's record directory.
        File[] files = PcmTestAudio.INSTANCE.recordTestDir(app, RecordInputModeMapper.PHONE).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);

        RecyclerView.ViewHolder row = firstRow(phone.rvRecordFiles);
        ItemPcmFileBinding item = ItemPcmFileBinding.bind(row.itemView);
        assertEquals(files[0].getName(), item.tvFileName.getText().toString());
        item.btnFilePlay.performClick();
        // The playing status is already set when the click returns, before any waiting.
        assertEquals("正在播放：" + files[0].getName(), phone.tvRecordStatus.getText().toString());
        Await.until("the end of playback", 5000, () -> phone.tvRecordStatus.getText().toString().equals("播放完成"));
    }
}
