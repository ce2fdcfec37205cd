/*
 * Serves as the account screen's view model. It switches the layout between a progress state and a
 * signed-in or signed-out state, starts FirebaseUI button sign-in with request code 1, and runs
 * sign-out and account deletion. showProgress sets loading and messageRes, and hideProgress clears
 * them; neither changes the screen until updateView runs. Sign-out and deletion call
 * CloudSync.flushPending before the AuthUI request. On success they log an event and hand over to
 * StartupFlow.onAccountChanged; on failure they clear the progress state, redraw and show an error
 * dialog.
 */
package jp.co.garnorio.nihongo.tango.screen.account;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;

import app.startup.CloudSync;
import app.startup.StartupFlow;

import app.binding.AccountViewBindingBase;

import java.util.List;

import jp.co.garnorio.nihongo.tango.R;

import app.ui.screen.FuriganaHelper;

public class AccountController {
    private final AccountActivity activity;
    
    private final AccountViewBindingBase binding;
    
    /**
     * When true, updateView hides the title and buttons and shows the progress bar; messageRes 0
     * means no footer text.
     */
    private boolean loading;
    private int messageRes;
    
    AccountController(AccountActivity activity, AccountViewBindingBase binding) {
        this.activity = activity;
        this.binding = binding;
        this.loading = false;
        this.messageRes = 0;
        
        // Applies the furigana style across the screen's coordinator layout once, when the
        // controller is created.
        FuriganaHelper.applyFuriganaStyle(activity.getApplicationContext(), binding.coordinator);
    }
    
    
    /**
     * Leaves the progress state on; StartupFlow.onAccountChanged decides what follows.
     */
    private void onAccountDeleted(Void result) {
        activity.logEvent("DeleteAccount", null);
        
        StartupFlow.getInstance().onAccountChanged(activity);
    }
    
    /**
     * The progress state must be cleared before updateView, or the redraw would still show the
     * spinner.
     */
    private void onDeleteFailed(Exception e) {
        hideProgress();
        
        updateView();
        
        showError(R.string.delete_account_error, e);
    }

    
    private void onSignedOut(Void result) {
        activity.logEvent("SignOut", null);
        
        StartupFlow.getInstance().onAccountChanged(activity);
    }

    private void onSignOutFailed(Exception e) {
        hideProgress();
        
        updateView();
        
        showError(R.string.sign_out_title, e);
    }
    
    
    /**
     * Shows progress with no footer message (0), then calls CloudSync.flushPending before the
     * AuthUI delete. The callbacks run later, when the request completes.
     */
    void deleteAccount() {
        showProgress(0);
        
        updateView();
        
        CloudSync.flushPending();
        
        com.firebase.ui.auth.AuthUI.getInstance().delete(activity)
                .addOnSuccessListener(result -> {
                    onAccountDeleted(result);
                })
                .addOnFailureListener(e -> {
                    onDeleteFailed(e);
                });
    }

