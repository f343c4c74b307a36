/*
 * Manages reminders in the system calendar through the Android Calendar content provider, under a
 * local calendar that this object owns and finds by a fixed account name. The public entry points
 * first check for a non-null context and the read and write calendar permissions, then pass to
 * private helpers that query, insert into or delete from the calendars, events and reminders
 * tables. findCalendarId finds the owned calendar and creates it when missing, and addEvent relies
 * on it before inserting an event and its alert reminder. Most failures are returned as false, or
 * as an empty list, rather than thrown.
 */
package com.belvinor.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import com.belvinor.mvp.bean.CalendarData
import pub.devrel.easypermissions.EasyPermissions
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.TimeZone

object CalendarReminderUtils {

    private const val CALENDARS_URI = "content://com.android.calendar/calendars"
    private const val EVENTS_URI = "content://com.android.calendar/events"
    private const val REMINDERS_URI = "content://com.android.calendar/reminders"
    private const val APP_NAME = "tv_sjdshd"
    private const val ACCOUNT_NAME = "user@tv_sjdshd.com"
    private const val ACCOUNT_TYPE = "com.android.tv_sjdshd"
    private const val DISPLAY_NAME = "tvsjdshd"
    private val CALENDAR_PERMISSIONS = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

    val CALENDAR_PERM: Array<String>
        get() = CALENDAR_PERMISSIONS

    /**
     * Returns the owned calendar's id, or -1. When none exists it inserts one and queries again,
     * so the id always comes from a fresh query, and that query can still give -1.
     */
    private fun findCalendarId(context: Context): Int {
        var result = queryCalendarId(context)
        if (result < 0) {
            result = if (createCalendar(context) >= 0) queryCalendarId(context) else -1
        }
        return result
    }

    @SuppressLint("Range")
    private fun queryCalendarId(context: Context): Int {
        // Reads every calendar row with all columns and filters by account name in code. A null
        // cursor counts as not found.
        val userCursor = context.contentResolver.query(
            Uri.parse(CALENDARS_URI),
            null,
            null,
            null,
            null
        ) ?: return -1

        userCursor.use {
            if (it.count > 0) {
                while (it.moveToNext()) {
                    val accountName = it.getString(
                        it.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME)
                    )

                    // The first row with the matching account wins, so if there are duplicate
                    // calendars only that row's id is used.
                    if (!accountName.isNullOrEmpty() && accountName == ACCOUNT_NAME) {
                        return it.getInt(it.getColumnIndex(CalendarContract.Calendars._ID))
                    }
                }
            }
        }

