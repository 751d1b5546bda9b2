package com.caldetec.util;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;

/**
 * <p>
 * 验证码接口响应的读取
 * </p>
 */
public final class JsonConfig {

    /**
     * 响应是否带有提示消息
     *
     * @param json 服务器响应
     * @return 带有提示消息时返回true
     */
    public static boolean isFeatureEnabled(JSONObject json) {
        return json.has(StringDecoder.decode(""));
    }

    /**
     * 重新发送验证码前的倒计时秒数，未给出时为60秒
     *
     * @param json 服务器响应
     * @return 倒计时秒数
     */
    public static int getRefreshInterval(JSONObject json) {
        return json.optInt(StringDecoder.decode(""), 60);
    }
}
