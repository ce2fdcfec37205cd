/*
 * Shows a word-list filter dialog built from a data-bound layout with three parts: a bookmark
 * checkbox, an optional JLPT group of two checkboxes with an all box, and eight part-of-speech
 * checkboxes with an all box. Initial states come from the argument Bundle written by one of the
 * two factory methods and are applied in onCreateDialog before any listener is attached. Within
 * each group, toggling the all box sets every child to match, and toggling a child recomputes the
 * all box. Listeners are detached around these programmatic changes and reattached afterwards.
 * Confirm passes the DialogInterface to the host activity through OnConfirmListener.
 */
package app.ui.screen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import app.binding.OptionsBaseBinding;
import app.res.DrawableIds;

import base.BaseActivity;
import base.BaseDialogFragment;

public class WordFilterDialog extends BaseDialogFragment {

    /**
     * Created lazily by the attach methods and then reused, so every checkbox in a group shares
     * one listener instance; both are cleared in onDestroy.
     */
    private CompoundButton.OnCheckedChangeListener posCheckListener = null;
    private CompoundButton.OnCheckedChangeListener jlptCheckListener = null;

    /**
     * Set in onCreateDialog and nulled in onDestroy; each helper returns early while it is null.
     */
    private OptionsBaseBinding binding;

    /**
     * The host activity must implement this, since onConfirmClicked casts getActivity to it.
     */
    public interface OnConfirmListener {
        void onConfirm(DialogInterface dialog);
    }

    private void onPosCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (binding == null) {
            return;
        }

        // Without detaching, each child setChecked below would re-enter this method. Checking
        // option5Box would set the first child, syncSelectAllPos would then find the rest still
        // off and uncheck option5Box, and that in turn would clear every child.
        detachPosListeners();

        // option5Box is the all box for the eight part-of-speech children.
        if (buttonView.equals(binding.option5Box)) {
            binding.option10Box.setChecked(isChecked);
            binding.option3Box.setChecked(isChecked);
            binding.option7Box.setChecked(isChecked);
            binding.option13Box.setChecked(isChecked);
            binding.option4Box.setChecked(isChecked);
            binding.option15Box.setChecked(isChecked);
            binding.option16Box.setChecked(isChecked);
            binding.option14Box.setChecked(isChecked);
        } else {
            // A child changed, so only the all box is recomputed from the children.
            syncSelectAllPos();
        }

