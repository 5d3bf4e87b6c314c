/*
 * Shows the located city and up to seven selected-city slots, each with a weather icon, current
 * temperature and name, and lets the user switch between a normal mode and an edit mode. In normal
 * mode, tapping a city returns its index to the calling activity, and tapping the first empty slot
 * opens the city selection screen. In edit mode, tapping a filled slot removes that city through
 * the weather service. Everything is read from the shared MXApplication.m_oWthService. onCreate
 * registers a listener, binds views and draws; the listener's callbacks redraw the affected rows,
 * and onDestroy unregisters it.
 */
package com.priratia.mxweather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.R;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthService;
import com.priratia.mxweather.service.WthServiceListener;
import com.priratia.mxweather.update.UpgradeInfo;
import com.priratia.tspv2.wth.req.WthWeatherType;
import com.priratia.tspv2.wth.rslt.WthCurrentTmp;
import com.priratia.tspv2.wth.rslt.WthWeatherPhenomenaEN;
import com.priratia.tspv2.wth.rslt.WthWeatherRslt;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltInfo;

import java.util.ArrayList;

public class WthCityListEditActivity extends Activity implements View.OnClickListener
{
	/**
	 * Log tag, taken from the class's simple name.
	 */
	private static final String PREFIX = WthCityListEditActivity.class.getSimpleName();



	
	
	

	
	/**
	 * Kept as a field so the button image can be swapped between edit and finish each time the
	 * mode changes.
	 */
	private ImageButton m_oImageButton_EditFinish = null;
	
	/**
	 * Holder for the located-city row; its fields stay null until BindEvent finds the row in the
	 * layout.
	 */
	private LocateCityViews m_oLocateCityViews = new LocateCityViews();
	/**
	 * One holder per slot, in the fixed order of the layout ids in BindEvent, so entry i always
	 * draws selected city i.
	 */
	private ArrayList<SelectCityViews> m_oSelectCityViews = new ArrayList<SelectCityViews>();
	
	/**
	 * False is normal mode and true is edit mode; the mode decides clickability, the edit button
	 * image and which of the delete or add markers show.
	 */
	private boolean m_bIsEditStatus = false;
	
