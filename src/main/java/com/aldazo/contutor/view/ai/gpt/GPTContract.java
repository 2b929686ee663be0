package com.aldazo.contutor.view.ai.gpt;

import java.io.File;

import io.reactivex.disposables.Disposable;

/** Views of the GPT text-to-audio presenter. */
public interface GPTContract {
    interface AiGPTTextToAudioView {
        /** The synthesised audio file, or null when synthesis failed. */
        void loadAudioListSuccess(File audioPath);

        String getPageName();

        void addNetDisposable(Disposable disposable);
    }
}
