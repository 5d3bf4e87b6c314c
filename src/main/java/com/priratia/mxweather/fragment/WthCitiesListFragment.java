/*
 * Shows provinces as groups and their cities as children in an expandable list. The adapter reads
 * both from the shared weather service in MXApplication on every call instead of keeping a copy.
 * The fragment registers a service listener in onCreate and removes it in onDestroy. The only
 * event it acts on is the end of the district download, which refreshes the adapter so data that
 * arrives later appears. Tapping a city that is not yet selected asks the service to select it and
 * finishes the hosting activity.
 */
package com.priratia.mxweather.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.R;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthServiceListener;
import com.priratia.mxweather.update.UpgradeInfo;
import com.priratia.tspv2.wth.rslt.WthWeatherRslt;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltInfo;

/**
 * 城市列表
 */
public class WthCitiesListFragment extends Fragment implements ExpandableListView.OnChildClickListener
{
	private ExpandableListView			m_oExpandableListView = null;				// ExpandableListView对象
	
	private MyExpandableListAdapter		m_oMyExpandableListAdapter = null;			// ExpandableListAdapter对象
	
	/**
	 * Non-null only between registration in onCreate and removal in onDestroy; the null check in
	 * onCreate keeps the listener from being registered twice.
	 */
	private MyWthServiceListener		m_oMyWthServiceListener = null;
	
// constructor & destructor
	
	public WthCitiesListFragment()
	{	
	}

// override Fragment
	
	@Override
	public void onCreate( Bundle oBundle )
	{
		super.onCreate( oBundle );
		
		// If the service does not exist yet, no listener is registered, and the list will not
		// refresh when the district download finishes.
		if( MXApplication.m_oWthService != null && this.m_oMyWthServiceListener == null )
		{
			this.m_oMyWthServiceListener = new MyWthServiceListener();			
			MXApplication.m_oWthService.RegisterListener( this.m_oMyWthServiceListener );
		}
	}
	
	@Override
    public View onCreateView( LayoutInflater oLayoutInflater, ViewGroup oViewGroup, Bundle oBundle )
    {
		// 载入布局
        View oView = oLayoutInflater.inflate( R.layout.wth_cities_list_fragment, oViewGroup, false );
        
        // Order matters: BindEvent must find the list view first, because MakeListData creates and
        // attaches the adapter only when m_oExpandableListView is non-null.
        this.BindEvent( oView );
        this.MakeListData();
        this.UpdateForm();
        
        return oView;
    }
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Unregistering stops the service from calling back into a destroyed fragment; clearing
		// the field lets a later onCreate register again.
		if( MXApplication.m_oWthService != null && this.m_oMyWthServiceListener != null )
		{
			MXApplication.m_oWthService.UnRegisterListener( this.m_oMyWthServiceListener );			
			this.m_oMyWthServiceListener = null;
		}
	}
	
// override OnChildClickListener
	
	@Override
	public boolean onChildClick( ExpandableListView oExpandableListView, View oView, int iGroupPosition, int iChildPosition, long lId )
	{
		// Stays false when there is no service, no adapter, no city or the city is already
		// selected, so the list applies its default click handling.
		boolean bResult = false;
		
		if( MXApplication.m_oWthService != null )
		{
			WthDistInfo oWthCityInfo = null;
			if( this.m_oMyExpandableListAdapter != null )
				oWthCityInfo = (WthDistInfo) this.m_oMyExpandableListAdapter.getChild( iGroupPosition, iChildPosition );
			if( oWthCityInfo != null )
			{
				// An already selected city is ignored, so it is not selected twice and the screen
				// stays open.
				if( MXApplication.m_oWthService.bIsCityInfoSelected( oWthCityInfo ) == false )
				{
					MXApplication.m_oWthService.SelectCity( oWthCityInfo );
					// Finishing the host activity returns to the previous screen once the service
					// has the new city.
					this.getActivity().finish();
					bResult = true;
				}
			}
		}
		
		return bResult;
	}

