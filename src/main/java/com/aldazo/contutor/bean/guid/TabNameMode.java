package com.aldazo.contutor.bean.guid;

import com.aldazo.contutor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The pages of the operation guide, in their order; the id is the page's 1-based position in the guide data. */
public enum TabNameMode {
    DEVICE_PAIR(1, R.string.guide_tab_device_pair),
    HOME_TRANSLATE(2, R.string.guide_tab_home_translate),
    TUTOR_CONVERSATION(3, R.string.guide_tab_tutor_conversation),
    VOCABULARY_GENERATE(4, R.string.guide_tab_vocabulary_generate),
    SCENE_PRACTICE(5, R.string.guide_tab_scene_practice);

    private final int id;
    private final int description;

    TabNameMode(int id, int description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    /** The string resource of the tab's label. */
    public int getDescription() {
        return description;
    }

    /** The tabs mapped to true, in the map's order. */
    public static TabNameMode[] getTabNameModes(Map<TabNameMode, Boolean> visibility) {
        List<TabNameMode> shown = new ArrayList<>();
        for (Map.Entry<TabNameMode, Boolean> entry : visibility.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) shown.add(entry.getKey());
        }
        return shown.toArray(new TabNameMode[0]);
    }
}
