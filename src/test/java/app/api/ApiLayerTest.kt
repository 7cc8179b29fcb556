/*
 * Runs the app's Retrofit API calls through RtServices against the backend that BackendRule
 * provides, under Robolectric so that an application context and shared preferences exist. Before
 * each test, setUp rebuilds RtServices.endpoint with an OkHttp client carrying
 * TokenAuthInterceptor, the ApiResponseCallAdapterFactory and a Gson converter. Suspend calls are
 * cast to ApiSuccessResponse or ApiErrorResponse. Calls that return a Call are run with execute()
 * and checked by HTTP code. A session is a token written under auth_token, either by signIn or by
 * hand, and a test switches user by writing another token.
 */
package app.api

import app.inbox.BackendRule
import backend.Billing
import com.google.gson.Gson
import com.torlarel.app.inbox.models.NotificationsResponse
import com.torlarel.app.login.v3.models.OTPV4Model
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.HeaderBaseData
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The app's API layer against the backend replacement in stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class ApiLayerTest {
    /**
     * JUnit reaches a rule through a public getter, so the annotation targets the Kotlin
     * property's getter. Every test talks to this rule's backend and adjusts it.
     */
    @get:Rule val backendRule = BackendRule()
    /**
     * A getter, so each use reads the rule's current backend rather than one captured when the
     * class was constructed.
     */
    private val backend get() = backendRule.backend
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is Context.MODE_PRIVATE. The auth_token kept here decides which user, if any, the
     * later calls act as.
     */
    private val prefs get() = context.getSharedPreferences("TORLAREL_PREF", 0)

    @Before
    fun setUp() {
        // A new client is built for each test, so no interceptor state carries over from one test
        // to the next.
        val client = OkHttpClient.Builder().addInterceptor(TokenAuthInterceptor(context, 1)).build()
        RtServices.endpoint = Retrofit.Builder().client(client).baseUrl(RtServices.baseUrl())
            .addCallAdapterFactory(ApiResponseCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build().create(ApiService::class.java)
    }

    /**
     * Signs in with fixed device values and stores the token. commit() writes synchronously, so
     * the token is stored before the next call. A failed sign-in is not an ApiSuccessResponse, so
     * the cast throws and the test fails here.
     */
    private fun signIn(email: String) = runBlocking {
        val auth = RtServices.rtService.authenticate(email, "device-1", "1", "1", "model", "15", 1, "Z")
        prefs.edit().putString("auth_token", (auth as ApiSuccessResponse).body.authenticationData.token).commit()
    }

    @Test
    fun startPathReadsConfigAndNewDeviceGetsASession() = runBlocking {
        val version = RtServices.rtService.checkAppVersion("device-2", "Android", 1, "43.01.07")
        val features = (version as ApiSuccessResponse).body.getData()!!.featuresData!!
        assertEquals(listOf("home", "store_nav", "user_loyalty_card", "inbox"), features.primary!!.map { it.route })

        // A device id the backend has not seen is reported as a new user, with a token and a user
        // id. body()!! fails on any non-success answer.
        val check = RtServices.rtService.checkAuthenticationStatusV3("device-2", 1, "1", "1", "m", "15", "Z").execute().body()!!
        assertTrue(check.checkAuthenticationData.newUser)
        prefs.edit().putString("auth_token", check.checkAuthenticationData.authToken).commit()
        val user = RtServices.rtService.getUser() as ApiSuccessResponse
        // The status check names the user id as a string, while getUser returns a numeric id, so
        // the two are compared as strings.
        assertEquals(check.checkAuthenticationData.userId, user.body.userData.id.toString())
        // The same device is known on its next start.
        assertFalse(RtServices.rtService.checkAuthenticationStatus("device-2", 1, "1", "1", "m", "15", "Z").execute().body()!!.checkAuthenticationData.newUser)
    }

    @Test
    fun readingAMessageLowersTheUnreadCount() = runBlocking {
        signIn("pat@retailer.example")
        val before = RtServices.rtService.getHeaderWithPage("0", "0", null) as ApiSuccessResponse<BaseResponse2<HeaderBaseData>>
        assertEquals("2", before.body.getData()!!.messageCount)
        // The result of this call is not checked. The reads below show its effect: marking m1 read
        // takes the unread count from 2 to 1, in both the inbox stats and the header.
        RtServices.rtService.updateNotificationRead("m1", true)
        val inbox = RtServices.rtService.getPushNotifications(20, 0) as ApiSuccessResponse<BaseResponse2<NotificationsResponse>>
        assertEquals(1L, inbox.body.getData()!!.stats!!.unread)
        val after = RtServices.rtService.getHeaderWithPage("0", "0", null) as ApiSuccessResponse<BaseResponse2<HeaderBaseData>>
        assertEquals("1", after.body.getData()!!.messageCount)
    }

    @Test
    fun smsCodeSignsInAndRefreshTokenIsSingleUse() = runBlocking {
        RtServices.rtService.requestSmsCode(OTPV4Model("5550199", "1", "device-3", false))
        // verifySmsLogin takes its full URL as an argument, built here from the base URL.
        val url = RtServices.baseUrl() + "v4/sms/validateCode?"
        // A wrong code is refused with 401 and does not use up the real code, since the real code
        // still succeeds next.
        val wrong = RtServices.rtService.verifySmsLogin(url, "5550199", "000000", "1", "1", "m", "15", "Z")
        assertEquals(401, (wrong as ApiErrorResponse).code)
        val ok = RtServices.rtService.verifySmsLogin(url, "5550199", backend.lastSmsCode("5550199"), "1", "1", "m", "15", "Z")
        val tokens = (ok as ApiSuccessResponse).body.getData()!!
        val refreshed = RtServices.rtService.refreshToken(tokens.refreshToken, "device-3", 1, "1", "1", "m", "15", "Z").execute()
        assertTrue(refreshed.body()!!.getData()!!.token != tokens.token)
        // Presenting the same refresh token a second time is refused, so each refresh token works
        // only once.
        assertEquals(401, RtServices.rtService.refreshToken(tokens.refreshToken, "device-3", 1, "1", "1", "m", "15", "Z").execute().code())
    }

    @Test
    fun savedAndRedeemedDiscountsShowInTheFeedPage() = runBlocking {
        signIn("pat@retailer.example")
        RtServices.rtService.saveCompact("d1", true)
        RtServices.rtService.redeemDiscount("d2", 101, "0", "0", 1, 1).execute()
        val again = RtServices.rtService.redeemDiscount("d2", 101, "0", "0", 1, 1).execute()
        // A second redemption of the same discount gets 409.
        assertEquals(409, again.code())
        val page = (RtServices.rtService.getPage("home", 0f, 0f, false, true, null) as ApiSuccessResponse).body.getData()!!
        // The subtitles of the first four feed items, with a missing element or subtitle read as
        // an empty string: two items without a subtitle, then Saved and Redeemed from the two
        // actions above.
        assertEquals(listOf("", "", "Saved", "Redeemed"), page.feedItems!!.take(4).map { it.element?.subtitle ?: "" })
    }

    @Test
    fun aNewCommentAndItsVoteShowInTheComments() = runBlocking {
        signIn("sam@retailer.example")
        val created = (RtServices.rtService.createDiscountComment(101, "d1", 0f, 0f, "Still on") as ApiSuccessResponse).body.commentData!!
        // Writing another token switches the acting user, so the vote and the delete below come
        // from the second user.
        signIn("pat@retailer.example")
        RtServices.rtService.voteComment(created.id, 1).execute()
        val comments = RtServices.rtService.getDiscountComments(101, "d1", 0f, 0f, 20, 0).execute().body()!!.commentData
        assertEquals(listOf("Still on", "Great deal"), comments.map { it.comment })
        // The new comment sorts ahead of the existing one, and its voted field shows the current
        // user's vote of 1.
        assertEquals(1, comments[0].commentUser!!.voted)
        // Deleting another user's comment is refused with 403.
        assertEquals(403, RtServices.rtService.deleteComment(created.id).execute().code())
    }

    @Test
    fun aPurchasedCarWashPackageGivesCodesAndReceipts() = runBlocking {
        signIn("pat@retailer.example")
        // Without a purchased package, no wash code is issued.
        assertEquals(400, RtServices.rtService.generateCarWashCode(emptyMap<String, String>(), 0.0, 0.0).execute().code())
        // The payment service's stand-in answers unpaid; here the user has paid.
        backend.billing = Billing { _, _ -> true }
        RtServices.rtService.updateCarWashPackage("p2", "purchase", 0.0, 0.0).execute()
        val packages = (RtServices.rtService.getCarWashPackages(0.0, 0.0) as ApiSuccessResponse).body.getData()!!.packages!!
        // Purchasing p2 leaves only the second package active.
        assertEquals(listOf(false, true), packages.map { it.active })
        val code = RtServices.rtService.generateCarWashCode(emptyMap<String, String>(), 0.0, 0.0).execute().body()!!.getData()!!.code
        val codes = RtServices.rtService.getCarWashReceipts("codes", 0.0, 0.0).execute().body()!!.getData()!!.items
        // The issued code is the only entry in the codes receipts, matched by its message.
        assertEquals(listOf(code), codes.map { it.message })
    }

    @Test
    fun callsWithoutASessionAreRefused() = runBlocking {
        // No token was stored in this test, so the call is refused.
        assertEquals(401, (RtServices.rtService.getUser() as ApiErrorResponse).code)
    }
}
