/*
 * Shows one of two city-selection fragments in a shared container and lets two tab buttons switch
 * between them. onCreate shows the popular-cities fragment first, then registers a listener with
 * the application's weather service, wires the return and tab buttons, and refreshes the tab
 * states. m_iFragmentType is the state shared by the switch methods and the button updaters: it
 * decides which fragment is shown and which tab is selected and unclickable. The listener is
 * registered in onCreate and removed in onDestroy, and it closes the screen when the service
 * reports a connection.
 */
package com.priratia.mxweather.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.R;
import com.priratia.mxweather.fragment.WthCitiesListFragment;
import com.priratia.mxweather.fragment.WthPopularCitiesFragment;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthServiceListener;
import com.priratia.mxweather.update.UpgradeInfo;
import com.priratia.tspv2.wth.rslt.WthWeatherRslt;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltInfo;

public class WthCityListSelectActivity extends Activity implements View.OnClickListener {
	/*PRIVATE-----------------------------------------------------------------*/
	private static final String PREFIX = WthCityListSelectActivity.class.getSimpleName();
	// Fragment Type
	private static final int FRAGMENT_TYPE_NONE = 0;
	private static final int FRAGMENT_TYPE_POPULAR_CITIES = 1;
	private static final int FRAGMENT_TYPE_CITIES_LIST = 2;
	// Control
	private Button m_oButton_PopularCities = null;
	private Button m_oButton_CitiesList = null;
	// Common Data
	private int m_iFragmentType = FRAGMENT_TYPE_NONE;

	/*OVERRIDE----------------------------------------------------------------*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MXApplication.Log_i(PREFIX, "onCreate()");
		setContentView(R.layout.wth_city_list_select_activity);
		// This runs before BindEvent, so both button fields are still null and the updaters inside
		// it skip; UpdateForm applies the tab state once the buttons are found.
		SwitchToWthPopularCitiesFragment();
		initialize();
		BindEvent();
		UpdateForm();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MXApplication.Log_i(PREFIX, "onDestroy()");
		// Mirrors initialize; if the service is null, both steps skip.
		uninitialize();
	}

	@Override
	public void onClick(View oView) {
		switch (oView.getId()) {
		case R.id.ImageButton_Return:
			finish();
			break;
		case R.id.Button_PopularCities:
			SwitchToWthPopularCitiesFragment();
			break;
		case R.id.Button_CitiesList:
			SwitchToWthCitiesListFragments();
			break;
		default:
			break;
		}
	}

	/*PRIVATE-----------------------------------------------------------------*/
	private void SwitchToWthPopularCitiesFragment() {
		// Choosing the tab that is already shown does nothing, so the same fragment is never
		// replaced with a fresh copy.
		if (FRAGMENT_TYPE_POPULAR_CITIES != m_iFragmentType) {
			m_iFragmentType = FRAGMENT_TYPE_POPULAR_CITIES;
			WthPopularCitiesFragment oWthPopularCitiesFragment = new WthPopularCitiesFragment();
			FragmentTransaction oFragmentTransaction = getFragmentManager().beginTransaction();
			oFragmentTransaction.replace(R.id.FrameLayout_FragmentContainer, oWthPopularCitiesFragment);
			// Unlike commit, this does not throw if the activity state was already saved, but the
			// change may then be lost on restore.
			oFragmentTransaction.commitAllowingStateLoss();
			// Update
			UpdateButtonPopularCities();
			UpdateButtonCitiesList();
		}
	}

	private void SwitchToWthCitiesListFragments() {
		// Same guard as the popular-cities switch, keyed on the cities-list type.
		if (FRAGMENT_TYPE_CITIES_LIST != m_iFragmentType) {
			m_iFragmentType = FRAGMENT_TYPE_CITIES_LIST;
			WthCitiesListFragment oWthCitiesListFragments = new WthCitiesListFragment();
			FragmentTransaction oFragmentTransaction = getFragmentManager().beginTransaction();
			oFragmentTransaction.replace(R.id.FrameLayout_FragmentContainer, oWthCitiesListFragments);
			oFragmentTransaction.commitAllowingStateLoss();
			// Update
			UpdateButtonPopularCities();
			UpdateButtonCitiesList();
		}
	}

	private void initialize() {
		// With no service, no listener is attached, so a connection change will not close this
		// screen.
		if (null != MXApplication.m_oWthService) {
			MXApplication.m_oWthService.RegisterListener(m_oWthServiceListener);
		}
	}

	private void uninitialize() {
		if (null != MXApplication.m_oWthService) {
			MXApplication.m_oWthService.UnRegisterListener(m_oWthServiceListener);
		}
	}

	private void BindEvent() {
		View oView = findViewById(R.id.ImageButton_Return);
		if (null != oView) {
			oView.setOnClickListener(this);
		}
		// The cast needs these IDs to be Buttons in the layout, or it throws ClassCastException.
		m_oButton_PopularCities = (Button) findViewById(R.id.Button_PopularCities);
		if (null != m_oButton_PopularCities) {
			m_oButton_PopularCities.setOnClickListener(this);
		}
		m_oButton_CitiesList = (Button) findViewById(R.id.Button_CitiesList);
		if (null != m_oButton_CitiesList) {
			m_oButton_CitiesList.setOnClickListener(this);
		}
	}

	private void UpdateForm() {
		UpdateButtonPopularCities();
		UpdateButtonCitiesList();
	}

	private void UpdateButtonPopularCities() {
		if (null != m_oButton_PopularCities) {
			// With the type at POPULAR_CITIES, this button is selected and unclickable while the
			// cities-list button is unselected and clickable.
			m_oButton_PopularCities.setSelected(FRAGMENT_TYPE_POPULAR_CITIES == m_iFragmentType);
			m_oButton_PopularCities.setClickable(FRAGMENT_TYPE_POPULAR_CITIES != m_iFragmentType);
		}
	}

	private void UpdateButtonCitiesList() {
		if (null != m_oButton_CitiesList) {
			m_oButton_CitiesList.setSelected(FRAGMENT_TYPE_CITIES_LIST == m_iFragmentType);
			m_oButton_CitiesList.setClickable(FRAGMENT_TYPE_CITIES_LIST != m_iFragmentType);
		}
	}

	/*LISTENER----------------------------------------------------------------*/
	private final WthServiceListener m_oWthServiceListener = new WthServiceListener() {
		@Override
		public void OnSdlConnectedStatusChanged(boolean bIsConnected) {
			// Only a change to connected closes the screen; a disconnect is ignored.
			if (bIsConnected) {
				finish();
			}
		}

		// This callback and the ones below are empty, so this screen ignores these service events.
		@Override
		public void OnUpgradeInfo(UpgradeInfo oUpgradeInfo) {
		}

		@Override
		public void OnDistrictDownloadFinish() {
		}

		@Override
		public void OnWeatherResponse(long lRequestHandle, WthWeatherRslt weatherResult) {
		}

		@Override
		public void OnLocateCityChange(WthDistInfo oWthCityInfo) {
		}

		@Override
		public void OnLocateCityWthInfoUpdate(WthWeatherRsltInfo oWthWeatherRsltInfo) {
		}

		@Override
		public void OnSelectCityAdd(WthDistInfo oWthCityInfo) {
		}

		@Override
		public void OnSelectCityDel(WthDistInfo oWthCityInfo) {
		}

		@Override
		public void OnSelectCityWthInfoUpdate(WthDistInfo oWthCityInfo, WthWeatherRsltInfo oWthWeatherRsltInfo) {
		}
	};
}