	/**
	 * Non-null only while registered with the service, which lets Initialize and UnInitialize
	 * avoid registering twice or unregistering something never added.
	 */
	private MyWthServiceListener m_oMyWthServiceListener = null;
	
	

	
	/**
	 * The order matters: Initialize registers for service events, BindEvent fills the view
	 * holders, and UpdateForm can only draw once those holders exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		MXApplication.Log_i(PREFIX, "onCreate()");
		
		setContentView(R.layout.wth_city_list_edit_activity);
		
		Initialize();
		
		BindEvent();
		
		UpdateForm();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		MXApplication.Log_i(PREFIX, "onDestroy()");
		
		// Unregistering here stops the service from calling back into a destroyed activity and its
		// views.
		UnInitialize();
	}
	
	public void onClick(View oView)
	{
		
		switch (oView.getId())
		{
		
		case R.id.ImageButton_Return:
			{
				finish();
			}
			break;
			
		case R.id.ImageButton_EditFinish:
			{
				// Flipping the flag alone changes nothing on screen, so all three parts are
				// redrawn to update clickability, markers and the button image.
				m_bIsEditStatus = !m_bIsEditStatus;
				
				UpdateLocateCityViews();
				UpdateImageButtonEditFinish();
				UpdateSelectCityViews();
			}
			break;
			
		case R.id.RelativeLayout_LocateCity:
			{
				// In edit mode the located city cannot be chosen; in normal mode index 0 is
				// returned, which the caller reads as the located city.
				if ( ! m_bIsEditStatus)
				{
					Intent oIntent = new Intent();
					oIntent.putExtra(WthMainActivity.INTENT_EXTRA_NAME_SELECT_INDEX, 0);
					setResult(WthMainActivity.START_CITY_LIST_EDIT_ACTIVITY_RESULT_CODE, oIntent);
					finish();
				}
			}
			break;
			
		case R.id.RelativeLayout_SelectCity01:
		case R.id.RelativeLayout_SelectCity02:
		case R.id.RelativeLayout_SelectCity03:
		case R.id.RelativeLayout_SelectCity04:
		case R.id.RelativeLayout_SelectCity05:
		case R.id.RelativeLayout_SelectCity06:
		case R.id.RelativeLayout_SelectCity07:
			{
				// Without a service there is no city list to act on, so taps on slots are ignored.
				if (MXApplication.m_oWthService != null)
				{
					// The select city view ids are consecutive, so the offset is the slot index
					int iIndex = oView.getId() - R.id.RelativeLayout_SelectCity01;
					ArrayList<WthDistInfo> oSelectCityInfos = MXApplication.m_oWthService.GetSelectCityInfos();
					
					if (m_bIsEditStatus)
					{
						// The bounds check ignores taps on empty slots; for example, with 3
						// cities, a tap on slot index 5 does nothing.
						if (oSelectCityInfos != null && iIndex >= 0 && iIndex < oSelectCityInfos.size())
						{
							MXApplication.m_oWthService.UnSelectCity(oSelectCityInfos.get(iIndex));
							
							UpdateSelectCityViews();
						}
					}
					else
					{
						// The add slot is the one just after the last selected city, or slot 0
						// when the service returns no list; for example, with 2 cities, slot index
						// 2 opens the select screen. That screen is started without a result, and
						// this activity stays open.
						if ((oSelectCityInfos != null && iIndex == oSelectCityInfos.size()) ||
							(oSelectCityInfos == null && iIndex == 0))
						{
							Intent oIntent = new Intent(this, WthCityListSelectActivity.class);
							startActivity(oIntent);
						}
						else
						{
							// Result index 0 means the located city, so selected city N is
							// returned as N + 1. For example, tapping slot 2 returns 3. Result
							// code START_CITY_LIST_EDIT_ACTIVITY_RESULT_CODE is used for both the
							// located city and selected cities.
							Intent oIntent = new Intent();
							oIntent.putExtra(WthMainActivity.INTENT_EXTRA_NAME_SELECT_INDEX, iIndex + 1);
							setResult(WthMainActivity.START_CITY_LIST_EDIT_ACTIVITY_RESULT_CODE, oIntent);
							finish();
						}
					}
				}
			}
			break;
			
		default:
			break;
			
		}
	}
	
	
	
	
	/**
	 * Registers only when the service exists and no listener is held yet, so a second call adds no
	 * duplicate listener.
	 */
	private void Initialize()
	{
		if (MXApplication.m_oWthService != null && m_oMyWthServiceListener == null)
		{
			m_oMyWthServiceListener = new MyWthServiceListener();
			MXApplication.m_oWthService.RegisterListener(m_oMyWthServiceListener);
		}
	}
	
