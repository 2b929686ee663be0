/*
 * Declares the callbacks a guide page view gets: a load failure, disposables to keep, and the
 * loaded list with paging, cache and refresh flags.
 */
package unnamed;

import com.aldazo.contutor.bean.guid.NewGuidBean;

import java.util.List;

import io.reactivex.disposables.Disposable;

/** Contract of the operation guide's pages. */
public interface GuideContract {

    interface IView {
        void loadRecListFail();

        void addNetDisposable(Disposable disposable);

        void loadRecListSuccess(List<NewGuidBean> list, boolean hasMore, boolean isCache, boolean isRefresh);
    }
}
