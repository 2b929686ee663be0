package unnamed;

import com.aldazo.contutor.bean.ProjectInfo;
import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.newproject.view.practice.model.GenerateScenarioRequest;
import com.aldazo.contutor.newproject.view.practice.model.LearningPracticeScenario;
import com.aldazo.contutor.request.practice.model.SyncStatusRequest;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the app's own server: practice scenarios generated from the vocabulary book, and the config of a
 * connected device.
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
}