	/**
	 * Drops the reference after unregistering so that a later Initialize could register again.
	 */
	private void UnInitialize()
	{
		if (MXApplication.m_oWthService != null && m_oMyWthServiceListener != null)
		{
			MXApplication.m_oWthService.UnRegisterListener(m_oMyWthServiceListener);
			m_oMyWthServiceListener = null;
		}
	}
	
	
	
	
	/**
	 * Looks up every view once and stores it in a field or holder; each lookup is null-checked, so
	 * a missing view is just left unbound.
	 */
	private void BindEvent()
	{
		{
			View oView = findViewById(R.id.ImageButton_Return);
			if (oView != null)
			{
				oView.setOnClickListener(this);
			}
		}
		
		{
			m_oImageButton_EditFinish = (ImageButton) findViewById(R.id.ImageButton_EditFinish);
			if (m_oImageButton_EditFinish != null)
			{
				m_oImageButton_EditFinish.setOnClickListener(this);
			}
		}
		
		{
			m_oLocateCityViews.m_oRelativeLayout_LocateCity = (RelativeLayout) findViewById(R.id.RelativeLayout_LocateCity);
			if (m_oLocateCityViews.m_oRelativeLayout_LocateCity != null)
			{
				m_oLocateCityViews.m_oRelativeLayout_LocateCity.setOnClickListener(this);
				
				// Children are searched inside the row rather than the whole activity, because
				// every row uses the same child ids, and an activity-wide lookup would find only
				// the first match.
				m_oLocateCityViews.m_oImageView_WeatherPhenomena = (ImageView) m_oLocateCityViews.m_oRelativeLayout_LocateCity.findViewById(R.id.ImageView_WeatherPhenomena);
				m_oLocateCityViews.m_oTextView_Temp = (TextView) m_oLocateCityViews.m_oRelativeLayout_LocateCity.findViewById(R.id.TextView_Temp);
				m_oLocateCityViews.m_oTextView_CityName = (TextView) m_oLocateCityViews.m_oRelativeLayout_LocateCity.findViewById(R.id.TextView_CityName);
			}
		}
		
		{
			// The order of this array fixes the slot index used throughout: entry 0 is slot 0.
			final int[] aiRelativeLayoutViewIds =
			{
				R.id.RelativeLayout_SelectCity01,
				R.id.RelativeLayout_SelectCity02,
				R.id.RelativeLayout_SelectCity03,
				R.id.RelativeLayout_SelectCity04,
				R.id.RelativeLayout_SelectCity05,
				R.id.RelativeLayout_SelectCity06,
				R.id.RelativeLayout_SelectCity07
			};
			
			for (int iLoop=0; iLoop<aiRelativeLayoutViewIds.length; iLoop++)
			{
				SelectCityViews oSelectCityViews = new SelectCityViews();
				oSelectCityViews.m_oRelativeLayout_SelectCity = (RelativeLayout) findViewById(aiRelativeLayoutViewIds[iLoop]);
				
				if (oSelectCityViews.m_oRelativeLayout_SelectCity != null)
				{
					RelativeLayout oRelativeLayout = oSelectCityViews.m_oRelativeLayout_SelectCity;
					
					oRelativeLayout.setOnClickListener(this);
					
					oSelectCityViews.m_oImageView_WeatherPhenomena = (ImageView) oRelativeLayout.findViewById(R.id.ImageView_WeatherPhenomena);
					oSelectCityViews.m_oTextView_Temp = (TextView) oRelativeLayout.findViewById(R.id.TextView_Temp);
					oSelectCityViews.m_oTextView_CityName = (TextView) oRelativeLayout.findViewById(R.id.TextView_CityName);
					oSelectCityViews.m_oImageView_Delete = (ImageView) oRelativeLayout.findViewById(R.id.ImageView_Delete);
					oSelectCityViews.m_oImageView_Add = (ImageView) oRelativeLayout.findViewById(R.id.ImageView_Add);
				}
				
				// The holder is added even when its layout was not found, so list positions stay
				// aligned with city indexes; later code null-checks each view.
				m_oSelectCityViews.add(oSelectCityViews);
			}
		}
	}
	
	
	
	
	/**
	 * Full redraw used at start-up; later changes redraw only the parts they affect.
	 */
	private void UpdateForm()
	{
		UpdateImageButtonEditFinish();
		UpdateLocateCityViews();
		UpdateSelectCityViews();
	}
	
	/**
	 * Shows the finish image while editing and the edit image otherwise, so the button names the
	 * action its next tap will take.
	 */
	private void UpdateImageButtonEditFinish()
	{
		if (m_oImageButton_EditFinish != null)
		{
			if (m_bIsEditStatus)
			{
				m_oImageButton_EditFinish.setImageResource(R.drawable.button_finish);
			}
			else
			{
				m_oImageButton_EditFinish.setImageResource(R.drawable.button_edit);
			}
		}
	}
	
