package com.aldazo.contutor.view.ai.gpt.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aldazo.contutor.view.ai.gpt.GPTContract;

/**
 * Synthesises a text to an audio file for a view. No text-to-speech endpoint of the app's server is named in
 * this tree, so synthesis cannot run here: every request is answered with a failure (a null file).
 */
public class GptAiTextToAudioPresenter {
    private static final String TAG = "GptAiTextToAudio";
    private final GPTContract.AiGPTTextToAudioView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GptAiTextToAudioPresenter(GPTContract.AiGPTTextToAudioView view) {
        this.view = view;
    }

    public void refreshData(Context context, String text, String language, String filePath) {
        Log.w(TAG, view.getPageName() + ": no text-to-speech endpoint, cannot synthesise " + language + " to " + filePath);
        handler.post(() -> view.loadAudioListSuccess(null));
    }
}
