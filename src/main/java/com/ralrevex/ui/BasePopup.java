/*
 * Base DialogFragment for the app's popups. Subclasses supply their layout through getCreatedView,
 * and this class makes the dialog a title-less, transparent, full-width window that outside
 * touches cannot close. A typed listener, a priority, a dialog id and int-keyed tags are stored
 * for callers. The listener constants are the result codes that subclasses report back.
 */
package com.ralrevex.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.ralrevex.ui.data.DialogInterface;
import com.ralrevex.util.CommonUtils;

public abstract class BasePopup<T extends BasePopup.BaseDialogListener> extends DialogFragment implements DialogInterface {
    public static final String TAG = BasePopup.class.getSimpleName();
    public static final int PRIORITY_BASE = 0;

    /**
     * Created lazily on the first setTag, so popups that never use tags allocate nothing.
     */
    private SparseArray<Object> mKeyedTags;
    protected T mListener;

    protected int mPriority = BasePopup.PRIORITY_BASE;
    protected int mDialogId = 0;

    protected boolean mMatchParentHeight = false;

    protected abstract View getCreatedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void setDialogEventListener(T listener) {
        mListener = listener;
    }

    public void setMatchParentHeight(boolean show) {
        mMatchParentHeight = show;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setDialogId(int id) {
        mDialogId = id;
    }

    public int getDialogId() {
        return mDialogId;
    }

    @Override
    public void dismiss() {
        // A normal dismiss after the host has saved its state throws IllegalStateException;
        // dismissAllowingStateLoss avoids that when the popup is closed while not resumed.
        if (isResumed()) super.dismiss();
        else super.dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getCreatedView(inflater, container, savedInstanceState);

        // Runs before the returned view becomes the dialog's content, which requestFeature
        // requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        // ADJUST_PAN shifts the window so a focused EditText stays above the keyboard instead of
        // resizing the layout.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return view;
    }

    @Override
    public void onPause() {

        // Hides the keyboard while an EditText in the dialog still has focus; any failure is only
        // logged, so the pause always completes.
        try {
            android.app.Dialog dialog = getDialog();
            if (dialog != null) {
                View v = dialog.getCurrentFocus();

                if (v != null && v instanceof EditText) {
                    CommonUtils.hideKeypad(getActivity(), v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // 백그라운드 포커스 설정
        android.view.Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.dimAmount = 0.9f;

        // getResources needs an attached activity, hence the check. The width always matches the
        // screen, and the height does so only when mMatchParentHeight is set.
        if (getActivity() != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            params.width = metrics.widthPixels;
            if (mMatchParentHeight) params.height = metrics.heightPixels;
        }

        window.setAttributes(params);
    }

    @Override
    public void setTag(int key, Object tag) {
        if (mKeyedTags == null) {
            mKeyedTags = new SparseArray<Object>(2);
        }

        mKeyedTags.put(key, tag);
    }

    @Override
    public Object getTag(int key) {
        // Returns null before the first setTag and for any key that was never set.
        if (mKeyedTags != null) return mKeyedTags.get(key);
        return null;
    }

    public interface BaseDialogListener {
        int STATE_BACK = -2;
        int STATE_CANCEL = -1;
        int STATE_OK = 0;
    }
}
