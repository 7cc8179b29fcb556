/*
 * Declares the app's backend HTTP endpoints as a Retrofit interface, so Retrofit builds the
 * implementation at runtime from each method's annotations. Plain methods return a Call that the
 * caller runs with execute or enqueue. Suspend methods return ApiResponse, which needs a matching
 * call adapter on the Retrofit instance. Arguments reach the server as query values, url-encoded
 * form fields, path segments or converter-serialized JSON bodies. The interface keeps no state and
 * no call has to come before another, though many calls repeat the device's latitude and
 * longitude.
 */
package app.api

import com.torlarel.app.clips.models.ClipsData
import com.torlarel.app.clips.models.ClipsPresignedUrlRequest
import com.torlarel.app.clips.models.ClipsPresignedUrlResponse
import com.torlarel.app.clips.models.LikedClipResponse
import com.torlarel.app.clips.models.SubmitClipResponse
import com.torlarel.app.clips.models.SubmitClipsData
import com.torlarel.app.contacts.models.GenerateInviteResponse
import com.torlarel.app.dialog.ModalData
import com.torlarel.app.feed.model.BarcodeComponentData
import com.torlarel.app.feed.model.PostModalResponse
import com.torlarel.app.game.model.GameData
import com.torlarel.app.inbox.models.NotificationsResponse
import com.torlarel.app.login.v3.models.OTPModel
import com.torlarel.app.login.v3.models.OTPResponse
import com.torlarel.app.login.v3.models.OTPV4Model
import com.torlarel.app.map.model.Directions
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.Authentication
import com.torlarel.app.model.BaseResponse
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.CarWashCodeData
import com.torlarel.app.model.CardsResponse
import com.torlarel.app.model.CheckAuthentication
import com.torlarel.app.model.CheckAuthenticationData
import com.torlarel.app.model.ClearCacheData
import com.torlarel.app.model.Comment
import com.torlarel.app.model.Comments
import com.torlarel.app.model.DiscountModule
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.GameHeaderData
import com.torlarel.app.model.GptRequest
import com.torlarel.app.model.GptResponse
import com.torlarel.app.model.HeaderBaseData
import com.torlarel.app.model.LeaderBoardData
import com.torlarel.app.model.LevelListResponse
import com.torlarel.app.model.LoyaltyPointData
import com.torlarel.app.model.LoyaltyProfile
import com.torlarel.app.model.LoyaltyUserCard
import com.torlarel.app.model.JalvivioRewardsCardsData
import com.torlarel.app.model.ReceiptData
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.model.SaveCompactData
import com.torlarel.app.model.Scanner
import com.torlarel.app.model.ScannerPostResponse
import com.torlarel.app.model.StatesData
import com.torlarel.app.model.StoreDirectories
import com.torlarel.app.model.SubscriptionData
import com.torlarel.app.model.TokenData
import com.torlarel.app.model.User
import com.torlarel.app.model.ValidateEmailData
import com.torlarel.app.network.ApiResponse
import com.torlarel.app.ordering.models.OrderBasketData
import com.torlarel.app.ordering.models.OrderItemData
import com.torlarel.app.store.models.AppliedFiltersData
import com.torlarel.app.store.models.StoreMapData
import com.google.gson.JsonObject
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.HashMap

/**
 * Relative paths resolve against the Retrofit base URL. Paths that start with a slash resolve
 * against the host root, so any path prefix in the base URL is dropped for them. Null query and
 * form values are left out of the request, and non-null numbers and booleans are sent through
 * toString.
 */
interface ApiService {


    /**
     * Calls the same GET endpoint as fetchCards, but decodes the payload into a different model,
     * so one server response is read in two shapes.
     */
    @GET("loyalty/extra/manage")
    fun getLoyaltyManage(): Call<BaseResponse2<JalvivioRewardsCardsData>>

    // The account's cards again, after one is added (their ids and numbers in cardDataList)
    @GET("loyalty/extra/manage")
    fun fetchCards(): Call<BaseResponse2<CardsResponse>>

    // ADD EXTRA CARD
    @FormUrlEncoded
    @POST("loyalty/extra/card")
    fun addLoyaltyCard(@Field("number") number: String, @Field("pin") pin: String): Call<BaseResponse>

    // REFRESH ACCESS TOKEN
    @FormUrlEncoded
    @POST("/v4/sms/refreshToken")
    fun refreshToken(
        @Field("refresh_token") refreshToken: String?,
        @Field("device_uid") deviceUid: String?,
        @Field("platform_id") platformId: Int,
        @Field("build") buildId: String?,
        @Field("version") version: String?,
        @Field("device_type") deviceType: String?,
        @Field("device_os") deviceOs: String?,
        @Field("gmt_offset") gmtOffset: String?
    ): Call<BaseResponse2<TokenData>>


