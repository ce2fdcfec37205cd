/*
 * Opens a DatePickerDialog at the year, month and day given to newInstance and sends the chosen
 * date to the hosting activity. The date is kept in the arguments, so a recreated fragment reopens
 * at the same date.
 */
package jp.co.garnorio.nihongo.tango.screen.home;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 目標日を選ぶダイアログ。選んだ日付はホスト画面（DatePickerDialog.OnDateSetListener）へ渡す。
 */
public class DatePickerDialogFragment extends DialogFragment {

    public static DatePickerDialogFragment newInstance(int year, int month, int dayOfMonth) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("dayOfMonth", dayOfMonth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The host must implement OnDateSetListener, or this cast throws ClassCastException; the
        // month is 0-based, as DatePickerDialog expects.
        DatePickerDialog.OnDateSetListener listener = (DatePickerDialog.OnDateSetListener) getActivity();
        return new DatePickerDialog(requireActivity(), listener,
                args.getInt("year"), args.getInt("month"), args.getInt("dayOfMonth"));
    }
}
