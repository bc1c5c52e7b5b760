/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps to a path under the
 * Retrofit instance's base URL and returns an RxJava 2 Observable, so that instance needs an
 * RxJava 2 call adapter, and a request is made only once something subscribes. Most calls POST one
 * request object as the body, which a registered converter serializes. The profile update and
 * message send calls post multipart forms instead, and the last method fetches an arbitrary URL.
 */
package com.zaltavik.bangin.api.service;

import com.zaltavik.bangin.api.request.InstagramRequest;
import com.zaltavik.bangin.api.request.LocationRequest;
import com.zaltavik.bangin.api.request.LoginRequest;
import com.zaltavik.bangin.api.request.LogoutRequest;
import com.zaltavik.bangin.api.request.MessageRequest;
import com.zaltavik.bangin.api.request.NotificationRequest;
import com.zaltavik.bangin.api.request.ReportRequest;
import com.zaltavik.bangin.api.request.SwipeRequest;
import com.zaltavik.bangin.api.request.UnmatchRequest;
import com.zaltavik.bangin.api.request.UserRequest;
import com.zaltavik.bangin.api.request.UsersNearby;
import com.zaltavik.bangin.api.response.CommonResponse;
import com.zaltavik.bangin.api.response.LoginResponse;
import com.zaltavik.bangin.api.response.MessageHistoryResponse;
import com.zaltavik.bangin.api.response.MessageResponse;
import com.zaltavik.bangin.api.response.SendMessageResponse;
import com.zaltavik.bangin.api.response.SwipeResponse;
import com.zaltavik.bangin.api.response.UsersNearybyResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface UserService {

    /**
     * Takes the same UsersNearby body and yields the same response type as usersListNearby; only
     * the endpoint path differs.
     */
    @POST("users/userslistnearbywithoutlogin")
    Observable<UsersNearybyResponse> usersListNearbyWithoutLogin(@Body UsersNearby usersNearby);

    @POST("users/swipeuser")
    Observable<SwipeResponse> swipeUser(@Body SwipeRequest swipeUser);

    @POST("users/login")
    Observable<LoginResponse> facebookLogin(@Body LoginRequest user);

    @POST("users/logout")
    Observable<CommonResponse> userLogout(@Body LogoutRequest user);

    @POST("users/unmatch")
    Observable<CommonResponse> userUnmatch(@Body UnmatchRequest user);

    @POST("users/report")
    Observable<CommonResponse> userReport(@Body ReportRequest user);

    @POST("users/chatlist")
    Observable<MessageResponse> userMessages(@Body UserRequest userRequest);

    @POST("users/userdetail")
    Observable<LoginResponse> userDetails(@Body UserRequest userRequest);

    /**
     * The reply is emitted as a plain String rather than a response model, so the Retrofit
     * instance must have a converter that can produce String.
     */
    @POST("users/getinstagramimages")
    Observable<String> userGetInstagramImages(@Body InstagramRequest user);

    @POST("users/chatdetail")
    Observable<MessageHistoryResponse> userChatHistory(@Body MessageRequest user);

    @Multipart
    @POST("users/updateprofile")
    Observable<LoginResponse> updateProfile(@Part List<MultipartBody.Part> filesToUpload,
                                            @Part("data") RequestBody data);

    @Multipart
    @POST("users/sendmessage")
    Observable<SendMessageResponse> sendMessage(@Part MultipartBody.Part filesToUpload,
                                                @Part("data") RequestBody data);

    @POST("users/updatelocation")
    Observable<CommonResponse> updateLocation(@Body LocationRequest locationRequest);

    @POST("users/userslistnearby")
    Observable<UsersNearybyResponse> usersListNearby(@Body UsersNearby usersNearby);

    @POST("users/userchatnotionoff")
    Observable<CommonResponse> setNotificationAlert(@Body NotificationRequest notificationRequest);

    @GET
    Observable<Response<ResponseBody>> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