    // PAGES
    @GET("pages/{id}")
    suspend fun getPage(
        @Path("id") id: String,
        @Query("latitude") latitude: Float?,
        @Query("longitude") longitude: Float?,
        @Query("first_login") first_login: Boolean?,
        @Query("geo_status") geo_status: Boolean?,
        @Query("search_string")  search_string: String?

    ): ApiResponse<BaseResponse2<DiscountsFeedResponse>>


    /**
     * The filters object is sent as a JSON body by the configured converter. The payload type is
     * nullable, so a successful response can still carry no map data.
     */
    @POST("map/list")
    suspend fun fetchStoreMap(
        @Body appliedFiltersData: AppliedFiltersData
    ): ApiResponse<BaseResponse2<StoreMapData?>>


    /**
     * Paged by limit and start. Both are non-null Ints, so both are always in the query.
     */
    @GET("loyalty/activity")
    fun getLoyaltyActivity(@Query("limit") limit: Int, @Query("start") start: Int): Call<BaseResponse2<LoyaltyPointData>>

    //USER
    @FormUrlEncoded
    @POST("users/me/supportTicket")
    fun submitSupportTicket(
        @Field("subject") subject: String?,
        @Field("message") message: String?,
        @Field("reason") reason: String?,
        @Field("email") email: String?,
        @Field("image") image: String?,
        @Field("store_address") storeAddress: String?
    ): Call<BaseResponse>

    /**
     * When id or type is null, that field is dropped from the form. A call with a null id sends
     * only action, platform and type.
     */
    @FormUrlEncoded
    @POST("users/me/saveAction")
    suspend fun saveAction(
        @Field("action") action: String,
        @Field("platform") platform: String,
        @Field("id") id: String?,
        @Field("type") type: String?
    ): ApiResponse<BaseResponse>

    /**
     * Sends the platform as the only form field. A FormUrlEncoded method needs at least one Field
     * parameter, which this one has.
     */
    @FormUrlEncoded
    @POST("users/me/shareApp")
    suspend fun shareApp(
        @Field("platform") platform: String
    ): ApiResponse<BaseResponse>

    /**
     * The coordinates are non-null Floats and are always sent, written by Float.toString, so 40.5f
     * becomes "40.5". A null platform, discountId or storeId is left out.
     */
    @FormUrlEncoded
    @POST("users/me/share")
    suspend fun shareDiscount(
        @Field("platform") platform: String?,
        @Field("discount_id") discountId: String?,
        @Field("store_id") storeId: String?,
        @Field("latitude") lat: Float,
        @Field("longitude") long: Float
    ): ApiResponse<BaseResponse>

    // OPEN ADVANCED WEBVIEW
    @FormUrlEncoded
    @POST("loyalty/extra/advanced_webview")
    suspend fun openAdvancedWebview(@Field("data") data: String): ApiResponse<BaseResponse>


    //UTILITY
    @FormUrlEncoded
    @POST( "utility/clearCache")
    fun clearCache(
        @Field("email") email: String?,
        @Field("uuid") uuid: String?,
        @Field("phone_model") phoneModel: String?,
        @Field("phone_os") phoneOs: String?
    ): Call<ClearCacheData>

    /**
     * A null email drops the query parameter, so the request carries no email at all.
     */
    @GET("utility/checkEmail")
    fun checkEmail(@Query("email") email: String?): Call<BaseResponse2<ValidateEmailData>>

    //CLIPS
    @POST("clips/presigned_url")
    suspend fun requestClipPresignedUrl(
        @Body clipsPresignedUrlRequest: ClipsPresignedUrlRequest,
        @Query("latitude") lat: Double?,
        @Query("longitude") long: Double?
    ): ApiResponse<ClipsPresignedUrlResponse>

    /**
     * The leading slash resolves this path from the host root, whatever path the base URL holds.
     * The body is an OTPV4Model, while sendSmsVerification takes an OTPModel.
     */
    @POST("/v4/sms/getCode")
    suspend fun requestSmsCode(
        @Body otpModel: OTPV4Model
    ): ApiResponse<BaseResponse2<OTPResponse>>

    /**
     * Relative path under the base URL. The OTPModel goes as a JSON body, and the result is only
     * the plain BaseResponse.
     */
    @POST("authenticate/sendSMSVerification")
    suspend fun sendSmsVerification(
        @Body otpModel: OTPModel
    ): ApiResponse<BaseResponse>

