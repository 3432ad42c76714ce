/*
 * One- or two-button message popup built on BasePopup. The constructors store the texts and button
 * mode, and getCreatedView applies them to the inflated layout. Each close path reports to the
 * listener: the confirm button with STATE_OK, and the cancel button and, when allowed, the back
 * key with STATE_CANCEL. setMsgTextColor and setMsgSpannableText take effect only if called before
 * the view is created.
 */
package com.ralrevex.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrevex.R;
import com.ralrevex.ui.data.PopupListenerFactory;
import com.ralrevex.util.FontUtils;

public class SimplePopup extends BasePopup<PopupListenerFactory.SimplePopupListener> {

	private RelativeLayout mLogo = null;
	private Button mConfirmBtn = null;
	private TextView mMessage = null;
	private TextView mDetailMessage = null;
	private Button mCancelBtn;
	private boolean mIsTwoButton;
	private boolean mIsBackCancel;
	
	private String mBtnConfirmText = null;
	private String mBtnCancelText;

	private String mMsg;
	private String mDetailMsg;
	private SpannableStringBuilder mSp = null;
	private int mColor = 0;

    private boolean mRoomDiningPopup = false;

	/**
	 * The framework re-creates fragments through a public no-argument constructor, so this one
	 * must stay.
	 */
	public SimplePopup() {
		// 기본 생성자 삭제 금지
	}

	public SimplePopup(String tMsg, String tDetailMsg, String tBtnTxt) {
		this.mMsg = tMsg;
		this.mDetailMsg = tDetailMsg;
		this.mBtnConfirmText = tBtnTxt;
		mIsTwoButton = false;
		mIsBackCancel = true;
	}

	public SimplePopup(String tMsg, String tDetailMsg, String tBtnConfirmTxt, String tBtnCancelText) {
		mMsg = tMsg;
		mDetailMsg = tDetailMsg;
		this.mBtnConfirmText = tBtnConfirmTxt;
		this.mBtnCancelText = tBtnCancelText;
		mIsTwoButton = true;
		mIsBackCancel = true;
	}

	/**
	 * Passing false for tIsBackCancel stops the back key from reporting STATE_CANCEL; the dialog
	 * still closes.
	 */
	public SimplePopup(String tMsg, String tDetailMsg, String tBtnConfirmTxt, String tBtnCancelText, boolean tIsBackCancel) {
		mMsg = tMsg;
		mDetailMsg = tDetailMsg;
		this.mBtnConfirmText = tBtnConfirmTxt;
		this.mBtnCancelText = tBtnCancelText;
		mIsTwoButton = true;
		mIsBackCancel = tIsBackCancel;
	}

    public SimplePopup(String tMsg, String tDetailMsg, String tBtnTxt, boolean roomDiningPopup) {
        this.mMsg = tMsg;
        this.mDetailMsg = tDetailMsg;
        this.mBtnConfirmText = tBtnTxt;
        mIsTwoButton = false;
        mIsBackCancel = true;
        mRoomDiningPopup = roomDiningPopup;
    }

	/**
	 * The listener is called before dismiss, so it runs while the popup is still showing; with no
	 * listener, either button just closes the popup.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.popup_confirm:
					if (mListener != null) {
						mListener.onClick(SimplePopup.this, BaseDialogListener.STATE_OK);
						dismiss();
					}
					else dismiss();

					break;

                case R.id.popup_cancel:
                    if (mListener != null) {
                        mListener.onClick(SimplePopup.this, BaseDialogListener.STATE_CANCEL);
                        dismiss();
                    }
                    else dismiss();
                    break;
			}
		}
	};

	@Override
	public View getCreatedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.popup_simple, container, false);

		mConfirmBtn = view.findViewById(R.id.popup_confirm);
		mMessage = view.findViewById(R.id.popup_message);
		mDetailMessage = view.findViewById(R.id.popup_detail_message);

		if (mBtnConfirmText != null) {
			mConfirmBtn.setText(mBtnConfirmText);
		}

		// A null or empty mMsg hides the message view. A spannable set afterwards then lands on
		// the hidden view, so mSp shows only when mMsg is non-empty.
		if (!TextUtils.isEmpty(mMsg))
		mMessage.setText(mMsg);
		else mMessage.setVisibility(View.GONE);

		mConfirmBtn.setOnClickListener(mOnClickListener);

		// Only null hides the detail line; an empty string leaves the view visible but blank.
		if (mDetailMsg != null) {
			mDetailMessage.setText(mDetailMsg);
			FontUtils.setFontNR(mDetailMessage);
		} else mDetailMessage.setVisibility(View.GONE);

		// Unless one of the two-button constructors was used, this code neither shows the cancel
		// button nor wires it to a listener.
		if (mIsTwoButton) {
			mCancelBtn = view.findViewById(R.id.popup_cancel);
			mCancelBtn.setVisibility(View.VISIBLE);
			if (mBtnCancelText != null) mCancelBtn.setText(mBtnCancelText);
			mCancelBtn.setOnClickListener(mOnClickListener);
		}

		// 0 means no color was set, so the layout's color is kept.
		if (mColor != 0) mMessage.setTextColor(mColor);

		if (mSp != null) {
			mMessage.setText(mSp);
		}

		FontUtils.setFontNR(mMessage);
		FontUtils.setFontNR(mConfirmBtn);
		FontUtils.setFontNR(mCancelBtn);

		return view;
	}

	public void setMsgTextColor(int color) {
		this.mColor = color;
	}

	public void setMsgSpannableText(SpannableStringBuilder sp) {
		this.mSp = sp;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only the back key reaches onCancel, because BasePopup blocks outside touches and the
		// buttons close through dismiss, which does not call onCancel. The listener therefore gets
		// one callback per close.
		if (mListener != null && mIsBackCancel) mListener.onClick(this, BaseDialogListener.STATE_CANCEL); // BACK KEY 처리로 팝업을 닫을 경우 취소클릭 Listener Call
		super.onCancel(dialog);
	}
}
