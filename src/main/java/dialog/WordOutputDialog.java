/*
 * Shows three checkboxes preset from the values given to newInstance and, on confirm, writes their
 * states to Settings, while a fourth box in the layout is hidden. onCreateDialog inflates the
 * layout and keeps its binding in a field so the confirm callback can read the boxes later, and
 * onDestroy drops that binding.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.binding.CheckBoxOptionsBindingBase;
import app.startup.Settings;

import base.BaseActivity;
import base.BaseDialogFragment;

import jp.co.garnorio.nihongo.tango.R;

/**
 * 単語カードの表面に出すもの（単語・読み）と音声の自動再生を選ぶダイアログ。OK で設定に保存する。
 */
public class WordOutputDialog extends BaseDialogFragment {

    /**
     * Set in onCreateDialog and cleared in onDestroy; while it is null the confirm callback has no
     * views to read and saves nothing.
     */
    private CheckBoxOptionsBindingBase binding;

    public static WordOutputDialog newInstance(boolean word, boolean yomi, boolean autoPlay) {
        WordOutputDialog fragment = new WordOutputDialog();
        Bundle args = new Bundle();
        args.putBoolean("word", word);
        args.putBoolean("yomi", yomi);
        args.putBoolean("autoPlay", autoPlay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Boxes one, two and three go to setOptionLowerV, setOptionLowerW and setOptionLowerX in that
     * order, the same order as the word, yomi and autoPlay arguments they were preset from.
     */
    private void onConfirmClicked(DialogInterface dialog, int which) {
        if (binding != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            Settings.setOptionLowerV(activity, binding.checkBoxOne.isChecked());
            Settings.setOptionLowerW(activity, binding.checkBoxTwo.isChecked());
            Settings.setOptionLowerX(activity, binding.checkBoxThree.isChecked());
        }
    }

    @Override
    public void onDestroy() {
        binding = null;
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        Bundle args = getArguments();

        ViewGroup dialogHeader = createTitleView(activity, R.string.wordOutputTitle);

        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_word_output, null, false);
        View dialogLayout = binding.getRoot();
        // Each box starts from the value passed to newInstance; a missing key reads as false.
        binding.checkBoxOne.setChecked(args.getBoolean("word"));
        binding.checkBoxTwo.setChecked(args.getBoolean("yomi"));
        binding.checkBoxThree.setChecked(args.getBoolean("autoPlay"));
        // The layout's fourth box is not used here, so it is hidden and takes no space.
        binding.checkBoxFour.setVisibility(View.GONE);

        return createConfirmDialogBuilder(activity, dialogHeader, dialogLayout, this::onConfirmClicked).create();
    }
}
