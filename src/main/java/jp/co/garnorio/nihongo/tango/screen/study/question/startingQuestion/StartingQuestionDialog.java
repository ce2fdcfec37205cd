/*
 * Builds the quiz filter dialog from booleans passed in its arguments and keeps two groups of
 * check boxes consistent, each with its own master box. In the first group, option15Box is the
 * master of option14Box, option17Box, option12Box, option11Box, option13Box and option18Box. In
 * the second group, option5Box is the master of option8Box, option3Box, option7Box, option9Box,
 * option4Box, option19Box, option20Box and option10Box. Checking a master sets its members, and
 * changing a member recomputes the master, with listeners detached during each update. The confirm
 * callback hands the dialog to the host activity's DismissListener.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import base.BaseActivity;
import base.BaseDialogFragment;

import app.binding.FilterOptionsBaseBinding;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;

public class StartingQuestionDialog extends BaseDialogFragment {

    /**
     * Created in onCreateDialog and cleared in onDestroy. Each helper below checks it for null
     * before touching any box.
     */
    private FilterOptionsBaseBinding binding;

    /**
     * Created lazily in the attach methods and then reused, so one instance serves every box of
     * its group; both are cleared in onDestroy.
     */
    private CompoundButton.OnCheckedChangeListener partCheckListener = null;
    private CompoundButton.OnCheckedChangeListener groupCheckListener = null;

    /**
     * Implemented by the hosting activity, which dispatchDismiss reaches by casting getActivity.
     */
    public interface DismissListener {
        void onDismiss(DialogInterface aDialogInterface);
    }

    /**
     * Handles any box of the first group. The group's listeners are removed first because
     * setChecked on the other boxes would call back here. A master change would then recompute the
     * master from half-updated members, and a member change would flip every member through the
     * master. Example: unchecking option15Box unchecks all six members, skipping option14Box when
     * it is disabled.
     */
    private void onChangeGroupCheck(CompoundButton aCompoundButton, boolean aIsChecked) {
        if (binding != null) {
            detachGroupListeners();
            if (aCompoundButton.equals(binding.option15Box)) {
                // A disabled option14Box stays unchecked, matching onCreateDialog, which disables
                // and unchecks it when imiSwitch is false.
                if (binding.option14Box.isEnabled()) {
                    binding.option14Box.setChecked(aIsChecked);
                }
                binding.option17Box.setChecked(aIsChecked);
                binding.option12Box.setChecked(aIsChecked);
                binding.option11Box.setChecked(aIsChecked);
                binding.option13Box.setChecked(aIsChecked);
                binding.option18Box.setChecked(aIsChecked);
            } else {
                // A member changed, so the master is recomputed from the members.
                syncGroupMaster();
            }
            attachGroupListeners();
        }
    }

    /**
     * Same scheme for the second group, with option5Box as master. All eight members follow it,
     * with no enabled check.
     */
    private void onChangePartCheck(CompoundButton aCompoundButton, boolean aIsChecked) {
        if (binding != null) {
            detachPartListeners();
            if (aCompoundButton.equals(binding.option5Box)) {
                binding.option8Box.setChecked(aIsChecked);
                binding.option3Box.setChecked(aIsChecked);
                binding.option7Box.setChecked(aIsChecked);
                binding.option9Box.setChecked(aIsChecked);
                binding.option4Box.setChecked(aIsChecked);
                binding.option19Box.setChecked(aIsChecked);
                binding.option20Box.setChecked(aIsChecked);
                binding.option10Box.setChecked(aIsChecked);
            } else {
                syncPartMaster();
            }
            attachPartListeners();
        }
    }

    /**
     * The host activity must implement DismissListener, or the cast throws ClassCastException.
     */
    private void dispatchDismiss(DialogInterface aDialog, int aButtonId) {
        final DismissListener listener = (DismissListener) getActivity();
        if (listener != null) {
            listener.onDismiss(aDialog);
        }
    }

    /**
     * Each flag is stored in the arguments under its own key so the dialog can be rebuilt after
     * recreation. onCreateDialog reads the flags back to set the boxes.
     */
    public static StartingQuestionDialog newInstance(boolean imiSwitch, boolean imi, boolean yomi, boolean hyouki, boolean bunmyaku, boolean iikae, boolean youhou, boolean kanyouku, boolean bookmark, boolean meishi, boolean doushi, boolean iKeiyoushi, boolean naKeiyoushi, boolean fukushi, boolean rentaishi, boolean setsuzokushi, boolean others) {
        final StartingQuestionDialog dialog = new StartingQuestionDialog();

        final Bundle args = new Bundle();
        args.putBoolean("imiSwitch", imiSwitch);
        args.putBoolean("imi", imi);
        args.putBoolean("yomi", yomi);
        args.putBoolean("hyouki", hyouki);
        args.putBoolean("bunmyaku", bunmyaku);
        args.putBoolean("iikae", iikae);
        args.putBoolean("youhou", youhou);
        args.putBoolean("kanyouku", kanyouku);
        args.putBoolean("bookmark", bookmark);
        args.putBoolean("meishi", meishi);
        args.putBoolean("doushi", doushi);
        args.putBoolean("iKeiyoushi", iKeiyoushi);
        args.putBoolean("naKeiyoushi", naKeiyoushi);
        args.putBoolean("fukushi", fukushi);
        args.putBoolean("rentaishi", rentaishi);
        args.putBoolean("setsuzokushi", setsuzokushi);
        args.putBoolean("others", others);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Sets the one shared listener on all seven boxes of the first group, including the master. It
     * is called after each update, and once at creation after the boxes have been filled.
     */
    private void attachGroupListeners() {
        if (binding != null) {
            if (groupCheckListener == null) {
                groupCheckListener = (buttonView, isChecked) -> onChangeGroupCheck(buttonView, isChecked);
            }
            binding.option14Box.setOnCheckedChangeListener(groupCheckListener);
            binding.option17Box.setOnCheckedChangeListener(groupCheckListener);
            binding.option12Box.setOnCheckedChangeListener(groupCheckListener);
            binding.option11Box.setOnCheckedChangeListener(groupCheckListener);
            binding.option13Box.setOnCheckedChangeListener(groupCheckListener);
            binding.option18Box.setOnCheckedChangeListener(groupCheckListener);
            binding.option15Box.setOnCheckedChangeListener(groupCheckListener);
        }
    }

    /**
     * Same for the nine boxes of the second group, option5Box included.
     */
    private void attachPartListeners() {
        if (binding != null) {
            if (partCheckListener == null) {
                partCheckListener = (buttonView, isChecked) -> onChangePartCheck(buttonView, isChecked);
            }
            binding.option8Box.setOnCheckedChangeListener(partCheckListener);
            binding.option3Box.setOnCheckedChangeListener(partCheckListener);
            binding.option7Box.setOnCheckedChangeListener(partCheckListener);
            binding.option9Box.setOnCheckedChangeListener(partCheckListener);
            binding.option4Box.setOnCheckedChangeListener(partCheckListener);
            binding.option19Box.setOnCheckedChangeListener(partCheckListener);
            binding.option20Box.setOnCheckedChangeListener(partCheckListener);
            binding.option10Box.setOnCheckedChangeListener(partCheckListener);
            binding.option5Box.setOnCheckedChangeListener(partCheckListener);
        }
    }

    /**
     * Removing the listeners lets the update code call setChecked without re-entering the handler.
     */
    private void detachGroupListeners() {
        if (binding != null) {
            binding.option14Box.setOnCheckedChangeListener(null);
            binding.option17Box.setOnCheckedChangeListener(null);
            binding.option12Box.setOnCheckedChangeListener(null);
            binding.option11Box.setOnCheckedChangeListener(null);
            binding.option13Box.setOnCheckedChangeListener(null);
            binding.option18Box.setOnCheckedChangeListener(null);
            binding.option15Box.setOnCheckedChangeListener(null);
        }
    }

    private void detachPartListeners() {
        if (binding != null) {
            binding.option8Box.setOnCheckedChangeListener(null);
            binding.option3Box.setOnCheckedChangeListener(null);
            binding.option7Box.setOnCheckedChangeListener(null);
            binding.option9Box.setOnCheckedChangeListener(null);
            binding.option4Box.setOnCheckedChangeListener(null);
            binding.option19Box.setOnCheckedChangeListener(null);
            binding.option20Box.setOnCheckedChangeListener(null);
            binding.option10Box.setOnCheckedChangeListener(null);
            binding.option5Box.setOnCheckedChangeListener(null);
        }
    }

    /**
     * The master is checked only when every enabled member is checked. A disabled option14Box is
     * left out, so five checked members are enough then; otherwise all six are needed.
     */
    private void syncGroupMaster() {
        if (binding != null) {
            CompoundButton master;
            boolean checked;
            if (binding.option14Box.isEnabled()) {
                master = binding.option15Box;
                checked = binding.option14Box.isChecked()
                        && binding.option17Box.isChecked()
                        && binding.option12Box.isChecked()
                        && binding.option11Box.isChecked()
                        && binding.option13Box.isChecked()
                        && binding.option18Box.isChecked();
            } else {
                master = binding.option15Box;
                checked = binding.option17Box.isChecked()
                        && binding.option12Box.isChecked()
                        && binding.option11Box.isChecked()
                        && binding.option13Box.isChecked()
                        && binding.option18Box.isChecked();
            }
            master.setChecked(checked);
        }
    }

    /**
     * option5Box is checked only when all eight members are checked. A single unchecked member,
     * for example option10Box, clears it.
     */
    private void syncPartMaster() {
        if (binding != null) {
            CompoundButton master, compound0, compound1, compound2, compound3, compound4, compound5, compound6;
            master = binding.option5Box;
            compound0 = binding.option8Box;
            compound1 = binding.option3Box;
            compound2 = binding.option7Box;
            compound3 = binding.option9Box;
            compound4 = binding.option4Box;
            compound5 = binding.option19Box;
            compound6 = binding.option20Box;
            boolean checked = compound0.isChecked()
                && compound1.isChecked()
                && compound2.isChecked()
                && compound3.isChecked()
                && compound4.isChecked()
                && compound5.isChecked()
                && compound6.isChecked()
                && binding.option10Box.isChecked();
            master.setChecked(checked);
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the binding turns any late listener call or helper into a no-op, since each
        // checks the binding for null.
        binding = null;

        groupCheckListener = null;
        partCheckListener = null;

        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BaseActivity activity = (BaseActivity) getActivity();
        // The application context is used only to resolve the enabled and disabled text colors.
        final Context context1 = activity.getApplicationContext();

        final Bundle args = getArguments();

        final ViewGroup container = createTitleView(activity, StringIds.dialogContainer);

        // The view is inflated with no parent and is not attached; it is handed to the dialog
        // builder below.
        binding = (FilterOptionsBaseBinding) DataBindingUtil.inflate(LayoutInflater.from(activity), DrawableIds.layoutStartingDialog, null, false);
        View view = binding.getRoot();

        final boolean imiSwitch = args.getBoolean("imiSwitch");
        // imiSwitch decides whether option14Box takes part. When it is false, the box is disabled,
        // unchecked and given the disabled color regardless of the imi flag, and syncGroupMaster
        // then ignores it.
        if (imiSwitch) {
            binding.option14Box.setEnabled(true);

            final boolean imiChecked = args.getBoolean("imi");
            binding.option14Box.setChecked(imiChecked);
            binding.option14Box.setTextColor(ContextCompat.getColor(context1, ColorIds.colorEnabled));
        } else {
            binding.option14Box.setEnabled(false);
            binding.option14Box.setChecked(false);
            binding.option14Box.setTextColor(ContextCompat.getColor(context1, ColorIds.colorDisabled));
        }

        final boolean yomiChecked = args.getBoolean("yomi");
        binding.option17Box.setChecked(yomiChecked);

        final boolean hyoukiChecked = args.getBoolean("hyouki");
        binding.option12Box.setChecked(hyoukiChecked);

        final boolean bunmyakuChecked = args.getBoolean("bunmyaku");
        binding.option11Box.setChecked(bunmyakuChecked);

        final boolean iikaeChecked = args.getBoolean("iikae");
        binding.option13Box.setChecked(iikaeChecked);

        final boolean youhouChecked = args.getBoolean("youhou");
        binding.option18Box.setChecked(youhouChecked);

        final boolean bookmarkChecked = args.getBoolean("bookmark");
        // option1Box has no listener and belongs to neither group.
        binding.option1Box.setChecked(bookmarkChecked);

        final boolean meishiChecked = args.getBoolean("meishi");
        binding.option8Box.setChecked(meishiChecked);

        final boolean doushiChecked = args.getBoolean("doushi");
        binding.option3Box.setChecked(doushiChecked);

        final boolean iKeiyoushiChecked = args.getBoolean("iKeiyoushi");
        binding.option7Box.setChecked(iKeiyoushiChecked);

        final boolean naKeiyoushiChecked = args.getBoolean("naKeiyoushi");
        binding.option9Box.setChecked(naKeiyoushiChecked);

        final boolean fukushiChecked = args.getBoolean("fukushi");
        binding.option4Box.setChecked(fukushiChecked);

        final boolean rentaishiChecked = args.getBoolean("rentaishi");
        binding.option19Box.setChecked(rentaishiChecked);

        final boolean setsuzokushiChecked = args.getBoolean("setsuzokushi");
        binding.option20Box.setChecked(setsuzokushiChecked);

        final boolean othersChecked = args.getBoolean("others");
        binding.option10Box.setChecked(othersChecked);

        // The masters are derived from the restored members before any listener is attached, so
        // these setChecked calls cause no cascade. For example, if all members are true, the
        // master comes out checked.
        syncGroupMaster();
        syncPartMaster();

        attachGroupListeners();
        attachPartListeners();

        // The builder's callback forwards the dialog to dispatchDismiss. In
        // StartingQuestionActivity, that reaches onDismiss, which passes the dialog to
        // saveFilterSettings.
        return createConfirmDialogBuilder(activity, container, view, (dialog1, which) -> dispatchDismiss(dialog1, which)).create();
    }

}
