/*
 * Calls the app's API directly against the backend that BackendRule runs, with no screens
 * involved. setUp builds a Retrofit service and assigns it to RtServices.endpoint before each
 * test, and each test then calls signIn first, so the calls that follow run as a signed-in user.
 * Suspend calls such as authenticate, createDiscountComment and checkAgeGate return a response
 * wrapper that is cast to ApiSuccessResponse inside runBlocking. The others return a Retrofit Call
 * that is run synchronously with execute(). The asserts read the stored state back from the
 * server, not from any local copy.
 */
package com.torlarel.app.coupons

import app.api.ApiResponseCallAdapterFactory
import app.api.ApiService
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.api.TokenAuthInterceptor
import app.inbox.BackendRule
import com.google.gson.Gson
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

/** The rules the coupon, comment, redeem, age-gate and scan jobs rest on, through the app's API calls. */
@RunWith(RobolectricTestRunner::class)
class CouponRulesTest {
    @get:Rule val backendRule = BackendRule()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use reads RtServices.rtService again instead of capturing it once when
     * the test class is constructed.
     */
    private val api get() = RtServices.rtService

    @Before
    fun setUp() {
        // The client carries TokenAuthInterceptor, built on the application context, for every
        // request this service sends.
        val client = OkHttpClient.Builder().addInterceptor(TokenAuthInterceptor(context, 1)).build()
        RtServices.endpoint = Retrofit.Builder().client(client).baseUrl(RtServices.baseUrl())
            .addCallAdapterFactory(ApiResponseCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build().create(ApiService::class.java)
    }

    private fun signIn(email: String) = runBlocking {
        val auth = api.authenticate(email, "device-$email", "1", "1", "model", "15", 1, "Z")
        // commit() writes the token synchronously before signIn returns, unlike apply(), which
        // writes in the background.
        context.getSharedPreferences("TORLAREL_PREF", 0).edit()
            .putString("auth_token", (auth as ApiSuccessResponse).body.authenticationData.token).commit()
    }

    /**
     * Reads one page of d2's comments beginning at offset start. The test's 25 comments come back
     * as 20 from offset 0 and 25 − 20 = 5 from offset 20.
     */
    private fun page(start: Int) = api.getDiscountComments(101, "d2", 0f, 0f, 20, start).execute().body()!!.commentData

    @Test
    fun commentsComeTwentyAPageNewestFirst() = runBlocking {
        signIn("pat@retailer.example")
        // The results are ignored. "comment 25" is created last, so newest-first puts it at index
        // 0.
        for (i in 1..25) api.createDiscountComment(101, "d2", 0f, 0f, "comment $i")
        val first = page(0)
        assertEquals(20, first.size)
        assertEquals("comment 25", first[0].comment)
        // A page shorter than 20 is the last one.
        assertEquals(5, page(20).size)
        // An empty comment is refused.
        assertFalse(api.createDiscountComment(101, "d2", 0f, 0f, " ") is ApiSuccessResponse)
    }

    @Test
    fun onlyItsAuthorDeletesACommentAndVotesAndReportsCount() = runBlocking {
        signIn("pat@retailer.example")
        val mine = (api.createDiscountComment(101, "d1", 0f, 0f, "mine") as ApiSuccessResponse).body.commentData!!
        // Sam's seeded comment, which Pat voted up: Pat may change the vote and report it, but not delete it.
        assertFalse(api.deleteComment(1).execute().isSuccessful)
        // Afterwards both the comment's total votes and Pat's own voted value read -1.
        api.voteComment(1, -1).execute()
        // The second argument works as a flag: 1 marks the comment reported and 0 clears it again.
        api.reportComment(1, 1).execute()
        val theirs = api.getDiscountComments(101, "d1", 0f, 0f, 20, 0).execute().body()!!.commentData.first { it.id == 1 }
        assertEquals(-1, theirs.votes)
        assertEquals(-1, theirs.commentUser!!.voted)
        assertTrue(theirs.isReported)
        api.reportComment(1, 0).execute()
        assertFalse(api.getDiscountComments(101, "d1", 0f, 0f, 20, 0).execute().body()!!.commentData.first { it.id == 1 }.isReported)

        assertTrue(api.deleteComment(mine.id).execute().isSuccessful)
        // Once Pat's comment is deleted, d1 holds only Sam's comment, id 1.
        assertEquals(listOf(1), api.getDiscountComments(101, "d1", 0f, 0f, 20, 0).execute().body()!!.commentData.map { it.id })
    }

    @Test
    fun aRedeemedDiscountStaysRedeemed() = runBlocking {
        signIn("pat@retailer.example")
        // Read before any redemption: d1 already carries its confirmation subject and its barcode.
        val before = (api.getDiscount("d1", 0f, 0f) as ApiSuccessResponse).body.getData()!!
        assertEquals("Ready to redeem?", before.confirmation!!.subject)
        assertEquals("400000000015", before.redeem!!.barcode)
        assertTrue(api.redeemDiscount("d1", 101, "0", "0", 1, 1).execute().isSuccessful)
        // The second redemption is refused: the redeemed state stays.
        assertEquals(409, api.redeemDiscount("d1", 101, "0", "0", 1, 1).execute().code())
    }

    @Test
    fun ageGateAnswersByTheDateOfBirthTheDialogSends() = runBlocking {
        signIn("pat@retailer.example")
        // Both dates use the same dash-separated form. The 1990 birth date gets status true and
        // the 2010 one gets false.
        val adult = api.checkAgeGate("5-3-1990", "Z", "page-1") as ApiSuccessResponse
        assertTrue(adult.body.getData()!!.status)
        val minor = api.checkAgeGate("1-1-2010", "Z", "page-1") as ApiSuccessResponse
        assertFalse(minor.body.getData()!!.status)
    }

    @Test
    fun aScannerAcceptsOnlyItsClubCodes() = runBlocking {
        signIn("pat@retailer.example")
        val scanner = (api.getScanner("club-coffee", 0f, 0f) as ApiSuccessResponse).body.getData()!!.scanner!!
        assertEquals("Scan your cup", scanner.actionButtonText)
        val wrong = (api.postScanner("club-coffee", "999", 0f, 0f) as ApiSuccessResponse).body.getData()!!
        // assertEquals rather than assertFalse, so a null valid fails the check as well.
        assertEquals(false, wrong.valid)
        assertEquals("That code is not a club cup", wrong.invalid!!.subject)
        val right = (api.postScanner("club-coffee", "012345678905", 0f, 0f) as ApiSuccessResponse).body.getData()!!
        assertEquals("Stamp added", right.validToast!!.copy)
    }
}
