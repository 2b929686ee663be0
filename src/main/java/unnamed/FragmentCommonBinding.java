/*
 * Holds the views of the fragment_common layout: one guide page with a video area, an image area,
 * guide texts and an extra section. inflate builds the root without attaching it and adds it to
 * the parent when asked. The private constructor then looks up each child with findViewById, and
 * getRoot returns that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.aldazo.contutor.R;

/** Binds the fragment_common layout (one page of the operation guide). */
public final class FragmentCommonBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    public final FrameLayout videoContainer;
    public final VideoView videoView;
    public final ImageView ivVideoCover;
    public final ImageView ivReplay;
    public final LinearLayout imageLayout;
    public final ImageView ivGuideImage;
    public final TextView tvGuideText;
    public final TextView tvMethod;
    public final LinearLayout layoutExtra;

    /**
     * Each field holds whatever findViewById returns, so an id absent from the inflated layout
     * leaves that field null instead of failing here.
     */
    private FragmentCommonBinding(@NonNull View rootView) {
        this.rootView = rootView;
        videoContainer = rootView.findViewById(R.id.video_container);
        videoView = rootView.findViewById(R.id.video_view);
        ivVideoCover = rootView.findViewById(R.id.iv_video_cover);
        ivReplay = rootView.findViewById(R.id.iv_replay);
        imageLayout = rootView.findViewById(R.id.image_layout);
        ivGuideImage = rootView.findViewById(R.id.iv_guide_image);
        tvGuideText = rootView.findViewById(R.id.tv_guide_text);
        tvMethod = rootView.findViewById(R.id.tv_method);
        layoutExtra = rootView.findViewById(R.id.layout_extra);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommonBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater take its layout params without
        // attaching. Attachment happens only on the next line, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_common, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentCommonBinding(root);
    }
}
