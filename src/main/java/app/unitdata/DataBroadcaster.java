/*
 * Keeps one static list of listeners; register and unregister change it under the class lock, and
 * dispatch hands the same unit to every listener's onLoaded in registration order.
 */
package app.unitdata;

import java.util.ArrayList;
import java.util.List;

import app.study.StudyUnit;

public abstract class DataBroadcaster {
    public interface Listener {
        void onLoaded(StudyUnit unit);
    }

    private static final List listeners = new ArrayList();

    /**
     * <p>
     * Unregister.
     * </p>
     * 
     * @param activity
     *            Activity
     */
    public static synchronized void unregister(Listener activity) {
        listeners.remove(activity);
    }

    /**
     * Package-private, so only code in this package can announce a loaded unit.
     */
    static void dispatch(StudyUnit unit) {
        for (int i = 0; i < listeners.size(); i++) {
            Listener listener = (Listener) listeners.get(i);
            listener.onLoaded(unit);
        }
    }

    public static synchronized void register(Listener listener) {
        listeners.add(listener);

    }

}
