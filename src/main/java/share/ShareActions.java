/*
 * Supplies the share action that recommends the app, as a MenuHelper listener. The share text is
 * the app name and detail strings joined by the platform line separator, and the title is the app
 * name string. create adds the action to an options menu and returns the share intent, and refresh
 * invalidates the menu so that it is built again. Each chosen share target is logged as a "Share"
 * event.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Menu;

import androidx.appcompat.widget.ShareActionProvider;

import base.BaseActivity;
import menu.MenuHelper;

import jp.co.garnorio.nihongo.tango.R;

// Sharing the app itself (the share action of the top screens)
public class ShareActions implements MenuHelper.Listener {

    /**
     * The screen whose resources give the texts and whose logger records the shares.
     */
    private final BaseActivity activity;

    public ShareActions(BaseActivity activity) {
        this.activity = activity;
    }

    // Adds the share action to the menu; returns its intent
    public static Intent create(Activity activity, Menu menu, ShareActions actions) {
        // The action is added before the intent is built from the same listener.
        MenuHelper.addShareAction(activity, menu, actions);
        return MenuHelper.createShareIntent(actions);
    }

    public static void share(Activity activity, Intent intent) {
        // A null chooser title leaves the system chooser with no title of its own.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    // The share action's text is built with the menu
    public static void refresh(Activity activity) {
        activity.invalidateOptionsMenu();
    }

    @Override
    public String buildShareText() {
        Resources res = activity.getResources();
        // Two lines: for example the app name, then the detail text on the next line.
        return res.getString(R.string.share_app_name) + System.getProperty("line.separator")
                + res.getString(R.string.share_app_detail);
    }

    @Override
    public String getShareTitle() {
        return activity.getResources().getString(R.string.share_app_name);
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        activity.logEvent("Share", null);
        // Logs the event with no parameters and returns false.
        return false;
    }
}
