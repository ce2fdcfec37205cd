/*
 * Shows a dialog that asks whether to share, built with the base class's title view and dialog
 * builder around an inflated message layout. Each choice logs a "ShareDialog" event under its own
 * key. Accepting calls onShared on the host activity through ShareListener. Declining stores a
 * Settings flag and invalidates the options menu so the activity rebuilds it.
 */
package jp.co.garnorio.nihongo.tango.screen.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseActivity;
import base.BaseDialogFragment;

import app.startup.Settings;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

import app.res.DrawableIds;
import app.res.StringIds;
import app.res.ViewIds;

public class ShareDialogFragment extends BaseDialogFragment {

  public interface ShareListener {
    void onShared();
  }

  /**
   * The host activity is cast to ShareListener, so any activity that shows this dialog must
   * implement it. The null check covers a fragment with no activity.
   */
  private void onShareConfirmed(BaseActivity activity, DialogInterface _dialog, int _which) {
    // 「シェアする」を選択した時の処理

    Bundle bundle = new Bundle();
    bundle.putInt("shared", 1);
    activity.logEvent("ShareDialog", bundle);
    Object fragment = getActivity();
    ShareListener listener = (ShareListener) (fragment);
    if (listener != null) {
      listener.onShared();
    }
  }

  /**
   * Sets the flag before invalidating the menu, so menu code that reads the flag during the
   * rebuild sees the new value.
   */
  private static void onNotSharedConfirmed(
      BaseActivity activity, DialogInterface _dialog, int _which) {
    // 「シェアしない」を選択した時の処理

    Bundle bundle = new Bundle();
    bundle.putInt("notShared", 1);
    activity.logEvent("ShareDialog", bundle);

    Settings.setOptionLowerQ(activity, true);
    activity.invalidateOptionsMenu();
  }

  public static ShareDialogFragment newInstance() {
    ShareDialogFragment fragment = new ShareDialogFragment();
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle _savedInstanceState) {
    // Assumes the fragment is attached to a BaseActivity. The application context is used only for
    // inflation and string lookup.
    BaseActivity activity = (BaseActivity) getActivity();
    Context context = activity.getApplicationContext();
    ViewGroup footerView = createTitleView(activity, ViewIds.SHARE_DIALOG_TITLE);
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(DrawableIds.SHARE_DIALOG_LAYOUT, null, false);
    FuriganaTextView shareMessageView = view.findViewById(StringIds.SHARE_MESSAGE_VIEW);
    shareMessageView.setText(context.getString(ViewIds.SHARE_DIALOG_MESSAGE));

    return createDialogBuilder(activity,
            footerView,
            view,
            (_dialog, _which) -> onShareConfirmed(activity, _dialog, _which),
            null,
            (_dialog, _which) -> onNotSharedConfirmed(activity, _dialog, _which))
        .create();
  }
}