    /**
     * Sends the same device fields as refreshToken, except that the offset goes as timezone_offset
     * rather than gmt_offset.
     */
    @FormUrlEncoded
    @POST("authenticate/checkStatus")
    fun checkAuthenticationStatus(
        @Field("device_uid") deviceUid: String?,
        @Field("platform_id") platformId: Int,
        @Field("build") buildId: String?,
        @Field("version") version: String?,
        @Field("device_type") deviceType: String?,
        @Field("device_os") deviceOs: String?,
        @Field("timezone_offset") timeZoneOffset: String?
    ): Call<CheckAuthentication>

    /**
     * Has the same fields and response type as checkAuthenticationStatus. The leading slash sends
     * it to /v3 at the host root instead of under the base URL path.
     */
    @FormUrlEncoded
    @POST("/v3/authenticate/checkStatus")
    fun checkAuthenticationStatusV3(
        @Field("device_uid") deviceUid: String?,
        @Field("platform_id") platformId: Int,
        @Field("build") buildId: String?,
        @Field("version") version: String?,
        @Field("device_type") deviceType: String?,
        @Field("device_os") deviceOs: String?,
        @Field("timezone_offset") timeZoneOffset: String?
    ): Call<CheckAuthentication>

    //USER
    @GET("users/me/headerExt")
    fun getUserHeaderExt(
        @Query("latitude") lat: String?,
        @Query("longitude") long: String?
    ): Call<BaseResponse2<HeaderBaseData>>

    @FormUrlEncoded
    @POST
    suspend fun verifySmsLogin(
        @Url url: String,
        @Field("mobile_phone_number") phone: String?,
        @Field("sms_verification_code") code: String?,
        @Field("build") buildId: String?,
        @Field("version") version: String?,
        @Field("device_type") deviceType: String?,
        @Field("device_os") deviceOs: String?,
        @Field("gmt_offset") gmtOffset: String?
    ): ApiResponse<BaseResponse2<TokenData>>


    /**
     * Takes no parameters. The levels list comes back inside BaseResponse2.
     */
    @GET("loyalty/levels")
    suspend fun getLoyaltyLevels(): ApiResponse<BaseResponse2<LevelListResponse>>

    //STORES
    @GET("stores/lookupExt")
    fun lookupStores(
        @Query("latitude") latitude: Float, @Query("longitude") longitude: Float, @Query(
            "limit"
        ) limit: Int, @Query("start") start: Int, @Query("city") city: String?,
        @Query("state") state: String?, @Query("zip") zip: String?, @Query("no_geo") noGeo: Int, @Query(
            "hide_favorites"
        ) hideFavorites: Boolean, @Query(
            "entity"
        ) entity: String
    ): Call<StoreDirectories>

    /**
     * Takes the same location and paging query as lookupStores, without hide_favorites or entity.
     * A null city, state or zip is left out, while no_geo is an Int and is always sent.
     */
    @GET("stores/lookupExt/favorites")
    fun lookupFavoriteStores(
        @Query("latitude") latitude: Float,
        @Query(
            "longitude"
        ) longitude: Float,
        @Query(
            "limit"
        ) limit: Int,
        @Query(
            "start"
        ) start: Int,
        @Query(
            "city"
        ) city: String?,
        @Query(
            "state"
        ) state: String?,
        @Query(
            "zip"
        ) zip: String?,
        @Query(
            "no_geo"
        ) noGeo: Int
    ): Call<StoreDirectories>

    //ORDER
    @GET("order/{orderId}/receipt")
    suspend fun getOrderReceipt(
        @Path("orderId") orderId: String
    ): ApiResponse<BaseResponse2<OrderBasketData>>

    /**
     * The coordinates are nullable, so when the location is unknown the basket is requested with
     * no latitude or longitude query.
     */
    @GET("order_basket")
    suspend fun getOrderBasket(
        @Query("latitude") lat: Double?,
        @Query("longitude") long: Double?
    ): ApiResponse<BaseResponse2<OrderBasketData>>



    // LOYALTY
    @FormUrlEncoded
    @POST("authenticate/loyaltyAuthenticate/login")
    suspend fun loginLoyaltyAccount(
        @Field("username") username: String,
        @Field("password") password: String
    ):ApiResponse<CheckAuthenticationData >

