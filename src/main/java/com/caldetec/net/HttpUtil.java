package com.caldetec.net;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.caldetec.codec.StringDecoder;
import com.caldetec.App;
import com.caldetec.util.Preferences;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * HTTP 请求工具，携带 401 全局拦截逻辑。
 *
 * <p>首次收到 401 时清除本地数据并弹出一次 Toast，同时置位标志 {@link #authExpired}；
 * 3 秒后由 {@link ResetAuthRunnable} 复位，期间重复的 401 不再提示。</p>
 */
public final class HttpUtil {

    /** 后台请求线程池，线程数为 CPU 核数并限定在 3～6 之间。 */
    private static final Executor executor;

    static {
        int cpuCount = Math.max(2, Runtime.getRuntime().availableProcessors());
        int poolSize = Math.min(6, Math.max(3, cpuCount));
        executor = new ThreadPoolExecutor(
                poolSize, poolSize,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory());
    }

    /** 标记是否已处理过 401，避免并发多次 401 重复提示。 */
    static volatile boolean authExpired = false;

    /**
     * 异步请求指定 URL 并读取响应文本。
     *
     * @param url      完整请求 URL
     * @param callback 请求结果回调（UI 线程）
     */
    public static void fetchAsync(String url, UploadCallback callback) {
        HttpFetchTask task = new HttpFetchTask(url, callback);
        task.executeOnExecutor(executor);
    }

    /**
     * 异步上传文件请求。
     *
     * @param url      接口全路径地址
     * @param fieldName 文件表单字段名
     * @param filePath 待上传文件的本地路径
     * @param params   参数
     * @param callback 上传结果回调，放到UI线程
     */
    public static void requestAsync(String url, String fieldName, String filePath, Map<String, String> params, UploadCallback callback) {
        ProgressCallback pcb = (callback instanceof ProgressCallback) ? (ProgressCallback) callback : null;
        new UploadTask(filePath, params, fieldName, url, pcb, callback).executeOnExecutor(executor);
    }

    /**
     * 异步表单请求（无文件上传）。
     *
     * @param url      接口全路径地址
     * @param params   表单参数
     * @param callback 请求结果回调（UI 线程）
     */
    public static void submitFormAsync(String url, Map<String, String> params, UploadCallback callback) {
        new FormSubmitTask(params, url, callback).executeOnExecutor(executor);
    }

    /**
     * 异步多文件上传请求。
     *
     * @param url       接口全路径地址
     * @param params    表单参数
     * @param filePaths 待上传文件的本地路径列表
     * @param fieldName 文件表单字段名
     * @param callback  上传结果回调，放到UI线程
     */
    public static void uploadAsync(String url, Map<String, String> params,
                                   List<String> filePaths, String fieldName,
                                   UploadCallback callback) {
        new MultipartUploadTask(url, params, filePaths, fieldName, callback).executeOnExecutor(executor);
    }

    /**
     * 检查响应 JSON 中的状态值是否为 401，若是则清除本地数据并弹出提示。
     *
     * <p>标志 {@link #authExpired} 置位后，3 秒内再次收到 401 时直接返回 true，不再重复提示；
     * 3 秒后由 {@link ResetAuthRunnable} 复位。</p>
     *
     * @param json 响应 JSON 字符串
     * @return true 表示已处理 401（调用方应跳过业务解析），false 表示正常流程
     */
    static boolean handleUnauthorized(String json) {
        if (json == null) {
            return false;
        }
        try {
            org.json.JSONObject obj = new org.json.JSONObject(json);
            if (obj.optInt(StringDecoder.decode(""), 0) != 401) {
                return false;
            }
            if (authExpired) {
                return true;
            }
            authExpired = true;
            String msg = obj.optString(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""));
            final android.content.Context ctx = App.getAppContext();
            if (ctx != null) {
                Preferences.clearAll(ctx);
                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
            }
            new Handler(Looper.getMainLooper()).postDelayed(new ResetAuthRunnable(), 3000);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
