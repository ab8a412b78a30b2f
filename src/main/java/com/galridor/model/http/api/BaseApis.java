/*
 * Describes the server's HTTP API for Retrofit: each method is a form-encoded POST to a path
 * relative to HOST, and its result arrives as an Observable of the HttpResponse wrapper around the
 * typed payload. With the RxJava call adapter, a request is sent only when the Observable is
 * subscribed.
 */
package com.galridor.model.http.api;

import com.galridor.model.ListMocDTO;
import com.galridor.model.bean.SharePointsInviteRes;
import com.galridor.model.bean.User;
import com.galridor.model.http.response.HttpResponse;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface BaseApis {

    /**
     * Default base URL; Retrofit rejects a base URL without the trailing slash, and the relative
     * paths below are appended after it.
     */
    String HOST = "http://192.168.31.166/api_galverix/web/";

    @FormUrlEncoded
    @POST("user/login")
    Observable<HttpResponse<User>> login(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("user/register")
    Observable<HttpResponse<User>> register(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("user/forgot_password")
    Observable<HttpResponse<String>> forgetPassword(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("user/commit_points")
    Observable<HttpResponse<String>> commitPoints(@Field("token") String token, @Field("point_group_id") String point_group_id,@Field("name") String name, @Field("points") String points);

    @FormUrlEncoded
    @POST("user/update_points")
    Observable<HttpResponse<SharePointsInviteRes>> updatePoints(@Field("token") String token, @Field("point_group_id") String point_group_id);

    @FormUrlEncoded
    @POST("user/get_share_point_group")
    Observable<HttpResponse<SharePointsInviteRes>> getSharePoints(@Field("token") String token, @Field("invite_code") String invite_code);

    @FormUrlEncoded
    @POST("user/share_point_group")
    Observable<HttpResponse<ListMocDTO>> sharePoints(@Field("token") String token, @Field("id") String id, @Field("name") String name, @Field("points") String points);


}
