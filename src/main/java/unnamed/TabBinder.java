package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.aldazo.contutor.base.BaseFragment;
import com.aldazo.contutor.newproject.view.conversation.ConversationTabFragment;
import com.aldazo.contutor.newproject.view.feature.mine.MineFragment;
import com.aldazo.contutor.newproject.view.home.HomeFragment;
import com.aldazo.contutor.newproject.view.learning.LearningTabFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Joins the main screen's four tabs (Home, Conversation, Learning, Mine) to its pager and bottom bar: a tap on a bar
 * item shows its page, and each page change marks the selected item and reports the old and new index.
 */
public class TabBinder {

    /** Told of every page change. */
    public interface OnTabSelected {
        void onTabSelected(int oldIndex, int newIndex);
    }

    private int currentIndex;

    public void bind(ActivityMainBinding binding, FragmentManager fragmentManager, OnTabSelected onTabSelected) {
        List<BaseFragment<?>> fragments = Arrays.<BaseFragment<?>>asList(new HomeFragment(), new ConversationTabFragment(),
                LearningTabFragment.Companion.newInstance(), new MineFragment());
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.setAdapter(new MainPagerAdapter(fragments, fragmentManager));
        for (int i = 0; i < binding.bottomBar.getChildCount(); i++) {
            int index = i;
            binding.bottomBar.getChildAt(i).setOnClickListener(v -> binding.viewPager.setCurrentItem(index, false));
        }
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int oldIndex = currentIndex;
                currentIndex = position;
                markSelected(binding, position);
                onTabSelected.onTabSelected(oldIndex, position);
            }
        });
        markSelected(binding, currentIndex);
    }

    private static void markSelected(ActivityMainBinding binding, int position) {
        for (int i = 0; i < binding.bottomBar.getChildCount(); i++) {
            binding.bottomBar.getChildAt(i).setSelected(i == position);
        }
    }
}
