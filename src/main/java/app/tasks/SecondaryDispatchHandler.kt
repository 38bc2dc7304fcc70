/*
 * Implements several callback interfaces in one class, with kind choosing the branch in apply and
 * setEnabled while the other methods act the same for every kind. Depending on kind, apply
 * rethrows a lock timeout as a SynchronizationException, tests a cursor for rows, or joins blob
 * columns into one array. setEnabled turns on a setting, starts a background job, or gathers
 * stored error reports and sends them. Only the immutable kind is held, so each result depends on
 * the arguments and on global state.
 */
package app.tasks

import android.content.Context
import android.database.Cursor
import android.util.JsonReader
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.components.ComponentRegistrar
import common.FeatureManager
import common.ReportFileFilter
import common.Utility
import components.RegistrarProcessor
import crash.CrashGuard
import errorreport.ErrorReportData
import inject.Deferred
import inject.Provider
import instrument.InstrumentUtility
import jobs.BackgroundJob
import platform.VersionComponent
import reports.ReportJsonParser
import sorting.ReportComparator
import startup.StartupFeature
import storage.EventStore
import transport.ScheduleCallback
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import org.json.JSONArray

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour.
 */
class SecondaryDispatchHandler(@JvmField val kind: Int) : FeatureManager.Callback, ScheduleCallback,
    EventStore.Operation, TextInputLayout.f_2, VersionComponent.Extractor, RegistrarProcessor,
    Deferred.Handler, ReportJsonParser.ObjectParser {
    /**
     * The argument's type follows kind: a Throwable for kind 4 and a Cursor for every other kind,
     * checked by the casts below.
     */
    override fun apply(o: Any): Any {
        when (this.kind) {
            // This branch never returns normally; the given throwable becomes the cause of the
            // thrown timeout exception.
            4 -> {
                o as Throwable
                throw SynchronizationException("Timed out while trying to acquire the lock.", o)
            }
            5 -> {
                o as Cursor
                return o.count > 0
            }
            else -> {
                // A first pass collects column 0 of every row and sums the lengths so the result
                // can be allocated once, then the blobs are copied end to end in row order. Rows
                // of 3 and 5 bytes give an 8-byte array with the first row in bytes 0 to 2; no
                // rows give an empty array.
                val cursor = o as Cursor
                val arrayList = ArrayList<ByteArray>()
                var n = 0
                while (cursor.moveToNext()) {
                    val blob = cursor.getBlob(0)
                    arrayList.add(blob)
                    n += blob.size
                }
                val ret = ByteArray(n)
                var pos = 0
                for (i in arrayList.indices) {
                    val array = arrayList[i]
                    System.arraycopy(array, 0, ret, pos, array.size)
                    pos += array.size
                }
                return ret
            }
        }
    }

    override fun getComponents(registrar: ComponentRegistrar): List<*> {
        return registrar.components
    }

    override fun onResult(provider: Provider) {}

    override fun onFailure(e: Exception) {

    }

    /**
     * Returns the target SDK level as decimal text, or an empty string when applicationInfo is
     * null.
     */
    override fun extract(context: Context): String {
        return context.applicationInfo?.targetSdkVersion?.toString() ?: ""
    }

    @Throws(IOException::class)
    override fun readFromJson(jsonReader: JsonReader) : Any? {
        return ReportJsonParser.parseElement(jsonReader)
    }

    /**
     * Every branch acts only on true; a false value is ignored.
     */
    override fun setEnabled(z: Boolean) {
        when (this.kind) {
            0 -> {
                if (z) {
                    SdkSettings.secondaryFeatureEnabled = true
                }
            }
            1 -> if (z) {
                val feature = StartupFeature.instance
                // The job is skipped while StartupFeature is flagged as crashing; an exception
                // from execute is dropped, and any other throwable goes to CrashGuard.handle.
                if (!CrashGuard.isCrashing(StartupFeature::class.java)) {
                    try {
                        val job = BackgroundJob(3)
                        Utility.instance
                        try {
                            SdkSettings.getExecutor().execute(job)
                        } catch (ignored: Exception) {
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handle(StartupFeature::class.java, e)
                    }
                }
            }
            else -> {
                if (z) {
                    SdkSettings.instance
                    // Runs only when collection is enabled and unrestricted; report files missing
                    // a message or timestamp are left out.
                    if (UserSettings.isCollectionEnabled() && !Utility.isRestricted()) {
                        val reportDir = InstrumentUtility.getReportDir()
                        val files = if (reportDir == null) arrayOf<File>() else reportDir.listFiles(ReportFileFilter(2))!!
                        val arrayList = ArrayList<ErrorReportData>()
                        for (file in files) {
                            val report = ErrorReportData(file)
                            if (!(report.message == null || report.timestamp == null)) {
                                arrayList.add(report)
                            }
                        }
                        // The list is sorted with ReportComparator(1) when it holds two or more
                        // reports, and only its first 1000 go into the JSON array; with 1500 valid
                        // reports, indices 1000 to 1499 are not sent.
                        val comparator = ReportComparator(1)
                        if (arrayList.size > 1) {
                            Collections.sort(arrayList, comparator)
                        }
                        val reports = JSONArray()
                        var i = 0
                        while (i < arrayList.size && i < 1000) {
                            reports.put(arrayList[i])
                            i++
                        }
                        // The callback receives the whole list of valid reports, including any
                        // beyond the 1000 placed in the array.
                        InstrumentUtility.sendReports("error_reports", reports, ReportsCallback(2, arrayList))
                    }
                }
            }
        }
    }
}
