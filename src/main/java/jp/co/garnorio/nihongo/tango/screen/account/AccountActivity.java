/*
 * Runs the account screen. onCreate builds the layout and gives it to an AccountController, which
 * draws the views and runs sign-out and account deletion. FirebaseUI sign-in comes back through
 * two request codes: 1 for the sign-in button flow and 2 for sign-in resumed from an email link
 * found in the intent at each onStart. onActivityResult turns failures into pendingError, and
 * onResume redraws the view and then shows that error once. A deletion confirmed in
 * DeleteAccountDialog comes back through onDeleteConfirmed.
 */
package jp.co.garnorio.nihongo.tango.screen.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;

import audio.BackgroundMusicPlayer;

import base.DrawerActivity;

import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.startup.Logger;
import app.startup.StartupFlow;

import app.binding.AccountViewBindingBase;

import java.util.Arrays;
import java.util.List;

import jp.co.garnorio.nihongo.tango.R;

import menu.MenuHelper;

public class AccountActivity extends DrawerActivity {

    /**
     * Created in onCreate and bound as the layout's view model; onActivityResult and onResume use
     * it without a null check.
     */
    private AccountController authController;
    
    
    /**
     * Holds an error until onResume can show it in a dialog. When the app returns from the
     * FirebaseUI screen, Android calls onActivityResult before onResume, so an error stored there
     * is shown as soon as the screen is visible again.
     */
    private Exception pendingError;
    
    
    /**
     * Lets other code queue an error for the next onResume. It replaces any error already waiting.
     */
    public void setPendingError(Exception error) {
        pendingError = error;
    }
    
    /**
     * AccountController calls this before a button sign-in so that an older error is not shown
     * after the new attempt.
     */
    void clearPendingError() {
        pendingError = null;
    }
    
    /**
     * Starts FirebaseUI email-link sign-in when the current intent carries a link AuthUI can
     * handle. It returns early when AuthUI rejects the intent or the intent has no data URI.
     */
    private void launchSignInFromIntent() {
        Intent intent = getIntent();
        if (!com.firebase.ui.auth.AuthUI.canHandleIntent(intent)) {
            Logger.logDebug(this, "Not canHandleIntent");
            return;
        }

        Logger.logDebug(this, "canHandleIntent");
        
        Uri emailLink = intent.getData();
        if (emailLink == null) {
            Logger.logDebug(this, "intent data is null.");
            return;
        }
        
        // Drops any earlier error so that only the outcome of this link attempt is reported.
        pendingError = null;
        
        String link = emailLink.toString();
        // The link is used once; later starts must not launch sign-in again.
        intent.setData(null);
        // The link carries a one-time sign-in code, so it is not written to the log.
        Logger.logDebug(this, "link=<redacted>");
        
        // Uses the same provider setup as the button flow in AccountController.onSignInClick.
        List<com.firebase.ui.auth.AuthUI.IdpConfig> providers = createProviders();
        
        Intent signInIntent = com.firebase.ui.auth.AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setEmailLink(link)
                .setAvailableProviders(providers)
                .setTheme(R.style.FirebaseUI_Theme_DarkActionBar)
                .build();
        
        // request code 2: email-link sign-in
        ActivityCompat.startActivityForResult(
                this,
                signInIntent,
                2,
                ActivityOptionsCompat.makeBasic().toBundle());
    }
    
    /**
     * Builds a list with one email provider that signs in through emailed links.
     * setForceSameDevice requires the link to be opened on the device that asked for it. The
     * method is static so AccountController can reuse it.
     */
    static List<com.firebase.ui.auth.AuthUI.IdpConfig> createProviders() {
        String path = "/dragonfly";
        // setHandleCodeInApp(true) makes the link open the app instead of a web page. That is the
        // intent launchSignInFromIntent later receives. The package is set to install if missing,
        // with no minimum version.
        ActionCodeSettings actionCodeSettings = ActionCodeSettings.newBuilder()
                .setAndroidPackageName("jp.co.garnorio.nihongo.tango", true, null)
                .setHandleCodeInApp(true)
                .setUrl("https://links.example" + path)
                .setDynamicLinkDomain("links.example")
                .build();
        
        return Arrays.asList(
                new com.firebase.ui.auth.AuthUI.IdpConfig.EmailBuilder()
                        .enableEmailLinkSignIn()
                        .setActionCodeSettings(actionCodeSettings)
                        .setForceSameDevice()
                        .build()
        );
    }
    
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.logDebug(this, "requestCode=" + requestCode);
        
        Exception exception;
        com.firebase.ui.auth.IdpResponse response;
        
