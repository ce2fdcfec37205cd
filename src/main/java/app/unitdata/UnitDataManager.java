/*
 * Keeps downloaded study units current by comparing each unit's version at the remote source with
 * the stored one and downloading newer units. All refresh work runs on one shared background
 * handler thread. start queues refreshes for the current plan settings and for levels 0 and 1 of
 * text 0. A refresh skips the network if both the core and the locale data were fetched within the
 * last hour. Otherwise it downloads newer units, dispatches them through DataBroadcaster and
 * reports to RefreshListeners. A network error schedules a retry one minute later while listeners
 * exist.
 */
package app.unitdata;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.net.UnitDataSource;
import app.startup.AppLocale;
import app.startup.Logger;
import app.startup.Settings;
import app.study.StudyUnit;

public class UnitDataManager {

    /**
     * <p>
     * Provides a refresh-completion listener.
     * </p>
     * 
     */
    public interface RefreshListener {
        /**
         * <p>
         * Notifies the refresh is successful.
         * </p>
         */
        void onReady();

        /**
         * <p>
         * Notifies the refresh is failed.
         * </p>
         */
        void onFailed();
    }

    /**
     * Static, so listeners and the stored outcome are shared by every instance.
     */
    private static final ArrayList listeners = new ArrayList();

    /**
     * Set when a result arrives while no listener is registered, so a listener added later with
     * notifyNow still receives it once.
     */
    private static boolean initialized;

    private static boolean lastSucceeded;

    /**
     * One thread for all instances, so queued refreshes and retries run one at a time, in posting
     * order.
     */
    private static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("UnitDataManager");
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private final Context context;

    /**
     * Plan settings captured in start. A refresh is abandoned when the live settings no longer
     * match them.
     */
    private int lastUnit;
    private int lastLevel;

    public UnitDataManager(Context context) {
        this.context = context;
    }

    /**
     * Pairs the next remote unit with the next stored unit by position, so both lists must be in
     * the same order. Returns null when the stored version is equal or newer, or when download
     * returns false; otherwise it schedules the save and returns the unit. Example: remote version
     * 3 against stored version 2 is downloaded; 2 against 2 returns null.
     */
    private StudyUnit nextToDownload(UnitDataSource dataSource, Iterator unitOfSource,
                                     Iterator unitOfDb, String locale) throws IOException {
        StudyUnit sourceUnit = (StudyUnit) unitOfSource.next();
        StudyUnit dbUnit = null;
        if (unitOfDb.hasNext()) {
            dbUnit = (StudyUnit) unitOfDb.next();
        }
        
        if (dbUnit != null) {
            if (sourceUnit.getVersion() <= dbUnit.getVersion()) {
                return null;
            }
        }

        if (dataSource.download(sourceUnit.getTextNo(), sourceUnit.getLevelNo(),
                sourceUnit.getUnitNo(), locale)) {
            // Saving runs as a separately scheduled task; this method does not wait for it.
            UnitSaver unitSaver = new UnitSaver(context, sourceUnit, locale);
            unitSaver.schedule();
            return sourceUnit;
        }
        return null;
    }

    /**
     * <p>
     * Adds a listener.
     * <p>
     * 
     * <p>
     * When {@code notifyNow} is true and current status is initialized, the
     * listener is notified immediately and current status is set to not initialized.
     * </p>
     * 
     * @param listener
     *            Listener.
     * @param notifyNow
     *            If true, the listener is notified immediately.
     */
    public static synchronized void addListener(RefreshListener listener, boolean notifyNow) {
        listeners.add(listener);
        if (notifyNow) {
            // The stored outcome goes only to this listener and is then cleared. A second listener
            // added with notifyNow gets nothing until a new outcome is stored.
            if (initialized) {
                if (lastSucceeded) {
                    listener.onReady();
                } else {
                    listener.onFailed();
                }
                initialized = false;
            }
        }
    }