        return -1
    }

    /**
     * Returns the new calendar's row id, or -1 when the insert returns null.
     */
    private fun createCalendar(context: Context): Long {

        val tz = TimeZone.getDefault()
        val value = ContentValues()
        value.put(CalendarContract.Calendars.NAME, APP_NAME)
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, DISPLAY_NAME)
        value.put(CalendarContract.Calendars.VISIBLE, 1)
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
        value.put(
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.CAL_ACCESS_OWNER
        )
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, tz.id)
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        var calendarUri: Uri? = Uri.parse(CALENDARS_URI)
        // Inserting a calendar through the provider requires sync-adapter caller status, with the
        // account name and type given as query parameters.
        calendarUri = calendarUri?.buildUpon()
            ?.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            ?.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            ?.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
            ?.build()

        val result = context.contentResolver.insert(calendarUri!!, value) ?: return -1

        return ContentUris.parseId(result)
    }

    /**
     * Expects date in the exact pattern yyyy-MM-dd HH:mm:ss and previousTime in minutes before the
     * start. Returns true only when both the event row and the reminder row were inserted.
     */
    fun addCalendarReminder(
        context: Context?,
        title: String?,
        description: String?,
        date: String?,
        previousTime: Int
    ): Boolean {

        if (isContextMissing(context)) {
            return false
        }

        if (!hasCalendarPermission(context)) return false

        // If date is null or does not match the pattern, parsing throws and the current time is
        // used instead, so a reminder is still created.
        var dateTime = System.currentTimeMillis()
        try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            dateTime = LocalDateTime.parse(date, formatter)
                .atZone(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // An empty or null title or description is replaced with the same fixed default text.
        return addEvent(context,
            if (title.isNullOrEmpty()) "新建提醒" else title ,
            if (description.isNullOrEmpty()) "新建提醒" else description,
            dateTime,
            previousTime)
    }

    fun removeCalendarReminder(context: Context?, title: String?, description: String): Boolean {

        if (isContextMissing(context)) {
            return false
        }

        // See deleteEvent: this returns true even when no event matched.
        return if (!hasCalendarPermission(context)) false else deleteEvent(context, title, description)
    }


    /**
     * startTime is compared as a string with the stored DTSTART value, so it must be the decimal
     * millisecond value, as addEvent stores it.
     */
    fun checkCalendarReminder(context: Context?, title: String?, description: String?, startTime: String?): Boolean {

        if (isContextMissing(context)) {
            return false
        }

        return if (!hasCalendarPermission(context)) false else hasEvent(context, title, description, startTime)
    }

    fun hasCalendarPermission(context: Context?) : Boolean{

        // A null context counts as lacking permission.
        return context?.let {
            EasyPermissions.hasPermissions(it, *CALENDAR_PERM)
        } ?: false

    }

    private fun addEvent(context: Context?, title: String, description: String, dateTime: Long, previousTime: Int): Boolean {
        context ?: return false

        // May create the owned calendar as a side effect.
        val calendarId = findCalendarId(context)

        if (calendarId < 0) {
            return false
        }

        try {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = dateTime
            val time = calendar.time
            val timeL = time.time
            val zone = TimeZone.getDefault()

            var result: Uri
            var reminderResult: Uri? = null
            val value = ContentValues()
            value.put(CalendarContract.Events.TITLE, title)
            value.put(CalendarContract.Events.DESCRIPTION, description)
            value.put(CalendarContract.Events.CALENDAR_ID, calendarId)
            // Start and end are the same instant, so the event has zero length. The Calendar round
            // trip leaves timeL equal to dateTime.
            value.put(CalendarContract.Events.DTSTART, timeL)
            value.put(CalendarContract.Events.DTEND, timeL)
            // The description is also written as the event location.
            value.put(CalendarContract.Events.EVENT_LOCATION, description)
            value.put(CalendarContract.Events.EVENT_TIMEZONE, zone.id)

            result = (context.contentResolver.insert(Uri.parse(EVENTS_URI), value)
                ?: return false)

            val eventId = ContentUris.parseId(result)

            val reminder = ContentValues()
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId)
            // The alert fires previousTime minutes before DTSTART.
            reminder.put(CalendarContract.Reminders.MINUTES, previousTime)
            reminder.put(
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT
            )
            // If this insert fails, the event row just inserted is kept, but the method still
            // returns false.
            reminderResult = context.contentResolver.insert(Uri.parse(REMINDERS_URI), reminder)

            return reminderResult != null
        } catch (e: Exception) {
            return false
        }
    }


    /**
     * Scans events from every calendar, not only the owned one, and deletes each row whose title
     * and description both match. It returns true unless a delete reports -1, so no matches, an
     * empty table or a null or empty title also give true.
     */
    private fun deleteEvent(context: Context?, title: String?, description: String?): Boolean {

        if (context == null) {
            return false
        }

        val eventCursor = context.contentResolver.query(
            Uri.parse(EVENTS_URI),
            null,
            null,
            null,
            null
        ) ?: return false

        eventCursor.use {
            if (it.count > 0) {
                // The loop relies on isAfterLast, so the cursor must be moved onto the first row
                // before it starts.
                it.moveToFirst()

                while (!it.isAfterLast) {
                    val rTitle = it.getString(
                        it.getColumnIndex(CalendarContract.Events.TITLE)
                    )

                    val rDesc = it.getString(
                        it.getColumnIndex(CalendarContract.Events.DESCRIPTION)
                    )

                    if (!title.isNullOrEmpty() && title == rTitle && !description.isNullOrEmpty() && description == rDesc) {

                        val eventId = it.getInt(it.getColumnIndex(CalendarContract.Events._ID))

                        val deleteUri = ContentUris.withAppendedId(Uri.parse(EVENTS_URI), eventId.toLong())
                        val rows = context.contentResolver.delete(deleteUri, null, null)

                        if (rows == -1) {
                            return false
                        }
                    }

                    it.moveToNext()
                }
            }
        }

        return true
    }


   /**
    * Unlike the other public methods, this does no permission check and catches nothing. It
    * returns only events of the owned account that have a non-empty title and description, and a
    * null cursor gives an empty list.
    */
   @SuppressLint("Range")
   fun getAllCalendarEvent(context: Context): List<CalendarData> {
        val eventCursor = context.contentResolver.query(
            Uri.parse(EVENTS_URI),
            null,
            null,
            null,
            null
        )

        val list = mutableListOf<CalendarData>()

        eventCursor?.use {
            if (it.count > 0) {
                it.moveToFirst()

                while (!it.isAfterLast) {
                    val rTitle = it.getString(
                        it.getColumnIndex(CalendarContract.Events.TITLE)
                    )

                    val rDesc = it.getString(
                        it.getColumnIndex(CalendarContract.Events.DESCRIPTION)
                    )

                    val rDTStart = it.getLong(
                        it.getColumnIndex(CalendarContract.Events.DTSTART)
                    )

                    // The events query also returns the owning calendar's account name, which is
                    // used here to filter for the owned account.
                    val rAccount = it.getString(
                        it.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME)
                    )

                    if (!rTitle.isNullOrEmpty() && !rDesc.isNullOrEmpty() && rAccount != null && rAccount == ACCOUNT_NAME) {
                        list.add(
                            CalendarData(
                                rTitle,
                                rDesc,
                                rDTStart
                            )
                        )
                    }

                    it.moveToNext()
                }
            }
        }

        return list
    }


    @SuppressLint("Range")
    private fun hasEvent(context: Context?, title: String?, description: String?, startTime: String?): Boolean {

        if (context == null) {
            return false
        }

        val eventCursor = context.contentResolver.query(
            Uri.parse(EVENTS_URI),
            null,
            null,
            null,
            null
        ) ?: return false

        try {
            eventCursor.use {
                if (it.count > 0) {

                    while (it.moveToNext()) {
                            val rTitle = it.getString(
                                it.getColumnIndex(CalendarContract.Events.TITLE)
                            ) ?: ""

                            val rDesc = it.getString(
                                it.getColumnIndex(CalendarContract.Events.DESCRIPTION)
                            ) ?: ""

                            // DTSTART is read as text so it can be compared with startTime
                            // exactly. A null startTime matches only a null DTSTART.
                            val rDTStart = it.getString(
                                it.getColumnIndex(CalendarContract.Events.DTSTART)
                            )

                            val rAccount = it.getString(
                                it.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME)
                            )

                            if (title != null && title == rTitle && description != null &&
                                description == rDesc && startTime == rDTStart && rAccount != null && rAccount == ACCOUNT_NAME) {
                                return true
                            }
                    }
                }
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

    private fun isContextMissing(context: Context?) = (context == null)
}
