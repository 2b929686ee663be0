package unnamed;

import com.aldazo.contutor.bean.feedback.FeedbackTypeBean;

import java.util.List;

/** The views of the feedback screens: the type list and the submission. */
public interface FeedbackContract {

    interface TypeView {
        void setDataSuccess(List<FeedbackTypeBean> types, boolean isCache, boolean isRefresh);

        void loadFail(int code, String message);
    }

    interface SubmitView {
        void setDataSuccess(String result, boolean isCache, boolean isRefresh);

        void loadFail(int code, String message);
    }
}
