package menu;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import jp.co.garnorio.nihongo.tango.R;

// Builds the options menus from the menu resources; base.BaseActivity handles their items
public abstract class MenuHelper {

    public interface Listener {
        String buildShareText();

        String getShareTitle();

        boolean onShareTargetSelected(ShareActionProvider source, Intent intent);
    }

    // The menu the screens share: settings and help
    public static void addMenu(Activity activity, Menu menu) {
        // menuSettings marks that the menu is already inflated, so repeated calls add nothing.
        if (menu.findItem(R.id.menuSettings) == null) {
            activity.getMenuInflater().inflate(R.menu.options, menu);
        }
    }

    // The share action: sends the listener's text through a share intent.
    // Returns null (and adds nothing) while there is no text to share.
    public static ShareActionProvider addShareAction(Activity activity, Menu menu, Listener listener) {
        Intent intent = createShareIntent(listener);
        if (intent == null) {
            return null;
        }
        // Nothing is inflated when there is no text, so callers must allow for a null provider.
        activity.getMenuInflater().inflate(R.menu.share, menu);
        MenuItem item = menu.findItem(R.id.menuShare);
        ShareActionProvider provider = new ShareActionProvider(activity);
        MenuItemCompat.setActionProvider(item, provider);
        provider.setShareIntent(intent);
        provider.setOnShareTargetSelectedListener(listener::onShareTargetSelected);
        return provider;
    }

    /**
     * Null only when the listener gives null text. An empty string still makes an intent.
     */
    public static Intent createShareIntent(Listener listener) {
        String text = listener.buildShareText();
        if (text == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The title goes in as the subject, the text as the body.
        intent.putExtra(Intent.EXTRA_SUBJECT, listener.getShareTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
