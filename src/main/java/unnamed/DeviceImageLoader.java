package unnamed;

import com.aldazo.contutor.bean.ProjectInfo;
import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;
import com.aldazo.contutor.utils.project.ProjectInfoCache;
import com.aldazo.contutor.utils.project.ProjectInfoCacheUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests the config of the device that just connected (its features, EQ and image) from the app's server, keyed by
 * the "pid-vid" project that ProjectInfoCacheUtil.savePidOrVid stored, and hands it to
 * {@link ProjectInfoCacheUtil#connectSuccessUpdateDeviceInfo}. Callbacks run on the main thread.
 */
public final class DeviceImageLoader {

    public interface DeviceImageCallback {
        void onSuccess(String imageUrl);

        void onError(String msg);
    }

    private DeviceImageLoader() {
    }

    public static void updateDeviceImage(String macAddress, DeviceImageCallback callback) {
        ApiClient.getApiService()
                .getDeviceConfig(ProjectInfoCache.PROJECT, macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ProjectInfo>() {
                    @Override
                    public void onSuccess(BaseHttpResult<ProjectInfo> result, boolean fromCache) {
                        ProjectInfo info = result.getData();
                        if (info == null) {
                            callback.onError(String.valueOf(result.getMsg()));
                            return;
                        }
                        ProjectInfoCacheUtil.connectSuccessUpdateDeviceInfo(info, macAddress);
                        callback.onSuccess(info.getImageUrl() == null ? "" : info.getImageUrl());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ApiException e) {
                        callback.onError(e.getMessage() == null ? "" : e.getMessage());
                    }
                });
    }
}