	/**
	 * Draws the located-city row from the current weather in the service's 3-day normal data,
	 * falling back to the unknown icon and "--" when the service, the data or the current weather
	 * is missing.
	 */
	private void UpdateLocateCityViews()
	{
		if (m_oLocateCityViews != null)
		{
			WthCurrentTmp oWthCurrentTmp = null;
			{
				if (MXApplication.m_oWthService != null)
				{
					WthService.WeatherInfoCollection oWeatherInfoCollection = MXApplication.m_oWthService.GetLocateCityWeatherInfo();
					if (oWeatherInfoCollection != null && oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal != null)
					{
						oWthCurrentTmp = oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal.currentWeather();
					}
				}
			}
			
			{
				RelativeLayout oRelativeLayout = m_oLocateCityViews.m_oRelativeLayout_LocateCity;
				if (oRelativeLayout != null)
				{
					// The row accepts taps only outside edit mode, matching the check in onClick.
					oRelativeLayout.setClickable( ! m_bIsEditStatus);
				}
			}
			
			{
				ImageView oImageView_WeatherPhenomena = m_oLocateCityViews.m_oImageView_WeatherPhenomena;
				if (oImageView_WeatherPhenomena != null)
				{
					if (oWthCurrentTmp != null)
					{
						oImageView_WeatherPhenomena.setImageResource(GetWeatherPhenomenaDrawableID(oWthCurrentTmp.weatherId()));
					}
					else
					{
						oImageView_WeatherPhenomena.setImageResource(R.drawable.wth_weather_phenomena_m_unknown);
					}
				}
			}
			
			{
				TextView oTextView_Temp = m_oLocateCityViews.m_oTextView_Temp;
				if (oTextView_Temp != null)
				{
					// INVALID_TMP_VALUE marks an unavailable temperature
					if (oWthCurrentTmp != null && oWthCurrentTmp.currentTmp() != WthWeatherRslt.Constant.INVALID_TMP_VALUE)
					{
						// The temperature is joined with the unit string; for example, a value of
						// 21 shows as "21" followed by that unit.
						oTextView_Temp.setText(oWthCurrentTmp.currentTmp() + getResources().getString(R.string.wth_temp_unit));
					}
					else
					{
						oTextView_Temp.setText("--" + getResources().getString(R.string.wth_temp_unit));
					}
				}
			}
			
			{
				TextView oTextView_CityName = m_oLocateCityViews.m_oTextView_CityName;
				if (oTextView_CityName != null)
				{
					// Remains null when there is no service, and becomes "--" when the service has
					// no located city.
					String strCityName = null;
					if (MXApplication.m_oWthService != null)
					{
						WthDistInfo oWthCityInfo = MXApplication.m_oWthService.GetLocateCityInfo();
						if (oWthCityInfo != null)
						{
							strCityName = oWthCityInfo.GetName();
						}
						else
						{
							strCityName = "--";
						}
					}
					
					oTextView_CityName.setText(strCityName);
				}
			}
		}
	}
	
