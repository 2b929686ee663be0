/*
 * Test screen that lists the PCM files PcmTestAudio keeps in its websocket input directory and
 * plays one at a time on a background thread. The activity's files list is the same object the
 * adapter shows, so refreshPcmFiles changes it in place and then notifies the adapter.
 * playingFilePath marks the file now playing, and each row compares its path against it to choose
 * its button label. playbackThread holds the worker so that stopPlayback can interrupt it. The
 * worker posts completion or failure back to the UI thread, where the shared state is cleared.
 */
package com.aldazo.contutor.newproject.view.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityPracticeTestBinding;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemPcmFileBinding;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.PcmTestAudio;
import unnamed.PcmTestFileInfo;
import kotlin.jvm.internal.SourceDebugExtension;
import android.annotation.SuppressLint;
import kotlin.Unit;

@SourceDebugExtension("SMAP\nPracticeTestActivity.kt\nKotlin\n*S Kotlin\n*F\n+ 1 PracticeTestActivity.kt\ncom/aldazo/contutor/newproject/view/practice/PracticeTestActivity\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,161:1\n2792#2,3:162\n*S KotlinDebug\n*F\n+ 1 PracticeTestActivity.kt\ncom/aldazo/contutor/newproject/view/practice/PracticeTestActivity\n*L\n67#1:162,3\n*E\n")
public final class PracticeTestActivity extends BaseActivity<ActivityPracticeTestBinding> {
    @NotNull
    public final List<PcmTestFileInfo> files = new ArrayList();
    /**
     * Created in setupFileList. Using it any earlier throws an uninitialized-property exception.
     */
    public FileAdapter pcmFileAdapter;
    @Nullable
    public Thread playbackThread;
    @Nullable
    public String playingFilePath;

    /**
     * Inner class, so each row reads the activity's playingFilePath directly when it is bound.
     */
    public final class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
        @NotNull
        public final List<PcmTestFileInfo> items;
        @NotNull
        public final Function1<PcmTestFileInfo, Unit> onPlayClick;

        /**
         * Keeps the list by reference rather than copying it, so changes the activity makes appear
         * after a notify.
         */
        public FileAdapter(@NotNull List<PcmTestFileInfo> items, @NotNull Function1<? super PcmTestFileInfo, Unit> onPlayClick) {
            Intrinsics.checkNotNullParameter(items, "items");
            Intrinsics.checkNotNullParameter(onPlayClick, "onPlayClick");
            this.items = items;
            this.onPlayClick = (Function1<PcmTestFileInfo, Unit>) onPlayClick;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        @NotNull
        public FileViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            ItemPcmFileBinding inflate = ItemPcmFileBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return new FileViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NotNull FileViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            holder.bind(this.items.get(position));
        }

        public final class FileViewHolder extends RecyclerView.ViewHolder {
            @NotNull
            public final ItemPcmFileBinding binding;

            public FileViewHolder(@NotNull ItemPcmFileBinding itemBinding) {
                super(itemBinding.getRoot());
                this.binding = itemBinding;
            }

