/*
 * Keeps four SQLite tables in one database file at version 1 and offers read and write helpers
 * over them. Identity rows are written through values() and read back through identity(), which
 * returns the first match in rowid order; the other tables are handled field by field. Each helper
 * gets the database from the helper per call, and try-with-resources closes the cursors. Rows are
 * found by cardNum, together with locationCode for check-ins and messageId for messages, but the
 * schema declares no keys or unique constraints.
 */
package com.jalvivio.client.android.retrofit.listener;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The module's store on the device: saved cards with their tokens (one of them the default),
 * check-in codes per card and store, inbox messages per card, and the fingerprint sign-in setup.
 */
public class CardDatabase extends SQLiteOpenHelper {

    /**
     * onCreate and getUnreadCount spell these table names literally in SQL, so a rename must
     * change both places too.
     */
    private static final String IDENTITIES = "identities";
    private static final String CHECKINS = "checkins";
    private static final String MESSAGES = "messages";
    private static final String FINGERPRINT = "fingerprint";

    public CardDatabase(Context context) {
        // The version is 1 and onUpgrade is empty, so raising the version would run no migration
        // and leave the existing tables as they are.
        super(context, "jalvivio_cards.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // isDefault and guestPBM default to 0, and an inserted card relies on that because
        // values() writes neither column. expirationTime holds epoch milliseconds from
        // Date.getTime.
        db.execSQL("CREATE TABLE identities (username TEXT, cardNum TEXT, accessToken TEXT, refreshToken TEXT,"
                + " expirationTime INTEGER, isRegistered INTEGER, isDefault INTEGER DEFAULT 0, guestPBM INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE checkins (cardNum TEXT, locationCode TEXT, locationName TEXT, shortCardNum TEXT,"
                + " expirationTime INTEGER, payByMobile INTEGER)");
        // readStatus defaults to 0, the value getUnreadCount counts as unread.
        db.execSQL("CREATE TABLE messages (messageId TEXT, cardNum TEXT, message TEXT, readStatus INTEGER DEFAULT 0)");
        // addFingerprint leaves daysType null; only updateFingerprint fills it.
        db.execSQL("CREATE TABLE fingerprint (cardNum TEXT, cultureId TEXT, regionId TEXT, daysType TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The saved card with cardNum, and with username too unless it is null. */
    public Identity findIdentity(String username, String cardNum) {
        // With a null username the match ignores usernames entirely, so any row with that card
        // number can match and the earliest rowid wins.
        if (username == null) {
            return identity("cardNum = ?", cardNum);
        }
        return identity("username = ? AND cardNum = ?", username, cardNum);
    }

    /**
     * Appends a row without checking for an existing one, so two calls with one cardNum leave
     * duplicate rows. updateIdentity and remove would then affect both rows.
     */
    public void insertIdentity(String username, String cardNum, boolean isRegistered, String accessToken,
                               String refreshToken, Date expirationTime) {
        Identity identity = new Identity();
        identity.username = username;
        identity.cardNum = cardNum;
        identity.isRegistered = isRegistered;
        identity.accessToken = accessToken;
        identity.refreshToken = refreshToken;
        identity.expirationTime = expirationTime;
        getWritableDatabase().insert(IDENTITIES, null, values(identity));
    }

    public void updateIdentity(Identity identity) {
        // Matches on cardNum alone, so the username in identity is rewritten but plays no part in
        // picking rows. isDefault and guestPBM keep their stored values because values() omits
        // them.
        getWritableDatabase().update(IDENTITIES, values(identity), "cardNum = ?", new String[]{identity.cardNum});
    }

    /** Makes the card with cardNum (and username, unless null) the default one. */
    public void setDefaultIdentity(String username, String cardNum) {
        SQLiteDatabase db = getWritableDatabase();
        // Clears the flag on every row first, so afterwards only rows matching the arguments carry
        // it. If none match, no card is default and getCard returns null.
        ContentValues off = new ContentValues();
        off.put("isDefault", 0);
        db.update(IDENTITIES, off, null, null);
        ContentValues on = new ContentValues();
        on.put("isDefault", 1);
        if (username == null) {
            db.update(IDENTITIES, on, "cardNum = ?", new String[]{cardNum});
        } else {
            db.update(IDENTITIES, on, "username = ? AND cardNum = ?", new String[]{username, cardNum});
        }
    }

    public void remove(Identity identity) {
        // Deletes every row with the card number, whatever its username. Check-ins, messages and
        // fingerprint rows for that card stay.
        getWritableDatabase().delete(IDENTITIES, "cardNum = ?", new String[]{identity.cardNum});
    }

    public void deleteAll() {
        // Empties only the identities table; check-ins, messages and fingerprint rows remain.
        getWritableDatabase().delete(IDENTITIES, null, null);
    }

    /** The default saved card, or null when none is saved as default. */
    public Identity getCard() {
        // If several rows carry the flag, the one with the earliest rowid is returned.
        return identity("isDefault = 1");
    }

    /** The default card's place among the saved cards, or -1. */
    public int getCardIndex() {
        List<String> cards = getSavedCardNumbers();
        Identity card = getCard();
        // Positions follow getSavedCardNumbers: with cards A, B, C and B as default, the result is
        // 1. indexOf finds the first equal number, so duplicate rows for one card give the
        // earliest position.
        return card == null ? -1 : cards.indexOf(card.cardNum);
    }

    public List<String> getSavedCardNumbers() {
        List<String> cards = new ArrayList<>();
        // Ordered by rowid so that getCardIndex positions match this list.
        try (Cursor cursor = getReadableDatabase().query(IDENTITIES, new String[]{"cardNum"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                cards.add(cursor.getString(0));
            }
        }
        return cards;
    }

    /** Stores whether the card pays by mobile as a guest. */
    public void save(String cardNum, boolean guestPBM) {
        ContentValues values = new ContentValues();
        values.put("guestPBM", guestPBM ? 1 : 0);
        // Only existing rows with cardNum change; an unsaved card number adds nothing.
        getWritableDatabase().update(IDENTITIES, values, "cardNum = ?", new String[]{cardNum});
    }

    public void updateCheckIn(String cardNum, String locationCode, String locationName, String checkInCode,
                              Date expirationTime, boolean payByMobile) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps at most one check-in per card and store, so a new code replaces the
        // old code and expiry.
        db.delete(CHECKINS, "cardNum = ? AND locationCode = ?", new String[]{cardNum, locationCode});
        ContentValues values = new ContentValues();
        values.put("cardNum", cardNum);
        values.put("locationCode", locationCode);
        values.put("locationName", locationName);
        // The check-in code goes into the shortCardNum column, which lookup reads back.
        values.put("shortCardNum", checkInCode);
        // expirationTime must not be null, because getTime is called on it.
        values.put("expirationTime", expirationTime.getTime());
        values.put("payByMobile", payByMobile ? 1 : 0);
        db.insert(CHECKINS, null, values);
    }

    /** The check-in code of the card at the store, or null. */
    public CardLookupResult lookup(String cardNum, String locationCode) {
        try (Cursor cursor = getReadableDatabase().query(CHECKINS, new String[]{"shortCardNum", "expirationTime"},
                "cardNum = ? AND locationCode = ?", new String[]{cardNum, locationCode}, null, null, null)) {
            // Returns null when no check-in is stored. An expired code is still returned, so
            // callers must compare expirationTime themselves.
            if (!cursor.moveToFirst()) {
                return null;
            }
            CardLookupResult result = new CardLookupResult();
            result.shortCardNum = cursor.getString(0);
            result.expirationTime = new Date(cursor.getLong(1));
            return result;
        }
    }

    /** Drops the card's check-in codes (none without a card). */
    public void deleteByShortCode(String cardNum) {
        // Returning early avoids binding null as a query argument, which Android's SQLite rejects.
        if (cardNum == null) {
            return;
        }
        getWritableDatabase().delete(CHECKINS, "cardNum = ?", new String[]{cardNum});
    }

    public List<Message> getMessages(String cardNum) {
        List<Message> messages = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(MESSAGES, new String[]{"messageId", "message", "readStatus"},
                "cardNum = ?", new String[]{cardNum}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                Message message = new Message();
                message.messageId = cursor.getString(0);
                message.message = cursor.getString(1);
                message.readStatus = cursor.getInt(2);
                messages.add(message);
            }
        }
        return messages;
    }

    public void updateMessage(String messageId, int readStatus, String cardNum) {
        ContentValues values = new ContentValues();
        // Any int is stored, but only 0 counts as unread, so every other value reads as read.
        values.put("readStatus", readStatus);
        getWritableDatabase().update(MESSAGES, values, "messageId = ? AND cardNum = ?", new String[]{messageId, cardNum});
    }

    public void markAsRead(String messageId, String cardNum) {
        updateMessage(messageId, 1, cardNum);
    }

    public int getUnreadCount(String cardNum) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM messages WHERE cardNum = ? AND readStatus = 0", new String[]{cardNum})) {
            // COUNT(*) always yields exactly one row, so moveToFirst succeeds and a card without
            // messages gives 0.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    public void deleteMessage(String messageId, String cardNum) {
        getWritableDatabase().delete(MESSAGES, "messageId = ? AND cardNum = ?", new String[]{messageId, cardNum});
    }

    /**
     * Inserts without removing an existing setup. readFingerprint returns only the earliest row,
     * so a later add stays unseen while an older row exists.
     */
    public void addFingerprint(String cultureId, String regionId, String cardNum) {
        ContentValues values = new ContentValues();
        values.put("cardNum", cardNum);
        values.put("cultureId", cultureId);
        values.put("regionId", regionId);
        getWritableDatabase().insert(FINGERPRINT, null, values);
    }

    public void updateFingerprint(String daysType, String cultureId, String cardNum) {
        ContentValues values = new ContentValues();
        values.put("daysType", daysType);
        values.put("cultureId", cultureId);
        // Changes only rows already added for cardNum; without a prior addFingerprint for that
        // card, nothing changes.
        getWritableDatabase().update(FINGERPRINT, values, "cardNum = ?", new String[]{cardNum});
    }

    /** Drops the card's fingerprint setup (none without a card). */
    public void deleteFingerprint(String daysType, String cardNum) {
        if (cardNum == null) {
            return;
        }
        // Deletes every setup row for the card.
        getWritableDatabase().delete(FINGERPRINT, "cardNum = ?", new String[]{cardNum});
    }

    public void deleteFingerPrintData() {
        // Unlike deleteFingerprint, this clears the rows of every card.
        getWritableDatabase().delete(FINGERPRINT, null, null);
    }

    /** The fingerprint setup, or null when there is none. */
    public FingerprintRecord readFingerprint() {
        try (Cursor cursor = getReadableDatabase().query(FINGERPRINT,
                new String[]{"cardNum", "cultureId", "regionId", "daysType"}, null, null, null, null, "rowid")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            FingerprintRecord record = new FingerprintRecord();
            record.cardNum = cursor.getString(0);
            record.cultureId = cursor.getString(1);
            record.regionId = cursor.getString(2);
            record.daysType = cursor.getString(3);
            return record;
        }
    }

    private Identity identity(String where, String... args) {
        // Returns the earliest matching row by rowid. guestPBM and isDefault are not read into the
        // Identity.
        try (Cursor cursor = getReadableDatabase().query(IDENTITIES, new String[]{"username", "cardNum",
                "accessToken", "refreshToken", "expirationTime", "isRegistered"}, where, args, null, null, "rowid")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Identity identity = new Identity();
            identity.username = cursor.getString(0);
            identity.cardNum = cursor.getString(1);
            identity.accessToken = cursor.getString(2);
            identity.refreshToken = cursor.getString(3);
            // A NULL expiry stays null rather than becoming Date(0), mirroring values(), which
            // writes null for a missing expiry.
            identity.expirationTime = cursor.isNull(4) ? null : new Date(cursor.getLong(4));
            // Only 1 counts as registered; any other stored value reads false.
            identity.isRegistered = cursor.getInt(5) == 1;
            return identity;
        }
    }

    private static ContentValues values(Identity identity) {
        ContentValues values = new ContentValues();
        values.put("username", identity.username);
        values.put("cardNum", identity.cardNum);
        values.put("accessToken", identity.accessToken);
        values.put("refreshToken", identity.refreshToken);
        // A null expiry is stored as SQL NULL; any other expiry is stored as milliseconds since
        // the epoch.
        values.put("expirationTime", identity.expirationTime == null ? null : identity.expirationTime.getTime());
        values.put("isRegistered", identity.isRegistered ? 1 : 0);
        return values;
    }
}
