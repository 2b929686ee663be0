package unnamed;

import com.aldazo.contutor.bean.ProjectInfo;
import com.aldazo.contutor.bean.feedback.FeedbackTypeBean;
import com.aldazo.contutor.bean.feedback.SaveFeedbackBean;
import com.aldazo.contutor.bean.login.UserBean;
import com.aldazo.contutor.bean.login.UserTokenVO;
import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.newproject.view.practice.model.GenerateScenarioRequest;
import com.aldazo.contutor.newproject.view.practice.model.LearningPracticeScenario;
import com.aldazo.contutor.request.practice.model.SyncStatusRequest;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the app's own server: accounts, practice scenarios generated from the vocabulary book, the config
 * of a connected device, user feedback.
 */
public interface ApiService {

    /** Starts generating a scenario; the data is the task id. */
    @POST("practice/scenario/generate")
    Observable<BaseHttpResult<Long>> generatePracticeScenario(@Body GenerateScenarioRequest request);

    /** The generation status of a task (30 done, 40 failed). */
    @GET("practice/scenario/status")
    Observable<BaseHttpResult<Integer>> getPracticeScenarioStatus(@Query("id") long id);

    @GET("practice/scenario/unsynced")
    Observable<BaseHttpResult<List<LearningPracticeScenario>>> listUnsyncedPracticeScenarios();

    @POST("practice/scenario/syncStatus")
    Observable<BaseHttpResult<Void>> updatePracticeSyncStatus(@Body SyncStatusRequest request);

    /** The config (features, EQ, image) of a device model, by its "pid-vid" project; mac is the device's address. */
    @GET("device/config")
    Observable<BaseHttpResult<ProjectInfo>> getDeviceConfig(@Query("project") String project, @Query("mac") String mac);

    /** The feedback types (label and type code) a user can choose from. */
    @GET("feedback/types")
    Observable<BaseHttpResult<List<FeedbackTypeBean>>> getFeedbackTypes();

    /** Sends a user's feedback (content, type, contact). */
    @POST("feedback/submit")
    Observable<BaseHttpResult<String>> submitFeedback(@Body SaveFeedbackBean bean);
    /** Sends a login code by SMS to {"account": phone number or e-mail}. */
    @POST("user/sendSmsCode")
    Observable<BaseHttpResult<Void>> sendSmsCode(@Body Map<String, String> body);

    /** Logs in with {"phone", "code"}; an unknown number gets a new account. */
    @POST("user/loginBySms")
    Observable<BaseHttpResult<UserTokenVO>> loginBySms(@Body Map<String, String> body);

    /** E-mails a code for {"email", "type"}: type Constant.CodeType.REG (register) or FORGOT (reset password). */
    @POST("user/sendEmailCode")
    Observable<BaseHttpResult<Void>> sendEmailCode(@Body Map<String, String> body);

    @POST("user/register")
    Observable<BaseHttpResult<UserTokenVO>> register(@Body UserBean user);

    /** Logs in with {"email", "password"}. */
    @POST("user/login")
    Observable<BaseHttpResult<UserTokenVO>> login(@Body Map<String, String> body);

    @POST("user/resetPassword")
    Observable<BaseHttpResult<Void>> resetPassword(@Body UserBean user);

    /** Ends the session of the access token. */
    @POST("user/logout")
    Observable<BaseHttpResult<Void>> logout(@Header("token") String token);
}