    // LOGGING
    @FormUrlEncoded
    @POST("users/me/logNotification")
    suspend fun logNotification(
        @Field("device_uid") deviceUid: String,
        @Field("user_app_notification_id") userAppNotificationId: String?,
        @Field("latitude") lat: Float,
        @Field("longitude") long: Float,
        @Field("in_app") inApp: Boolean,
        @Field("from_remote") fromRemote: Boolean,
        @Field("message") message: String?,
        @Field("payload") payload: String?
    ):ApiResponse<BaseResponse>



    /**
     * Decodes into the same CardsResponse type as fetchCards, but from the cardsExt path.
     */
    @GET("loyalty/cardsExt")
    fun getLoyaltyCards(): Call<BaseResponse2<CardsResponse>>

    /**
     * Paged by limit and start, the same as the other list calls. The trailing comma after start
     * is allowed by Kotlin.
     */
    @GET("users/me/push_notifications")
    suspend fun getPushNotifications(
        @Query("limit") limit: Int,
        @Query("start") start: Int,
    ): ApiResponse<BaseResponse2<NotificationsResponse>>

    /**
     * DELETE on the whole collection path, with no id. deletePushNotification appends an id to
     * remove a single entry.
     */
    @DELETE("users/me/push_notifications")
    suspend fun deleteAllPushNotifications(
    ): ApiResponse<BaseResponse>

    /**
     * PUT with a form body. The read flag is sent as "true" or "false".
     */
    @PUT("users/me/push_notifications/{notification_id}")
    @FormUrlEncoded
    suspend fun updateNotificationRead(
        @Path("notification_id") notificationId: String,
        @Field("read") currentReadStatus: Boolean
    ): ApiResponse<BaseResponse>


    @DELETE("users/me/push_notifications/{notification_id}")
    suspend fun deletePushNotification(
        @Path("notification_id") notificationId: String
    ): ApiResponse<BaseResponse>

    /**
     * The body is returned as a raw ResponseBody. Whoever reads it must also close it, as OkHttp
     * requires.
     */
    @FormUrlEncoded
    @POST("authenticate/sendRecoveryEmailAddressResetMessage")
    fun sendRecoveryEmailReset(@Field("recovery_email_address") email: String?): Call<ResponseBody>

    // Clips
    @GET("clips")
    suspend fun getClips(
        @Query("deep_link_clip_id") deepLinkClipId: String?,
        @Query("latitude") lat: Double?,
        @Query("longitude") long: Double?
    ): ApiResponse<BaseResponse2<List<ClipsData>>>

    // Clips
    @GET("clips/header")
    suspend fun getClipsHeader(
        @Query("latitude") lat: Double?,
        @Query("longitude") long: Double?
    ): ApiResponse<BaseResponse2<HeaderBaseData>>


    //ORDERING
    @GET("order_item/{item_id}")
    suspend fun getOrderItem(
        @Path("item_id") itemId: String,
        @Query("combo_id") comboId: String?,
        @Query("slot_id") slotId: String?
    ): ApiResponse<BaseResponse2<OrderItemData>>

    /**
     * Sends the same query as getOrderItem to the edit path. updateOrderItemEdit posts changes
     * back to that same path.
     */
    @GET("order_item/{item_id}/edit")
    suspend fun getOrderItemEdit(
        @Path("item_id") itemId: String,
        @Query("combo_id") comboId: String?,
        @Query("slot_id") slotId: String?
    ): ApiResponse<BaseResponse2<OrderItemData>>

    /** Posts an item's choices to a path that a bottom button names; the backend answers with the item. */
    @POST
    suspend fun getOrderItem(@Url url: String, @Body jsonObject: JsonObject): ApiResponse<BaseResponse2<OrderItemData>>

    // ORDERING
    @GET("order_combo/{comboId}/products/{slotId}")
    suspend fun getComboProducts(
        @Path("comboId") comboId: String,
        @Path("slotId") slotId: String,
    ): ApiResponse<BaseResponse2<OrderItemData>>

    /**
     * Fetches a combo by id alone. getComboProducts narrows the request to the products for one
     * slot.
     */
    @GET("order_combo/{comboId}")
    suspend fun getOrderCombo(
        @Path("comboId") comboId: String,
    ): ApiResponse<BaseResponse2<OrderItemData>>

    //GAME
    @GET("games/config")
    suspend fun getGameConfig(): ApiResponse<BaseResponse2<GameData>>

    // REDEEM REWARD ID
    @FormUrlEncoded
    @POST("games/redeemReward")
    suspend fun redeemGameReward(@Field("id") id: String?): ApiResponse<BaseResponse>

