/*
 * Keeps at most one pending five-second callback posted to the main-thread Handler. startTimeout
 * cancels any pending task, stores the new Runnable in an AtomicReference and posts it;
 * cancelTimeout clears the reference and removes the Runnable, and hasActiveTimeout reports
 * whether the reference is set.
 */
package com.galvanor.btutil.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import kotlin.Unit;

/**
 * 上传超时管理工具
 * 核心：启动后 5s 回调，支持提前取消
 */
public final class WallPageUploadTimeoutManager {
    // 超时时长（5秒）
    private static final long TIMEOUT_DURATION = 5000L;

    // 主线程 Handler（确保回调在主线程执行）
    @NotNull
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 线程安全的超时任务引用
    @NotNull
    private static final AtomicReference<Runnable> timeoutRunnableRef = new AtomicReference<>(null);
    // 日志标签
    @NotNull
    private static final String TAG = "WallPageUploadTimeout";

    // 单例实例
    @NotNull
    public static final WallPageUploadTimeoutManager INSTANCE = new WallPageUploadTimeoutManager();

    // 私有构造，防止外部实例化
    private WallPageUploadTimeoutManager() {}

    /**
     * 取消当前超时任务
     * 重置引用为空，支持重复 start/cancel
     */
    public static final void cancelTimeout() {
        // getAndSet clears the reference atomically, so when two threads cancel at once only one
        // of them gets the Runnable to remove.
        Runnable runnable = timeoutRunnableRef.getAndSet(null);
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 启动新的超时任务
     * 自动取消已有任务
     *
     * @param onTimeout 5s 后回调函数
     */
    public static final void startTimeout(@NotNull Function0<Unit> onTimeout) {
        Intrinsics.checkNotNullParameter(onTimeout, "onTimeout");
        // 先取消旧任务
        cancelTimeout();

        // 定义新的超时回调
        Runnable runnable = new Runnable() {
            // The callback runs before the reference is cleared, so hasActiveTimeout is still true
            // inside it; compareAndSet with this clears the reference only if no newer task was
            // started meanwhile, including one started from within onTimeout.
            @Override
            public void run() {
                // 执行业务回调
                onTimeout.invoke();
                // 重置任务引用
                timeoutRunnableRef.compareAndSet(this, null);
            }
        };

        // 保存新任务并延迟 5s 执行
        timeoutRunnableRef.set(runnable);
        mainHandler.postDelayed(runnable, TIMEOUT_DURATION);
    }

    /**
     * 检查是否有正在等待的超时任务
     */
    public static final boolean hasActiveTimeout() {
        return timeoutRunnableRef.get() != null;
    }
}
