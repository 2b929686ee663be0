/*
 * Builds the guide's five pages locally, without any network call, and hands them to the view in
 * one synchronous callback.
 */
package unnamed;

import com.aldazo.contutor.bean.guid.NewGuidBean;

import java.util.Arrays;
import java.util.List;

/** The operation guide's pages, in TabNameMode id order; delivered at once, so a page finds its data in initView. */
public class GuidePresenter {

    private final GuideContract.IView view;

    public GuidePresenter(GuideContract.IView view) {
        this.view = view;
    }

    public void refreshData() {
        // Each name expands into resource-style keys. For example, "device_pair" gives
        // "guide_tab_device_pair" as the first field and "guide_text_device_pair" as the fifth.
        List<NewGuidBean> pages = Arrays.asList(
                page("device_pair", false, false),
                page("home_translate", false, true),
                page("tutor_conversation", true, false),
                page("vocabulary_generate", false, false),
                page("scene_practice", false, false));
        // The flags passed are: no more pages, not from cache, and a refresh.
        view.loadRecListSuccess(pages, false, false, true);
    }

    private static NewGuidBean page(String name, boolean aiTip, boolean transTip) {
        return new NewGuidBean("guide_tab_" + name, "guide_" + name, "guide_" + name, null,
                "guide_text_" + name, "guide_method_" + name, aiTip, false, transTip);
    }
}
