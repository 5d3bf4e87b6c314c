/*
 * Lists popular cities from the shared weather service in a flat list. Each row shows a check
 * state that tells whether the service already has the city selected. Tapping a city that is not
 * yet selected asks the service to select it and closes the hosting activity; tapping a selected
 * one does nothing. No service listener is registered and nothing here calls notifyDataSetChanged,
 * so rows reflect the service data only when the list draws them.
 */
package com.priratia.mxweather.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.R;
import com.priratia.mxweather.service.WthDistInfo;

/**
 * 热门城市列表
 */
public class WthPopularCitiesFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private ListView		m_oListView = null;							// List对象
	
	private MyBaseAdapter	m_oMyBaseAdapter = null;					// BaseAdapter对象
	
// constructor & destructor
	
	public WthPopularCitiesFragment()
	{	
	}

// override Fragment
	
	@Override
    public View onCreateView(LayoutInflater oLayoutInflater, ViewGroup oViewGroup, Bundle oBundle)
    {
		// 载入布局
        View oView = oLayoutInflater.inflate( R.layout.wth_popular_cities_fragment, oViewGroup, false );
        
        // BindEvent must run first, because MakeListData attaches the adapter only when the
        // ListView was found.
        this.BindEvent( oView );
        this.MakeListData();
        this.UpdateForm();
        
        return oView;
    }

// override OnItemClickListener	
	
	@Override
	public void onItemClick( AdapterView<?> oAdapterView, View oView, int iPosition, long lId )
	{
		if( MXApplication.m_oWthService != null )
		{
			WthDistInfo oWthCityInfo = null;
			// With no adapter the city stays null and the click is ignored.
			if( this.m_oMyBaseAdapter != null )
				oWthCityInfo = (WthDistInfo) this.m_oMyBaseAdapter.getItem( iPosition );
			if( oWthCityInfo != null )
			{
				// A city that is already selected is not selected again, and the screen stays
				// open.
				if( MXApplication.m_oWthService.bIsCityInfoSelected( oWthCityInfo ) == false )
				{
					MXApplication.m_oWthService.SelectCity( oWthCityInfo );
					// Closing the host activity returns to the previous screen once the service
					// has the new city.
					this.getActivity().finish();
				}
			}
		}
	}

// private	
	
	private void BindEvent( View oViewRoot )
	{
		// 绑定事件事件
		this.m_oListView = (ListView) oViewRoot.findViewById( R.id.ListView );	
		if( this.m_oListView != null )
			this.m_oListView.setOnItemClickListener( this );
	}
	
	private void MakeListData()
	{
		// 构造列表数据	
		if( this.m_oListView != null )
		{
			this.m_oMyBaseAdapter = new MyBaseAdapter();
			this.m_oListView.setAdapter( this.m_oMyBaseAdapter );
		}		
	}
	
	private void UpdateForm()
	{		
	}
	
// inner Class	
	
	// ListView的Adapter实现类
	
	private class MyBaseAdapter extends BaseAdapter
	{
		
		private class Holder
		{
			public ImageView	m_oImageView_CheckBox	= null;		// CheckBox
			public TextView		m_oTextView_CityName	= null;		// 城市名称
		}
		
	// override BaseAdapter
				
		@Override
		public int getCount()
		{
			int iResult = 0;
			
			// Read live from the service on each call; 0 when there is no service, giving an empty
			// list.
			if( MXApplication.m_oWthService != null )
				iResult = MXApplication.m_oWthService.GetPopularCityInfos().size();
			
			return iResult;
		}

		@Override
		public Object getItem( int iPosition )
		{
			Object oResult = null;
			
			if( MXApplication.m_oWthService != null )
				oResult = MXApplication.m_oWthService.GetPopularCityInfos().get( iPosition );
			
			return oResult;
		}

		@Override
		public long getItemId( int iPosition )
		{
			// Ids are plain positions; the adapter keeps no identity of its own for cities.
			return iPosition;
		}

		@Override
		public View getView( int iPosition, View oConvertView, ViewGroup oParent )
		{
			Holder oHolder = null;
			
			// Recycling: the row is inflated and its views looked up once, then cached in the tag.
			if( oConvertView == null )
			{
				oConvertView = LayoutInflater.from( WthPopularCitiesFragment.this.getActivity() ).inflate( R.layout.wth_popular_cities_fragment_listview_item, oParent, false );
				oHolder = new Holder();
				oHolder.m_oImageView_CheckBox = (ImageView) oConvertView.findViewById( R.id.ImageView_CheckBox );
				oHolder.m_oTextView_CityName = (TextView) oConvertView.findViewById( R.id.TextView_CityName );
				oConvertView.setTag( oHolder );
			}
			else
			{
				oHolder = (Holder) oConvertView.getTag();
			}
			
			// 填充信息				
			WthDistInfo oWthCityInfo = (WthDistInfo) this.getItem( iPosition );
			// A null city hides both views, so a reused row does not show the previous entry.
			if( oWthCityInfo == null )
			{
				oHolder.m_oImageView_CheckBox.setVisibility( View.INVISIBLE );
				oHolder.m_oTextView_CityName.setVisibility( View.INVISIBLE );
			}
			else
			{
				// The check state is set on every bind because recycled rows keep the old value;
				// it defaults to unselected when there is no service.
				boolean bIsSelected = false;
				if( MXApplication.m_oWthService != null )
					bIsSelected = MXApplication.m_oWthService.bIsCityInfoSelected( oWthCityInfo );
				oHolder.m_oImageView_CheckBox.setSelected( bIsSelected );
				oHolder.m_oImageView_CheckBox.setVisibility( View.VISIBLE );
				oHolder.m_oTextView_CityName.setText( oWthCityInfo.GetName() );
				oHolder.m_oTextView_CityName.setVisibility( View.VISIBLE );
			}
			
			return oConvertView;
		}
	}
}
