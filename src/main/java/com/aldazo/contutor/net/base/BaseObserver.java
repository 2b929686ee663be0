/*
 * Turns an RxJava stream of BaseHttpResult into a few overridable callbacks. Server success goes
 * to onSuccess, while server-reported failures and transport errors both reach onFail as an
 * ApiException. With a non-empty cache key it can show a cached copy first. On subscribe, a pool
 * thread reads the cache, rebuilds the typed result from the subclass's generic argument, and
 * posts it to the main handler unless the network reply has already arrived. After a successful
 * reply it can write that result back under the same key in the background, and the volatile
 * isNetReturn flag is the state shared by both paths.
 */
package com.aldazo.contutor.net.base;

import android.text.TextUtils;
import android.util.Log;

import com.aldazo.contutor.base.BaseApplication;
import com.aldazo.contutor.newproject.AiStudyApplication;
import com.aldazo.contutor.utils.GsonUtils;
import com.aldazo.contutor.utils.thread.ThreadPoolUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.ExceptionHandle;
import unnamed.ParameterizedTypeImpl;

abstract public class BaseObserver<T> implements Observer<BaseHttpResult<T>> {

    private final String TAG = "BaseObserver";

    private final String mCacheKey;
    private final boolean isNeedCache;
    /**
     * Written by onNext and read by the cache path on two threads, hence volatile; once true, any
     * cached result not yet delivered is dropped.
     */
    private volatile boolean isNetReturn = false;
    private final boolean isSaveResultData;

    /**
     * Empty key and both flags false, so cache reads and writes never run.
     */
    public BaseObserver() {
        this("", false, false);
    }

    /**
     *
     * @param cacheKey 如果服务请求方法一个url多次调用，使用这个参数区分，默认为空
     * @param isNeedCache 是否需要缓存
     * @param isSaveResultData 本次请求成功后，保存结果数据。
     */
    public BaseObserver(String cacheKey, boolean isNeedCache, boolean isSaveResultData){

        mCacheKey = cacheKey;
        this.isNeedCache = isNeedCache;
        this.isSaveResultData = isSaveResultData;

    }


    @Override
    public void onSubscribe(Disposable disposable) {
        Log.i(TAG,"onSubscribe");
        onDisposable(disposable);
        // Reading needs both the flag and a non-empty key, because the key is what the cache entry
        // is stored under.
        if(isNeedCache && !TextUtils.isEmpty(mCacheKey)){
            returnCacheData();
        }
    }

    @Override
    public void onNext(BaseHttpResult<T> result) {
        Log.i(TAG, "onNext result code:" + result.getMsg());
        if (result.isSuccess()) {
            onSuccess(result, false);
        } else {
            ExceptionHandle.ApiException e = new ExceptionHandle.ApiException(result.getMsg(), result.getCode());
            onFail(e);
        }
        // Set for failed replies as well as successful ones, so any server reply stops a pending
        // cached result.
        isNetReturn = true; // 网络数据已返回，标记
        // Only successful replies are stored, so an error response never overwrites a good cached
        // copy.
        if(isSaveResultData && !TextUtils.isEmpty(mCacheKey) && result.isSuccess()){
            // 保存获取到的数据
            saveResultData(result);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e(TAG, "onError:", throwable);
        // isNetReturn is not set here, so after a transport error a cached result can still be
        // delivered.
        ExceptionHandle.ApiException apiException = ExceptionHandle.handleException(throwable);
        onFail(apiException);
    }

    @Override
    public void onComplete() {
        Log.i(TAG, "onComplete");
        onCompleted();
    }


    /**
     * fromCache is true only for the call made from returnCacheData; onNext always passes false.
     */
    public void onSuccess(BaseHttpResult<T> result,boolean fromCache) {
    }

    public void onFail(ExceptionHandle.ApiException e) {
        Log.i(TAG, "onFail result code:" + e.getMessage());
    }

    public void onCompleted() {

    }

    public void onDisposable(Disposable d) {

    }

    /**
     * 需要本地展示/返回缓存的数据
     * */
    private void returnCacheData(){

        ThreadPoolUtil.post(()->{

            try {
                String cacheData = BaseCacheUtils.getCacheData(mCacheKey);
                Log.i(TAG,"returnCacheData cacheData:"+cacheData);
                if(TextUtils.isEmpty(cacheData)){

                    // A missing or empty entry means nothing is shown before the network reply.
                    return;
                }
                if(!isNetReturn){
                    // 构造BaseHttpResult，返回给页面
                    Type resultType = BaseHttpResult.class;
                    // The element type comes from the subclass's generic superclass; for example,
                    // a subclass of BaseObserver<List<String>> yields
                    // BaseHttpResult<List<String>>, so Gson can rebuild the list. Otherwise the
                    // raw BaseHttpResult type is used.
                    if(this.getClass().getGenericSuperclass() instanceof ParameterizedType){
                        resultType =  new ParameterizedTypeImpl(BaseHttpResult.class, new Type[]{
                                ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0]
                        }, BaseHttpResult.class);
                    }
                    BaseHttpResult<T> resultFromCache = GsonUtils.fromJson(cacheData, resultType);
                    ((AiStudyApplication)BaseApplication.getInstance()).mainHandler.post(()->{
                        // Checked again on the main thread because the network reply may have
                        // arrived while the cache was being read and parsed.
                        if(!isNetReturn) {
                            // 在网络返回前主动返回from本地的缓存给界面。
                            onSuccess(resultFromCache, true);
                            Log.i(TAG, "returnCacheData ok:");
                        }
                    });
                }

            } catch (Exception e) {

                // Any failure reading or parsing the cache is only logged, and the network path
                // continues unaffected.
                Log.e(TAG,"returnCacheData Exception:",e);
            }

        });

    }


    private void saveResultData(BaseHttpResult<T> result){
        // Serializing and storing run on a pool thread, so onNext does not wait on the cache
        // write.
        ThreadPoolUtil.post(()->{
            try {
                String resultStr = GsonUtils.toJson(result);
                Log.i(TAG,"saveResultData:json:"+resultStr);
                BaseCacheUtils.putToCache(mCacheKey, resultStr);
                Log.i(TAG,"saveResultData ok! key:"+mCacheKey);
            } catch (Exception e) {
                Log.e(TAG,"saveResultData Exception:key:"+mCacheKey,e);
            }
        });

    }

}
