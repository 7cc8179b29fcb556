/*
 * Gives each listener test a running backend, a Robolectric activity and the ApiListener for that
 * activity; startBackend creates them and stopBackend tears them down. Calls answer through
 * ApiListener.ResultCallback on the main looper. Result records each answer, and its success() and
 * error() pump the looper through idleUntil until an answer arrives, failing after about 60
 * seconds. signInJane() makes a card the listener's active one for the tests that need it.
 */
package com.jalvivio.client.android.retrofit.listener;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import backend.LoyaltyBackend;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Starts the loyalty backend replacement and an activity of the host app for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoyaltyTestApp.class)
public abstract class LoyaltyTestBase {
    static final String JANE_CARD = "6006490000000012";
    static final String JANE_REFRESH = "seed-refresh-jane";

    LoyaltyBackend backend;
    Activity activity;
    ApiListener api;

    @Before
    public void startBackend() {
        backend = LoyaltyBackend.startForApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = ApiListener.getInstance(activity);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The property is cleared after the stop, so its value does not carry past this test into
        // later ones in the same JVM.
        System.clearProperty(LoyaltyBackend.BASE_URL_PROPERTY);
    }

    /** Signs Jane's card in with its refresh token; the card is then the listener's active one. */
    IdentityInfo signInJane() {
        Result result = new Result();
        api.signInWithExistingCard(activity, JANE_REFRESH, true, result);
        return result.success();
    }

    /** Runs the main looper until the condition holds (calls that answer nobody on success). */
    static void idleUntil(java.util.function.BooleanSupplier condition) {
        // The 60-second limit keeps a call that never answers from hanging the run; the assertion
        // after the loop then fails with a message.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives work on other threads time to post its answer before the
                // looper is idled again.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Records what a call reports; success() and error() wait for it. */
    static final class Result implements ApiListener.ResultCallback {
        final List<Object> successes = new ArrayList<>();
        final List<Object> errors = new ArrayList<>();

        @Override
        public <T> void onSuccess(T result) {
            successes.add(result);
        }

        @Override
        public <T> void onError(T error) {
            errors.add(error);
        }

        @SuppressWarnings("unchecked")
        <T> T success() {
            await();
            if (successes.isEmpty()) fail("expected a success, got " + errors);
            // Only the first answer is returned; any later answers stay in successes for direct
            // inspection.
            return (T) successes.get(0);
        }

        @SuppressWarnings("unchecked")
        <T> T error() {
            await();
            if (errors.isEmpty()) fail("expected an error, got " + successes);
            return (T) errors.get(0);
        }

        /**
         * Returns once any answer has arrived, success or error, so success() and error() can tell
         * the wrong kind of answer from no answer at all.
         */
        void await() {
            idleUntil(() -> !successes.isEmpty() || !errors.isEmpty());
        }
    }
}
