/*
 * Runs CalendarDataManager.applyCalendarData with a one-entry reminder config against
 * FakeCalendarProvider, an in-memory SQLite database registered for the "com.android.calendar"
 * authority. Before each test, setUp registers a fresh provider, grants storage permissions,
 * clears the stored cloud config and turns the local reminder switch on. Each test then grants or
 * denies calendar permissions and checks the tables and the switch. query and count read through
 * the activity's ContentResolver, and the provider maps each URI's first path segment to a table
 * name.
 */
package com.beltemex.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import com.beltemex.calendar.bean.CalendarDataEntity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start-up config's calendar part writes the sign-in reminder into the system calendar when
 * the user's switch is on and the calendar permission is held; without the permission nothing is
 * written and the user's switch is turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {
    /**
     * Calendar switch open, with one entry whose start and end are half an hour apart; the test
     * expects its title "sign in" in the events table.
     */
    private static final String CONFIG = "{\"isOpen\":true,\"tips\":\"t\",\"tipsNight\":\"n\",\"config\":["
            + "{\"title\":\"sign in\",\"description\":\"daily coins\","
            + "\"startTime\":\"2030-01-02 08:00:00\",\"endTime\":\"2030-01-02 08:30:00\"}]}";

    private Activity activity;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with empty events and reminders tables and
        // the one seeded calendar.
        Robolectric.setupContentProvider(FakeCalendarProvider.class, "com.android.calendar");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears any config stored earlier, so it can't change what this run writes.
        CalendarDataManager.getInstance().clearCloudConfig();
        // Turned on first so the denied-permission test can see it being turned off.
        CalendarManager.getInstance().setLocalReminderStatus(true);
    }

    @Test
    public void reminderIsWrittenWhenCalendarPermissionIsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

        CalendarDataManager.getInstance().applyCalendarData(activity, new Gson().fromJson(CONFIG, CalendarDataEntity.class));

        long deadline = System.currentTimeMillis() + 5000;
        // Writing happens off the calling thread, so this waits until a reminder row appears or 5
        // real seconds pass.
        while (count("reminders") == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, count("events"));
        assertEquals(1, count("reminders"));
        // try-with-resources closes the cursor after the title is read.
        try (Cursor c = query("events")) {
            c.moveToFirst();
            assertEquals("sign in", c.getString(c.getColumnIndex(CalendarContract.Events.TITLE)));
        }
        assertTrue(CalendarManager.getInstance().isLocalReminderOn());
    }

    @Test
    public void nothingIsWrittenAndSwitchGoesOffWithoutCalendarPermission() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

        CalendarDataManager.getInstance().applyCalendarData(activity, new Gson().fromJson(CONFIG, CalendarDataEntity.class));
        // With nothing to wait for when permission is denied, a fixed 200 ms sleep and an idle let
        // any background work finish first.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, count("events"));
        assertFalse(CalendarManager.getInstance().isLocalReminderOn());
    }

    private Cursor query(String table) {
        // The authority must match the one the provider was registered under in setUp, or the
        // resolver finds no provider.
        return activity.getContentResolver().query(Uri.parse("content://com.android.calendar/" + table),
                null, null, null, null);
    }

    private int count(String table) {
        try (Cursor c = query(table)) {
            return c.getCount();
        }
    }

    /**
     * The device's calendar provider, kept in memory; it holds one calendar of another account,
     * as a phone's local calendar.
     */
    public static class FakeCalendarProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens a database held only in memory, so its rows disappear with this
            // provider instance.
            db = SQLiteDatabase.create(null);
            // Only the columns named here exist. Inserting a column outside these schemas makes
            // db.insert return -1, and insert then returns null.
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, account_name TEXT,"
                    + " account_type TEXT, calendar_displayName TEXT, visible INTEGER, calendar_color INTEGER,"
                    + " calendar_access_level INTEGER, sync_events INTEGER, calendar_timezone TEXT,"
                    + " ownerAccount TEXT, canOrganizerRespond INTEGER)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                    + " description TEXT, allDay INTEGER, dtstart INTEGER, dtend INTEGER, hasAlarm INTEGER,"
                    + " eventTimezone TEXT)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                    + " minutes INTEGER, method INTEGER)");
            // Columns not put here, such as visible and calendar_access_level, stay null.
            ContentValues local = new ContentValues();
            local.put("account_name", "local");
            local.put("calendar_displayName", "Phone");
            local.put("ownerAccount", "local");
            db.insert("calendars", null, local);
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(uri.getPathSegments().get(0), null, values);
            // A failed insert (id -1) gives null. Otherwise the query is dropped and the id
            // appended, so events?x=1 with new row 5 gives events/5.
            return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete(uri.getPathSegments().get(0), selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update(uri.getPathSegments().get(0), values, selection, selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            // The provider reports no MIME type for any URI.
            return null;
        }
    }
}
