/*
 * Fetches word lists and per-word details from the AI API service, attaching signed request
 * headers to each call. Both public methods take the same path: they stop with error code -1 if
 * the service is missing, build fresh headers, run the request asynchronously, and route the
 * outcome to the caller's DataListener. The listener receives each subscription handle so it can
 * cancel the call. A response counts as success only when its own success flag is set; otherwise
 * its code and message become a load error.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.aldazo.contutor.net.api.AiApiService;
import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;
import com.aldazo.contutor.net.base.DataListener;
import com.aldazo.contutor.newproject.languagelearning.segment.LearningMachineRequest;
import com.aldazo.contutor.newproject.languagelearning.segment.WordDetail;
import com.aldazo.contutor.utils.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearningWordRepository {

    /**
     * Obtained once in the constructor and shared by both requests, which check it for null before
     * every call.
     */
    public final AiApiService apiService;

    public LearningWordRepository() {
        this.apiService = ApiClient.getAiApiService();
    }

    /**
     * Builds a new map on every call because the timestamp is part of the signature: time is Unix
     * time in whole seconds (1700000000123 ms becomes "1700000000"), and the sign is the MD5 of
     * the app secret followed by that same string.
     */
    public static Map<String, String> buildHttpHeader() {
        HashMap<String, String> headers = new HashMap<>();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = "YOUR_APP_SECRET" + time;
        sign = MD5Util.stringToMD5(sign);

        headers.put("x-request-appid", "YOUR_APP_ID");
        headers.put("x-request-timestamp", time);
        headers.put("x-request-sign", sign);
        return headers;
    }

    /**
     * 获取单词详细信息
     */
    public void generateWordDetails(
        LearningMachineRequest request,
        DataListener<List<WordDetail>> listener
    ) {
        // Failure is reported through the listener rather than thrown, and -1 is the code used for
        // this local case.
        if (null == apiService) {
            listener.onLoadError(-1, "AiApiService is null");
            return;
        }

        apiService
            .generateWordDetails(request, buildHttpHeader())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<List<WordDetail>>("", false, false) {
                @Override
                public void onDisposable(Disposable d)
                {
                    // The listener owns the handle from here, so cancelling through it stops the
                    // network call.
                    listener.addNetDisposable(d);
                }

                @Override
                public void onFail(ExceptionHandle.ApiException error)
                {
                    listener.onLoadError(error.getCode(), error.getMessage());
                }

                @Override
                public void onSuccess(BaseHttpResult<List<WordDetail>> response, boolean isDataFromCache)
                {
                    // A delivered response can still be a failure, so only isSuccess picks the
                    // callback; on success the listener gets the whole response, not just its
                    // data.
                    if (response.isSuccess()) {
                        listener.onLoadSuccess(response, isDataFromCache);
                    }
                    else {
                        listener.onLoadError(response.getCode(), response.getMsg());
                    }
                }
            });
    }

    /**
     * 获取单词列表
     */
    public void generateWords(LearningMachineRequest request, DataListener<List<String>> listener)
    {
        // Same guard, threading and result handling as generateWordDetails; only the endpoint and
        // the result type differ.
        if (null == apiService) {
            listener.onLoadError(-1, "AiApiService is null");
            return;
        }

        apiService
            .generateWords(request, buildHttpHeader())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<List<String>>("", false, false) {
                @Override
                public void onDisposable(Disposable d)
                {
                    listener.addNetDisposable(d);
                }

                @Override
                public void onFail(ExceptionHandle.ApiException error)
                {
                    listener.onLoadError(error.getCode(), error.getMessage());
                }

                @Override
                public void onSuccess(BaseHttpResult<List<String>> response, boolean isDataFromCache)
                {
                    if (response.isSuccess()) {
                        listener.onLoadSuccess(response, isDataFromCache);
                    }
                    else {
                        listener.onLoadError(response.getCode(), response.getMsg());
                    }
                }
            });
    }

}