    /**
     * Runs on the handler thread. If the settings changed since start, the request is dropped, but
     * listeners still get onReady when text and level match the pair that start recorded.
     */
    private void refresh(final int text, final int level) {
        long start = System.currentTimeMillis();

        if (isSettingsChanged()) {
            if (isCurrent(text, level)) {
                notifyListeners(false);
            }
            return;
        }

        downloadUnits(text, level);
        long time = (System.currentTimeMillis() - start);
        // Logs the elapsed time split into minutes, seconds and milliseconds.
        Logger.logDebug(this, "time:" + time / 60000L + "" + time % 60000L / 1000L + ""
                + time % 1000L);
    }

    /**
     * Blocks the calling thread until LastUpdateChecker fills the holder. The lock is taken before
     * scheduling, so the checker's notify cannot run before wait releases the monitor. If the
     * thread is interrupted, the holder is returned as it stands, with a time that may still be
     * zero.
     */
    private LastUpdateChecker.TimeHolder loadLastUpdate(int textNo, int levelNo, String locale) {
        LastUpdateChecker.TimeHolder result = new LastUpdateChecker.TimeHolder();
        synchronized (result) {
            LastUpdateChecker lastUpdateChecker = new LastUpdateChecker(context, result, textNo,
                    levelNo, locale);
            lastUpdateChecker.schedule();
            try {
                result.wait();
            } catch (InterruptedException e) {
            }
        }
        return result;
    }

    /**
     * Uses the same lock, schedule, then wait handshake as loadLastUpdate, with the list itself as
     * the monitor. It returns once something notifies on the list.
     */
    private List loadDownloadedList(int textNo, int levelNo, String locale) {
        List result = new ArrayList();
        synchronized (result) {
            DownloadedListLoader loader = new DownloadedListLoader(context, result, textNo,
                    levelNo, locale);
            loader.schedule();

            try {
                result.wait();
            } catch (InterruptedException e) {
            }
        }
        return result;
    }

    private boolean isSettingsChanged() {
        if (Settings.getPlanType(context) != lastUnit
                || Settings.getPlanVariant(context) != lastLevel) {
            return true;
        }
        return false;
    }

    /**
     * Posted with a delay after a network error; it reruns the full refresh, settings check
     * included.
     */
    private void retry(int text, int level) {
        refresh(text, level);
    }

    private void downloadUnits(int textNo, int levelNo) {
        // Captured once, so listeners are told at most once per call, right after the first pair
        // of units is handled.
        boolean isCurrent = isCurrent(textNo, levelNo);
        String ystLocale = AppLocale.getLocale().toString();
        // Core data and the data for the app's current locale keep separate download times.
        LastUpdateChecker.TimeHolder lastUpdateOfCore = loadLastUpdate(textNo, levelNo, "core");
        LastUpdateChecker.TimeHolder lastUpdateOfYst = loadLastUpdate(textNo, levelNo, ystLocale);
        long now = System.currentTimeMillis();

        // Skips the network when both downloads are under an hour old. Example: a fetch 30 minutes
        // ago passes, but one 90 minutes ago does not. A time of zero, meaning no download or one
        // older than the package, never passes.
        if (now - lastUpdateOfCore.time <= 60L * 60L * 1000L
                && now - lastUpdateOfYst.time <= 60L * 60L * 1000L) {
            if (isCurrent(textNo, levelNo)) {
                notifyListeners(false);
            }
            return;
        }

        try {
            UnitDataSource dataSource = new UnitDataSource(context);
            Iterator unitOfSourceOfCore = dataSource.listUnits(textNo, levelNo, "core").iterator();
            Iterator unitOfSourceOfYst = dataSource.listUnits(textNo, levelNo, ystLocale).iterator();
            Iterator unitOfDbOfCore = loadDownloadedList(textNo, levelNo, "core").iterator();
            Iterator unitOfDbOfYst =
                    loadDownloadedList(textNo, levelNo, ystLocale).iterator();

            // The core list drives the loop. Locale units are paired by step and skipped once
            // their list runs out. Locale units beyond the number of core units are not checked.
            while (unitOfSourceOfCore.hasNext()) {
                StudyUnit unitOfCore =
                        nextToDownload(dataSource, unitOfSourceOfCore, unitOfDbOfCore, "core");
                StudyUnit unitOfYst = !unitOfSourceOfYst.hasNext() ? null
                        : nextToDownload(dataSource, unitOfSourceOfYst, unitOfDbOfYst, ystLocale);
                // Only one unit is dispatched per step, and core takes precedence when both
                // downloaded.
                if (unitOfCore != null) {
                    DataBroadcaster.dispatch(unitOfCore);
                } else if (unitOfYst != null) {
                    DataBroadcaster.dispatch(unitOfYst);
                }
                if (isCurrent) {
                    notifyListeners(false);
                    isCurrent = false;
                }
                // Stopping here skips writing the download times, so the next refresh is not cut
                // short by the one-hour check.
                if (isSettingsChanged()) {
                    return;
                }
            }
            // Written only after the whole loop finishes, which marks both data sets as fresh for
            // the next hour.
            LastDownloadTimeWriter lastUpdateWriter =
                    new LastDownloadTimeWriter(context, textNo, levelNo, "core");
            lastUpdateWriter.schedule();
            lastUpdateWriter = new LastDownloadTimeWriter(context, textNo, levelNo, ystLocale);
            lastUpdateWriter.schedule();
        } catch (IOException e) {
            Logger.logErrorWithThrowable(this, "network error.", e);
            // Retries only while someone is listening; otherwise the error is only logged.
            if (listeners.size() != 0) {
                if (isCurrent) {
                    notifyListeners(true);
                }
                handler.postDelayed(() -> retry(textNo, levelNo), 60L * 1000L);
            }
        }
    }