    /**
     * All three fields are non-null Strings, so the form always carries the token, the platform
     * and the device uid.
     */
    @FormUrlEncoded
    @POST("users/me/registerNotifications")
    fun registerNotifications(
        @Field("token") token: String,
        @Field("platform") platform: String,
        @Field("device_uid") deviceUid: String
    ): Call<BaseResponse>

    /**
     * POSTs a JSON body to the same path that getOrderItem reads. The reply is only a
     * BaseResponse, with no item data.
     */
    @POST("order_item/{item_id}")
    suspend fun updateOrderItem(
        @Path("item_id") itemId: String,
        @Body jsonObject: JsonObject
    ): ApiResponse<BaseResponse>

    /**
     * A null id drops the only field, which leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("loyalty/redeemReward")
    fun redeemLoyaltyReward(@Field("id") id: String?): Call<BaseResponse>

    // AGE VALIDATION
    @FormUrlEncoded
    @POST("specials/age_gate")
    suspend fun checkAgeGate(
        @Field("birthday") date: String?,
        @Field("timezone") timeZone: String?,
        @Field("page_id") pageId: String
    ): ApiResponse<BaseResponse2<ValidateEmailData>>

    // RESET EXTRA
    @FormUrlEncoded
    @POST("loyalty/extra/reset")
    fun resetLoyaltyAccount(
        @Field("username") username: String?,
    ): Call<BaseResponse>


    /**
     * The store id and coordinates are primitives and are always sent. The text fields are left
     * out when null.
     */
    @FormUrlEncoded
    @POST("users/me/reportDiscount")
    fun reportDiscount(
        @Field("subject") subject: String?,
        @Field("reason") reason: String?,
        @Field("message") message: String?,
        @Field("store_id") storeId: Int,
        @Field("discount_id") discountId: String?,
        @Field("latitude") latitude: Float,
        @Field("longitude") longitude: Float
    ): Call<BaseResponse>

    /**
     * Uses the same path as saveAction, but the map goes through the converter as a JSON body
     * instead of form fields, and its keys are sent exactly as given.
     */
    @POST("users/me/saveAction")
    suspend fun saveActionMap(@Body action:HashMap<String, String>): ApiResponse<BaseResponse>

    /**
     * The JsonObject body is serialized by the converter. The response is PostModalResponse on its
     * own, not wrapped in BaseResponse2 as in submitPostModal.
     */
    @POST
    suspend fun postModal(@Url route: String?, @Body jsonObject: JsonObject?): ApiResponse<PostModalResponse>

    /**
     * GETs a caller-chosen route and decodes the same unwrapped PostModalResponse that postModal
     * returns.
     */
    @GET
    suspend fun getPostModal(@Url route: String): ApiResponse<PostModalResponse>

    /**
     * The view is a non-encoded path segment, so a value such as "a/b" goes as "a%2Fb".
     * getBarcodeComponent, by contrast, keeps its slashes.
     */
    @GET("modal/{view}")
    suspend fun getModal(@Path("view") modalUrl: String, @Query("latitude") latitude: Float?, @Query("longitude") longitude: Float?): ApiResponse<BaseResponse2<ModalData>>

    // GET COMBO ROUTE
    @POST("order_combo/{itemId}/{comboId}")
    suspend fun getComboRoute(@Path("itemId") itemId: String?, @Path("comboId") comboId: String?, @Body jsonObject: JsonObject?): ApiResponse<BaseResponse2<RouteInfo>>

    /**
     * Every value is a query parameter. platform_id is an Int and is always present, while a null
     * uid, platform or version is left out.
     */
    @GET("app/versionCheckExt")
    suspend fun checkAppVersion(
        @Query("device_uid") deviceUid: String?,
        @Query("platform") platform: String?,
        @Query("platform_id")platformId: Int,
        @Query("version") version: String?
    ): ApiResponse<BaseResponse2<AppVersion>>

    /**
     * Adds the slot id as a third path segment to the getComboRoute path and returns the same
     * RouteInfo wrapper.
     */
    @POST("order_combo/{itemId}/{comboId}/{slotId}")
    suspend fun updateComboSlotRoute(@Path("itemId") itemId: String?, @Path("comboId") comboId: String?, @Path("slotId") slotId: String?, @Body jsonObject: JsonObject?): ApiResponse<BaseResponse2<RouteInfo>>

    /**
     * Has the same two form fields and response type as loginLoyaltyAccount, but posts to the
     * extra login path. The credentials travel in the body, not in the URL.
     */
    @FormUrlEncoded
    @POST("loyalty/extra/login")
    suspend fun loginLoyaltyExtra(
        @Field("username") username: String,
        @Field("password") password: String
    ):ApiResponse<CheckAuthenticationData>