        // Any request code other than 1 or 2 returns without touching pendingError.
        switch (requestCode) {
            case 1: // sign-in started from the sign-in button
                Logger.logDebug(this, "resultCode=" + resultCode);
                
                // Both success and cancel return silently; the next onResume redraws the view from
                // the current user. Only other result codes go on to read the response.
                if (resultCode == RESULT_OK) {
                    return;
                    
                } else if (resultCode == RESULT_CANCELED) {
                    return;
                }
                
                // A missing response, or one with no error, also leaves pendingError unchanged.
                response = com.firebase.ui.auth.IdpResponse.fromResultIntent(data);
                if (response == null) {
                    return;
                }
                
                exception = response.getError();
                if (exception == null) {
                    return;
                }
                
                Logger.logDebug(
                        this,
                        "response error code=" + 
                                ((com.firebase.ui.auth.FirebaseUiException) exception).getErrorCode() + " " +
                                exception.getMessage());
                break;
                
            case 2: // sign-in started from an email link
                // showProgress only sets the controller's state; the "signing in" footer appears
                // when onResume calls updateView.
                if (resultCode == RESULT_OK) {
                    authController.showProgress(R.string.msg_signing_in);
                    
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user != null) {
                        Logger.logDebug(this, "signed in. user=" + user.getEmail());
                        logEvent("SignIn", null);
                        
                        response = com.firebase.ui.auth.IdpResponse.fromResultIntent(data);
                        // A new user uploads local data through StartupFlow and stops here. An
                        // existing user, and the case with no current user (which records "Unknown
                        // error 1"), both go on to onSignInRetry.
                        if (response != null && response.isNewUser()) {
                            logEvent("NewUser", null);
                            
                            StartupFlow.getInstance().uploadLocalData(this, user);
                            
                            return;
                        }
                        
                    } else {
                        pendingError = new Exception("Unknown error 1");
                    }
                    
                    StartupFlow.getInstance().onSignInRetry(this);
                    
                    return;
                    
                } else if (resultCode == RESULT_CANCELED) {
                    // Cancelling only logs whether anyone is signed in; no error is queued.
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    Logger.logDebug(this, "Canceled authentication.");
                    String message;
                    if (user == null) {
                        message = "Any user does not sign in.";
                        
                    } else {
                        message = "user=" + user.getEmail();
                    }
                    
                    Logger.logDebug(this, message);
                    
                    return;
                }
                
                // Any other result code always queues an error. A missing response gives "Unknown
                // error 3", and a response without an error gives "Unknown error 2", so the user
                // always gets a dialog.
                Logger.logDebug(this, "result code=" + resultCode);
                
                response = com.firebase.ui.auth.IdpResponse.fromResultIntent(data);
                if (response == null) {
                    exception = new Exception("Unknown error 3");
                
                } else {
                    exception = response.getError();
                    if (exception == null) {
                        exception = new Exception("Unknown error 2");
                        
                    } else {
                        Logger.logDebug(
                                this,
                                "response error code=" + 
                                        ((com.firebase.ui.auth.FirebaseUiException) exception).getErrorCode() + " " +
                                        exception.getMessage());
                    }
                }
                break;
                
            default:
                return;
        }
        
        // Only the break statements reach here; every return above leaves pendingError as it was.
        pendingError = exception;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountViewBindingBase binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_account);
        
        // setupDrawer comes from DrawerActivity and takes the bound toolbar, drawer and navigation
        // views.
        setupDrawer(binding.toolbar, binding.drawer, binding.navigation);
        
        authController = new AccountController(this, binding);
        
        // As the view model, the controller's public click handlers can be reached from the
        // layout's bindings.
        binding.setViewModel(authController);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuHelper.addMenu(this, menu);
        
        return true;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the next launchSignInFromIntent reads the link just
        // delivered, not the one this activity was first started with.
        setIntent(intent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // When the base class asks for a restart, the activity relaunches itself with the same
        // intent and skips the rest of onResume.
        if (isRestartRequired()) {
            Intent intent = getIntent();
            
            finish();
            
            startActivity(intent);
            
            return;
        }
        
        BackgroundMusicPlayer.getInstance().play(getApplicationContext());
        
        // Redraws from the loading flag and the current user first, then shows any queued error
        // and clears it so it appears only once.
        authController.updateView();
        
        if (pendingError != null) {
            authController.showError(R.string.sign_in_title, pendingError);
            pendingError = null;
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Runs on every start, but a link is used only once because launchSignInFromIntent clears
        // the intent's data.
        launchSignInFromIntent();
    }
    
    /**
     * Called from the delete dialog's positive button; it does nothing if onCreate has not yet
     * created the controller.
     */
    void onDeleteConfirmed() {
        if (authController != null) {
            authController.deleteAccount();
        }
    }
}
