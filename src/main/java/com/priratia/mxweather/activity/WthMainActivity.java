/*
 * Shows one swipeable page per city and drives refresh, exit, city-list editing and update
 * prompts. Page 0 is the located city, and each later page is a selected city from the shared
 * weather service. A refresh asks the current page's fragment for request handles. Service
 * responses remove those handles one by one, and when none remain the animation stops and an error
 * dialog appears if any code was not a success. A one-minute handler message ends a refresh that
 * never completes. A private listener is registered with the service in onCreate and removed in
 * onDestroy, and it forwards city changes, weather responses, connection changes and upgrade info
 * to this activity.
 */
package com.priratia.mxweather.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.R;
import com.priratia.mxweather.dialog.WthDialogEnter;
import com.priratia.mxweather.dialog.WthDialogYesNo;
import com.priratia.mxweather.fragment.WthDetailInfoFragment;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthServiceListener;
import com.priratia.mxweather.update.UpdateManager;
import com.priratia.mxweather.update.UpgradeInfo;
import com.priratia.tspv2.tsp.TspcResultRetEn;
import com.priratia.tspv2.wth.rslt.WthWeatherRslt;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltInfo;

import java.util.ArrayList;

public class WthMainActivity extends FragmentActivity
    implements
        View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * onActivityResult acts on a city-list result only when it carries this code. The extra named
     * below then gives the pager position to show.
     */
    public static final int START_CITY_LIST_EDIT_ACTIVITY_RESULT_CODE = 1;
    public static final String INTENT_EXTRA_NAME_SELECT_INDEX = "intent_extra_name_select_index";

    private static final String PREFIX = "WthMainActivity";
    private static final int MESSAGE_WHAT_REFRESH_TIME_OUT = 1;
    /**
     * 60000 ms is one minute. If any handle of a refresh is still outstanding by then,
     * onRefreshTimeOut abandons the refresh and reports a network error.
     */
    private static final long MESSAGE_WHAT_REFRESH_TIME_OUT_DELAY_MILLIS = 60000;
    private static final int MENU_ITEM_ID_CHECK_FOR_UPDATES = 2;

    private final static int START_CITY_LIST_EDIT_ACTIVITY_REQUEST_CODE = 1;
    private ViewPager m_oViewPager = null;
    private ImageView m_oImageView_Animation = null;
    private TextView m_oTextView_CityName = null;
    private MyWthServiceListener m_oMyWthServiceListener = null;

    /**
     * Handles of the refresh in flight. A non-empty list means a refresh is running, which blocks
     * further refresh taps and keeps the animation view visible.
     */
    private ArrayList<Long> m_oRefreshReqHandle = null;
    /**
     * Result codes gathered as handles complete. The list is reset to null at each new refresh and
     * on timeout, so only the current refresh decides whether the error dialog shows.
     */
    private ArrayList<Integer> m_oRefreshResultCode = null;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * timeout and the delayed exit runnables run on the UI thread.
     */
    private final Handler m_oMyHandler = new Handler(){

        @Override
        public void handleMessage(Message oMessage){
            switch( oMessage.what )
            {
                case MESSAGE_WHAT_REFRESH_TIME_OUT:
                    onRefreshTimeOut();
                    break;

                default:
                    super.handleMessage( oMessage );
            }
        }
    };

    @Override
    protected void onCreate(Bundle oSavedInstanceState) {
        super.onCreate(oSavedInstanceState);
        MXApplication.Log_i(PREFIX, "onCreate()");
        setContentView(R.layout.wth_main_activity);

        // Order matters: BindEvent finds the ViewPager that MakeListData gives an adapter, and
        // UpdateForm reads the pager's current item only once the pages exist.
        Initialize();
        BindEvent();
        MakeListData();
        UpdateForm();
        // Applies upgrade info the service may already hold. The toast flag is still false here,
        // so missing or current info produces no toast.
        if (MXApplication.m_oWthService != null) {
            OnUpgradeInfo(MXApplication.m_oWthService.getUpgradeInfo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MXApplication.Log_i(PREFIX, "onDestroy()");
        // Removes the listener and any pending timeout, so neither calls back into a destroyed
        // activity.
        UnInitialize();
    }

    @Override
    protected void onActivityResult(int iRequestCode, int iResultCode, Intent oIntent) {
        switch( iRequestCode )
        {
            case START_CITY_LIST_EDIT_ACTIVITY_REQUEST_CODE:
                if( iResultCode == START_CITY_LIST_EDIT_ACTIVITY_RESULT_CODE ) {
                    Bundle oBundle = null;
                    if( oIntent != null ) {
                        oBundle = oIntent.getExtras();
                    }
                    // Missing extras or a missing key leave the current page as it is.
                    if( (oBundle != null) &&
                        oBundle.containsKey( INTENT_EXTRA_NAME_SELECT_INDEX ) &&
                        (m_oViewPager != null) ) {
                        m_oViewPager.setCurrentItem( oBundle.getInt( INTENT_EXTRA_NAME_SELECT_INDEX ) );
                    }
                }
                break;

            default:
                super.onActivityResult(iRequestCode, iResultCode, oIntent);
                break;
        }
    }

    private void showExitDialog(){
        new WthDialogYesNo( this, new WthDialogYesNo.OnButtonClickListener() {
            public void onClick(){
                // Runs 20 ms later on the UI handler, after the dialog's click has returned. It
                // stops the service, finishes the activity and then ends the process.
                m_oMyHandler.postDelayed( new Runnable() {
                    public void run() {
                        if (MXApplication.m_oWthService != null) {
                            MXApplication.m_oWthService.stopSelf();
                        }
                        WthMainActivity.this.finish();
                        System.exit(0);
                    }
                }, 20 );
            }
        }).Show( "确定退出旅鸟天气？" );
    }

    @Override
    public boolean onKeyDown( int iKeyCode, KeyEvent oKeyEvent ) {
        boolean bIs = false;
        switch( iKeyCode)
        {
            // Back never leaves directly. It asks for confirmation and consumes the key by
            // returning true.
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                bIs = true;
                break;
            default:
                bIs = super.onKeyDown( iKeyCode, oKeyEvent );
                break;
        }
        return bIs;
    }

    public void onClick(View oView) {
        switch( oView.getId() )
        {
            case R.id.ImageButton_Return:
                showExitDialog();
                break;

            case R.id.ImageButton_Refresh:
                // Ignores taps while an earlier refresh still has outstanding handles.
                if( (m_oRefreshReqHandle != null) && (!m_oRefreshReqHandle.isEmpty()) ) {
                    break;
                }
                if( m_oViewPager != null ) {
                    int iPosition = m_oViewPager.getCurrentItem();
                    MyFragmentStatePagerAdapter oMyFragmentStatePagerAdapter = (MyFragmentStatePagerAdapter)m_oViewPager.getAdapter();
                    if( oMyFragmentStatePagerAdapter != null ) {
                        // Null when the pager does not currently hold that page, and then the tap
                        // does nothing.
                        WthDetailInfoFragment oWthDetailInfoFragment = oMyFragmentStatePagerAdapter.getFragment( iPosition );
                        if( oWthDetailInfoFragment != null ) {
                            // The fragment returns the handles of the requests it started. A null
                            // or empty result starts no animation and no timeout, and it leaves
                            // the button usable again.
                            m_oRefreshReqHandle = oWthDetailInfoFragment.Refresh();
                            m_oRefreshResultCode = null;
                            if( (m_oRefreshReqHandle != null) && (!m_oRefreshReqHandle.isEmpty()) ) {
                                if( m_oImageView_Animation != null ) {
                                    // The cast assumes the animation view's drawable is an
                                    // AnimationDrawable.
                                    AnimationDrawable oAnimationDrawable = (AnimationDrawable)m_oImageView_Animation.getDrawable();
                                    if( oAnimationDrawable != null ) {
                                        oAnimationDrawable.start();
                                    }
                                }
                                // Keeps at most one timeout pending, measured from this latest
                                // refresh.
                                if( m_oMyHandler.hasMessages( MESSAGE_WHAT_REFRESH_TIME_OUT ) ) {
                                    m_oMyHandler.removeMessages( MESSAGE_WHAT_REFRESH_TIME_OUT );
                                }
                                m_oMyHandler.sendEmptyMessageDelayed( MESSAGE_WHAT_REFRESH_TIME_OUT,
                                                                     MESSAGE_WHAT_REFRESH_TIME_OUT_DELAY_MILLIS );
                                UpdateImageViewAnimation();
                            }
                        }
                    }
                }
                break;

            case R.id.LinearLayout_City:
                Intent oIntent = new Intent( this, WthCityListEditActivity.class );
                // The result comes back through onActivityResult, which may switch pages.
                startActivityForResult( oIntent, START_CITY_LIST_EDIT_ACTIVITY_REQUEST_CODE );
                break;

            default:
                break;
        }
    }

    public void onPageScrollStateChanged(int iState) {
    }

    public void onPageScrolled(int iPosition, float fPersent, int iPixel) {
    }

    /**
     * Keeps the title bar's city name in step with the page shown.
     */
    public void onPageSelected(int iPosition) {
        UpdateTextViewCityName();
    }

    /**
     * Keeps fragments by position as instantiateItem creates or restores them and forgets them in
     * destroyItem, so getFragment finds only pages the pager currently holds.
     */
    private class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter{

        private SparseArray<WthDetailInfoFragment> m_oWthDetailInfoFragments = new SparseArray<WthDetailInfoFragment>();

        public MyFragmentStatePagerAdapter(FragmentManager oFm) {
            super(oFm);
        }

        @Override
        public int getCount() {
            // Page 0 is always the located city, so the count is 1 plus the selected cities. For
            // example, three selected cities give four pages, and with no service there is just
            // one page.
            int iCount = 1;
            if( MXApplication.m_oWthService != null ) {
                ArrayList<WthDistInfo> oWthCityInfos = MXApplication.m_oWthService.GetSelectCityInfos();
                if( oWthCityInfos != null ) {
                    iCount += oWthCityInfos.size();
                }
            }
            return iCount;
        }

        @Override
        public Fragment getItem(int iPosition) {
            // Pages 1..n stand for selected-city index position-1, as UpdateTextViewCityName also
            // assumes.
            return WthDetailInfoFragment.NewInstance( iPosition );
        }

        @Override
        public Object instantiateItem(ViewGroup oContainer, int iPosition) {
            Object oObject = super.instantiateItem( oContainer, iPosition );
            // super may restore an existing fragment rather than call getItem, and either way the
            // returned fragment is recorded under its position.
            m_oWthDetailInfoFragments.put( iPosition, (WthDetailInfoFragment)oObject );
            return oObject;
        }

        @Override
        public void destroyItem(ViewGroup oContainer, int iPosition, Object oObject) {
            super.destroyItem( oContainer, iPosition, oObject );
            // Dropping the entry stops getFragment from handing out a destroyed fragment.
            m_oWthDetailInfoFragments.remove( iPosition );
        }

        public WthDetailInfoFragment getFragment( int iPosition ) {
            return m_oWthDetailInfoFragments.get( iPosition, null );
        }
    }

    private void Initialize() {
        // Guards against registering twice. If the service is null at creation, no listener is
        // ever registered for this activity instance.
        if( (MXApplication.m_oWthService != null) && (m_oMyWthServiceListener == null) ) {
            m_oMyWthServiceListener = new MyWthServiceListener();
            MXApplication.m_oWthService.RegisterListener( m_oMyWthServiceListener );
        }
    }

    private void UnInitialize() {
        if( (MXApplication.m_oWthService != null) && (m_oMyWthServiceListener != null) ) {
            MXApplication.m_oWthService.UnRegisterListener( m_oMyWthServiceListener );
            m_oMyWthServiceListener = null;
        }
        m_oMyHandler.removeMessages( MESSAGE_WHAT_REFRESH_TIME_OUT );
    }

    private void BindEvent() {
        View oView = findViewById( R.id.ImageButton_Return );
        if(oView != null) {
            oView.setOnClickListener(this);
        }
        oView = findViewById( R.id.ImageButton_Refresh );
        if( oView != null ) {
            oView.setOnClickListener(this);
        }
        m_oViewPager = (ViewPager)findViewById( R.id.ViewPager );
        if( m_oViewPager != null ) {
            // Page changes then reach onPageSelected, which updates the city name.
            m_oViewPager.setOnPageChangeListener(this);
        }
        m_oImageView_Animation = (ImageView)findViewById( R.id.ImageView_Animation );
        if( m_oImageView_Animation != null ) {
            // Clicks on the animation image reach onClick, but that method has no case for this
            // id, so they do nothing.
            m_oImageView_Animation.setOnClickListener(this);
        }
        oView = findViewById( R.id.LinearLayout_City );
        if( oView != null ) {
            oView.setOnClickListener(this);
        }
        m_oTextView_CityName = (TextView)findViewById( R.id.TextView_CityName );
    }

    private void MakeListData() {
        if( m_oViewPager != null ) {
            m_oViewPager.setAdapter(
                    new MyFragmentStatePagerAdapter(getSupportFragmentManager()) );
        }
    }

    private void UpdateForm() {
        UpdateImageViewAnimation();
        UpdateTextViewCityName();
    }

    private void UpdateImageViewAnimation() {
        if( m_oImageView_Animation != null ) {
            // Visible only while a refresh has outstanding handles, and invisible otherwise.
            if( (m_oRefreshReqHandle != null) && (!m_oRefreshReqHandle.isEmpty()) ) {
                m_oImageView_Animation.setVisibility( View.VISIBLE );
            } else {
                m_oImageView_Animation.setVisibility( View.INVISIBLE );
            }
        }
    }

    private void UpdateTextViewCityName() {
        if( m_oTextView_CityName != null ) {
            int iCityIndex = 0;
            if( m_oViewPager != null ) {
                iCityIndex = m_oViewPager.getCurrentItem();
            }
            String strCityName = null;
            if( MXApplication.m_oWthService != null ) {
                // Position 0 shows the located city. Any other position maps to the selected list
                // one lower, so page 2 shows selected city 1. An absent entry or out-of-range
                // index shows "--", and with no service the text is set to null.
                if( iCityIndex == 0 ) {
                    WthDistInfo oWthCityInfo = MXApplication.m_oWthService.GetLocateCityInfo();
                    if( oWthCityInfo != null ) {
                        strCityName = oWthCityInfo.GetName();
                    } else {
                        strCityName = "--";
                    }
                } else {
                    iCityIndex--;
                    ArrayList<WthDistInfo> oWthCityInfos = MXApplication.m_oWthService.GetSelectCityInfos();
                    if( (oWthCityInfos != null) && (iCityIndex >= 0) && (iCityIndex < oWthCityInfos.size()) ) {
                        WthDistInfo oWthCityInfo = oWthCityInfos.get( iCityIndex );
                        if( oWthCityInfo != null ) {
                            strCityName = oWthCityInfo.GetName();
                        } else {
                            strCityName = "--";
                        }
                    } else {
                        strCityName = "--";
                    }
                }
            }
            m_oTextView_CityName.setText( strCityName );
        }
    }

    private void OnLocateCityInfoChange(WthDistInfo oWthCityInfo) {
        UpdateTextViewCityName();
    }

    private void OnSelectCityInfosAdd(WthDistInfo oWthCityInfo) {
        if((m_oViewPager != null) && (m_oViewPager.getAdapter() != null) ) {
            // notifyDataSetChanged makes the pager call getCount again, so a city that was added
            // or removed changes the number of pages.
            m_oViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private void OnSelectCityInfosDel(WthDistInfo oWthCityInfo) {
        if((m_oViewPager != null) && (m_oViewPager.getAdapter() != null) ) {
            m_oViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private void OnWeatherResponse( long lRequestHandle,  int iResultCode) {
        // Boxing to Long makes this call remove(Object), not remove(int index). Handles from other
        // requests, or responses after a timeout has nulled the list, are ignored.
        if( (m_oRefreshReqHandle != null) && (m_oRefreshReqHandle.remove( Long.valueOf( lRequestHandle ) )) ) {
            if( m_oRefreshResultCode == null ) {
                m_oRefreshResultCode = new ArrayList<Integer>();
            }
            m_oRefreshResultCode.add( iResultCode );
            // The last outstanding response ends the refresh. For example, with two handles
            // answered OK and then with an error, the dialog appears after the second response.
            if( m_oRefreshReqHandle.isEmpty() ) {
                m_oMyHandler.removeMessages( MESSAGE_WHAT_REFRESH_TIME_OUT );
                if( m_oImageView_Animation != null ) {
                    AnimationDrawable oAnimationDrawable =
                            (AnimationDrawable)m_oImageView_Animation.getDrawable();
                    if( oAnimationDrawable != null ) {
                        oAnimationDrawable.stop();
                    }
                }
                // 显示错误消息框
                if( bIsNeedShowErrorDialog() ) {
                    WthDialogEnter oWthDialogEnter = new WthDialogEnter( this, null );
                    oWthDialogEnter.Show( getResources().getString( R.string.wth_network_error ) );
                }
                UpdateImageViewAnimation();
            }
        }
    }


    /**
     * Nulling the handle list makes late responses fall through OnWeatherResponse's guard. The
     * error dialog shows whatever codes had arrived.
     */
    private void onRefreshTimeOut() {
        MXApplication.Log_e(PREFIX, "onRefreshTimeOut().");
        m_oRefreshReqHandle = null;
        m_oRefreshResultCode = null;
        if( m_oImageView_Animation != null ) {
            AnimationDrawable oAnimationDrawable =
                    (AnimationDrawable)m_oImageView_Animation.getDrawable();
            if( oAnimationDrawable != null ) {
                oAnimationDrawable.stop();
            }
        }
        // 显示错误消息框
        WthDialogEnter oWthDialogEnter = new WthDialogEnter( this, null );
        oWthDialogEnter.Show( getResources().getString( R.string.wth_network_error ) );
        UpdateImageViewAnimation();
    }

    /**
     * Codes OK and OK_EMPTY count as success. Any other code, including -100 for a null result,
     * shows the dialog. Null entries are skipped, and no codes means no dialog.
     */
    private boolean bIsNeedShowErrorDialog() {
        boolean bIs = false;
        for( int i = 0 ; (m_oRefreshResultCode != null) && (i < m_oRefreshResultCode.size()) ; i++ ) {
            Integer oInteger = m_oRefreshResultCode.get( i );
            if( (oInteger != null) &&
                (oInteger.intValue() != TspcResultRetEn.OK) && (oInteger.intValue() != TspcResultRetEn.OK_EMPTY) ) {
                bIs = true;
                break;
            }
        }
        return bIs;
    }
    
    @Override  
    public boolean onCreateOptionsMenu( Menu oMenu ) {
        String strCheckForUpdates = getResources().getString( R.string.check_for_updates );
        // The only menu item, with id 2 and order 1.
        oMenu.add( Menu.NONE, MENU_ITEM_ID_CHECK_FOR_UPDATES, 1, strCheckForUpdates );
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu oMenu ) {
        return true;
    }

    @Override  
    public boolean onOptionsItemSelected( MenuItem oMenuItem ) {
        switch( oMenuItem.getItemId() ) {
            case MENU_ITEM_ID_CHECK_FOR_UPDATES:
                if( MXApplication.m_oWthService != null ) {
                    // Set before the check starts, so the resulting OnUpgradeInfo call reports by
                    // toast even when there is no newer version or the check failed.
                    m_bIsNeedToastTipsWhenUpdate = true;
                    MXApplication.m_oWthService.checkForUpdates();
                    Toast.makeText( this, R.string.checking_for_updates_wait, Toast.LENGTH_SHORT ).show();
                }
                break;

            default:
                break;
        }
        return false;  
    }
    
    /**
     * True only between a menu-started check and the next OnUpgradeInfo call. Info delivered at
     * startup or unprompted therefore never toasts "newest" or "failed".
     */
    private boolean m_bIsNeedToastTipsWhenUpdate = false;
    private void OnUpgradeInfo( final UpgradeInfo oUpgradeInfo ) {
        if( oUpgradeInfo != null ) {
            // 存在新版本
            int localVersionCode = MXApplication.getVersionCode( this );
            // A newer version exists when the server's verCode exceeds the local version code.
            if( oUpgradeInfo.verCode() > localVersionCode ) {
                // 强制升级
                if( oUpgradeInfo.force() >= localVersionCode ) {
                    showNewVersionDialog( oUpgradeInfo, true );
                // 普通升级
                } else {
                    showNewVersionDialog( oUpgradeInfo, false );
                }
            } else {
                if( m_bIsNeedToastTipsWhenUpdate ) {
                    Toast.makeText( this, R.string.already_the_newest_version, Toast.LENGTH_SHORT ).show();
                }
            }
        } else {
            if( m_bIsNeedToastTipsWhenUpdate ) {
                Toast.makeText( this, R.string.check_for_updates_failed, Toast.LENGTH_SHORT ).show();
            }
        }
        // Cleared on every path, so only one result is toasted per menu request.
        m_bIsNeedToastTipsWhenUpdate = false;
    }
  
    private void showNewVersionDialog( final UpgradeInfo oUpgradeInfo, final boolean bIsForce ) {  
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( R.string.find_new_version );
        builder.setMessage( oUpgradeInfo.info() );
        builder.setPositiveButton( R.string.enter, new DialogInterface.OnClickListener() {  
            public void onClick( DialogInterface dialog, int which ) {
                dialog.dismiss();
                // The URL built from the version name and APK name is opened with ACTION_VIEW,
                // leaving the download to whatever app handles it.
                String strURL = UpdateManager.getDownloadApkURL(
                        WthMainActivity.this,
                        oUpgradeInfo.verName(),
                        oUpgradeInfo.apkName() );
                Uri oUri = Uri.parse( strURL );
                Intent oIntent = new Intent( Intent.ACTION_VIEW, oUri );
                WthMainActivity.this.startActivity( oIntent );
                // A forced update also stops the service and ends the process 20 ms later, the
                // same way the exit dialog does.
                if( bIsForce ) {
                    m_oMyHandler.postDelayed( new Runnable() {
                        public void run() {
                            if( MXApplication.m_oWthService != null ) {
                                MXApplication.m_oWthService.stopSelf();
                            }
                            WthMainActivity.this.finish();
                            System.exit( 0 );
                        }
                    }, 20 );
                }
            }
        });
        // The forced dialog has no cancel button, and with setCancelable(false) the positive
        // button is its only way out.
        if( !bIsForce ) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int which ) {
                    dialog.dismiss();
                }  
            });
        }
        builder.create().setCanceledOnTouchOutside( false );
        builder.setCancelable( false );
        builder.show();
    }
    
    /**
     * Relays service callbacks to the activity. Callbacks with empty bodies are ignored on this
     * screen.
     */
    private class MyWthServiceListener implements WthServiceListener{

        public void OnDistrictDownloadFinish() {
        }

        public void OnLocateCityChange(WthDistInfo oWthCityInfo) {
            WthMainActivity.this.OnLocateCityInfoChange( oWthCityInfo );
        }

        public void OnSelectCityAdd(WthDistInfo oWthCityInfo) {
            WthMainActivity.this.OnSelectCityInfosAdd( oWthCityInfo );
        }

        public void OnSelectCityDel(WthDistInfo oWthCityInfo) {
            WthMainActivity.this.OnSelectCityInfosDel( oWthCityInfo );
        }

        public void OnWeatherResponse( long lRequestHandle, WthWeatherRslt weatherResult) {
            // Reduces a response to its handle and result code, which is all the refresh
            // bookkeeping needs.
            int iResultCode = -100;
            if( weatherResult != null ) {
                iResultCode = weatherResult.resultCode();
            }
            WthMainActivity.this.OnWeatherResponse( lRequestHandle, iResultCode  );
        }

        public void OnLocateCityWthInfoUpdate(WthWeatherRsltInfo oWthWeatherRsltInfo) {
        }

        public void OnSelectCityWthInfoUpdate(WthDistInfo oWthCityInfo, WthWeatherRsltInfo oWthWeatherRsltInfo) {
        }

        public void OnSdlConnectedStatusChanged(boolean bIsConnected) {
            // A connection replaces this screen with WthSdlConnectedActivity. A disconnection is
            // not handled here.
            if( bIsConnected ) {
                Intent oIntent = new Intent( WthMainActivity.this, WthSdlConnectedActivity.class );
                WthMainActivity.this.startActivity( oIntent );
                WthMainActivity.this.finish();
            }
        }

        public void OnUpgradeInfo( UpgradeInfo oUpgradeInfo ) {
            WthMainActivity.this.OnUpgradeInfo( oUpgradeInfo );
        }
    }
}