// private	
	
	private void BindEvent( View oViewRoot )
	{
		// 绑定事件事件
		this.m_oExpandableListView = (ExpandableListView) oViewRoot.findViewById( R.id.ExpandableListView );	
		if( this.m_oExpandableListView != null )
			this.m_oExpandableListView.setOnChildClickListener( this );
	}

	private void MakeListData()
	{
		// 构造列表数据	
		if( this.m_oExpandableListView != null )
		{
			this.m_oMyExpandableListAdapter = new MyExpandableListAdapter();
			this.m_oExpandableListView.setAdapter( this.m_oMyExpandableListAdapter );
		}		
	}

	private void UpdateForm()
	{
	}	
	
	private void OnDistrictDownloadFinish()
	{
		// Makes the list ask the adapter again for counts and rows, which now come from the
		// updated service data.
		if( this.m_oMyExpandableListAdapter != null )
			this.m_oMyExpandableListAdapter.notifyDataSetChanged();
	}
	
// inner Class	
	
	// 可展开的列表Adapter类
	
	private class MyExpandableListAdapter extends BaseExpandableListAdapter
	{	
		/**
		 * Group显示Holder
		 */
		private class GroupHolder
		{
			public TextView		m_oTextView_ProvinceName	= null;		// 省份名称
			public ImageView	m_oImageView_Arrow			= null;		// 箭头图片
		}
		
		/**
		 * Child显示Holder
		 */
		private class ChildHolder
		{
			public ImageView	m_oImageView_CheckBox		= null;		// 复选框
			public TextView		m_oTextView_CityName		= null;		// 城市名称
		}
		
	// override ExpandableListAdapter
				
		@Override
		public int getGroupCount()
		{
			int iResult = 0;
			
			// The count is read live from the service; without a service it is 0, so the list
			// shows no groups.
			if( MXApplication.m_oWthService != null )
				iResult = MXApplication.m_oWthService.GetProvinceInfos().size();
			
			return iResult;
		}

		@Override
		public Object getGroup( int iGroupPosition )
		{
			Object oResult = null;
			
			if( MXApplication.m_oWthService != null )
				oResult = MXApplication.m_oWthService.GetProvinceInfos().get( iGroupPosition );
			
			return oResult;
		}

		@Override
		public long getGroupId( int iPosition )
		{
			// Ids are just positions; hasStableIds returns false, so the list does not rely on
			// them across data changes.
			return iPosition;
		}

		@Override
		public View getGroupView( int iGroupPosition, boolean bExpanded, View oConvertView, ViewGroup oParent )
		{
			GroupHolder oGroupHolder = null;			
			// Recycling: a row layout is inflated and its child views looked up once, then cached
			// in the tag and reused for later groups.
			if( oConvertView == null )
			{
				oConvertView = LayoutInflater.from( WthCitiesListFragment.this.getActivity() ).inflate( R.layout.wth_cities_list_fragment_expandablelistview_group, oParent, false );
				oGroupHolder = new GroupHolder();

				oGroupHolder.m_oTextView_ProvinceName = (TextView) oConvertView.findViewById( R.id.TextView_ProvinceName );
				oGroupHolder.m_oImageView_Arrow = (ImageView) oConvertView.findViewById( R.id.ImageView_Arrow );

				oConvertView.setTag( oGroupHolder );
			}
			else
			{
				oGroupHolder = (GroupHolder) oConvertView.getTag();
			}
			
			// 填充信息
			WthDistInfo oWthProvinceInfo = (WthDistInfo) this.getGroup( iGroupPosition );
			// A null province hides both views, so a recycled row does not keep showing the
			// previous group's name.
			if( oWthProvinceInfo == null )
			{
				oGroupHolder.m_oTextView_ProvinceName.setVisibility( View.INVISIBLE );
				oGroupHolder.m_oImageView_Arrow.setVisibility( View.INVISIBLE );
			}
			else
			{
				oGroupHolder.m_oTextView_ProvinceName.setText( oWthProvinceInfo.GetName() );
				oGroupHolder.m_oTextView_ProvinceName.setVisibility( View.VISIBLE );
				// The arrow points up for an expanded group and down for a collapsed one; it is
				// set on every bind because rows are reused.
				if( bExpanded )
					oGroupHolder.m_oImageView_Arrow.setImageResource( R.drawable.button_arrow_up );
				else
					oGroupHolder.m_oImageView_Arrow.setImageResource( R.drawable.button_arrow_down );
				oGroupHolder.m_oImageView_Arrow.setVisibility( View.VISIBLE );
			}

			return oConvertView;
		}

		@Override
		public int getChildrenCount( int iGroupPosition )
		{
			int iResult = 0;
			
			if( MXApplication.m_oWthService != null )
				iResult = MXApplication.m_oWthService.GetCityInfos( (WthDistInfo) this.getGroup( iGroupPosition ) ).size();
			
			return iResult;
		}

		@Override
		public Object getChild( int iGroupPosition, int iChildPosition )
		{
			Object oResult = null;
			
			if( MXApplication.m_oWthService != null )
				oResult = MXApplication.m_oWthService.GetCityInfos( (WthDistInfo) this.getGroup( iGroupPosition ) ).get( iChildPosition );
			
			return oResult;
		}

		@Override
		public long getChildId( int iGroupPosition, int iChildPosition )
		{
			return( iChildPosition );
		}

		@Override
		public View getChildView( int iGroupPosition, int iChildPosition, boolean bIsLastChild, View oConvertView, ViewGroup oParent )
		{
			ChildHolder oChildHolder = null;
			if( oConvertView == null )
			{
	          	// Same recycling as the group rows, cached in a ChildHolder.
	          	oConvertView = LayoutInflater.from( WthCitiesListFragment.this.getActivity() ).inflate( R.layout.wth_cities_list_fragment_expandablelistview_child, oParent, false );
	          	
	          	oChildHolder = new ChildHolder();
	          	oChildHolder.m_oImageView_CheckBox = (ImageView) oConvertView.findViewById( R.id.ImageView_CheckBox );
	          	oChildHolder.m_oTextView_CityName = (TextView) oConvertView.findViewById( R.id.TextView_CityName );
	          	
	          	oConvertView.setTag( oChildHolder );
			}
			else
			{
				oChildHolder = (ChildHolder) oConvertView.getTag();
			}
			
			// 填充信息
			WthDistInfo oWthCityInfo = (WthDistInfo) this.getChild( iGroupPosition, iChildPosition );
			if( oWthCityInfo == null )
			{
				oChildHolder.m_oImageView_CheckBox.setVisibility( View.INVISIBLE );
				oChildHolder.m_oTextView_CityName.setVisibility( View.INVISIBLE );
			}
			else
			{
				oChildHolder.m_oImageView_CheckBox.setVisibility( View.VISIBLE );
				// Set on every bind because a reused row keeps the previous city's check state; it
				// stays unselected when there is no service.
				boolean bIsSelected = false;
				if( MXApplication.m_oWthService != null )
					bIsSelected = MXApplication.m_oWthService.bIsCityInfoSelected( oWthCityInfo );
				oChildHolder.m_oImageView_CheckBox.setSelected( bIsSelected );
				oChildHolder.m_oTextView_CityName.setText( oWthCityInfo.GetName() );
				oChildHolder.m_oTextView_CityName.setVisibility( View.VISIBLE );
			}
			
			return oConvertView;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public boolean isChildSelectable( int iGroupPosition, int iChildPosition )
		{
			// Returning true lets child clicks reach onChildClick.
			return true;
		}	
	}
	
	/**
	 * 天气服务Listener接口
	 */
	private class MyWthServiceListener implements WthServiceListener
	{
		/**
		 * Only OnDistrictDownloadFinish does any work; the other callbacks are left empty.
		 */
		@Override
		public void OnSelectCityAdd( WthDistInfo oWthCityInfo )
		{
		}

		@Override
		public void OnDistrictDownloadFinish()
		{
			// Forwards to the outer fragment, which refreshes the adapter.
			WthCitiesListFragment.this.OnDistrictDownloadFinish();
		}

		@Override
		public void OnLocateCityChange( WthDistInfo oWthCityInfo )
		{
		}

		@Override
		public void OnSelectCityDel( WthDistInfo oWthCityInfo )
		{
		}

		@Override
		public void OnWeatherResponse( long lRequestHandle, WthWeatherRslt oWthWeatherRslt )
		{
		}

		@Override
		public void OnLocateCityWthInfoUpdate( WthWeatherRsltInfo oWthWeatherRsltInfo )
		{
		}

		@Override
		public void OnSelectCityWthInfoUpdate( WthDistInfo oWthCityInfo, WthWeatherRsltInfo oWthWeatherRsltInfo )
		{
		}

		@Override
		public void OnSdlConnectedStatusChanged( boolean bIsConnected )
		{
		}

		@Override
		public void OnUpgradeInfo( UpgradeInfo oUpgradeInfo )
		{
		}		
	}
}
