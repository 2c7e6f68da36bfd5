/*
 * Declares user-facing REST endpoints as a Retrofit service interface. Retrofit builds the
 * implementation, and each method maps to one HTTP call: the verb and path come from its
 * annotation, and the arguments fill in path segments, query values, form fields, multipart parts
 * or a body. Every method returns an RxJava 1 Observable that yields the converted response; Void
 * is used where the caller needs only success or failure. Paging is done with page and per_page
 * queries, some fixed in the path string and some passed in. The interface holds no state, so
 * calls can be made in any order.
 */
package com.valleria.content.api.rest;

import com.google.gson.JsonObject;
import com.valleria.content.api.Banner;
import com.valleria.content.api.CheerType;
import com.valleria.content.api.CompactUser;
import com.valleria.content.api.ContentPath;
import com.valleria.content.api.ContentPaths;
import com.valleria.content.api.Conversation;
import com.valleria.content.api.DailyStatistic;
import com.valleria.content.api.EmailSubscriptionManagementInfo;
import com.valleria.content.api.Entry;
import com.valleria.content.api.Item;
import com.valleria.content.api.Megaphone;
import com.valleria.content.api.Message;
import com.valleria.content.api.MonthlyStatistic;
import com.valleria.content.api.Notification;
import com.valleria.content.api.Organisation;
import com.valleria.content.api.PersonalProgram;
import com.valleria.content.api.PlannedSurvey;
import com.valleria.content.api.PointSystem;
import com.valleria.content.api.PointSystemMyPoints;
import com.valleria.content.api.Program;
import com.valleria.content.api.ProgramFolder;
import com.valleria.content.api.Request;
import com.valleria.content.api.Sport;
import com.valleria.content.api.SportCategory;
import com.valleria.content.api.Survey;
import com.valleria.content.api.SurveyResult;
import com.valleria.content.api.Tag;
import com.valleria.content.api.Team;
import com.valleria.content.api.TeamMember;
import com.valleria.content.api.TeamMembership;
import com.valleria.content.api.TopSport;
import com.valleria.content.api.TrainingGoal;
import com.valleria.content.api.TrainingLog;
import com.valleria.content.api.User;
import com.valleria.content.api.WearableProvider;
import com.valleria.content.api.WeeklyExercises;
import com.valleria.content.api.WeeklySummary;
import com.valleria.content.api.WeeklyTarget;
import com.valleria.content.api.Weight;
import com.valleria.content.api.WeightEntry;
import com.valleria.content.api.WellnessEntry;
import com.valleria.content.api.WellnessType;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface H2UserAPI {
    /**
     * The path has no leading slash, so Retrofit resolves it against the full base URL, including
     * any path segment there. Slash-prefixed paths resolve from the host root instead; the two
     * forms give different URLs only when the base URL carries a path.
     */
    @PATCH("v2/requests/{request_id}/accept")
    Observable<Request> acceptRequest(@Path("request_id") long requestID);

    /**
     * The code goes in a form-encoded body as a single code field; Retrofit rejects a Field
     * parameter unless FormUrlEncoded is present.
     */
    @FormUrlEncoded
    @POST("/v2/organisations")
    Observable<Organisation> joinOrganisation(@Field("code") String code);

    /**
     * The Void result carries no body, so subscribers learn only whether the call succeeded.
     */
    @DELETE("/v2/organisations/{id}")
    Observable<Void> leaveOrganisation(@Path("id") long id);

    @GET("/v2/organisations/{id}/paths")
    Observable<ContentPaths> contentPathsInOrganisation(@Path("id") long orgId);

    /**
     * Both ids travel in the path, and the PUT sends no body.
     */
    @PUT("/v2/organisations/{id}/paths/{path_id}")
    Observable<ContentPath> selectContentPath(@Path("id") long orgId, @Path("path_id") long contentPathId);

    /**
     * This overload shares its URL with the next one and adds an organisation_id query. Primitive
     * parameters are always sent, so use the other overload to leave organisation_id out.
     */
    @GET("/v2/users/{id}/team_memberships")
    Observable<List<TeamMembership>> teamMemberships(@Path("id") long userId, @Query("organisation_id") long organisationId, @Query("page") int page, @Query("per_page") int per_page);

    @GET("/v2/users/{id}/team_memberships")
    Observable<List<TeamMembership>> teamMemberships(@Path("id") long userId, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * forWizard is a primitive boolean, so it is always sent as true or false.
     */
    @GET("/v2/organisations/{id}/teams")
    Observable<List<Team>> teams(@Path("id") long orgId, @Query("for_wizard") boolean forWizard, @Query("page") int page, @Query("per_page") int per_page);

    @FormUrlEncoded
    @POST("/v2/users/{id}/team_memberships")
    Observable<TeamMembership> joinTeam(@Path("id") long userId, @Field("team_id") long teamId);

    @DELETE("/v2/users/{user_id}/team_memberships/{membership_id}")
    Observable<Void> leaveTeam(@Path("user_id") long userId, @Path("membership_id") long membershipId);

    @GET("/v2/organisations/{orgId}/teams/{teamId}/members")
    Observable<List<TeamMember>> teamMembers(@Path("orgId") long orgId, @Path ("teamId") long teamId, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * The two startProgram overloads on this path differ only in parent_personal_program_id; the
     * ids and date go in the query string, and body is sent as the request body.
     */
    @POST("/v2/personal_programs")
    Observable<PersonalProgram> startProgram(@Query("program_id") long programId, @Query("start_date") String startDate, @Body String body);
    @POST("/v2/personal_programs")
    Observable<PersonalProgram> startProgram(@Query("program_id") long programId, @Query("start_date") String startDate, @Query("parent_personal_program_id") long parentPersonalProgramId, @Body String body);

    /**
     * This is the same pair of overloads for the survey-scoped path. Java chooses among the four
     * startProgram methods by argument count and types: (long, String, long, String) and (long,
     * long, String, String) both take four arguments but do not clash.
     */
    @POST("/v2/surveys/{id}/personal_programs")
    Observable<PersonalProgram> startProgram(@Path("id") long surveyId, @Query("program_id") long programId, @Query("start_date") String startDate, @Body String body);
    @POST("/v2/surveys/{id}/personal_programs")
    Observable<PersonalProgram> startProgram(@Path("id") long surveyId, @Query("program_id") long programId, @Query("start_date") String startDate, @Query("parent_personal_program_id") long parentPersonalProgramId, @Body String body);


    /**
     * Retrofit drops a null query value, so a null timestamp leaves that query out of the URL.
     */
    @GET("/v2/personal_programs/{id}")
    Observable<PersonalProgram> personalProgramDetails(@Path("id") long id, @Query("timestamp") String timestamp);
    @GET("/v2/programs/{id}")
    Observable<Program> programDetails(@Path("id") long id);

    /**
     * per_page=50 is fixed in the path string and Retrofit appends page after it, so page 2
     * requests /v2/programs?per_page=50&page=2.
     */
    @GET("/v2/programs?per_page=50")
    Observable<List<Program>> programs(@Query("page") int page);

    @GET("/v2/personal_programs/{id}/items")
    Observable<List<Item>> personalProgramItems(@Path("id") long id, @Query("timestamp") String timestamp);

    @GET("/v2/program_folders")
    Observable<List<ProgramFolder>> programFolders(@Query("timestamp") String timestamp);

    @GET("/v2/program_folders/{id}")
    Observable<ProgramFolder> programFolder(@Path("id") long id, @Query("timestamp") String timestamp);

    @GET("/v2/point_systems")
    Observable<List<PointSystem>> pointSystems();

    @DELETE("/v2/me")
    Observable<Void> deleteAccount();

    /**
     * The fixed page=1&per_page=1 limits the request to the first entry, but the result is still
     * typed as a list.
     */
    @GET("/v2/weekly_point_system_summaries?page=1&per_page=1")
    Observable<List<PointSystemMyPoints>> latestWeeklyPoints();

    @GET("/v2/me")
    Observable<User> me();

    /**
     * This hits the same endpoint as me() but puts the given token in the URL as the access_token
     * query; a null token leaves the query out.
     */
    @GET("/v2/me")
    Observable<User> meWithExplicitAccessToken(@Query("access_token") String accessToken);

    @GET("/v2/users/{id}")
    Observable<User> user(@Path("id") long id);

    /**
     * The whole JsonObject is sent as the PUT body, and the User is decoded from the response.
     */
    @PUT("/v2/me")
    Observable<User> save(@Body JsonObject saveUserObject);

    /**
     * This is a relative path without a leading slash, resolved like the one in acceptRequest.
     */
    @PATCH("v2/requests/{request_id}/reject")
    Observable<Request> rejectRequest(@Path("request_id") long requestID);

    /**
     * This is also a relative path; status=open and per_page=50 are fixed, and only page varies.
     */
    @GET("v2/requests?per_page=50&status=open")
    Observable<List<Request>> openRequests(@Query("page") int page);

    @GET("/v2/friends/requests?per_page=50&status=requested")
    Observable<List<CompactUser>> friendRequests(@Query("page") int page);

    @GET("/v2/friends?per_page=50")
    Observable<List<CompactUser>> friends(@Query("page") int page);

    @GET("/v2/pymk?per_page=50")
    Observable<List<CompactUser>> peopleYouMightKnow(@Query("page") int page);

    @DELETE("/v2/pymk/{id}")
    Observable<Void> removePymkEntry(@Path("id") long id);

    /**
     * colleagues is always sent as true or false, and Retrofit URL-encodes the name into q.
     */
    @GET("/v2/users/search?per_page=50")
    Observable<List<CompactUser>> search(@Query("q") String name, @Query("colleagues") boolean colleagues, @Query("page") int page);

    @POST("/v2/users/invite")
    Observable<Void> inviteFriend(@Body JsonObject invitationObject);

    /**
     * The friend id travels only in the path; the String is sent as the PUT body.
     */
    @PUT("/v2/friends/{id}")
    Observable<CompactUser> addFriend(@Path("id") long id, @Body String body);

    @DELETE("/v2/friends/{id}")
    Observable<Void> removeFriend(@Path("id") long id);

    /**
     * before and after are boxed Longs so either can be null. Retrofit drops null query values, so
     * passing null for both sends only per_page=50.
     */
    @GET("/v2/notifications?per_page=50")
    Observable<List<Notification>> notifications(@Query("before") Long before, @Query("after") Long after);

    /**
     * The fixed unread=true is combined with the created_after string passed in.
     */
    @GET("/v2/notifications?per_page=50&unread=true")
    Observable<List<Notification>> unreadNotifications(@Query("created_after") String isoDateTime);

    /**
     * notificationId is a boxed Long, but Retrofit throws if a Path value is null, so it must be
     * set.
     */
    @PUT("/v2/notifications/{id}")
    Observable<Notification> markSeen(@Path("id") Long notificationId, @Body String body);

    /**
     * This is fixed to the first page of ten items grouped by conversation;
     * unreadConversationsHead requests the same shape from the conversations resource.
     */
    @GET("/v2/notifications/unread?by_conversation=true&per_page=10&page=1")
    Observable<List<Conversation>> notificationsHead();

    @GET("/v2/conversations/unread?by_conversation=true&per_page=10&page=1")
    Observable<List<Conversation>> unreadConversationsHead();

    /**
     * The String is posted as the body, and the Void result reports only success or failure.
     */
    @POST("/v2/app_uses")
    Observable<Void> incrementAppUseCounter(@Body String body);

    @GET("/v2/conversations?by_conversation=true&per_page=50")
    Observable<List<Conversation>> conversations(@Query("page") int page);

    /**
     * by_conversation=true is fixed on every conversation call in this interface.
     */
    @GET("/v2/conversations/{conversationId}/messages?by_conversation=true&per_page=50")
    Observable<List<Message>> messages(@Path("conversationId") long conversationId, @Query("page") int page);

    @PUT("/v2/conversations/{conversationId}?by_conversation=true")
    Observable<Conversation> updateConversation(@Path("conversationId") long conversationId, @Body JsonObject body);

    /**
     * sendMessage and sendImageMessage post to the same URL. The text goes as a form field named
     * body and an image as a multipart part; the annotation on each method picks the encoding.
     */
    @FormUrlEncoded
    @POST("/v2/conversations/{conversationId}/messages?by_conversation=true")
    Observable<Message> sendMessage(@Path("conversationId") long conversationId, @Field("body") String message);

    /**
     * The argument must be a ready-built MultipartBody.Part, which carries its own name and
     * headers, so Retrofit requires the Part annotation to have no name here.
     */
    @Multipart
    @POST("/v2/conversations/{conversationId}/messages?by_conversation=true")
    Observable<Message> sendImageMessage(@Path("conversationId") long conversationId, @Part MultipartBody.Part file);

    @POST("/v2/conversations")
    Observable<Conversation> fetchOrCreateConversation(@Body JsonObject body);

    /**
     * The avatar is sent as a multipart PUT, under the same unnamed-Part rule as sendImageMessage.
     */
    @Multipart
    @PUT("/v2/me/avatar")
    Observable<CompactUser> updateAvatar(@Part MultipartBody.Part body);

    @GET("/v2/surveys/{id}")
    Observable<Survey> survey(@Path("id") long id);

    @GET("/v2/surveys/{id}/programs?per_page=50")
    Observable<List<Program>> surveyPrograms(@Path("id") long id, @Query("page") int page);

    @GET("/v2/survey_results/{id}/programs?per_page=50")
    Observable<List<Program>> surveyResultPrograms(@Path("id") long id, @Query("page") int page);

    /**
     * Despite sharing the surveyPrograms name with the overload above, this lists ongoing personal
     * programs from /v2/personal_programs, not the programs of a survey.
     */
    @GET("/v2/personal_programs?per_page=50&status=ongoing")
    Observable<List<PersonalProgram>> surveyPrograms(@Query("page") int page);

    @GET("/v2/sports/recommended")
    Observable<List<Sport>> recommendedSports();

    /**
     * invalidate_cache takes any long. A new value on each call makes each URL distinct, so an
     * HTTP cache keyed on the URL cannot serve an earlier response.
     */
    @GET("/v2/organisations")
    Observable<List<Organisation>> organisations(@Query("invalidate_cache") long cb);

    @GET("/v2/organisations/{id}")
    Observable<Organisation> organisationById(@Path("id") long organisationId);

    @GET("/v2/planned_surveys?per_page=50")
    Observable<List<PlannedSurvey>> mySurveys(@Query("page") int page);

    /**
     * This overload shares its path with the paged one but sends a date query instead of page;
     * both send per_page=50.
     */
    @GET("/v2/planned_surveys?per_page=50")
    Observable<List<PlannedSurvey>> mySurveys(@Query("date") String date);

    /**
     * provider is a path segment that Retrofit URL-encodes, so a name containing a slash stays one
     * segment.
     */
    @PUT("/v2/wearables/{provider}")
    Observable<WearableProvider> updateWearable(@Path("provider") String providerName, @Body JsonObject json);

    @DELETE("/v2/wearables/{provider}")
    Observable<Void> deleteWearable(@Path("provider") String providerName);

    @GET("/v2/recurring_surveys?per_page=50")
    Observable<List<SurveyResult>> recurringSurveyResults();

    @GET("/v2/survey_results?per_page=50")
    Observable<List<SurveyResult>> surveyResults(@Query("survey_id") long surveyId, @Query("page") int page);

    @GET("/v2/tags")
    Observable<List<Tag>> tags();

    @POST("/v2/me/manage_subscriptions")
    Observable<EmailSubscriptionManagementInfo> manageEmailSubscriptions(@Body String body);

    @GET("/v2/organisations/{id}/megaphones")
    Observable<List<Megaphone>> megaphonesInOrg(@Path("id") long orgId, @Query("year") int year, @Query("page") int page, @Query("per_page") int perPage);

    @GET("/v2/organisations/{id}/megaphones?per_page=1&page=1")
    Observable<List<Megaphone>> lastMegaphoneInOrg(@Path("id") long orgId);

    @GET("/v2/organisations/{id}/megaphones/years")
    Observable<List<Integer>> megaphonesYearsInOrg(@Path("id") long orgId);

    @GET("/v2/wellness_types/all")
    Observable<List<WellnessType>> wellnessTypes();

    @GET("/v2/wellness_types/{id}")
    Observable<WellnessType> wellnessType(@Path("id") long id);

    /**
     * prepare_auth=true is fixed here; the path is the same one that updateWearable and
     * deleteWearable use.
     */
    @GET("/v2/wearables/{provider}?prepare_auth=true")
    Observable<WearableProvider> wearable(@Path("provider") String provider);

    @GET("/v2/wearables")
    Observable<List<WearableProvider>> wearables();

    @GET("/v2/weights")
    Observable<List<Weight>> weights();

    /**
     * This uses the same path as weights() but adds year and paging queries, and decodes the items
     * as WeightEntry rather than Weight.
     */
    @GET("/v2/weights")
    Observable<List<WeightEntry>> weights(@Query("year") int year, @Query("page") int page, @Query("per_page") int per_page);

    @GET("/v2/sick_days/years")
    Observable<List<Integer>> sickDaysYears();

    /**
     * per_page=50 is fixed, and cb fills invalidate_cache as in organisations.
     */
    @GET("/v2/sick_days?per_page=50")
    Observable<List<Entry>> sickDaysLog(@Query("year") int year, @Query("page") int page, @Query("invalidate_cache") long cb);

    @GET("/v2/free_entries/years")
    Observable<List<Integer>> freeEntriesYears();

    @GET("/v2/free_entries?per_page=50")
    Observable<List<Entry>> freeEntriesLog(@Query("year") int year, @Query("page") int page, @Query("invalidate_cache") long cb);

    @GET("/v2/training_logs/years")
    Observable<List<Integer>> trainingLogYears();

    /**
     * This sends exactly the same request as trainingLogYears(); both names point at one endpoint.
     */
    @GET("/v2/training_logs/years")
    Observable<List<Integer>> years();

    @GET("/v2/users/{id}/training_logs/years")
    Observable<List<Integer>> trainingLogYears(@Path("id") long userId);

    /**
     * This sends exactly the same request as trainingLogYears(long).
     */
    @GET("/v2/users/{id}/training_logs/years")
    Observable<List<Integer>> logYears(@Path("id") long userId);

    /**
     * This adds a sport_id query to the per-user years path.
     */
    @GET("/v2/users/{id}/training_logs/years")
    Observable<List<Integer>> trainingLogYearsBySport(@Path("id") long userId, @Query("sport_id") long sportId);

    @GET("/v2/training_logs?per_page=50")
    Observable<List<Entry>> trainingLog(@Query("year") int year, @Query("page") int page);

    @GET("/v2/users/{id}/training_logs")
    Observable<List<Entry>> trainingLogs(@Path("id") long userId, @Query("year") int year, @Query("page") int page, @Query("per_page") int per_page);
    /**
     * This overload adds a sport_id query; Java tells it apart from the one above by argument
     * count, five against four.
     */
    @GET("/v2/users/{id}/training_logs")
    Observable<List<Entry>> trainingLogs(@Path("id") long userId, @Query("year") int year, @Query("sport_id") long sportId, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * QueryMap entries are added after page and per_page. Retrofit throws on a null map or on a
     * null key or value inside it.
     */
    @GET("/v2/users/{id}/training_logs")
    Observable<List<TrainingLog>> logs(@Path("id") long userId, @Query("page") int page, @Query ("per_page") int per_page, @QueryMap Map<String, String> queryParams);
    /**
     * This is the same as logs without the user path segment, and it follows the same QueryMap
     * rules.
     */
    @GET("/v2/training_logs")
    Observable<List<TrainingLog>> myLogs(@Query("page") int page, @Query ("per_page") int per_page, @QueryMap Map<String, String> queryParams);

    @GET("/v2/banners")
    Observable<List<Banner>> banners();

    /**
     * This is fixed to the first 35 entries; the topSports overload below adds a user id, year and
     * paging.
     */
    @GET("/v2/top_sports?page=1&per_page=35")
    Observable<List<TopSport>> topSports();

    @GET("/v2/top_sports/{sportId}")
    Observable<TopSport> topSport(@Path("sportId") long sportId);

    @GET("/v2/top_sports/years")
    Observable<List<Integer>> myTopSportsYears();

    @GET("/v2/top_sports")
    Observable<List<TopSport>> myTopSports(@Query("year") int year, @Query("page") int page, @Query("per_page") int per_page);

    @GET("/v2/users/{id}/top_sports")
    Observable<List<TopSport>> topSports(@Path("id") long userId, @Query("year") int year, @Query("page") int page, @Query("per_page") int per_page);

    @GET("/v2/users/{id}/top_sports/years")
    Observable<List<Integer>> topSportsYears(@Path("id") long userId);

    @GET("/v2/sport_categories/all")
    Observable<List<SportCategory>> sportCategories();

    @GET("/v2/users/{id}/training_goals")
    Observable<List<TrainingGoal>> goals(@Path("id") long userId, @Query("page") int page, @Query ("per_page") int per_page);

    @GET("/v2/training_logs?per_page=50")
    Observable<List<Entry>> trainingLogBySport(@Query("year") int year, @Query("page") int page, @Query("sport_id") long sport_id);

    @GET("/v2/medals/years")
    Observable<List<Integer>> medalsYears();

    @GET("/v2/medals?per_page=50")
    Observable<List<Entry>> medalsLog(@Query("year") int year, @Query("page") int page);

    @GET("/v2/cheer_types")
    Observable<List<CheerType>> cheerTypes();

    /**
     * The response is decoded as a single WeeklySummary; the fixed page=1&per_page=1 are still
     * sent.
     */
    @GET("/v2/weekly_summaries/{id}?page=1&per_page=1")
    Observable<WeeklySummary> getWeeklySummary(@Path("id") long id);

    /**
     * There are two weeklyExercises overloads: this one sends year and week as queries and returns
     * one object, while the one with the year in the path returns a list.
     */
    @GET("/v2/weekly_exercises")
    Observable<WeeklyExercises> weeklyExercises(@Query("year") int year, @Query("week") int week);

    /**
     * since is a date string and weeks a count; both are sent as queries.
     */
    @GET("/v2/users/{userId}/weekly_targets")
    Observable<List<WeeklyTarget>> weeklyTargets(@Path("userId") long userId, @Query("since") String sinceDate, @Query("weeks") int weeks);

    /**
     * This PUTs the JsonObject to the fixed current segment for the user.
     */
    @PUT("/v2/users/{userId}/weekly_targets/current")
    Observable<WeeklyTarget> setCurrentWeeklyTarget(@Path("userId") long userId, @Body JsonObject body);

    @GET("/v2/weekly_exercises/{year}")
    Observable<List<WeeklyExercises>> weeklyExercises(@Path("year") int year);

    /**
     * per_page=50 is fixed, and queryParams adds extra filters under the same null rules as logs.
     */
    @GET("/v2/users/{id}/wellness_entries?per_page=50")
    Observable<List<WellnessEntry>> wellnessEntries(@Path("id") long userId, @Query("page") int page, @QueryMap Map<String, String> queryParams);

    @GET("/v2/wellness_entries?per_page=50")
    Observable<List<WellnessEntry>> myWellnessEntries(@Query("page") int page, @QueryMap Map<String, String> queryParams);

    @GET("/v2/wellness_entries/years")
    Observable<List<Integer>> wellnessYears();

    @GET("/v2/wellness_entries?per_page=50")
    Observable<List<Entry>> wellnessLog(@Query("year") int year, @Query("page") int page);

    /**
     * This follows the same since-plus-count pattern as weeklyTargets, counted in months.
     */
    @GET("/v2/users/{userId}/monthly_stats")
    Observable<List<MonthlyStatistic>> monthlyStats(@Path("userId") long userId, @Query("since") String sinceDate, @Query("months") int months);

    /**
     * Here per_page is a parameter rather than fixed in the path, so callers choose the page size.
     */
    @GET("/v2/items/agenda")
    Observable<List<Item>> agendaItems(@Query("start_date") String startDate, @Query("end_date") String endDate, @Query("per_page") int perPage, @Query("page") int page);

    /**
     * Only per_page=50 is fixed; every other query, paging included, must come through
     * queryParams.
     */
    @GET("/v2/feeds?per_page=50")
    Observable<List<Item>> feeds(@QueryMap Map<String, String> queryParams);


    /**
     * This follows the same since-plus-count pattern as monthlyStats, counted in days.
     */
    @GET("/v2/users/{userId}/daily_stats")
    Observable<List<DailyStatistic>> dailyStats(@Path("userId") long userId, @Query("since") String sinceDate, @Query("days") int days);
}