	/**
	 * Redraws every slot: slot i shows selected city i if the list has that many entries, and is
	 * otherwise empty or the add slot. Empty slots are hidden again, so removed cities leave
	 * nothing behind.
	 */
	private void UpdateSelectCityViews()
	{
		if (m_oSelectCityViews != null)
		{
			ArrayList<WthDistInfo> oSelectCityInfos = null;
			{
				if (MXApplication.m_oWthService != null)
				{
					oSelectCityInfos = MXApplication.m_oWthService.GetSelectCityInfos();
				}
			}
			for (int iLoop=0; iLoop<m_oSelectCityViews.size(); iLoop++)
			{
				WthDistInfo oWthCityInfo = null;
				{
					if (oSelectCityInfos != null && iLoop < oSelectCityInfos.size())
					{
						oWthCityInfo = oSelectCityInfos.get(iLoop);
					}
				}
				
				{
					if (m_oSelectCityViews.get(iLoop).m_oRelativeLayout_SelectCity != null)
					{
						// A filled slot is always clickable, for removal in edit mode or selection
						// in normal mode. Only the add slot is clickable among empty ones, and
						// only outside edit mode. With 2 cities in normal mode, slots 0 to 2 are
						// clickable and 3 to 6 are not; with 7 cities there is no add slot, since
						// the loop never reaches index 7.
						boolean bIsClickable = false;
						{
							if (oWthCityInfo != null)
							{
								bIsClickable = true;
							}
							else if (
								( ! m_bIsEditStatus) &&
								(
									(oSelectCityInfos != null && iLoop == oSelectCityInfos.size()) ||
									(oSelectCityInfos == null && iLoop == 0)
								)
								)
							{
								bIsClickable = true;
							}
						}
						m_oSelectCityViews.get(iLoop).m_oRelativeLayout_SelectCity.setClickable(bIsClickable);
					}
				}
				
				WthCurrentTmp oWthCurrentTmp = null;
				{
					// Weather is fetched per city from the service; a city without 3-day normal
					// data keeps oWthCurrentTmp null and gets the fallback icon and "--".
					if (oWthCityInfo != null && MXApplication.m_oWthService != null)
					{
						WthService.WeatherInfoCollection oWeatherInfoCollection = MXApplication.m_oWthService.GetSelectCityWeatherInfo(oWthCityInfo);
						if (oWeatherInfoCollection != null && oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal != null)
						{
							oWthCurrentTmp = oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal.currentWeather();
						}
					}
				}
				
				{
					if (m_oSelectCityViews.get(iLoop).m_oImageView_WeatherPhenomena != null)
					{
						if (oWthCityInfo != null)
						{
							if (oWthCurrentTmp != null)
							{
								m_oSelectCityViews.get(iLoop).m_oImageView_WeatherPhenomena.setImageResource(
										GetWeatherPhenomenaDrawableID(oWthCurrentTmp.weatherId()));
							}
							else
							{
								m_oSelectCityViews.get(iLoop).m_oImageView_WeatherPhenomena.setImageResource(
										R.drawable.wth_weather_phenomena_m_unknown);
							}
							
							m_oSelectCityViews.get(iLoop).m_oImageView_WeatherPhenomena.setVisibility(View.VISIBLE);
						}
						else
						{
							// INVISIBLE rather than GONE keeps the view's space, so the remaining
							// views in the slot do not shift.
							m_oSelectCityViews.get(iLoop).m_oImageView_WeatherPhenomena.setVisibility(View.INVISIBLE);
						}
					}
				}
				
				{
					if (m_oSelectCityViews.get(iLoop).m_oTextView_Temp != null)
					{
						if (oWthCityInfo != null)
						{
							if (oWthCurrentTmp != null && oWthCurrentTmp.currentTmp() != WthWeatherRslt.Constant.INVALID_TMP_VALUE)
							{
								m_oSelectCityViews.get(iLoop).m_oTextView_Temp.setText(
										oWthCurrentTmp.currentTmp() + getResources().getString(R.string.wth_temp_unit));
							}
							else
							{
								m_oSelectCityViews.get(iLoop).m_oTextView_Temp.setText("--" + getResources().getString(R.string.wth_temp_unit));
							}
							
							m_oSelectCityViews.get(iLoop).m_oTextView_Temp.setVisibility(View.VISIBLE);
						}
						else
						{
							m_oSelectCityViews.get(iLoop).m_oTextView_Temp.setVisibility(View.INVISIBLE);
						}
					}
				}
				
				{
					if (m_oSelectCityViews.get(iLoop).m_oTextView_CityName != null)
					{
						if (oWthCityInfo != null)
						{
							m_oSelectCityViews.get(iLoop).m_oTextView_CityName.setText(oWthCityInfo.GetName());
							
							m_oSelectCityViews.get(iLoop).m_oTextView_CityName.setVisibility(View.VISIBLE);
						}
						else
						{
							m_oSelectCityViews.get(iLoop).m_oTextView_CityName.setVisibility(View.INVISIBLE);
						}
					}
				}
				
				{
					if (m_oSelectCityViews.get(iLoop).m_oImageView_Delete != null)
					{
						// The delete marker appears only on filled slots during edit mode, the
						// same cases in which onClick removes a city.
						if (oWthCityInfo != null && m_bIsEditStatus)
						{
							m_oSelectCityViews.get(iLoop).m_oImageView_Delete.setVisibility(View.VISIBLE);
						}
						else
						{
							m_oSelectCityViews.get(iLoop).m_oImageView_Delete.setVisibility(View.INVISIBLE);
						}
					}
				}
				
				{
					if (m_oSelectCityViews.get(iLoop).m_oImageView_Add != null)
					{
						// Uses the same add-slot condition as onClick and the clickability rule
						// above, so the marker, the tap target and the action stay in step.
						if (
							( ! m_bIsEditStatus) &&
							(
								(oSelectCityInfos != null && iLoop == oSelectCityInfos.size()) ||
								(oSelectCityInfos == null && iLoop == 0)
							)
							)
						{
							m_oSelectCityViews.get(iLoop).m_oImageView_Add.setVisibility(View.VISIBLE);
						}
						else
						{
							m_oSelectCityViews.get(iLoop).m_oImageView_Add.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Maps a weather phenomenon code to its icon by a linear search of code and drawable pairs;
	 * any code not in the table falls through to the unknown icon, the same icon that NONE maps
	 * to.
	 */
	private int GetWeatherPhenomenaDrawableID(int iPhenomena)
	{
		final int[][] aiWthPhenomena2DrawableID =
		{
			{WthWeatherPhenomenaEN.CLEAR, R.drawable.wth_weather_phenomena_m_clear},
			{WthWeatherPhenomenaEN.MOSTLY_CLOUDY, R.drawable.wth_weather_phenomena_m_mostly_cloudy},
			{WthWeatherPhenomenaEN.CLOUDY, R.drawable.wth_weather_phenomena_m_cloudy},
			{WthWeatherPhenomenaEN.SHOWER, R.drawable.wth_weather_phenomena_m_shower},
			{WthWeatherPhenomenaEN.THUNDERSTORMS, R.drawable.wth_weather_phenomena_m_thunderstorms},
			{WthWeatherPhenomenaEN.THUNDERSTORMS_WITH_HAIL, R.drawable.wth_weather_phenomena_m_thunderstorms_with_hail},
			{WthWeatherPhenomenaEN.RAIN_WITH_SNOW, R.drawable.wth_weather_phenomena_m_rain_with_snow},
			{WthWeatherPhenomenaEN.SMALL_RAIN, R.drawable.wth_weather_phenomena_m_small_rain},
			{WthWeatherPhenomenaEN.MID_RAIN, R.drawable.wth_weather_phenomena_m_mid_rain},
			{WthWeatherPhenomenaEN.BIG_RAIN, R.drawable.wth_weather_phenomena_m_big_rain},
			{WthWeatherPhenomenaEN.RAINSTORM, R.drawable.wth_weather_phenomena_m_rainstorm},
			{WthWeatherPhenomenaEN.BIG_RAINSTORM, R.drawable.wth_weather_phenomena_m_big_rainstorm},
			{WthWeatherPhenomenaEN.STRONG_RAINSTORM, R.drawable.wth_weather_phenomena_m_strong_rainstorm},
			{WthWeatherPhenomenaEN.SNOW_SHOWER, R.drawable.wth_weather_phenomena_m_snow_shower},
			{WthWeatherPhenomenaEN.SMALL_SNOW, R.drawable.wth_weather_phenomena_m_small_snow},
			{WthWeatherPhenomenaEN.MID_SNOW, R.drawable.wth_weather_phenomena_m_mid_snow},
			{WthWeatherPhenomenaEN.BIG_SNOW, R.drawable.wth_weather_phenomena_m_big_snow},
			{WthWeatherPhenomenaEN.STRONG_SNOW, R.drawable.wth_weather_phenomena_m_strong_snow},
			{WthWeatherPhenomenaEN.FOG, R.drawable.wth_weather_phenomena_m_fog},
			{WthWeatherPhenomenaEN.ICE_RAIN, R.drawable.wth_weather_phenomena_m_ice_rain},
			{WthWeatherPhenomenaEN.SANDSTORM, R.drawable.wth_weather_phenomena_m_sandstorm},
			{WthWeatherPhenomenaEN.SMALL_2_MID_RAIN, R.drawable.wth_weather_phenomena_m_small_2_mid_rain},
			{WthWeatherPhenomenaEN.MID_2_BIG_RAIN, R.drawable.wth_weather_phenomena_m_mid_2_big_rain},
			{WthWeatherPhenomenaEN.BIG_2_STRONG_RAIN, R.drawable.wth_weather_phenomena_m_big_2_strong_rain},
			{WthWeatherPhenomenaEN.STRONG_2_BIG_STRONG_RAIN, R.drawable.wth_weather_phenomena_m_strong_2_big_strong_rain},
			{WthWeatherPhenomenaEN.BIG_STRONG_2_MOST_RAIN, R.drawable.wth_weather_phenomena_m_big_strong_2_most_rain},
			{WthWeatherPhenomenaEN.SMALL_2_MID_SNOW, R.drawable.wth_weather_phenomena_m_small_2_mid_snow},
			{WthWeatherPhenomenaEN.MID_2_BIG_SNOW, R.drawable.wth_weather_phenomena_m_mid_2_big_snow},
			{WthWeatherPhenomenaEN.BIG_2_STRONG_SNOW, R.drawable.wth_weather_phenomena_m_big_2_strong_snow},
			{WthWeatherPhenomenaEN.DRIFTING, R.drawable.wth_weather_phenomena_m_drifting},
			{WthWeatherPhenomenaEN.SAND_FLOW, R.drawable.wth_weather_phenomena_m_sand_flow},
			{WthWeatherPhenomenaEN.STRONG_SANDSTORM, R.drawable.wth_weather_phenomena_m_strong_sandstorm},
			{WthWeatherPhenomenaEN.HAZE, R.drawable.wth_weather_phenomena_m_haze},
			{WthWeatherPhenomenaEN.NONE, R.drawable.wth_weather_phenomena_m_unknown},
		};
		
		for (int iLoop=0; iLoop<aiWthPhenomena2DrawableID.length; iLoop++)
		{
			if (iPhenomena == aiWthPhenomena2DrawableID[iLoop][0])
			{
				return aiWthPhenomena2DrawableID[iLoop][1];
			}
		}
		
		return R.drawable.wth_weather_phenomena_m_unknown;
	}
	
	/**
	 * The row is redrawn by reading the service again, so the view always reflects the service's
	 * current state.
	 */
	private void OnLocateCityInfoChange(WthDistInfo oWthCityInfo)
	{
		UpdateLocateCityViews();
	}
	
	/**
	 * Adding or removing a city can shift every later slot and move the add slot, so all slots are
	 * redrawn.
	 */
	private void OnSelectCityInfosAdd(WthDistInfo oWthCityInfo)
	{
		UpdateSelectCityViews();
	}
	
	private void OnSelectCityInfosDel(WthDistInfo oWthCityInfo)
	{
		UpdateSelectCityViews();
	}
	
	private void OnLocateCityWthInfoUpdate(WthWeatherRsltInfo oWthWeatherRsltInfo)
	{
		// Only results with weatherType THREE_DAY_NORMAL redraw the view. Other result types are
		// ignored here.
		if (oWthWeatherRsltInfo != null &&
			oWthWeatherRsltInfo.weatherType() == WthWeatherType.Constants.THREE_DAY_NORMAL)
		{
			UpdateLocateCityViews();
		}
	}
	
	/**
	 * Uses the same weather-type filter as the located city; all slots are redrawn, not only the
	 * one for the given city.
	 */
	private void OnSelectCityWthInfoUpdate(WthDistInfo oWthCityInfo, WthWeatherRsltInfo oWthWeatherRsltInfo)
	{
		if (oWthWeatherRsltInfo != null &&
			oWthWeatherRsltInfo.weatherType() == WthWeatherType.Constants.THREE_DAY_NORMAL)
		{
			UpdateSelectCityViews();
		}
	}



























	
	/**
	 * Forwards service events to the activity's own handlers; events this screen does not use have
	 * empty bodies.
	 */
	private class MyWthServiceListener implements WthServiceListener
	{
		public void OnDistrictDownloadFinish()
		{
		}
		
		public void OnLocateCityChange(WthDistInfo oWthCityInfo)
		{
			WthCityListEditActivity.this.OnLocateCityInfoChange(oWthCityInfo);
		}
		
		public void OnSelectCityAdd(WthDistInfo oWthCityInfo)
		{
			WthCityListEditActivity.this.OnSelectCityInfosAdd(oWthCityInfo);
		}
		
		public void OnSelectCityDel(WthDistInfo oWthCityInfo)
		{
			WthCityListEditActivity.this.OnSelectCityInfosDel(oWthCityInfo);
		}
		
		public void OnWeatherResponse(long lRequestHandle, WthWeatherRslt weatherResult)
		{
		}
		
		public void OnLocateCityWthInfoUpdate(WthWeatherRsltInfo oWthWeatherRsltInfo)
		{
			WthCityListEditActivity.this.OnLocateCityWthInfoUpdate(oWthWeatherRsltInfo);
		}
		
		public void OnSelectCityWthInfoUpdate(WthDistInfo oWthCityInfo, WthWeatherRsltInfo oWthWeatherRsltInfo)
		{
			WthCityListEditActivity.this.OnSelectCityWthInfoUpdate(oWthCityInfo, oWthWeatherRsltInfo);
		}
		
		public void OnUpgradeInfo(UpgradeInfo oUpgradeInfo)
		{
		}

		/**
		 * When the flag reports a connection, this screen closes itself; a disconnection leaves it
		 * open.
		 */
		public void OnSdlConnectedStatusChanged(boolean bIsConnected)
		{
			if (bIsConnected == true)
			{
				WthCityListEditActivity.this.finish();
			}
		}
	};
	
	/**
	 * Views of the located-city row; any field stays null if its view is absent from the layout,
	 * and every draw checks for that.
	 */
	private class LocateCityViews
	{
		public RelativeLayout m_oRelativeLayout_LocateCity = null;
		public ImageView m_oImageView_WeatherPhenomena = null;
		public TextView m_oTextView_Temp = null;
		public TextView m_oTextView_CityName = null;
	};
	
	/**
	 * Views of one selected-city slot, including the delete and add markers that only this kind of
	 * row has.
	 */
	private class SelectCityViews
	{
		public RelativeLayout m_oRelativeLayout_SelectCity = null;
		public ImageView m_oImageView_WeatherPhenomena = null;
		public TextView m_oTextView_Temp = null;
		public TextView m_oTextView_CityName = null;
		public ImageView m_oImageView_Delete = null;
		public ImageView m_oImageView_Add = null;
	};
	
}