    // VOTE COMMENT
    @FormUrlEncoded
    @PUT("comments/{comment_id}")
    fun voteComment(
        @Path("comment_id") commentId: Int,
        @Field("vote") vote: Int
    ): Call<BaseResponse>

    /**
     * The result decodes straight into Comment, with no BaseResponse2 wrapper. Coordinates are
     * always sent, with longitude listed before latitude.
     */
    @FormUrlEncoded
    @POST("users/me/createDiscountComment")
    suspend fun createDiscountComment(
        @Field("store_id") storeId: Int,
        @Field("discount_id") discountId: String?,
        @Field("longitude") long: Float,
        @Field("latitude") lat: Float,
        @Field("comment") comment: String?
    ): ApiResponse<Comment>

    /**
     * POSTs the edited choices as JSON to the path that getOrderItemEdit reads.
     */
    @POST("order_item/{item_id}/edit")
    suspend fun updateOrderItemEdit(
        @Path("item_id") itemId: String,
        @Body jsonObject: JsonObject
    ): ApiResponse<BaseResponse>

    // LOOKUP COMMENTS
    @GET("stores/{store_id}/discounts/{discount_id}/comments")
    fun getDiscountComments(
        @Path("store_id") storeId: Int,
        @Path("discount_id") discountId: String?,
        @Query("latitude") latitude: Float,
        @Query("longitude") longitude: Float,
        @Query("limit") limit: Int,
        @Query("start") start: Int
    ): Call<Comments>

    //LOGIN
    @FormUrlEncoded
    @POST("authenticate/verifySMS")
    suspend fun verifySms(@Field("code") code: String?): ApiResponse<CheckAuthenticationData >

    /**
     * Mixes nullable device strings, which are dropped when null, with a platform_id Int that is
     * always sent. The reply decodes into Authentication.
     */
    @FormUrlEncoded
    @POST("authenticate")
    suspend fun authenticate(
        @Field("email") email: String?,
        @Field("device_uid") deviceUid: String?,
        @Field("build") buildId: String?,
        @Field("version") version: String?,
        @Field("device_type") deviceType: String?,
        @Field("device_os") deviceOs: String?,
        @Field("platform_id") platformId: Int,
        @Field("timezone_offset") timeZoneOffset: String?
    ): ApiResponse<Authentication>


    /**
     * The recipient goes in the form body, while the coordinates go into the URL query string of
     * the same POST.
     */
    @FormUrlEncoded
    @POST("car_wash/receipts/email/{receipt_id}")
    fun emailCarWashReceipt(
        @Path("receipt_id") receiptId: String?,
        @Field("recipient_email_address") emailAddress: String?,
        @Query("latitude") lat: Double,
        @Query("longitude") long: Double
    ): Call<BaseResponse>

    /**
     * The body is typed Any, so the converter serializes whatever runtime object the caller
     * passes.
     */
    @POST("car_wash/generate")
    fun generateCarWashCode(
        @Body body: Any,
        @Query("latitude") lat: Double,
        @Query("longitude") long: Double
    ): Call<BaseResponse2<CarWashCodeData>>


    @GET("car_wash/receipts/{type}")
    fun getCarWashReceipts(
        @Path("type") type: String,
        @Query("latitude") lat: Double,
        @Query("longitude") long: Double
    ): Call<BaseResponse2<ReceiptData>>

    /**
     * Returns the same rewards-cards type as getLoyaltyManage, but from the rewards path.
     */
    @GET("loyalty/extra/rewards")
    fun getLoyaltyRewards(): Call<BaseResponse2<JalvivioRewardsCardsData>>

    //USER
    @GET("users/me")
    suspend fun getUser(): ApiResponse<User>

    /**
     * Here the coordinates are Strings, not Floats, so the caller controls their format. in_range
     * and is_accepted are Ints and are always sent.
     */
    @FormUrlEncoded
    @POST("discounts/redeemDiscount")
    fun redeemDiscount(
        @Field("discount_id") discountId: String?,
        @Field("store_id") storeId: Int,
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?,
        @Field("in_range") inRange: Int,
        @Field("is_accepted") isAccepted: Int
    ): Call<BaseResponse>

    /**
     * The status is sent as "true" or "false". A null discount id drops that field.
     */
    @FormUrlEncoded
    @POST("discounts/saveCompact")
    suspend fun saveCompact(
        @Field("discount_id") discountId: String?,
        @Field("status") status: Boolean
    ): ApiResponse<BaseResponse2<SaveCompactData>>

