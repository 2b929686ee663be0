package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.aldazo.contutor.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the given order. Only the page shown is resumed, so
 * a page's onFragmentResume / onFragmentPause follow what the user sees.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment<?>> fragments;

    public MainPagerAdapter(@NonNull List<? extends BaseFragment<?>> fragments, @NonNull FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = new ArrayList<>(fragments);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The fragment the pager shows at this position: after a re-creation the FragmentManager's
     * restored instance, else the one given.
     */
    public BaseFragment<?> getFragmentAt(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull android.view.ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof BaseFragment) {
            fragments.set(position, (BaseFragment<?>) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
