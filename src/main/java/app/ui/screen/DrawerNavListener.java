/*
 * Handles taps in a navigation drawer by mapping each menu item ID from StringIds to an explicit
 * Intent for one screen's activity. For a known ID it closes the drawer and starts that activity
 * from the host it was constructed with; an unknown ID starts nothing. The host and the drawer are
 * kept in final fields for the lifetime of the listener.
 */
package app.ui.screen;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import jp.co.garnorio.nihongo.tango.screen.account.AccountActivity;
import jp.co.garnorio.nihongo.tango.screen.dictionary.DictionaryActivity;
import jp.co.garnorio.nihongo.tango.screen.feedback.FeedbackActivity;
import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import jp.co.garnorio.nihongo.tango.screen.privacyPolicy.PrivacyPolicyActivity;
import jp.co.garnorio.nihongo.tango.screen.settings.SettingsActivity;
import jp.co.garnorio.nihongo.tango.screen.store.StoreActivity;
import jp.co.garnorio.nihongo.tango.screen.study.StudyListActivity;
import jp.co.garnorio.nihongo.tango.screen.textSelection.TextSelectionActivity;
import jp.co.garnorio.nihongo.tango.screen.wordList.WordListActivity;

import app.res.StringIds;

public class DrawerNavListener implements NavigationView.OnNavigationItemSelectedListener {

    private final AppCompatActivity activity;
    private final DrawerLayout drawer;

    public DrawerNavListener(AppCompatActivity activity, DrawerLayout drawer) {
        this.activity = activity;
        this.drawer = drawer;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;

        // Each branch only builds the Intent; no flags or extras are added, so launch behavior
        // comes from the target activity's own declaration.
        int id = item.getItemId();
        if (id == StringIds.navHome) {
            intent = new Intent(activity, HomeActivity.class);
        } else if (id == StringIds.navStudyList) {
            intent = new Intent(activity, StudyListActivity.class);
        } else if (id == StringIds.navWordList) {
            intent = new Intent(activity, WordListActivity.class);
        } else if (id == StringIds.navDictionary) {
            intent = new Intent(activity, DictionaryActivity.class);
        } else if (id == StringIds.navTextSelection) {
            intent = new Intent(activity, TextSelectionActivity.class);
        } else if (id == StringIds.navSettings) {
            intent = new Intent(activity, SettingsActivity.class);
        } else if (id == StringIds.navFeedback) {
            intent = new Intent(activity, FeedbackActivity.class);
        } else if (id == StringIds.navStore) {
            intent = new Intent(activity, StoreActivity.class);
        } else if (id == StringIds.navGojuon) {
            intent = new Intent(activity, GojuonActivity.class);
        } else if (id == StringIds.navPrivacyPolicy) {
            intent = new Intent(activity, PrivacyPolicyActivity.class);
        } else if (id == StringIds.navAccount) {
            intent = new Intent(activity, AccountActivity.class);
        } else {
            // A null Intent marks an ID this listener does not handle.
            intent = null;
        }

        if (intent != null) {
            // Closing the drawer before starting means it is not left open if the user comes back
            // to this screen.
            drawer.closeDrawers();
            activity.startActivity(intent);
            // Returning true tells NavigationView the item was handled and should be shown as
            // selected; false leaves the current selection unchanged.
            return true;
        }

        return false;
    }

}
