package com.aldazo.contutor.view.ai.gpt.presenter;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;
import com.aldazo.contutor.view.ai.gpt.GPTContract;
import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiClient;
import unnamed.ExceptionHandle;
import unnamed.LearningWordRepository;

/**
 * Synthesises a text to an audio file for a view: the app server's text-to-speech (AiApiService.textToAudio, with
 * the signed headers of the AI calls) answers the speech of the text in the language, which is written to filePath.
 * The view gets that file, or null when the request or the write failed, on the main thread.
 */
public class GptAiTextToAudioPresenter {
    private static final String TAG = "GptAiTextToAudio";
    private final GPTContract.AiGPTTextToAudioView view;

    public GptAiTextToAudioPresenter(GPTContract.AiGPTTextToAudioView view) {
        this.view = view;
    }

    public void refreshData(Context context, String text, String language, String filePath) {
        Map<String, String> request = new HashMap<>();
        request.put("text", text);
        request.put("language", language);
        ApiClient.getAiApiService()
                .textToAudio(request, LearningWordRepository.buildHttpHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>("", false, false) {
                    @Override
                    public void onDisposable(Disposable d) {
                        view.addNetDisposable(d);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ApiException e) {
                        Log.w(TAG, view.getPageName() + ": synthesis failed " + e.getCode() + " " + e.getMessage());
                        view.loadAudioListSuccess(null);
                    }

                    @Override
                    public void onSuccess(BaseHttpResult<String> result, boolean isDataFromCache) {
                        boolean written = result.isSuccess() && result.getData() != null
                                && FileIOUtils.writeFileFromBytesByStream(filePath, Base64.decode(result.getData(), Base64.DEFAULT));
                        if (!written) Log.w(TAG, view.getPageName() + ": synthesis failed " + result.getCode() + " " + result.getMsg());
                        view.loadAudioListSuccess(written ? new File(filePath) : null);
                    }
                });
    }
}
