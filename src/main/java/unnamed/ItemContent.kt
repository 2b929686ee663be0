package unnamed

import android.view.View
import android.view.ViewGroup
import com.kizitonwose.calendar.view.internal.a

/**
 * 日历条目的视图内容：条目视图、可选的页眉/页脚视图以及各周的持有者。
 */
data class ItemContent<Day>(
    val itemView: ViewGroup,
    val headerView: View?,
    val footerView: View?,
    val weekHolders: List<a<Day>>,
)
