/*
 * Implements several unrelated callback interfaces in one class, with the constructor's kind value
 * picking the branch that apply, readFromJson, createComponent and setEnabled run, while extract
 * and getErrorCode behave the same for every kind. Depending on kind, apply queries SQLite
 * transport contexts or steps through a cursor, and readFromJson parses a binary-image record or
 * defers to a generic parser. createComponent hands out or builds components, and setEnabled
 * switches features and crash reporting on. The class keeps no state beyond the immutable kind, so
 * each call depends only on its arguments and on the global singletons it reads or sets.
 */
package app.tasks

import analytics.EventRecorder
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.JsonReader
import android.util.Log
import async.Continuation
import async.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import common.BatchValidator
import common.FeatureManager
import common.Logger
import common.Utility
import components.ComponentContainer
import components.ComponentFactory
import config.Settings
import crash.CrashGuard
import crashreport.CrashHandler
import errors.ErrorReporter
import events.EventFeature
import instrument.InstrumentUtility
import model.BinaryImage
import model.ReportEncoding
import platform.VersionComponent
import reports.ReportJsonParser
import shield.ShieldFileFilter
import shield.ShieldReport
import shield.ShieldReportCallback
import storage.EventStore
import threads.ThreadChecker
import tracking.AutoTracker
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour.
 */
