package unnamed;

import androidx.lifecycle.Lifecycle;

import io.reactivex.disposables.Disposable;

/** What a screen (activity or fragment) offers to the code that works for it. */
public interface BasePage {

    /** Keeps a network request's disposable so that it is disposed with the page. */
    void addNetDisposable(Disposable disposable);

    String getPageName();

    Lifecycle getViewLifecycle();
}