    // STATES
    @GET("stores/states")
    fun getStates(@Query("all") all: String?): Call<StatesData>

    /**
     * Takes no parameters. The user's card comes back inside BaseResponse2.
     */
    @GET("loyalty/userCardExt")
    suspend fun getLoyaltyUserCard(): ApiResponse<BaseResponse2<LoyaltyUserCard>>


    //CLIPS
    @POST("clips")
    suspend fun submitClip(
        @Body submitClipsData: SubmitClipsData,
        @Query("latitude") lat: Double?,
        @Query("longitude") long: Double?
    ): ApiResponse<SubmitClipResponse>


    // LOYALTY
    @GET("loyalty/extra/profile")
    fun getLoyaltyProfile(): Call<BaseResponse2<LoyaltyProfile>>

    //USER
    @FormUrlEncoded
    @POST("users/me/defaultStore")
    suspend fun setDefaultStore(@Field("store_id") storeId: String?):ApiResponse<BaseResponse>

    /**
     * The coordinates are non-null Floats here, unlike the nullable ones in getBarcodeComponent.
     */
    @GET("discount/{id}")
    suspend fun getDiscount(@Path("id") id: String, @Query("latitude") lat: Float, @Query("longitude") long: Float): ApiResponse<BaseResponse2<DiscountModule>>
    // GET BARCODE
    @GET("/v2{route}")
    suspend fun getBarcodeComponent(@Path(value = "route", encoded = true) route: String, @Query("latitude") lat: Double?, @Query("longitude") long: Double?): ApiResponse<BaseResponse2<BarcodeComponentData>>

    /**
     * The map is written by the converter as a JSON body. This result is wrapped in BaseResponse2,
     * unlike the one from postModal.
     */
    @POST
    suspend fun submitPostModal(@Url url: String?, @Body data: HashMap<String, String>):ApiResponse<BaseResponse2<PostModalResponse>>

    /**
     * The map is sent as a JSON body and the reply comes back as a raw ResponseBody, which the
     * caller has to close.
     */
    @POST("authenticate/setRecoveryEmailAddress")
     suspend fun setRecoveryEmailAddress(@Body data: HashMap<String, String>):ApiResponse<ResponseBody>


    /**
     * Deletes the comment at the same comments/{comment_id} path that voteComment and
     * reportComment PUT to.
     */
    @DELETE("comments/{comment_id}")
    fun deleteComment(@Path("comment_id") id: Int): Call<BaseResponse>

    /**
     * Uses the same PUT path as voteComment. The request is told apart only by the report_discount
     * field in place of vote.
     */
    @FormUrlEncoded
    @PUT("comments/{comment_id}")
    fun reportComment(@Path("comment_id") id: Int, @Field("report_discount") report: Int): Call<BaseResponse>

    /**
     * PUT to a caller-supplied URL. The converter decides how the RequestBody body is written.
     */
    @PUT
    suspend fun updateUrl(@Url url: String?, @Body message: RequestBody?): ApiResponse<ResponseBody>

    /**
     * The coordinates are Strings here, so the caller formats them. The payload is a list of game
     * headers.
     */
    @GET("games/header")
    suspend fun getGameHeader(@Query("game_id") gameId: String, @Query("latitude") lat: String, @Query("longitude") long: String): ApiResponse<BaseResponse2<List<GameHeaderData>>>

    /**
     * Same endpoint as getUserHeaderExt, with page_id added. Coordinates are strings here, so the
     * caller formats them. A null page_id is left out of the query.
     */
    @GET("users/me/headerExt")
    suspend fun getHeaderWithPage(@Query("latitude") lat: String, @Query("longitude") long: String, @Query("page_id") pageId: String?): ApiResponse<BaseResponse2<HeaderBaseData>>

    /**
     * POSTs the JSON body to the URL the caller passes and decodes the reply as RouteInfo.
     */
    @POST
    suspend fun postRouteRequest(@Url url: String, @Body jsonObject: JsonObject): ApiResponse<BaseResponse2<RouteInfo>>

    /**
     * Makes the same request as getCarWashPackages. Only the parameter names differ.
     */
    @GET("car_wash/packages")
    suspend fun listCarWashPackages(@Query("latitude") latitude: Double, @Query("longitude") longitude: Double): ApiResponse<BaseResponse2<SubscriptionData>>

    @PUT("car_wash/package/{package_id}/{action}")
    fun updateCarWashPackage(@Path("package_id") token: String, @Path("action") type: String, @Query("latitude") lat: Double, @Query("longitude") lng: Double): Call<BaseResponse2<SubscriptionData>>

