/*
 * Feeds a ViewPager2 with one CommonFragment per TabNameMode in the given list, each built on
 * demand from the tab at its position.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.aldazo.contutor.bean.guid.TabNameMode;
import com.aldazo.contutor.newproject.guid.CommonFragment;

import java.util.List;

/** One guide page per tab. */
public class GuidePagerAdapter extends FragmentStateAdapter {

    private final List<TabNameMode> tabs;

    public GuidePagerAdapter(FragmentActivity activity, List<TabNameMode> tabs) {
        super(activity);
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position indexes tabs directly, so the list must keep the size that getItemCount
        // reported.
        return CommonFragment.newInstance(tabs.get(position));
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
