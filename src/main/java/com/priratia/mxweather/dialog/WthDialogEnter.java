/*
 * Shows a single-button message dialog. The dialog, its inflated layout and its child views are
 * created on the first Show and reused afterwards, so later calls only replace the text and show
 * it again. The back key and outside touches cannot close it; only the button or Hide can.
 * Pressing the button dismisses the dialog first and then calls the optional callback given to the
 * constructor.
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
 * 确定对话框
 */
public class WthDialogEnter implements View.OnClickListener
{
	private Context		m_oContext = null;
	
	/**
	 * May be null, in which case the button only closes the dialog.
	 */
	private OnButtonEnterClick	m_oOnButtonEnterClick = null;	// 按钮点击事件的回调接口
	
	// Views
	
	private Dialog		m_oDialog = null;
	
	private View		m_oViewRoot = null;
	
	private TextView	m_oTextView_Content = null;
	
	private Button		m_oButton_Enter = null;
	
	/**
	 * Constructor for WthDialogEnter
	 * @param oContext the context of activity, use for create dialog.
	 */
	public WthDialogEnter( Context oContext, OnButtonEnterClick oOnButtonEnterClick )
	{
		this.m_oContext = oContext;
		this.m_oOnButtonEnterClick = oOnButtonEnterClick;
	}
	
	public void Show( String strContent )
	{
		if( this.m_oDialog == null )
			this.m_oDialog = new Dialog( this.m_oContext, R.style.Dialog_Style );
		if( this.m_oViewRoot == null )
			this.m_oViewRoot = LayoutInflater.from( this.m_oContext ).inflate( R.layout.dialog_enter, null );
		if( this.m_oTextView_Content == null )
		{
			this.m_oTextView_Content = (TextView) this.m_oViewRoot.findViewById( R.id.TextView_Content );
		}
		if( this.m_oTextView_Content != null )
			this.m_oTextView_Content.setText( strContent );
		// The click listener is attached only when the button is first found, so repeated Show
		// calls do not attach it again; if the lookup returns null, it is retried on the next
		// Show.
		if( this.m_oButton_Enter == null )
		{
			this.m_oButton_Enter = (Button) this.m_oViewRoot.findViewById( R.id.Button_Enter );
			if( this.m_oButton_Enter != null )
				this.m_oButton_Enter.setOnClickListener( this );
		}
		
		// The same root view is set as content on every Show, so text set above on the reused
		// TextView is what appears.
		this.m_oDialog.setContentView( this.m_oViewRoot, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		this.m_oDialog.setCanceledOnTouchOutside( false );	// 默认不允许消除对话框
		this.m_oDialog.setCancelable( false );				// 默认不允许消除对话框
		this.m_oDialog.show();
	}
	
	public void Hide()
	{
		// Safe to call before any Show or when already hidden: it does nothing unless the dialog
		// exists and is showing.
		if( this.m_oDialog != null && this.m_oDialog.isShowing() )
			this.m_oDialog.dismiss();
	}

	@Override
	public void onClick( View oView )
	{
		switch( oView.getId() )
		{
		case R.id.Button_Enter:
			// Hiding before the callback means a callback that calls Show again leaves the dialog
			// visible instead of having it dismissed afterwards.
			this.Hide();
			if( this.m_oOnButtonEnterClick != null )
				this.m_oOnButtonEnterClick.onClick();
			break;
			
		default:
			break;
		}
	}
	
// 	按钮点击事件的回调接口
	
	public interface OnButtonEnterClick
	{
		void onClick();
	}
}
