/*
 * Shows a yes/no confirmation dialog, built and reused the same lazy way as the single-button
 * dialog. Either button dismisses it, but only the yes button reaches the callback given to the
 * constructor. The No button, the back key and Hide all close it without any callback. Outside
 * touches are ignored.
 */
package com.priratia.mxweather.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.priratia.mxweather.R;

/**
 * 是否确定对话框
 */
public class WthDialogYesNo implements View.OnClickListener
{
	private final Context		mContext;
	/**
	 * Called only for the yes button; may be null.
	 */
	private final OnButtonClickListener	mYesClickListener;			// 按钮单击事件的回调接口

	private Dialog		m_oDialog = null;							// 对话框对象

	// Views

	private View		mViewRoot = null;

	private TextView	mTextView_Content = null;

	private Button		mButton_Yes = null;
	private Button		mButton_No = null;

	/**
	 * Constructor for WthDialogYesNo
	 * @param context the context of activity, use for create dialog.
	 */
	public WthDialogYesNo(Context context, OnButtonClickListener yesClickListener)
	{
		this.mContext = context;
		this.mYesClickListener = yesClickListener;
	}

	public void Show(String contentText)
	{
		if (this.m_oDialog == null)
			this.m_oDialog = new Dialog(this.mContext, R.style.Dialog_Style);
		if (this.mViewRoot == null)
			this.mViewRoot = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_yes_no, null);
		if (this.mTextView_Content == null)
		{
			this.mTextView_Content = (TextView) this.mViewRoot.findViewById(R.id.TextView_Content);
		}
		if (mTextView_Content != null)
			mTextView_Content.setText(contentText);
		// Each button gets this object as its listener once, on the first Show that finds it; a
		// null lookup is retried next time.
		if (this.mButton_Yes == null)
		{
			this.mButton_Yes = (Button) this.mViewRoot.findViewById(R.id.Button_Yes);
			if (this.mButton_Yes != null)
				this.mButton_Yes.setOnClickListener(this);
		}
		if (this.mButton_No == null)
		{
			this.mButton_No = (Button) this.mViewRoot.findViewById(R.id.Button_No);
			if (this.mButton_No != null)
				this.mButton_No.setOnClickListener(this);
		}
		// The root view is reused, so the content text updated above is shown without inflating
		// again.
		this.m_oDialog.setContentView(this.mViewRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.m_oDialog.setCanceledOnTouchOutside(false);    // 默认不允许消除对话框
		// The back key cancels the dialog without calling the yes listener, the same result as
		// pressing No.
		this.m_oDialog.setCancelable(true);                 // 默认可以消除对话框
		this.m_oDialog.show();
	}

	public void Hide()
	{
		if (this.m_oDialog != null && this.m_oDialog.isShowing())
			this.m_oDialog.dismiss();
	}

	@Override
	public void onClick(View oView)
	{
		// Hide runs before the id is checked, so every click closes the dialog; only Button_Yes
		// then calls the listener.
		this.Hide();
		switch (oView.getId())
		{
		case R.id.Button_Yes:
			if (mYesClickListener != null)
				mYesClickListener.onClick();
			break;

		case R.id.Button_No:
			break;

		default:
			break;
		}
	}

	// 按钮点击事件的回调接口

	public interface OnButtonClickListener
	{
		void onClick();
	}
}