        // Listeners are restored on every path, so the next user tap is handled again.
        attachPosListeners();
    }

    private void onJlptCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (binding == null) {
            return;
        }

        detachJlptListeners();

        // option8Box is the all box for option12Box and option11Box; it uses the same detach,
        // update and reattach pattern as the part-of-speech group.
        if (buttonView.equals(binding.option8Box)) {
            binding.option12Box.setChecked(isChecked);
            binding.option11Box.setChecked(isChecked);
        } else {
            syncJlptAllCheckbox();
        }

        attachJlptListeners();
    }

    private void onConfirmClicked(DialogInterface dialog, int which) {
        // getActivity is null once the fragment is detached, and in that case the confirm is
        // dropped.
        OnConfirmListener activity = (OnConfirmListener) getActivity();
        if (activity != null) {
            activity.onConfirm(dialog);
        }
    }

    /**
     * needsJlptLevel is false and the n5 and n4 keys are not written; onCreateDialog then hides
     * the JLPT views and never reads those keys.
     */
    public static WordFilterDialog newInstance(int titleId,
                                               boolean bookmark,
                                               boolean posMeishi,
                                               boolean posDoushi,
                                               boolean posIKeiyoushi,
                                               boolean posNaKeiyoushi,
                                               boolean posFukushi,
                                               boolean posRentaishi,
                                               boolean posSetsuzokushi,
                                               boolean posOthers) {
        WordFilterDialog fragment = new WordFilterDialog();

        Bundle args = new Bundle();
        args.putInt("titleId", titleId);
        args.putBoolean("needsJlptLevel", false);
        args.putBoolean("bookmark", bookmark);
        args.putBoolean("meishi", posMeishi);
        args.putBoolean("doushi", posDoushi);
        args.putBoolean("iKeiyoushi", posIKeiyoushi);
        args.putBoolean("naKeiyoushi", posNaKeiyoushi);
        args.putBoolean("fukushi", posFukushi);
        args.putBoolean("rentaishi", posRentaishi);
        args.putBoolean("setsuzokushi", posSetsuzokushi);
        args.putBoolean("others", posOthers);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the same keys as newInstance plus n5 and n4, with needsJlptLevel true so the JLPT
     * group is shown and filled.
     */
    public static WordFilterDialog newInstanceWithJlpt(int titleId,
                                                       boolean bookmark,
                                                       boolean jlptN5,
                                                       boolean jlptN4,
                                                       boolean posMeishi,
                                                       boolean posDoushi,
                                                       boolean posIKeiyoushi,
                                                       boolean posNaKeiyoushi,
                                                       boolean posFukushi,
                                                       boolean posRentaishi,
                                                       boolean posSetsuzokushi,
                                                       boolean posOthers) {
        WordFilterDialog fragment = new WordFilterDialog();

        Bundle args = new Bundle();
        args.putInt("titleId", titleId);
        args.putBoolean("needsJlptLevel", true);
        args.putBoolean("n5", jlptN5);
        args.putBoolean("n4", jlptN4);
        args.putBoolean("bookmark", bookmark);
        args.putBoolean("meishi", posMeishi);
        args.putBoolean("doushi", posDoushi);
        args.putBoolean("iKeiyoushi", posIKeiyoushi);
        args.putBoolean("naKeiyoushi", posNaKeiyoushi);
        args.putBoolean("fukushi", posFukushi);
        args.putBoolean("rentaishi", posRentaishi);
        args.putBoolean("setsuzokushi", posSetsuzokushi);
        args.putBoolean("others", posOthers);
        fragment.setArguments(args);
        return fragment;
    }

    private void detachPosListeners() {
        if (binding == null) {
            return;
        }
        // チェックボックスの状態を更新中にリスナーを使わない（再入防止）
        binding.option10Box.setOnCheckedChangeListener(null);
        binding.option3Box.setOnCheckedChangeListener(null);
        binding.option7Box.setOnCheckedChangeListener(null);
        binding.option13Box.setOnCheckedChangeListener(null);
        binding.option4Box.setOnCheckedChangeListener(null);
        binding.option15Box.setOnCheckedChangeListener(null);
        binding.option16Box.setOnCheckedChangeListener(null);
        binding.option14Box.setOnCheckedChangeListener(null);
        // option5Box is detached too, so setting it from syncSelectAllPos cannot fire
        // onPosCheckedChanged.
        binding.option5Box.setOnCheckedChangeListener(null);
    }

    private void detachJlptListeners() {
        if (binding == null) {
            return;
        }
        // チェックボックスの状態を更新中にリスナーを使わない（再入防止）
        binding.option12Box.setOnCheckedChangeListener(null);
        binding.option11Box.setOnCheckedChangeListener(null);
        binding.option8Box.setOnCheckedChangeListener(null);
    }

    /** 子が全オンなら全品詞チェックを立て、そうでなければ解除する */
    private void syncSelectAllPos() {
        if (binding == null) {
            return;
        }
        // Example: with seven children checked, checking the eighth gives allOn true; unchecking
        // any one of them gives false.
        boolean allOn = binding.option10Box.isChecked()
                && binding.option3Box.isChecked()
                && binding.option7Box.isChecked()
                && binding.option13Box.isChecked()
                && binding.option4Box.isChecked()
                && binding.option15Box.isChecked()
                && binding.option16Box.isChecked()
                && binding.option14Box.isChecked();
        binding.option5Box.setChecked(allOn);
    }

    private void syncJlptAllCheckbox() {
        if (binding == null) {
            return;
        }
        // The all box is checked only when both children are checked; one child off clears it.
        binding.option8Box.setChecked(binding.option12Box.isChecked() && binding.option11Box.isChecked());
    }

    private void attachPosListeners() {
        if (binding == null) {
            return;
        }
        if (posCheckListener == null) {
            posCheckListener = this::onPosCheckedChanged;
        }
        binding.option10Box.setOnCheckedChangeListener(posCheckListener);
        binding.option3Box.setOnCheckedChangeListener(posCheckListener);
        binding.option7Box.setOnCheckedChangeListener(posCheckListener);
        binding.option13Box.setOnCheckedChangeListener(posCheckListener);
        binding.option4Box.setOnCheckedChangeListener(posCheckListener);
        binding.option15Box.setOnCheckedChangeListener(posCheckListener);
        binding.option16Box.setOnCheckedChangeListener(posCheckListener);
        binding.option14Box.setOnCheckedChangeListener(posCheckListener);
        binding.option5Box.setOnCheckedChangeListener(posCheckListener);
    }

    private void attachJlptListeners() {
        if (binding == null) {
            return;
        }
        if (jlptCheckListener == null) {
            jlptCheckListener = this::onJlptCheckedChanged;
        }
        binding.option12Box.setOnCheckedChangeListener(jlptCheckListener);
        binding.option11Box.setOnCheckedChangeListener(jlptCheckListener);
        binding.option8Box.setOnCheckedChangeListener(jlptCheckListener);
    }

    @Override
    public void onDestroy() {
        // Clearing binding makes any late callback hit the null guards instead of touching the
        // released views.
        binding = null;
        posCheckListener = null;
        jlptCheckListener = null;
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        Bundle args = getArguments();

        ViewGroup dialogHeader = createTitleView(activity, args.getInt("titleId"));

        // DataBinding
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity),
                DrawableIds.dialogWordFilter,
                null,
                false);
        View dialogLayout = binding.getRoot();

        // 単語帳のフィルタ設定
        {
            // ブックマーク
            binding.option1Box.setChecked(args.getBoolean("bookmark"));

            // JLPTレベル
            boolean needsJlptLevel = args.getBoolean("needsJlptLevel");
            // When the JLPT group is hidden its listeners are never attached, so its sync logic
            // stays inactive for this dialog.
            if (needsJlptLevel) {
                binding.option12Box.setChecked(args.getBoolean("n5"));
                binding.option11Box.setChecked(args.getBoolean("n4"));
                // Children are set before the listeners are attached, so these setChecked calls
                // trigger no group logic. The all box is then derived, e.g. n5 true and n4 false
                // leaves option8Box unchecked.
                syncJlptAllCheckbox();
                attachJlptListeners();
            } else {
                binding.option9Label.setVisibility(View.GONE);
                binding.option8Box.setVisibility(View.GONE);
                binding.option12Box.setVisibility(View.GONE);
                binding.option11Box.setVisibility(View.GONE);
            }

            // 品詞
            binding.option10Box.setChecked(args.getBoolean("meishi"));
            binding.option3Box.setChecked(args.getBoolean("doushi"));
            binding.option7Box.setChecked(args.getBoolean("iKeiyoushi"));
            binding.option13Box.setChecked(args.getBoolean("naKeiyoushi"));
            binding.option4Box.setChecked(args.getBoolean("fukushi"));
            binding.option15Box.setChecked(args.getBoolean("rentaishi"));
            binding.option16Box.setChecked(args.getBoolean("setsuzokushi"));
            binding.option14Box.setChecked(args.getBoolean("others"));
            // Part of speech follows the same order: children from the arguments, then option5Box
            // derived, then listeners attached.
            syncSelectAllPos();
            attachPosListeners();
        }

        // onConfirmClicked is passed to the base class builder as the confirm callback.
        return createConfirmDialogBuilder(activity, dialogHeader, dialogLayout, this::onConfirmClicked).create();
    }

}
