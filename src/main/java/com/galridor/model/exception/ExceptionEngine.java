/*
 * Converts any Throwable from a request into an ApiException that carries a numeric code and a
 * user-facing message. The branch is chosen by the exception's runtime type: HTTP status errors,
 * errors reported by the server, JSON or text parse failures and refused connections each get
 * their own code. Anything else falls to the unknown case. Each branch builds a new ApiException
 * that wraps the original throwable.
 */
package com.galridor.model.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionEngine {

    private static final int UNAUTHORIZED = 401;//请求要求用户的身份认证
    private static final int FORBIDDEN = 403;//服务器理解请求客户端的请求，但是拒绝执行此请求
    private static final int NOT_FOUND = 404;//服务器无法根据客户端的请求找到资源（网页）。
    private static final int REQUEST_TIMEOUT = 408;//服务器等候请求时发生超时。
    private static final int INTERNAL_SERVER_ERROR = 500;//服务器内部错误，无法完成请求
    private static final int BAD_GATEWAY = 502;//充当网关或代理的服务器，从远端服务器接收到了一个无效的请求
    private static final int SERVICE_UNAVAILABLE = 503;//由于超载或系统维护，服务器目前无法使用
    private static final int GATEWAY_TIMEOUT = 504;//充当网关或代理的服务器，未及时从远端服务器获取请求


    public static ApiException handleException(Throwable e){
        ApiException ex;
        if (e instanceof HttpException){             //HTTP错误
            HttpException httpException = (HttpException) e;
            ex = new ApiException(e, 1003);
            // Statuses 401, 403, 404 and 408 fall through the cases into one branch that sets the
            // code to 408; any other status, such as 500, keeps 1003.
            switch (httpException.code()){
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                    ex.setCode(REQUEST_TIMEOUT);
                    ex.setDisplayMessage("请求超时");
                default:
            }
            // Runs after the switch for every status, so every HttpException is returned with this
            // message.
            ex.setDisplayMessage("网络错误");             // 均视为网络错误
            return ex;
        } else if (e instanceof ServerException) {        //服务器返回的错误
            ServerException resultException = (ServerException) e;
            // Keeps the code and message the server sent instead of a fixed local pair.
            ex = new ApiException(resultException,resultException.getCode());
            ex.setDisplayMessage(resultException.getMsg());
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ApiException(e, 1001);         //解析错误
            ex.setDisplayMessage("解析错误");
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, 1002);       //连接失败
            ex.setDisplayMessage("连接失败");
            return ex;
        } else {
            ex = new ApiException(e, 1000);         //未知错误
            ex.setDisplayMessage("未知错误");
            return ex;
        }

    }
}
