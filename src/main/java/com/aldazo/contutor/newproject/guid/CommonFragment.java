/*
 * Shows one page of a usage guide: the tab mode passed in the arguments selects an entry of
 * guidBeans, and that entry's resource names are turned into a video with a still cover frame, a
 * GIF, a text and a method line. GuidePresenter is created in onCreate and delivers entries
 * through loadRecListSuccess, which fills guidBeans; initView then looks the entry up by tab id
 * and hands it to showView. getVideoMeta supplies the cover frame and the video size, and
 * applyVideoContainerSize turns that size into a container height. hideHintRunnable is shared by
 * the prepared listener, which schedules it, and onFragmentPause, which cancels it.
 */
package com.aldazo.contutor.newproject.guid;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseFragment;
import com.aldazo.contutor.bean.ai.TransLanguageData;
import com.aldazo.contutor.bean.guid.NewGuidBean;
import com.aldazo.contutor.bean.guid.TabNameMode;
import com.aldazo.contutor.utils.AiLangUtil;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.StatusBarUtils;
import com.aldazo.contutor.utils.ThreadUtils;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.viewmodel.CreationExtras;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.disposables.Disposable;
import unnamed.FragmentCommonBinding;
import unnamed.GuideContract;
import unnamed.GuidePresenter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CommonFragment extends BaseFragment<FragmentCommonBinding> implements GuideContract.IView {

    public GuidePresenter presenter;
    /**
     * Argument key under which newInstance stores the TabNameMode and onCreate reads it back.
     */
    public static final String tabNameModeKey = "tab_name_mode";
    public TabNameMode tabNameMode;

    /**
     * Guide entries in delivery order; getNewGuidBeanById treats position n-1 as tab id n, so the
     * order here decides which entry each tab shows.
     */
    public List<NewGuidBean> guidBeans = new ArrayList<>();

    /**
     * Hides the cover frame once playback has run for a moment. It runs delayed on the UI thread
     * handler, so the added, detached and removing check keeps it from touching the binding after
     * the fragment has left.
     */
    public final Runnable hideHintRunnable = () -> {
        if (this.isAdded() && !isDetached() && !isRemoving()) {
            binding.ivVideoCover.setVisibility(View.GONE);
        }
    };

    /**
     * Stores the mode as a Serializable argument rather than in a field, so it is read again
     * whenever the fragment is recreated from its arguments.
     */
    public static CommonFragment newInstance(TabNameMode tabNameMode) {
        CommonFragment fragment = new CommonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(tabNameModeKey, tabNameMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "guide";
    }

    @Override
    public FragmentCommonBinding provideViewBinding(ViewGroup container) {
        return FragmentCommonBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    @NonNull
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabNameMode = (TabNameMode) getArguments().getSerializable(tabNameModeKey);
        }
        // The presenter is created here and asked for data at once; its results come back through
        // loadRecListSuccess.
        presenter = new GuidePresenter(this);
        presenter.refreshData();
    }

    @Override
    public void initView() {
        super.initView();
        // Content is shown only if the mode is set and guidBeans already holds its entry;
        // otherwise the page stays as inflated.
        if (tabNameMode != null) {
            int id = tabNameMode.getId();
            NewGuidBean newGuidBean = getNewGuidBeanById(id);
            if (newGuidBean != null) {
                String description = newGuidBean.getDescription();
                showView(newGuidBean, tabNameMode);
            }
        }
    }

    /**
     * Ids are 1-based positions: with 5 entries, id 1 returns index 0 and id 5 returns index 4,
     * while 0, negatives or 6 return null instead of throwing.
     */
    private NewGuidBean getNewGuidBeanById(int id) {
        if (id > 0 && id <= guidBeans.size()) {
            return guidBeans.get(id - 1);
        }
        return null;
    }

    /**
     * Resolves each name in the entry to a resource id by name and fills the matching view. An
     * empty name is skipped, and a name with no matching resource is logged with its view left
     * unchanged.
     */
    private void showView(NewGuidBean newGuidBean, TabNameMode tabNameMode) {
        String themes = SPUtils.getInstance().getString("THEMES_NEW", "");
        boolean isNightMode = StatusBarUtils.isSystemInDarkTheme(getActivity());
        String videoName;
        // The stored theme choice wins: "light" picks the day video, "dark" the night video, and
        // any other value, including the empty default, follows the system dark mode.
        if (TextUtils.equals(themes, "light")) {
            videoName = newGuidBean.getVideo();
        } else if (TextUtils.equals(themes, "dark")) {
            videoName = newGuidBean.getNightVideo();
        } else {
            videoName = isNightMode ? newGuidBean.getNightVideo() : newGuidBean.getVideo();
        }

        Log.e("test123", "111 " + this.hashCode() + " video: " + videoName);
        if (videoName != null && !videoName.isEmpty()) {
            int resId = getResources().getIdentifier(videoName, "raw", getActivity().getPackageName());
            if (resId != 0) {
                // Builds an android.resource URI from the raw id, so both MediaMetadataRetriever
                // and the VideoView can open the bundled file.
                Uri videoUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + resId);
                VideoMeta videoMeta = getVideoMeta(videoUri);
                // The first frame covers the video view until playback has started; with no frame
                // the cover keeps its current visibility.
                if (videoMeta.frame != null) {
                    binding.ivVideoCover.setVisibility(View.VISIBLE);
                    binding.ivVideoCover.setImageBitmap(videoMeta.frame);
                }
                // Sizes the container at once from the best width known now. When neither the
                // container nor the root has a width yet, the posted run repeats the sizing after
                // layout and only then reveals the container, so it is never shown at the
                // provisional height.
                applyVideoContainerSize(videoMeta.width, videoMeta.height);
                if (binding.videoContainer.getWidth() <= 0 && binding.getRoot().getWidth() <= 0) {
                    // Not laid out yet: size the container once it has a width
                    binding.videoContainer.post(() -> {
                        applyVideoContainerSize(videoMeta.width, videoMeta.height);
                        binding.videoContainer.setVisibility(View.VISIBLE);
                    });
                } else {
                    binding.videoContainer.setVisibility(View.VISIBLE);
                }
                // When the video is ready it starts at once, and the cover is dropped 500 ms later
                // so the view has time to draw its first frames.
                binding.videoView.setOnPreparedListener(mp -> {
                    ThreadUtils.getUiThreadHandler().postDelayed(hideHintRunnable, 500);
                    binding.ivReplay.setVisibility(View.GONE);
                    binding.videoView.start();
                });
                binding.videoView.setVideoURI(videoUri);
                binding.videoView.setOnCompletionListener(mp -> binding.ivReplay.setVisibility(View.VISIBLE));
                // Completion shows the replay icon; a tap anywhere on the container hides it and
                // restarts the video from the beginning.
                binding.videoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        binding.ivReplay.setVisibility(View.GONE);
                        binding.videoView.seekTo(0);
                        binding.videoView.start();
                    }
                });
            } else {
                Log.e("CommonFragment", "Resource not found for video: " + videoName);
            }
        }
        // The image is loaded as a GIF by Glide, which caches the decoded resource on disk. The
        // layout is made visible even when the name does not resolve.
        String imageName = newGuidBean.getImage();
        if (!TextUtils.isEmpty(imageName)) {
            binding.imageLayout.setVisibility(View.VISIBLE);
            int resId = getResources().getIdentifier(imageName, "drawable", requireContext().getPackageName());
            if (resId != 0) {
                Glide.with(this).asGif().load(resId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(binding.ivGuideImage);
            } else {
                Log.e("CommonFragment", "Resource not found for image: " + imageName);
            }
        }
        String textName = newGuidBean.getText();
        if (!TextUtils.isEmpty(textName)) {
            int resId = getResources().getIdentifier(textName, "string", requireContext().getPackageName());
            if (resId != 0) {
                binding.tvGuideText.setText(resId);
            } else {
                Log.e("CommonFragment", "Resource not found for text: " + textName);
            }
        }
        // The method string may take a format argument: AI and voice-note tips fill it with the
        // number of chat languages, translation tips with the number of translation languages.
        // When the language list comes back null, the string is used without formatting.
        String buttonName = newGuidBean.getMethod();
        if (!TextUtils.isEmpty(buttonName)) {
            int resId = getResources().getIdentifier(buttonName, "string", requireContext().getPackageName());
            if (resId != 0) {
                String str1;
                if (newGuidBean.isAiTip() || newGuidBean.isVoiceNoteTip()) {
                    List<TransLanguageData> transLanguageData = AiLangUtil.parseLanguageChatGptData(getContext());
                    str1 = transLanguageData != null
                            ? getString(resId, String.valueOf(transLanguageData.size()))
                            : getString(resId);
                } else if (newGuidBean.isTransTip()) {
                    List<TransLanguageData> transLanguageData = AiLangUtil.parseLanguageData(getContext());
                    str1 = transLanguageData != null
                            ? getString(resId, String.valueOf(transLanguageData.size()))
                            : getString(resId);
                } else {
                    str1 = getString(resId);
                }
                binding.tvMethod.setText(str1);
            } else {
                Log.e("CommonFragment", "Resource not found for text: " + buttonName);
            }
        }
        binding.layoutExtra.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            defaultAdapter.isEnabled();
        }
    }

    /**
     * Cancels a pending cover hide and shows the cover again, so a paused page shows the still
     * frame in place of the video view.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        ThreadUtils.getUiThreadHandler().removeCallbacks(hideHintRunnable);
        if (this.isAdded() && !isDetached() && !isRemoving()) {
            binding.ivVideoCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFragmentResume(boolean firstResume) {
        super.onFragmentResume(firstResume);

    }

    @Override
    public void loadRecListFail() {

    }

    @Override
    public void addNetDisposable(Disposable disposable) {

    }

    /**
     * Appends without clearing; getNewGuidBeanById reads by position, so entry n-1 of the
     * accumulated list serves tab id n.
     */
    @Override
    public void loadRecListSuccess(List<NewGuidBean> list, boolean hasMore, boolean isCache, boolean isRefresh) {
        guidBeans.addAll(list);
    }

    /**
     * Height follows the video's aspect ratio over the container width, and the width falls back
     * from the container to the root view to the screen width minus twice dp_15. Example: a width
     * of 1000 px and a 1920×1080 video give round(1000 × 0.5625) = 563 px, while an unknown size
     * gives dp_287. Layout params are written only when the height changes, which avoids a
     * needless relayout.
     */
    private void applyVideoContainerSize(int videoWidth, int videoHeight) {
        // Returns when the fragment is detached or the binding is gone, because the posted call
        // may run after the view is destroyed.
        if (!isAdded() || binding == null) {
            return;
        }
        int containerWidth = binding.videoContainer.getWidth();
        if (containerWidth <= 0 && binding.getRoot().getWidth() > 0) {
            containerWidth = binding.getRoot().getWidth();
        }
        if (containerWidth <= 0) {
            containerWidth = getResources().getDisplayMetrics().widthPixels
                    - getResources().getDimensionPixelSize(R.dimen.dp_15) * 2;
        }

        int targetHeight = 0;
        if (videoWidth > 0 && videoHeight > 0) {
            targetHeight = Math.round(containerWidth * (videoHeight / (float) videoWidth));
        }
        if (targetHeight <= 0) {
            targetHeight = getResources().getDimensionPixelSize(R.dimen.dp_287);
        }

        ViewGroup.LayoutParams layoutParams = binding.videoContainer.getLayoutParams();
        if (layoutParams != null && layoutParams.height != targetHeight) {
            layoutParams.height = targetHeight;
            binding.videoContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reads the first frame and display size of the video. Any failure while reading yields a null
     * frame and 0×0, which showView and applyVideoContainerSize treat as unknown. The retriever is
     * released on every path, and a failure to release is only logged.
     */
    private VideoMeta getVideoMeta(Uri videoUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(requireContext(), videoUri);
            Bitmap frame = retriever.getFrameAtTime(0);
            int width = parseMetaInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseMetaInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseMetaInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Rotated videos report their dimensions swapped
            if (rotation == 90 || rotation == 270) {
                // For example, a 1920×1080 stream with rotation 90 becomes 1080 wide and 1920
                // high.
                int temp = width;
                width = height;
                height = temp;
            }
            // When the metadata has no usable size, the frame's pixel size stands in.
            if ((width <= 0 || height <= 0) && frame != null) {
                width = frame.getWidth();
                height = frame.getHeight();
            }
            return new VideoMeta(frame, width, height);
        } catch (Exception e) {
            Log.e("CommonFragment", "Failed to load video meta: " + videoUri, e);
            return new VideoMeta(null, 0, 0);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                Log.e("CommonFragment", "Failed to release video retriever", e);
            }
        }
    }

    /**
     * Missing, empty or non-numeric metadata maps to 0, the value every caller treats as unknown.
     */
    private int parseMetaInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Holds what getVideoMeta returns; width and height are already adjusted for rotation, and 0
     * means unknown.
     */
    public static class VideoMeta {
        public final Bitmap frame;
        public final int width;
        public final int height;

        public VideoMeta(Bitmap frame, int width, int height) {
            this.frame = frame;
            this.width = width;
            this.height = height;
        }
    }

}