class DispatchHandler(@JvmField val kind: Int) : FeatureManager.Callback, EventStore.Operation,
    VersionComponent.Extractor, ReportJsonParser.ObjectParser, Continuation, ComponentFactory {

    /**
     * Asks the package manager which package installed this app; when it reports none (null), an
     * empty string is returned and FirebaseCommonRegistrar.a is not called.
     */
    override fun extract(context: Context): String {
        val installerName = context.packageManager.getInstallerPackageName(context.packageName)
        return if (installerName != null) FirebaseCommonRegistrar.a(installerName) else ""
    }

    /**
     * The task argument is not inspected, so every call yields 403 whatever the task's state.
     */
    override fun getErrorCode(task: Task): Any {
        Settings.instance
        return 403
    }

    /**
     * The argument's real type depends on kind: kind 6 expects an open SQLiteDatabase and every
     * other kind a Cursor; a mismatched type fails with ClassCastException at the cast.
     */
    override fun apply(cursor: Any): Any? {
        return when (this.kind) {
            6 -> {
                cursor as SQLiteDatabase
                // The join returns only contexts that still have at least one event row, and
                // distinct collapses a context with many events to one row; e.g. context 1 with
                // three events and context 2 with none yields a single row, for context 1. The
                // rows go to EventStore.withCursor with a QueryHandler of kind 5, and the outcome
                // is cast to a list.
                val result = cursor.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                )
                (EventStore.withCursor(result, QueryHandler(5)) as List<*>)
            }

            // Advances one row and returns whether a row was there, letting a caller test for any
            // result without reading a column.
            7 -> {
                cursor as Cursor
                cursor.moveToNext()
            }

            else -> {
                // Reads column 0 of the next row as a long, or returns null when no row is left;
                // an empty result gives null, and a row holding 42 gives 42L.
                cursor as Cursor
                if (!cursor.moveToNext()) {
                    null
                } else {
                    cursor.getLong(0)
                }
            }
        }
    }

    /**
     * Kind 10 defers to the generic object parser; every other kind reads one binary-image object
     * key by key. Unknown keys are skipped so extra fields do not stop parsing, and an absent key
     * just leaves that builder field unset for build to handle.
     */
    @Throws(IOException::class)
    override fun readFromJson(jsonReader: JsonReader) : Any? {
        when (kind) {
            10 ->
                return ReportJsonParser.parseObject(jsonReader)
            else -> {
                val builder = BinaryImage.Builder()
                jsonReader.beginObject()
                while (jsonReader.hasNext()) {
                    when (jsonReader.nextName()) {
                        "name" -> {
                            val name = jsonReader.nextString() ?: throw NullPointerException("Null name")
                            builder.name = name
                        }
                        "size" -> builder.size = jsonReader.nextLong()
                        "uuid" -> {
                            // The uuid arrives Base64-encoded; the decoded bytes are read as UTF-8
                            // text and stored as a string.
                            val bytes = Base64.decode(jsonReader.nextString(), 2)
                            builder.uuid = String(bytes, ReportEncoding.UTF_8)
                        }
                        "baseAddress" -> builder.baseAddress = jsonReader.nextLong()
                        else -> jsonReader.skipValue()
                    }
                }
                // endObject consumes the closing brace, leaving the reader on the caller's next
                // value; returning without it would leave the reader inside this object.
                jsonReader.endObject()
                return builder.build()
            }
        }
    }

    /**
     * Kind 0 returns the shared scheduled executor held by ExecutorsRegistrar without using the
     * container; kind 1 passes the container to TransportRegistrar.a and every other kind to
     * FirebaseInstallationsRegistrar.a.
     */
    override fun createComponent(container: ComponentContainer): Any {
        return when (kind) {
            0 ->
                ExecutorsRegistrar.b.get() as ScheduledExecutorService
            1 -> {
                TransportRegistrar.a(container)
            }
            else -> {
                FirebaseInstallationsRegistrar.a(container)
            }
        }
    }

    /**
     * Only kind 4 reacts to false, switching its tracker off; every other branch acts only when
     * the value is true.
     */
    override fun setEnabled(z: Boolean) {
        val value = z
        when (this.kind) {
            0 -> {
                if (value) {
                    SdkSettings.primaryFeatureEnabled = true
                }
            }
            2 -> if (value) {
                val eventFeature = EventFeature.instance
                // If EventFeature is already flagged as crashing, the start is skipped; any
                // throwable from enabling or starting goes to CrashGuard.handle and does not reach
                // the caller.
                if (!CrashGuard.isCrashing(EventFeature::class.java)) {
                    try {
                        EventFeature.enabled = true
                        EventFeature.instance.start()
                    } catch (e: Throwable) {
                        CrashGuard.handle(EventFeature::class.java, e)
                    }
                }
            }
            3 -> if (value) {
                val tag = com.facebook.appevents.cloudbridge.d_2.b
                val behavior = LoggingBehavior.APP_EVENTS
                try {
                    // Builds a GET request to the application id followed by /cloudbridge_settings
                    // (id 123 gives 123/cloudbridge_settings) and runs it asynchronously; a
                    // JSONException is passed to ErrorReporter instead of being thrown.
                    val request = ApiRequest(
                        null,
                        SdkSettings.getApplicationId() + "/cloudbridge_settings",
                        null,
                        HttpMethod.GET,
                        com.facebook.appevents.cloudbridge.c_2(),
                        32
                    )
                    val logger = Logger.shared
                    tag as String
                    SdkSettings.isLoggingEnabled(behavior)
                    request.executeAsync()
                } catch (e: JSONException) {
                    val logger = Logger.shared
                    tag as String
                    ErrorReporter.report(e)
                    SdkSettings.isLoggingEnabled(behavior)
                }
            }
            // Both directions go through the same CrashGuard check, so once AutoTracker is flagged
            // as crashing neither enabling nor disabling takes effect.
            4 -> {
                val recorder = EventRecorder.instance
                if (value) {
                    val tracker = AutoTracker.instance
                    if (!CrashGuard.isCrashing(AutoTracker::class.java)) {
                        try {
                            AutoTracker.enabled.set(true)
                        } catch (e: Throwable) {
                            CrashGuard.handle(AutoTracker::class.java, e)
                        }
                    }
                } else {
                    val tracker = AutoTracker.instance
                    if (!CrashGuard.isCrashing(AutoTracker::class.java)) {
                        try {
                            AutoTracker.enabled.set(false)
                        } catch (e: Throwable) {
                            CrashGuard.handle(AutoTracker::class.java, e)
                        }
                    }
                }
            }
            else -> {
                if (value) {
                    // Under CrashHandler.lock, pending crash reports are sent when collection is
                    // enabled, then a handler wrapping the previous default is installed only
                    // once; a second enable just logs a warning. The lock keeps two concurrent
                    // enables from both seeing a null instance and chaining the handler twice.
                    synchronized(CrashHandler.lock) {
                        SdkSettings.instance
                        if (UserSettings.isCollectionEnabled()) {
                            CrashHandler.Reports.send()
                        }
                        if (CrashHandler.instance != null) {
                            Log.w("g2.b", "Already enabled!")
                        } else {
                            CrashHandler.instance = CrashHandler(Thread.getDefaultUncaughtExceptionHandler())
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
                        }
                    }
                    FeatureManager.instance
                    // With CrashShield on and collection enabled and unrestricted, each valid
                    // shield report file becomes one request carrying the report text under
                    // crash_shield, paired with a ShieldReportCallback for that report.
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        kotlin.jvm.internal.q_2.k = true
                        if (UserSettings.isCollectionEnabled() && !Utility.isRestricted()) {
                            val reportDir = InstrumentUtility.getReportDir()
                            // A missing report directory, or listFiles returning null, yields an
                            // empty array, so no requests are built.
                            val files = reportDir?.listFiles(ShieldFileFilter(0)) ?: arrayOf()
                            val requests = ArrayList<ApiRequest>()
                            for (file in files) {
                                val report = ShieldReport(file)
                                if (report.isValid()) {
                                    val json = JSONObject()
                                    // A report whose JSON cannot be built is left out silently,
                                    // and the remaining reports are still collected.
                                    try {
                                        json.put("crash_shield", report.toString())
                                        // The path is the application id followed by /instruments;
                                        // id 123 gives 123/instruments.
                                        val request = ApiRequest.Factory.newRequest(
                                            null,
                                            "%s/instruments".format(SdkSettings.getApplicationId()),
                                            json,
                                            ShieldReportCallback(report)
                                        )
                                        requests.add(request)
                                    } catch (ignored: JSONException) {
                                    }
                                }
                            }
                            // All requests go out together as one validated batch on the SDK
                            // executor; when no report was valid, nothing is sent.
                            if (requests.isNotEmpty()) {
                                val batch = RequestBatch(requests)
                                BatchValidator.validate(batch)
                                BatchTask(batch).executeOnExecutor(SdkSettings.getExecutor())
                            }
                        }
                        // The flag is set whenever CrashShield is on, even when collection was
                        // disabled or restricted and no reports were sent.
                        CrashGuard.enabled = true
                    }
                    FeatureManager.instance
                    if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                        ThreadChecker.flags
                    }
                }
            }
        }
    }
}
