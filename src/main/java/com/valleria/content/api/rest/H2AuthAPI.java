/*
 * Declares the Retrofit endpoints for signing in, password reset, invitations, company lookup and
 * push-token registration, with each call returning an RxJava Observable that sends its request
 * when subscribed. The three token methods share one path and differ only in the grant_type fixed
 * in the URL, with every other value sent as a form-encoded body field. Every call except the two
 * push-token ones passes client_id and client_secret explicitly, as form fields on POST and PUT
 * and as query parameters on GET. Because each path starts with a slash, Retrofit resolves it
 * against the base URL's host root and drops any path in that base URL.
 */
package com.valleria.content.api.rest;

import com.valleria.content.api.AccessToken;
import com.valleria.content.api.CompactOrganisation;
import com.valleria.content.api.CompactOrganizationInvitation;
import com.valleria.content.api.OrganizationInvitation;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * API-related authentication/authorization endpoints.
 */
public interface H2AuthAPI {
    /**
     * grant_type stays in the query string while the credentials go in the form body. Retrofit
     * leaves a null String field, such as an absent inviteId, out of the body, and turns the int
     * and boolean into text, so consent_rewards is sent as true or false.
     */
    @POST("/oauth/token?grant_type=password")
    @FormUrlEncoded
    Observable<AccessToken> authorize(@Field("company_code") String company,
                                      @Field("username") String username,
                                      @Field("password") String password,
                                      @Field("invite_id") String inviteId,
                                      @Field("client_id") String apiClientId,
                                      @Field("client_secret") String apiClientSecret,
                                      @Field("tz_offset") int offset,
                                      @Field("consent_rewards") boolean consentRewards);

    /**
     * Uses the same token endpoint as authorize, but the Facebook access token takes the place of
     * username and password, and email is sent as an extra field.
     */
    @POST("/oauth/token?grant_type=facebook")
    @FormUrlEncoded
    Observable<AccessToken> authorizeFacebook(@Field("company_code") String company,
                                              @Field("invite_id") String inviteId,
                                              @Field("access_token") String token,
                                              @Field("email") String email,
                                              @Field("client_id") String apiClientId,
                                              @Field("client_secret") String apiClientSecret,
                                              @Field("tz_offset") int offset,
                                              @Field("consent_rewards") boolean consentRewards);

    /**
     * Exchanges an existing access token for a new AccessToken, sending neither a company code nor
     * a consent_rewards field, unlike the two sign-ins above.
     */
    @POST("/oauth/token?grant_type=access_token")
    @FormUrlEncoded
    Observable<AccessToken> authorizeWithAccessToken(@Field("access_token") String accessToken,
                                                     @Field("invite_id") String inviteId,
                                                     @Field("client_id") String apiClientId,
                                                     @Field("client_secret") String apiClientSecret,
                                                     @Field("tz_offset") int offset);

    /**
     * Finishes the reset that requestPasswordReset starts on the same path: that call is a POST,
     * while this one is a PUT carrying the reset token and the new password.
     */
    @PUT("/v2/reset_password")
    @FormUrlEncoded
    Observable<Void> confirmNewPassword(@Field("token") String token,
                                        @Field("password") String password,
                                        @Field("client_id") String apiClientId,
                                        @Field("client_secret") String apiClientSecret);

    /**
     * DELETE sends no form body here, so the token goes in the query string, while postToken sends
     * it as a form field.
     */
    @DELETE("/push_tokens")
    Observable<Void> deleteToken(@Query("token") String token);

    /**
     * A GET has no form body, so the client credentials travel as query parameters beside the
     * numeric id in the path.
     */
    @GET("/v2/invites/{id}/status")
    Observable<CompactOrganizationInvitation> invitationStatus(@Path("id") long id,
                                                               @Query("client_id") String apiClientId,
                                                               @Query("client_secret") String apiClientSecret);

    /**
     * Retrofit percent-encodes the code into the path, so a character such as a slash stays inside
     * the one segment.
     */
    @GET("/v2/company_codes/{code}")
    Observable<CompactOrganisation> organizationByCode(@Path("code") String code,
                                                       @Query("client_id") String apiClientId,
                                                       @Query("client_secret") String apiClientSecret);

    /**
     * Has the same /v2/invites shape as invitationStatus, but takes a String code instead of a
     * numeric id, has no status suffix and returns the full invitation.
     */
    @GET("/v2/invites/{code}")
    Observable<OrganizationInvitation> organizationInvitation(@Path("code") String code,
                                                              @Query("client_id") String apiClientId,
                                                              @Query("client_secret") String apiClientSecret);

    /**
     * platform is fixed to android_fcm in the URL, so the token is the only body field.
     */
    @POST("/push_tokens?platform=android_fcm")
    @FormUrlEncoded
    Observable<Void> postToken(@Field("token") String token);

    /**
     * Returns the compact invitation type, the same type that invitationStatus reports.
     */
    @POST("/v2/invites")
    @FormUrlEncoded
    Observable<CompactOrganizationInvitation> requestInvitation(@Field("first_name") String firstName,
                                                                @Field("last_name") String lastName,
                                                                @Field("email") String email,
                                                                @Field("company_code") String company,
                                                                @Field("client_id") String apiClientId,
                                                                @Field("client_secret") String apiClientSecret);

    @POST("/v2/reset_password")
    @FormUrlEncoded
    Observable<Void> requestPasswordReset(@Field("email") String email,
                                          @Field("client_id") String apiClientId,
                                          @Field("client_secret") String apiClientSecret);
}