            public final void bind(@NotNull PcmTestFileInfo item) {
                Intrinsics.checkNotNullParameter(item, "item");
                // areEqual is false when playingFilePath is null, so every row shows the idle
                // label and background while nothing plays.
                boolean playing = Intrinsics.areEqual(item.getFile().getAbsolutePath(), PracticeTestActivity.this.playingFilePath);
                this.binding.tvFileName.setText(item.getFile().getName());
                this.binding.tvFileDetail.setText(item.getDetailText());
                this.binding.btnFilePlay.setText(playing ? "\u505c\u6b62" : "\u64ad\u653e");
                this.binding.btnFilePlay.setBackgroundResource(playing ? R.drawable.bg_home_language_sheet_tab_selected : R.drawable.bg_home_language_sheet_tab_unselected);
                // The button and the whole row send the same callback, so a tap on either one
                // starts or stops that file.
                this.binding.btnFilePlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        FileAdapter.FileViewHolder.onPlayButtonClick(FileAdapter.this, item, it);
                    }
                });
                this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        FileAdapter.FileViewHolder.onItemClick(FileAdapter.this, item, it);
                    }
                });
            }

            private static final void onPlayButtonClick(FileAdapter adapter, PcmTestFileInfo item, View it) {
                adapter.onPlayClick.invoke(item);
            }

            private static final void onItemClick(FileAdapter adapter, PcmTestFileInfo item, View it) {
                adapter.onPlayClick.invoke(item);
            }
        }
    }

    @Override
    @NotNull
    public ActivityPracticeTestBinding getViewBinding() {
        ActivityPracticeTestBinding inflate = ActivityPracticeTestBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        // Order matters: setupFileList must create the adapter before refreshPcmFiles notifies it,
        // or the notify throws.
        super.restoreState(savedInstanceState);
        this.binding.titleBar.setTitle("首页录音PCM播放");
        this.binding.titleBar.hideBottomLine();
        setupFileList();
        renderPathInfo();
        refreshPcmFiles();
    }

    @Override
    public void afterInitData() {
        super.afterInitData();
        this.binding.btnPcmRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                refreshPcmFiles();
            }
        });
        this.binding.btnPcmStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                stopPlayback();
            }
        });
    }

    private final void setupFileList() {
        // Each row tap is routed through handleFileItemClick to playOrStop.
        this.pcmFileAdapter = new FileAdapter(this.files, item -> handleFileItemClick(this, item));
        this.binding.rvPcmFiles.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView = this.binding.rvPcmFiles;
        FileAdapter fileAdapter = this.pcmFileAdapter;
        if (fileAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pcmFileAdapter");
            fileAdapter = null;
        }
        recyclerView.setAdapter(fileAdapter);
    }

    private static final Unit handleFileItemClick(PracticeTestActivity activity, PcmTestFileInfo item) {
        Intrinsics.checkNotNullParameter(item, "item");
        activity.playOrStop(item);
        return Unit.INSTANCE;
    }

    private final void renderPathInfo() {
        // Shows the same directory that refreshPcmFiles scans.
        File directory = PcmTestAudio.INSTANCE.websocketInputDir(this);
        this.binding.tvPcmPath.setText("目录：" + directory.getAbsolutePath());
        this.binding.tvPcmNote.setText("说明：该目录由首页 PCM 落盘开关控制，只展示首页 WebSocket 输入 PCM。");
    }

    @SuppressLint({"NotifyDataSetChanged"})
    private final void refreshPcmFiles() {
        PcmTestAudio pcmTestAudio = PcmTestAudio.INSTANCE;
        File directory = pcmTestAudio.websocketInputDir(this);
        List latestFiles = pcmTestAudio.listPcmFiles(directory);
        this.files.clear();
        CollectionsKt.addAll(this.files, latestFiles);
        // Forget the playing path when that file is no longer listed
        if (this.playingFilePath != null) {
            List<PcmTestFileInfo> currentFiles = this.files;
            boolean found = false;
            if (currentFiles == null || currentFiles.isEmpty()) {
                this.playingFilePath = null;
            } else {
                for (PcmTestFileInfo fileInfo : currentFiles) {
                    if (Intrinsics.areEqual(fileInfo.getFile().getAbsolutePath(), this.playingFilePath)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    this.playingFilePath = null;
                }
            }
        }
        FileAdapter fileAdapter = this.pcmFileAdapter;
        if (fileAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pcmFileAdapter");
            fileAdapter = null;
        }
        fileAdapter.notifyDataSetChanged();
        this.binding.tvPcmEmpty.setVisibility(this.files.isEmpty() ? View.VISIBLE : View.GONE);
        this.binding.tvPcmEmpty.setText(directory.exists() ? "暂无首页录音PCM文件" : "目录不存在，请先打开首页 PCM 落盘开关并在首页录音");
        this.binding.tvPcmStatus.setText("文件数：" + this.files.size());
    }

    /**
     * A tap on the file already playing only stops it. Any other tap first stops the current
     * playback, so at most one worker is active, and then starts the new file.
     */
    private final void playOrStop(PcmTestFileInfo fileInfo) {
        if (Intrinsics.areEqual(this.playingFilePath, fileInfo.getFile().getAbsolutePath())) {
            stopPlayback();
            return;
        }
        stopPlayback();
        // Set before the thread starts, so the completion check in onPlaybackCompleted matches
        // this file.
        this.playingFilePath = fileInfo.getFile().getAbsolutePath();
        FileAdapter fileAdapter = this.pcmFileAdapter;
        if (fileAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pcmFileAdapter");
            fileAdapter = null;
        }
        fileAdapter.notifyDataSetChanged();
        this.binding.tvPcmStatus.setText("正在播放：" + fileInfo.getFile().getName() + "（" + fileInfo.getSampleRate() + "Hz）");
        Thread thread = new Thread(() -> runPlayback(this, fileInfo));
        thread.setName("HomePcmPlayback");
        thread.start();
        this.playbackThread = thread;
    }

    /**
     * Runs on the worker thread. playPcmFileBlocking returns only when the file ends or playback
     * stops, and the UI is then updated through runOnUiThread. Any exception becomes a failure
     * callback instead of ending the thread silently.
     */
    private static final void runPlayback(PracticeTestActivity activity, PcmTestFileInfo fileInfo) {
        try {
            Thread worker = Thread.currentThread();
            PcmTestAudio.INSTANCE.playPcmFileBlocking(activity, fileInfo.getFile(), fileInfo.getSampleRate(), () -> isPlaybackInterrupted());
            activity.runOnUiThread(() -> {
                if (activity.playbackThread == worker) {
                    onPlaybackCompleted(activity, fileInfo);
                }
            });
        } catch (Exception e) {
            activity.runOnUiThread(() -> onPlaybackFailed(activity, e));
        }
    }

    // Playback stops once the playing thread has been interrupted
    private static final boolean isPlaybackInterrupted() {
        return Thread.currentThread().isInterrupted();
    }

    private static final void onPlaybackCompleted(PracticeTestActivity activity, PcmTestFileInfo fileInfo) {
        // Guards against old workers. Example: A is playing and the user taps B. stopPlayback
        // interrupts A and the path becomes B. When A's completion arrives the paths differ, so B
        // keeps playing.
        if (Intrinsics.areEqual(activity.playingFilePath, fileInfo.getFile().getAbsolutePath())) {
            activity.binding.tvPcmStatus.setText("播放完成：" + fileInfo.getFile().getName());
            activity.stopPlayback();
        }
    }

    /**
     * The same message, or an empty string when the exception has none, is shown both as a short
     * toast and on the status line before the state is cleared.
     */
    private static final void onPlaybackFailed(PracticeTestActivity activity, Exception exception) {
        StringBuilder stringBuilder = new StringBuilder().append("播放失败：");
        String message = exception.getMessage();
        Toast.makeText(activity, stringBuilder.append(message != null ? message : "").toString(), Toast.LENGTH_SHORT).show();
        TextView textView = activity.binding.tvPcmStatus;
        StringBuilder stringBuilder2 = new StringBuilder().append("播放失败：");
        String message2 = exception.getMessage();
        textView.setText(stringBuilder2.append(message2 != null ? message2 : "").toString());
        activity.stopPlayback();
    }

    @SuppressLint({"NotifyDataSetChanged"})
    private final void stopPlayback() {
        // interrupt only asks the worker to stop and does not wait for it. The worker ends once
        // playPcmFileBlocking sees the interrupt flag.
        Thread thread = this.playbackThread;
        if (thread != null) {
            thread.interrupt();
        }
        this.playbackThread = null;
        this.playingFilePath = null;
        // May be called from onDestroy before setupFileList has run, so the adapter is notified
        // only if it exists.
        if (this.pcmFileAdapter != null) {
            FileAdapter fileAdapter = this.pcmFileAdapter;
            if (fileAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pcmFileAdapter");
                fileAdapter = null;
            }
            fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Interrupts any running playback before the activity is torn down, so the worker stops
        // once playPcmFileBlocking sees the flag.
        stopPlayback();
        super.onDestroy();
    }
}