    /**
     * An absolute url bypasses the base URL, so this call can reach another host. Retrofit leaves
     * out the Authorization header when authHeader is null.
     */
    @POST
    suspend fun askGpt(
        @Url url: String,
        @Header("Authorization") authHeader: String?,
        @Body data: GptRequest
    ): ApiResponse<GptResponse>

    /**
     * Logs out through a GET that carries no parameters.
     */
    @GET("loyalty/logout")
    suspend fun logoutLoyalty(): ApiResponse<BaseResponse>

    // EDIT LOYALTY PROFILE
    @FormUrlEncoded
    @PUT("loyalty/extra/profile")
    fun updateLoyaltyProfile(
        @Field("title") title: String?,
        @Field("first") first: String?,
        @Field("last") last: String?,
        @Field("address") address: String?,
        @Field("city") city: String?,
        @Field("state") state: String?,
        @Field("zip") zip: String?,
        @Field("contact_phone") phone: String?,
        @Field("contact_email") email: String?,
        @Field("birthday") birthday: String?,
        @Field("promo") promo: String?
    ): Call<BaseResponse>

    /**
     * Sends the same GET, with the same query and result type, as listCarWashPackages.
     */
    @GET("car_wash/packages")
    suspend fun getCarWashPackages(@Query("latitude") lat: Double, @Query("longitude") long: Double): ApiResponse<BaseResponse2<SubscriptionData>>

    /**
     * Reads the scanner by id. postScanner posts a code to the same path, sending its coordinates
     * as form fields rather than as a query.
     */
    @GET("scanner/{id}")
    suspend fun getScanner(@Path("id")id: String, @Query("latitude") lat: Float, @Query("longitude") long: Float): ApiResponse<BaseResponse2<Scanner>>

    /**
     * Posts the code and the coordinates as form fields to the path getScanner reads. A null code
     * is dropped.
     */
    @FormUrlEncoded
    @POST("scanner/{id}")
    suspend fun postScanner(@Path("id") id: String, @Field("code") code: String?, @Field("latitude") lat: Float, @Field("longitude") long: Float): ApiResponse<BaseResponse2<ScannerPostResponse>>

    /**
     * A PUT with no body, so Retrofit sends it with an empty body. Nullable coordinates are left
     * out of the query when unknown.
     */
    @PUT("clips/{id}/like")
    suspend fun likeClip(@Path("id") id: String, @Query("latitude") lat: Double?, @Query("longitude") long: Double?): ApiResponse<BaseResponse2<LikedClipResponse>>

    /**
     * Pages by start and limit, and user_spot is always sent. The result decodes into
     * LeaderBoardData with no wrapper.
     */
    @GET("games/leaderboard")
     fun getLeaderboard(@Query("start") start: Int, @Query("limit") limit: Int,
                                     @Query("user_spot") userSpot: Int): Call<LeaderBoardData>

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "loyalty/extra/card", hasBody = true)
    fun deleteLoyaltyCard(@Field("id") id: String): Call<BaseResponse>

    /**
     * Runs the same request as setFavoriteStore, but returns a Call for callers outside
     * coroutines.
     */
    @FormUrlEncoded
    @POST("users/me/favoriteStore")
    fun setFavoriteStorecall(@Field("store_id") storeId: Int, @Field("favorite") favorite: Boolean): Call<BaseResponse>

    /**
     * The coroutine form of setFavoriteStorecall, with identical fields.
     */
    @FormUrlEncoded
    @POST("users/me/favoriteStore")
    suspend fun setFavoriteStore(@Field("store_id") storeId: Int, @Field("favorite") favorite: Boolean): ApiResponse<BaseResponse>

    /**
     * Sends only the invited phone number, which is non-null. The generated invite comes back
     * inside BaseResponse2.
     */
    @FormUrlEncoded
    @POST("users/me/generateInviteLink")
    suspend fun generateInviteLink(@Field("invited_user_phone") invitedUserPhone: String): ApiResponse<BaseResponse2<GenerateInviteResponse>>

    /**
     * Same recovery_email_address field as sendRecoveryEmailReset, but sent to a different
     * authenticate endpoint. Both responses are read into ResponseBody.
     */
    @FormUrlEncoded
    @POST("authenticate/sendAccountRecoveryMessage")
    fun sendAccountRecoveryMessage(@Field("recovery_email_address") email: String?): Call<ResponseBody>

    /**
     * Takes a complete directions URL from the caller and decodes the reply straight into
     * Directions.
     */
    @GET
    fun getDirections(@Url url: String): Call<Directions>
}
