/*
 * File-backed store for crash session data. Static helpers read, write and delete UTF-8 files.
 * listPendingFiles gathers report files from three directories, and listSessionIds lists session
 * directory names in descending order. persistEvent writes one serialized event into a session
 * directory, then trims that directory to the configured event limit. An AtomicInteger shared by
 * persistEvent calls on the instance numbers the event files.
 */
package app.crash.store;

import android.util.Log;

import codes.CodeTables;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import crashreport.CrashReport;

import eventlog.EventLogWriter;

import filefilter.EventFileFilter;

import ordering.FileOrderComparator;

import reportjson.EventSerializer;

import settings.SettingsProvider;
import settings.SettingsSource;

import sorting.FileComparator;

public final class EventStore {
    public static final int maxFiles;
    public static final Charset UTF_8;
    public static final EventSerializer serializer;
    public static final FileOrderComparator fileOrder;
    public static final EventFileFilter sessionFilter;
    public final SessionFiles store;
    public final SettingsProvider settings;
    public final EventLogWriter eventLog;
    public final AtomicInteger sequence;

    static {
        maxFiles = 15;
        UTF_8 = Charset.forName("UTF-8");
        serializer = new EventSerializer();
        // The same comparator instance orders both the regular report list and the native report
        // list.
        fileOrder = new FileOrderComparator(2);
        sessionFilter = new EventFileFilter(2);
    }

    public EventStore(SessionFiles store, SettingsSource settings, EventLogWriter eventLog) {
        sequence = new AtomicInteger(0);
        this.store = store;
        this.settings = settings;
        this.eventLog = eventLog;
    }

    public static void deleteFiles(List files) {
        for (Object file : files) {
            ((File) file).delete();
        }
    }

    public static String readFile(File file) throws IOException {
        // Bytes are collected in 8 KB chunks and decoded once at the end. This way a multi-byte
        // UTF-8 character split across chunks still decodes correctly.
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    return new String(byteArrayOutputStream.toByteArray(), UTF_8);
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        }
    }

    public static void writeFile(File file, String data) throws IOException {
        // FileOutputStream opens without append, so existing content is replaced.
        // Try-with-resources closes and flushes the writer even if write throws.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), UTF_8)) {
            outputStreamWriter.write(data);
        }
    }

    public final ArrayList listPendingFiles() {
        final ArrayList arrayList = new ArrayList();
        final SessionFiles store = this.store;
        // Regular and priority reports are merged and sorted together. Native reports are sorted
        // separately and appended after them, so a native file never comes before the others.
        arrayList.addAll(SessionFiles.asList(store.reportsDir.listFiles()));
        arrayList.addAll(SessionFiles.asList(store.priorityReportsDir.listFiles()));
        final FileOrderComparator fileOrder = EventStore.fileOrder;
        Collections.sort(arrayList, fileOrder);
        final List nativeFiles = SessionFiles.asList(store.nativeReportsDir.listFiles());
        Collections.sort(nativeFiles, fileOrder);
        arrayList.addAll(nativeFiles);
        return arrayList;
    }

    public final NavigableSet listSessionIds() {
        // TreeSet drops duplicate names and sorts them naturally, and descendingSet gives a
        // reversed view: names a, c, b come out as c, b, a.
        return new TreeSet(SessionFiles.asList(store.sessionsDir.list())).descendingSet();
    }

    public final void persistEvent(final CrashReport.Session.Event event, final String sessionId, final boolean appendMarker) {
        final SessionFiles store = this.store;
        final int maxEvents = ((SettingsSource) settings).getSettings().sessionData.maxCustomEvents;
        EventStore.serializer.getClass();
        final String serialize = EventSerializer.encoder.encode(event);
        // getAndIncrement gives each call a distinct index, even across threads. The count starts
        // at 0 for each instance, not for each session.
        final int eventIndex = sequence.getAndIncrement();
        final StringBuilder sb = new StringBuilder();
        sb.append("event");
        String s;
        if (appendMarker) {
            s = "_";
        }
        else {
            s = "";
        }
        // The index is zero-padded to ten digits, so 42 becomes 0000000042 and string order
        // matches numeric order. A true appendMarker adds "_" after it.
        final String fileName = CodeTables.concat(sb.toString(), String.format(Locale.US, "%010d", eventIndex), s);
        try {
            // A failed write is only logged, and trimming below still runs.
            EventStore.writeFile(store.sessionFile(sessionId, fileName), serialize);
        }
        catch (final IOException ex) {
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, (Throwable)ex);
        }
        final EventFileFilter eventFilter = new EventFileFilter(1);
        final File sessionDir = new File(store.sessionsDir, sessionId);
        // mkdirs ensures listFiles sees a directory; for a missing path it would return null.
        sessionDir.mkdirs();
        final List eventFiles = SessionFiles.asList(sessionDir.listFiles(eventFilter));
        // Deletion proceeds from the front of this order while the count exceeds maxEvents. With
        // maxEvents 8 and 10 files, the first two are removed, and a limit of 0 empties the
        // directory.
        Collections.sort(eventFiles, new FileComparator(3));
        int size = eventFiles.size();
        // drop the oldest event files beyond the configured limit
        for (final File file : (List<File>) eventFiles) {
            if (size <= maxEvents) {
                break;
            }
            SessionFiles.recursiveDelete(file);
            --size;
        }
    }
}