    /**
     * Only opens the confirmation dialog; the deletion itself starts from onDeleteConfirmed.
     */
    public void onDeleteClick(View view) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        DeleteAccountDialog dialog = DeleteAccountDialog.newInstance();
        dialog.show(fragmentManager, "DeleteAccountDialog");
    }

    /**
     * The result returns to AccountActivity.onActivityResult with request code 1.
     */
    public void onSignInClick(View view) {
        activity.clearPendingError();
        
        List<com.firebase.ui.auth.AuthUI.IdpConfig> providers = AccountActivity.createProviders();
        
        Intent signInIntent = com.firebase.ui.auth.AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setTheme(R.style.FirebaseUI_Theme_DarkActionBar)
                .build();
        
        // request code 1: sign-in from the sign-in button
        ActivityCompat.startActivityForResult(
                activity,
                signInIntent,
                1,
                ActivityOptionsCompat.makeBasic().toBundle());
    }

    /**
     * Follows the same order as deleteAccount: show progress, redraw, flush pending cloud sync,
     * then request sign-out.
     */
    public void onSignOutClick(View view) {
        showProgress(0);
        
        updateView();
        
        CloudSync.flushPending();
        
        com.firebase.ui.auth.AuthUI.getInstance().signOut(activity)
                .addOnSuccessListener(result -> {
                    onSignedOut(result);
                })
                .addOnFailureListener(e -> {
                    onSignOutFailed(e);
                });
    }
    
    /**
     * There are three layouts. Loading shows only the spinner and an optional footer. Signed in
     * shows the user's email as the title with rightButton and button visible. Signed out shows
     * account_title with only leftButton.
     */
    void updateView() {
        if (loading) {
            binding.titleText.setVisibility(View.GONE);
            binding.leftButton.setVisibility(View.GONE);
            binding.rightButton.setVisibility(View.GONE);
            binding.button.setVisibility(View.GONE);
            
            // A messageRes of 0 hides the footer. For example, msg_signing_in, set after an
            // email-link success, is shown as the footer text.
            if (messageRes != 0) {
                String text = activity.getString(messageRes);
                binding.footerText.setText(text);
                binding.footerText.setVisibility(View.VISIBLE);
            
            } else {
                binding.footerText.setVisibility(View.GONE);
            }
            
            binding.progressBar.setVisibility(View.VISIBLE);
            
        } else {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            
            if (user != null) {
                String displayName = user.getEmail();
                
                binding.titleText.setText(displayName);
                binding.titleText.setVisibility(View.VISIBLE);
                
                binding.leftButton.setVisibility(View.GONE);
                binding.rightButton.setVisibility(View.VISIBLE);
                binding.button.setVisibility(View.VISIBLE);
                
            } else {
                Resources resources = activity.getResources();
                
                binding.titleText.setText(resources.getString(R.string.account_title));
                binding.titleText.setVisibility(View.VISIBLE);
                
                binding.leftButton.setVisibility(View.VISIBLE);
                binding.rightButton.setVisibility(View.GONE);
                binding.button.setVisibility(View.GONE);
            }
            
            binding.footerText.setVisibility(View.GONE);
            
            binding.progressBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * Only records the state; updateView must run afterwards, directly or through onResume, for
     * the change to appear.
     */
    void showProgress(int stringMessageRes) {
        loading = true;
        
        messageRes = stringMessageRes;
    }
    
    /**
     * Maps the exception to dialog text. FirebaseUiException code 1 and FirebaseNetworkException
     * both give the no-network message. FirebaseAuthInvalidUserException is tested before
     * FirebaseAuthException because it is a subclass of it. Anything else shows its class name and
     * message; for example, a FirebaseUiException with code 5 reads "UiException:5" followed by
     * its message.
     */
    void showError(int title, Exception exception) {
        String errorMessage;
        
        if (exception instanceof com.firebase.ui.auth.FirebaseUiException) {
            com.firebase.ui.auth.FirebaseUiException signInException = (com.firebase.ui.auth.FirebaseUiException)exception;
            int errorCode = signInException.getErrorCode();
            
            if (errorCode == 1) {
                errorMessage = activity.getString(R.string.app_error_no_network);
                
            } else {
                errorMessage = "UiException:" + errorCode + "\n" + exception.getLocalizedMessage();
            }
            
        } else if (exception instanceof com.google.firebase.FirebaseNetworkException) {
            errorMessage = activity.getString(R.string.app_error_no_network);
            
        } else if (exception instanceof com.google.firebase.auth.FirebaseAuthInvalidUserException) {
            errorMessage = activity.getString(R.string.app_error_auth);
            
        } else if (exception instanceof FirebaseAuthException) {
            FirebaseAuthException authException = (FirebaseAuthException)exception;
            
            String errorCode = authException.getErrorCode();
            errorMessage = "AuthException:" + errorCode + "\n" + exception.getLocalizedMessage();
            
        } else {
            String className = exception.getClass().getName();
            errorMessage = className + "\n" + exception.getLocalizedMessage(); 
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(errorMessage);
        
        AlertDialog dialog = builder.create();
        dialog.show();
        
        // Clears the progress state but does not redraw; the view changes at the next updateView.
        hideProgress();
    }
    
    void hideProgress() {
        loading = false;
        messageRes = 0;
    }
}
