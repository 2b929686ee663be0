/*
 * Declares the Retrofit endpoints for the AI features: photo translation, word lists and word
 * details, speech profiling of an uploaded file, follow-read hints, sentence making, text to
 * speech, and conversation guidance. Each call posts either a multipart file or a JSON body. Each
 * call also takes a header map built by the caller and sent with that request only. Each returns
 * an RxJava Observable of BaseHttpResult wrapping the typed data, which a BaseObserver subclass
 * can consume to split server success from failure.
 */
package com.aldazo.contutor.net.api;

import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.newproject.languagelearning.segment.LearningMachineRequest;
import com.aldazo.contutor.newproject.languagelearning.segment.WordDetail;
import com.aldazo.contutor.newproject.view.conversation.model.LanguageTutorRequest;
import com.aldazo.contutor.newproject.view.conversation.model.LanguageTutorVO;
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.FollowReadGuideRequest;
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.FollowReadGuideVO;
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.MakeSentenceRequest;
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.MakeSentenceVO;
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.TranscribeProfileVO;
import com.aldazo.contutor.view.ai.photo.PhotoTransBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so they resolve relative to the base URL of the Retrofit instance
 * that creates this interface.
 */
public interface AiApiService {

    /**
     * 拍照翻译接口调用
     * **/
    @Multipart
    @POST("translate/photo")
    Observable<BaseHttpResult<PhotoTransBean>> postPhotoTranslate(@Part MultipartBody.Part file,
                                                                  @Query("language") String language,
                                                                  @Query("tarLanguage") String tarLanguage,
                                                                  @HeaderMap Map<String, String> stringHeaderMap);

    /**
     * AI 生成单词
     * */
    @POST("ai/generateWords")
    Observable<BaseHttpResult<List<String>>> generateWords(@Body LearningMachineRequest learningMachineRequest,
                                                            @HeaderMap Map<String, String> stringHeaderMap);


    /**
     * Takes the same LearningMachineRequest body as generateWords, but the reply holds a list of
     * WordDetail objects instead of plain strings.
     */
    @POST("ai/generateWordDetails")
    Observable<BaseHttpResult<List<WordDetail>>> generateWordDetails(@Body LearningMachineRequest learningMachineRequest,
                                                                     @HeaderMap Map<String, String> stringHeaderMap);


    // --------------------- AI大模型 ----------------------------
    /**
     * 口语评测
     * **/
    @Multipart
    @POST("ai/transcribeProfile")
    Observable<BaseHttpResult<TranscribeProfileVO>> transcribeProfile(
            @Part MultipartBody.Part file,
            @HeaderMap Map<String, String> stringHeaderMap);


    /**
     * AI 跟读提示
     * */
    @POST("ai/guideFollowRead")
    Observable<BaseHttpResult<FollowReadGuideVO>> guideFollowRead(@Body FollowReadGuideRequest request,
                                                    @HeaderMap Map<String, String> stringHeaderMap);


    /**
     * AI 造句
     * */
    @POST("ai/makeSentence")
    Observable<BaseHttpResult<MakeSentenceVO>> makeSentence(@Body MakeSentenceRequest request,
                                                                  @HeaderMap Map<String, String> stringHeaderMap);

    /**
     * Speech of a text ({"text", "language"}); the reply's data is the audio, base64 MP3.
     * */
    @POST("ai/textToAudio")
    Observable<BaseHttpResult<String>> textToAudio(@Body Map<String, String> request,
                                                   @HeaderMap Map<String, String> stringHeaderMap);

    /**
     * AI 对话，提示
     * */
    @POST("ai/guideLanguage")
    Observable<BaseHttpResult<LanguageTutorVO>> guideLanguage(@Body LanguageTutorRequest request,
                                                                  @HeaderMap Map<String, String> stringHeaderMap);

}
