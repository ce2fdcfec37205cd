package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import app.startup.AppLocale;

import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.screen.feedback.FeedbackActivity;
import jp.co.garnorio.nihongo.tango.screen.settings.SettingsActivity;

public abstract class BaseActivity extends AppCompatActivity {

    private Locale createdLocale;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for comparison in isRestartRequired.
        createdLocale = AppLocale.getLocale();
    }

    // The content locale changed since this screen was made: the screen is to be made again
    public boolean isRestartRequired() {
        // Locale.equals compares language, country, script and variant, so a change in any of them
        // counts.
        return !AppLocale.getLocale().equals(createdLocale);
    }

    public void logEvent(String event, Bundle params) {
        FirebaseAnalytics.getInstance(this).logEvent(event, params);
    }

    public void showSnackbar(View view, int textId, int duration) {
        Snackbar.make(view, textId, duration).show();
    }

    public void showSnackbar(View view, String text, int duration) {
        Snackbar.make(view, text, duration).show();
    }

    // A screen reached from another one: its toolbar goes back
    public void setupToolbar(Toolbar toolbar, Activity activity) {
        // Must come first, because getSupportActionBar is null until setSupportActionBar has run
        // in setToolbar.
        setToolbar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        TextView titleView = getTitleView();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (titleView != null) {
                // the layout has its own title view in the toolbar
                actionBar.setDisplayShowTitleEnabled(false);
                titleView.setText(getTitle());
            }
        }
        // Back goes to the given activity, which need not be this one.
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }

    void setToolbar(Toolbar toolbar) {
        // the layout's own title view: a text view in the toolbar, found before the action bar adds its own
        for (int i = 0; i < toolbar.getChildCount() && titleView == null; i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                // Only the first TextView child is taken. Once found, the field is kept, so later
                // calls do not search again.
                titleView = (TextView) child;
            }
        }
        setSupportActionBar(toolbar);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Without the layout's own title view, the title goes to the action bar through setTitle.
     */
    public void setToolbarTitle(CharSequence title) {
        TextView titleView = getTitleView();
        if (titleView != null) {
            titleView.setText(title);
        } else {
            setTitle(title);
        }
    }

    // The items of the options menu the screens share (menu.MenuHelper builds it)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A handled item returns true so the click stops here; other items go to the superclass.
        int id = item.getItemId();
        if (id == R.id.menuSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (id == R.id.menuHelp) {
            startActivity(new Intent(this, FeedbackActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