    private boolean isCurrent(int text, int level) {
        return lastUnit == text && lastLevel == level;
    }

    /**
     * With listeners, each gets onReady or onFailed. With none, the outcome is stored for
     * addListener to deliver later.
     */
    private static synchronized void notifyListeners(boolean failed) {
        int i;
        for (i = 0; i < listeners.size(); i++) {
            if (!failed) {
                ((RefreshListener) listeners.get(i)).onReady();
            } else {
                ((RefreshListener) listeners.get(i)).onFailed();
            }
        }
        if (i == 0) { // No listener.
            initialized = true;
            lastSucceeded = !failed;
        }
    }

    /**
     * <p>
     * Remove a listener.
     * </p>
     * 
     * @param listener
     *            Listener.
     */
    public static synchronized void removeListener(RefreshListener listener) {
        // Removes only the first equal entry, so a listener added twice stays registered once.
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).equals(listener)) {
                listeners.remove(i);
                return;
            }
        }
    }

    /**
     * <p>
     * Starts the refresh.
     * </p>
     */
    public void start() {
        // Captures the settings that later refreshes compare against.
        lastUnit = Settings.getPlanType(context);
        lastLevel = Settings.getPlanVariant(context);
        // A nonzero plan type refreshes the current pair first, then text 0 at levels 0 and 1.
        // Otherwise text 0 is refreshed: level 1 goes first when the variant is nonzero, level 0
        // first when it is zero.
        if (lastUnit != 0) {
            handler.post(() -> refreshCurrent());
            handler.post(() -> refreshPlainSecond());
            handler.post(() -> refreshLevelOneSecond());
        } else {
            if (lastLevel != 0) {
                handler.post(() -> refreshLevelOneAlt());
                handler.post(() -> refreshPlainAlt());
            } else {
                handler.post(() -> refreshPlain());
                handler.post(() -> refreshLevelOne());
            }
        }
    }

    private void refreshPlain() {
        refresh(0, 0);
    }

    private void refreshLevelOne() {
        refresh(0, 1);
    }

    private void refreshLevelOneAlt() {
        refresh(0, 1);
    }

    private void refreshPlainAlt() {
        refresh(0, 0);
    }

    private void refreshCurrent() {
        refresh(lastUnit, lastLevel);
    }

    private void refreshPlainSecond() {
        refresh(0, 0);
    }

    private void refreshLevelOneSecond() {
        refresh(0, 1);
    }
}
