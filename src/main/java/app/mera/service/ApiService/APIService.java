/*
 * Declares the server endpoints as Retrofit method signatures, and ApiUtils turns the interface
 * into a live client whose relative paths resolve against its base URL. Each method returns a Call
 * that does nothing until it is enqueued, and the caller reads the Gson-mapped body in its
 * callback. Login, registration and profile edits all answer with LoginResponse, so a returned
 * user is how callers tell success.
 */
package app.mera.service.ApiService;

import app.mera.service.Model.AddUserCommentResponse;
import app.mera.service.Model.CitiesResponse;
import app.mera.service.Model.ConfirmResponse;
import app.mera.service.Model.ConversionsResponse;
import app.mera.service.Model.FaqResponse;
import app.mera.service.Model.LoginResponse;
import app.mera.service.Model.ProvidersListPagedResponse;
import app.mera.service.Model.ProvidersListResponse;
import app.mera.service.Model.SkillsResponse;
import app.mera.service.Model.SlidersResponse;
import app.mera.service.Model.TremsResponse;
import app.mera.service.Model.UserCommentsResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The app's REST API. Each call posts form fields (or parts) to an endpoint named after the method;
 * calls without arguments are GETs.
 */
public interface APIService {

    /**
     * Fetches one user's record by id, in the same LoginResponse shape that a login returns.
     */
    @FormUrlEncoded
    @POST("GetUserData")
    Call<LoginResponse> GetUserData(@Field("User_ID") String userID);

    @FormUrlEncoded
    @POST("UserLogin")
    Call<LoginResponse> UserLogin(@Field("Email") String email, @Field("Password") String password);

    /**
     * Sends the social account's name and email with Type_ID and the device's FCM token; the reply
     * has the same shape as UserLogin.
     */
    @FormUrlEncoded
    @POST("LoginSocialMedia")
    Call<LoginResponse> LoginSocialMedia(@Field("Fullname") String fullname, @Field("Email") String email,
                                         @Field("Password") String password, @Field("Type_ID") String typeID,
                                         @Field("FCM") String fcm);

    /**
     * Every registration value, including Status, Gender and IqamaNo, travels as a form string, so
     * typed values must be turned into text before the call.
     */
    @FormUrlEncoded
    @POST("UserRegister")
    Call<LoginResponse> UserRegister(@Field("Fullname") String fullname, @Field("Email") String email,
                                     @Field("Password") String password, @Field("Phone") String phone,
                                     @Field("Status") String status, @Field("IqamaNo") String iqamaNo,
                                     @Field("Gender") String gender, @Field("Type_ID") String typeID,
                                     @Field("FCM") String fcm);

    /**
     * Skills is one string field, so a list of skills has to be flattened into a single value
     * before sending; City_ID and City_Name are sent side by side.
     */
    @FormUrlEncoded
    @POST("UpdateUserDetail")
    Call<LoginResponse> UpdateUserDetail(@Field("User_ID") String userID, @Field("City_ID") String cityID,
                                         @Field("City_Name") String cityName, @Field("Address") String address,
                                         @Field("Location") String location, @Field("Skills") String skills,
                                         @Field("Note") String note);

    /**
     * Multipart because it carries the picture file: profile_pic is a ready-made part that brings
     * its own name and filename headers, while the text values need RequestBody wrappers whose
     * part names come from the annotations.
     */
    @Multipart
    @POST("UpdateUserBasicData")
    Call<LoginResponse> UpdateUserBasicData(@Part MultipartBody.Part profile_pic, @Part("User_ID") RequestBody userID,
                                            @Part("Fullname") RequestBody fullname, @Part("Email") RequestBody email,
                                            @Part("Phone") RequestBody phone, @Part("IqamaNo") RequestBody iqamaNo,
                                            @Part("Gender") RequestBody gender);

    /**
     * Keyed by Email rather than User_ID; ChangePasswordActivity calls it with the email from its
     * intent and the new password as form fields.
     */
    @FormUrlEncoded
    @POST("ChangeUserPassword")
    Call<LoginResponse> ChangeUserPassword(@Field("Email") String email, @Field("Password") String password);

    /**
     * Sends only the id and the new Status string; the updated user comes back as a LoginResponse.
     */
    @FormUrlEncoded
    @POST("ChangeUserStatus")
    Call<LoginResponse> ChangeUserStatus(@Field("User_ID") String userID, @Field("Status") String status);

    /**
     * The GET endpoints take no parameters and return lists that the response classes read from a
     * "result" key.
     */
    @GET("GetSliders")
    Call<SlidersResponse> GetSliders();

    @GET("UserTrems")
    Call<TremsResponse> UserTrems();

    @GET("GetCities")
    Call<CitiesResponse> GetCities();

    @GET("GetSkills")
    Call<SkillsResponse> GetSkills();

    @GET("GetAppFaq")
    Call<FaqResponse> GetAppFaq();

    /**
     * Page is sent as text, one page per call, and City_ID narrows the providers; the reply is a
     * paged wrapper, unlike the favorites list.
     */
    @FormUrlEncoded
    @POST("GetProvidersList")
    Call<ProvidersListPagedResponse> GetProvidersList(@Field("User_ID") String userID, @Field("Page") String page,
                                                      @Field("City_ID") String cityID);

    @FormUrlEncoded
    @POST("GetFavoriteList")
    Call<ProvidersListResponse> GetFavoriteList(@Field("User_ID") String userID);

    /**
     * Add and remove take the same pair of ids; callers check ConfirmResponse.getResult for the
     * outcome.
     */
    @FormUrlEncoded
    @POST("AddUserFavorite")
    Call<ConfirmResponse> AddUserFavorite(@Field("User_ID") String userID, @Field("Favorite_User_ID") String favoriteUserID);

    @FormUrlEncoded
    @POST("RemoveUserFavorite")
    Call<ConfirmResponse> RemoveUserFavorite(@Field("User_ID") String userID, @Field("Favorite_User_ID") String favoriteUserID);

    /**
     * Lists the comments for one User_ID.
     */
    @FormUrlEncoded
    @POST("UserComments")
    Call<UserCommentsResponse> UserComments(@Field("User_ID") String userID);

    /**
     * Comment_User_ID and User_ID are two separate user ids sent together with the text;
     * AddUserCommentResponse maps no fields, so only whether the call succeeded or failed is
     * visible.
     */
    @FormUrlEncoded
    @POST("AddUserComment")
    Call<AddUserCommentResponse> AddUserComment(@Field("Comment_User_ID") String commentUserID, @Field("User_ID") String userID,
                                                @Field("Comment") String comment);

    /**
     * Page and Limit are both strings, and together they pick which slice of the user's
     * conversations comes back in ConversionsResponse.
     */
    @FormUrlEncoded
    @POST("GetUserConversions")
    Call<ConversionsResponse> GetUserConversions(@Field("User_ID") String userID, @Field("Page") String page,
                                                 @Field("Limit") String limit);
}
