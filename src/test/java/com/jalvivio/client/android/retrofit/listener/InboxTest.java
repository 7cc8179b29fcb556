/*
 * Tests the messages a signed-in card receives, both on the server and in the messages table kept
 * on the device, and also survey details and submission. Server effects are checked directly on
 * backend.account(JANE_CARD). The device inbox is seeded with raw SQL through CardDatabase before
 * the listener's methods read it. The last test shows that the message calls report an error when
 * no card is active.
 */
package com.jalvivio.client.android.retrofit.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The server inbox, the inbox kept on the device, and surveys. */
public class InboxTest extends LoyaltyTestBase {

    @Test
    public void myMessages() throws Exception {
        signInJane();
        Result result = new Result();
        api.getMyMessages(activity, result);
        assertEquals(2, result.<JSONObject>success().getJSONArray("messages").length());
    }

    @Test
    public void deleteMyMessage() throws Exception {
        signInJane();
        Result result = new Result();
        api.deleteMyMessages(activity, "jane@example.com", 101, result);
        assertEquals("success", result.<JSONObject>success().getString("result"));
        // The account starts with two messages, as myMessages shows, so removing message 101
        // leaves one.
        assertEquals(1, backend.account(JANE_CARD).getAsJsonArray("messages").size());
    }

    @Test
    public void messagesKeptOnTheDevice() {
        signInJane();
        CardDatabase db = new CardDatabase(activity);
        for (String id : new String[]{"m1", "m2", "m3"}) {
            // Rows are inserted directly so the test controls the starting state: three messages
            // for JANE_CARD, all unread according to the count below.
            db.getWritableDatabase().execSQL("INSERT INTO messages (messageId, cardNum, message) VALUES (?, ?, ?)",
                    new Object[]{id, JANE_CARD, "text " + id});
        }
        db.close();
        assertEquals(3, api.getUnreadMessageCount(activity));
        api.setMessageAsRead(activity, "m1");
        // setMessageAsRead and updateMessages with status 1 each mark one message read, and
        // deleteMessage removes m3, so two messages remain and none is unread.
        api.updateMessages(activity, "m2", 1);
        api.deleteMessage(activity, "m3");
        List<Message> messages = api.getAllMessages(activity);
        assertEquals(2, messages.size());
        assertEquals(1, messages.get(1).readStatus);
        assertEquals(0, api.getUnreadMessageCount(activity));
    }

    @Test
    public void surveyDetails() {
        signInJane();
        Result result = new Result();
        api.getSurveyDetails(activity, "COFFEE", result);
        OptInDetails details = result.success();
        assertEquals("Coffee club", details.title);
        // Before any submitSurvey call the card has no opt-in time; submitSurveyOptsIn checks that
        // submitting sets one.
        assertNull(details.getOptedInDateTime());
        Result unknown = new Result();
        api.getSurveyDetails(activity, "TEA", unknown);
        assertEquals("No such survey", unknown.<ApiFailure>error().getErrorMsg());
    }

    @Test
    public void submitSurveyOptsIn() {
        signInJane();
        Result result = new Result();
        api.submitSurvey(activity, "COFFEE", new JSONArray().put("Dark").put("2"), result);
        result.success();
        Result details = new Result();
        api.getSurveyDetails(activity, "COFFEE", details);
        assertNotNull(details.<OptInDetails>success().getOptedInDateTime());
    }

    @Test
    public void myMessagesWithoutACardIsAnError() {
        Result result = new Result();
        api.getMyMessages(activity, result);
        // This test does not sign in, so the listener has no card and the call reports this error.
        assertEquals("Username is empty", result.<ApiFailure>error().getErrorMsg());
    }
}
