package com.priratia.mxweather.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.R;
import com.priratia.mxweather.sdl.SdlController;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthService;
import com.priratia.mxweather.service.WthServiceListener;
import com.priratia.mxweather.update.UpgradeInfo;
import com.priratia.tspv2.tsp.TspTime;
import com.priratia.tspv2.wth.req.WthWeatherType;
import com.priratia.tspv2.wth.rslt.WthCurrentTmp;
import com.priratia.tspv2.wth.rslt.WthWeatherAlarmLevelEN;
import com.priratia.tspv2.wth.rslt.WthWeatherDataInfo;
import com.priratia.tspv2.wth.rslt.WthWeatherIndexEN;
import com.priratia.tspv2.wth.rslt.WthWeatherInfoAlarm;
import com.priratia.tspv2.wth.rslt.WthWeatherInfoIndex;
import com.priratia.tspv2.wth.rslt.WthWeatherPhenomenaEN;
import com.priratia.tspv2.wth.rslt.WthWeatherRslt;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltInfo;
import com.priratia.tspv2.wth.rslt.WthWeatherWindDirectionEN;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows current conditions, an alarm, two indices and a three-day forecast for one city.
 * Everything is read from the weather service cache on MXApplication, and service callbacks
 * trigger partial redraws through MyWthServiceListener.
 */
public class WthDetailInfoFragment extends Fragment {
	private static final String BUNDLE_KEY_CITY_INDEX = "bundle_key_city_index";

	private ImageView m_oImageView_WeatherPhenomena = null;
	private TextView m_oTextView_Temp = null;
	private TextView m_oTextView_Pm25 = null;
	private TextView m_oTextView_Wind = null;
	private TextView m_oTextView_Humi = null;
	private TextView m_oTextView_ReleaseTime = null;

	private ImageView m_oImageView_AlarmLevel = null;
	private TextView m_oTextView_AlarmType = null;

	private TextView m_oTextView_IndicesVehicleCleaning = null;
	private TextView m_oTextView_IndicesDressing = null;

	/**
	 * One slot per forecast day, with today first. The length must not exceed the three ids in
	 * each id array in BindEvent, or indexing there goes out of bounds.
	 */
	private Wth1DayNormalWthInfoViews[] m_aoWth1DayNormalWthInfoViews = new Wth1DayNormalWthInfoViews[3];

	/**
	 * 0 means the located city. Any other value n reads selected city n - 1 from the service, so
	 * index 1 is the first selected city.
	 */
	private int m_iCityIndex = 0;

	private MyWthServiceListener m_oMyWthServiceListener = null;

	/**
	 * The index is kept in the arguments bundle rather than passed to a constructor. That way it
	 * is still there when the framework recreates the fragment, and onCreate reads it back.
	 */
	public static WthDetailInfoFragment NewInstance(int iCityIndex) {
		WthDetailInfoFragment oWthDetailInfoFragment = new WthDetailInfoFragment();
		Bundle oBundle = new Bundle();
		oBundle.putInt(BUNDLE_KEY_CITY_INDEX, iCityIndex);
		oWthDetailInfoFragment.setArguments(oBundle);
		return oWthDetailInfoFragment;
	}

	/**
	 * Asks the service for fresh three-day and alarm data for this city. A handle of 0 means no
	 * request was issued and is left out, so the list holds 0 to 2 handles and is empty when there
	 * is no service. Redraws happen in the update callbacks, not through these handles.
	 */
	public ArrayList<Long> Refresh() {
		long lReqHandle = 0;
		ArrayList<Long> alReqHandles = new ArrayList<Long>();

		if (MXApplication.m_oWthService != null) {
			lReqHandle = lRequestWeather3DayInfo_impl();
			if (lReqHandle != 0) {
				alReqHandles.add(Long.valueOf(lReqHandle));
			}
			lReqHandle = lRequestWeatherAlarmInfo_impl();
			if (lReqHandle != 0) {
				alReqHandles.add(Long.valueOf(lReqHandle));
			}
		}
		return alReqHandles;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// The default of 0 falls back to the located city when no index was passed.
			m_iCityIndex = getArguments().getInt(BUNDLE_KEY_CITY_INDEX, 0);
		}
		// The listener is registered before any view exists, so callbacks can arrive while the
		// view fields are still null. Every Update method checks each view for null for that
		// reason.
		if (MXApplication.m_oWthService != null && m_oMyWthServiceListener == null) {
			m_oMyWthServiceListener = new MyWthServiceListener();
			MXApplication.m_oWthService.RegisterListener(m_oMyWthServiceListener);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wth_detail_info_fragment, container, false);
	}

	@Override
	public void onViewCreated(View oView, Bundle savedInstanceState) {
		super.onViewCreated(oView, savedInstanceState);

		// Views must be bound before UpdateForm, which skips every view field that is still null.
		BindEvent(oView);
		UpdateForm();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes the same instance that onCreate registered and clears the field, so running this
		// again does nothing.
		if (MXApplication.m_oWthService != null && m_oMyWthServiceListener != null) {
			MXApplication.m_oWthService.UnRegisterListener(m_oMyWthServiceListener);
			m_oMyWthServiceListener = null;
		}
	}

	private void BindEvent(View oViewRoot) {
		m_oImageView_WeatherPhenomena = (ImageView) oViewRoot.findViewById(R.id.ImageView_WeatherPhenomena);

		m_oTextView_Temp = (TextView) oViewRoot.findViewById(R.id.TextView_Temp);

		m_oTextView_Pm25 = (TextView) oViewRoot.findViewById(R.id.TextView_Pm25);
		m_oTextView_Wind = (TextView) oViewRoot.findViewById(R.id.TextView_Wind);
		m_oTextView_Humi = (TextView) oViewRoot.findViewById(R.id.TextView_Humi);
		m_oTextView_ReleaseTime = (TextView) oViewRoot.findViewById(R.id.TextView_ReleaseTime);

		m_oImageView_AlarmLevel = (ImageView) oViewRoot.findViewById(R.id.ImageView_AlarmLevel);
		m_oTextView_AlarmType = (TextView) oViewRoot.findViewById(R.id.ImageView_AlarmType);

		m_oTextView_IndicesVehicleCleaning = (TextView) oViewRoot.findViewById(R.id.TextView_IndicesVehicleCleaning);
		m_oTextView_IndicesDressing = (TextView) oViewRoot.findViewById(R.id.TextView_IndicesDressing);
		
		// Each array lists the ids for days 1 to 3 in order. Position i goes to
		// m_aoWth1DayNormalWthInfoViews[i].
		final int[] aiTextViewWeekIds = {
				R.id.TextView_Week01
				, R.id.TextView_Week02
				, R.id.TextView_Week03
		};
		final int[] aiTextViewDateIds = {
				R.id.TextView_Date01
				, R.id.TextView_Date02
				, R.id.TextView_Date03
		};
		final int[] aiImageViewWthPhIds = {
				R.id.ImageView_WeatherPhenomena01
				, R.id.ImageView_WeatherPhenomena02
				, R.id.ImageView_WeatherPhenomena03
		};
		final int[] aiTextViewTempIds = {
				R.id.TextView_Temp01
				, R.id.TextView_Temp02
				, R.id.TextView_Temp03
		};
		final int[] aiTextViewWthPhIds = {
				R.id.TextView_WeatherPhenomena01
				, R.id.TextView_WeatherPhenomena02
				, R.id.TextView_WeatherPhenomena03
		};
		final int[] aiTextViewWindDirctIds = {
				R.id.TextView_WindDirct01
				, R.id.TextView_WindDirct02
				, R.id.TextView_WindDirct03
		};
		for (int iLoop = 0; iLoop < m_aoWth1DayNormalWthInfoViews.length; iLoop ++) {
			Wth1DayNormalWthInfoViews oWth1DayNormalWthInfoViews = new Wth1DayNormalWthInfoViews();
			oWth1DayNormalWthInfoViews.m_oTextView_Week = (TextView) oViewRoot.findViewById(aiTextViewWeekIds[iLoop]);
			oWth1DayNormalWthInfoViews.m_oTextView_Date = (TextView) oViewRoot.findViewById(aiTextViewDateIds[iLoop]);
			oWth1DayNormalWthInfoViews.m_oImageView_WeatherPhenomena = (ImageView) oViewRoot.findViewById(aiImageViewWthPhIds[iLoop]);
			oWth1DayNormalWthInfoViews.m_oTextView_Temp = (TextView) oViewRoot.findViewById(aiTextViewTempIds[iLoop]);
			oWth1DayNormalWthInfoViews.m_oTextView_WeatherPhenomena = (TextView) oViewRoot.findViewById(aiTextViewWthPhIds[iLoop]);
			oWth1DayNormalWthInfoViews.m_oTextView_WindDirct = (TextView) oViewRoot.findViewById(aiTextViewWindDirctIds[iLoop]);
			
			m_aoWth1DayNormalWthInfoViews[iLoop] = oWth1DayNormalWthInfoViews;
		}
	}

	/**
	 * Fills every section from whatever the service has cached now. Missing data shows placeholder
	 * text or hides the view.
	 */
	private void UpdateForm() {
		UpdateCurrentWeatherInfoViews();

		UpdateAlarmInfoViews();

		UpdateIndicesInfoViews();

		Update3DayNormalWthInfoViews();
	}

	/**
	 * Current conditions and PM2.5 both come from the cached three-day result for this city.
	 */
	private void UpdateCurrentWeatherInfoViews() {
		WthService.WeatherInfoCollection oWeatherInfoCollection = null;
		WthCurrentTmp oWthCurrentTmp = null;
		// INVALID_PM25_VALUE stands for no PM2.5 value, and it stays so when there is no cached
		// result.
		int iPm25 = WthWeatherRslt.Constant.INVALID_PM25_VALUE;
		if (MXApplication.m_oWthService != null) {
			if (m_iCityIndex == 0) {// 定位城市
				oWeatherInfoCollection = MXApplication.m_oWthService.GetLocateCityWeatherInfo();
			} else {
				oWeatherInfoCollection = MXApplication.m_oWthService.GetSelectCityWeatherInfo((m_iCityIndex - 1));
			}

			if (oWeatherInfoCollection != null && oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal != null) {
				oWthCurrentTmp = oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal.currentWeather();
				iPm25 = oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal.pm25();
			}
		}

		if (m_oImageView_WeatherPhenomena != null) {
			// The icon is picked by weatherId, but only when weatherName is present. Otherwise the
			// unknown icon is shown.
			if (oWthCurrentTmp != null && oWthCurrentTmp.weatherName() != null) {
				m_oImageView_WeatherPhenomena.setImageResource(GetBigWeatherPhenomenaDrawableID(oWthCurrentTmp
						.weatherId()));
			} else {
				m_oImageView_WeatherPhenomena.setImageResource(R.drawable.wth_weather_phenomena_b_unknown);
			}
		}

		if (m_oTextView_Temp != null) {
			// INVALID_TMP_VALUE is the no-data temperature, shown as "--" plus the unit.
			if (oWthCurrentTmp != null && oWthCurrentTmp.currentTmp() != WthWeatherRslt.Constant.INVALID_TMP_VALUE) {
				m_oTextView_Temp.setText(oWthCurrentTmp.currentTmp()
						+ getResources().getString(R.string.wth_temp_unit));
			} else {
				m_oTextView_Temp.setText("--" + getResources().getString(R.string.wth_temp_unit));
			}
		}
		if (m_oTextView_Pm25 != null) {
			String text = getResources().getString(R.string.pm25);
			// With a value, the text reads label, value and description separated by spaces, e.g.
			// label + " 75 " + description for 75.
			if (WthWeatherRslt.Constant.INVALID_PM25_VALUE == iPm25) {
				text += " ";
				text += getResources().getString(R.string.pm25_invalid_value);
			} else {
				text += " ";
				text += iPm25;
				text += " ";
				text += SdlController.getPm25Description(getActivity(), iPm25);
			}
			
			m_oTextView_Pm25.setText(text);
		}

		if (m_oTextView_Wind != null) {
			if (oWthCurrentTmp == null || oWthCurrentTmp.windOrientaionName() == null
					|| oWthCurrentTmp.windLevelName() == null) {
				m_oTextView_Wind.setText(R.string.wth_wind_unknown);
			} else {
				// Orientation id NONE shows the no-direction text instead of joining the
				// orientation and level names.
				if (oWthCurrentTmp.windOrientationId() == WthWeatherWindDirectionEN.NONE) {
					m_oTextView_Wind.setText(R.string.wind_direction_none);
				} else {
					m_oTextView_Wind.setText(oWthCurrentTmp.windOrientaionName() + oWthCurrentTmp.windLevelName());
				}
			}
		}

		if (m_oTextView_Humi != null) {
			// A humidity of INVALID_DAMP_VALUE means no data, and "--" is shown between the label
			// and the unit.
			if (oWthCurrentTmp == null || oWthCurrentTmp.damp() == WthWeatherRslt.Constant.INVALID_DAMP_VALUE) {
				m_oTextView_Humi.setText(getResources().getString(R.string.wth_humi) + "--"
						+ getResources().getString(R.string.wth_humi_unit));
			} else {
				m_oTextView_Humi.setText(getResources().getString(R.string.wth_humi) + oWthCurrentTmp.damp()
						+ getResources().getString(R.string.wth_humi_unit));
			}
		}

		UpdateCurrentWeatherInfoTextViewReleaseTime();
	}

	/**
	 * Looks up the cached result on its own so it can be called separately. A missing publish time
	 * shows the expired text rather than an empty field.
	 */
	private void UpdateCurrentWeatherInfoTextViewReleaseTime() {
		WthService.WeatherInfoCollection oWeatherInfoCollection = null;
		WthCurrentTmp oWthCurrentTmp = null;
		if (MXApplication.m_oWthService != null) {
			if (m_iCityIndex == 0) {// 定位城市
				oWeatherInfoCollection = MXApplication.m_oWthService.GetLocateCityWeatherInfo();
			} else {
				oWeatherInfoCollection = MXApplication.m_oWthService.GetSelectCityWeatherInfo((m_iCityIndex - 1));
			}
			if (oWeatherInfoCollection != null && oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal != null) {
				oWthCurrentTmp = oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal.currentWeather();
			}
		}

		if (m_oTextView_ReleaseTime != null) {
			if (oWthCurrentTmp != null && oWthCurrentTmp.pubTime() != null) {
				TspTime oPubTime = oWthCurrentTmp.pubTime();
				// Zero-padded to two digits, so 8:05 shows as "08:05", followed by the publish
				// text.
				String strTime = String.format("%02d:%02d", oPubTime.hour(), oPubTime.min());
				strTime += getResources().getString(R.string.publish);
				m_oTextView_ReleaseTime.setText(strTime);
			} else {
				m_oTextView_ReleaseTime.setText(R.string.wth_info_expired);
			}
		}
	}

	/**
	 * With no cached alarm, both alarm views are hidden with INVISIBLE, which keeps their layout
	 * space.
	 */
	private void UpdateAlarmInfoViews() {
		WthService.WeatherInfoCollection oWeatherInfoCollection = null;
		WthWeatherInfoAlarm oWthWeatherInfoAlarm = null;
		if (MXApplication.m_oWthService != null) {
			if (m_iCityIndex == 0) {// 定位城市
				oWeatherInfoCollection = MXApplication.m_oWthService.GetLocateCityWeatherInfo();
			} else {
				oWeatherInfoCollection = MXApplication.m_oWthService.GetSelectCityWeatherInfo((m_iCityIndex - 1));
			}
			if (oWeatherInfoCollection != null) {
				oWthWeatherInfoAlarm = oWeatherInfoCollection.m_oWthWeatherInfoAlarm;
			}
		}

		if (m_oImageView_AlarmLevel != null) {
			if (oWthWeatherInfoAlarm != null) {
				// Levels outside 1 to 4 still get an icon; see GetAlarmLevelDrawableID.
				m_oImageView_AlarmLevel.setImageResource(GetAlarmLevelDrawableID(oWthWeatherInfoAlarm.levelId()));
				m_oImageView_AlarmLevel.setVisibility(View.VISIBLE);
			} else {
				m_oImageView_AlarmLevel.setVisibility(View.INVISIBLE);
			}
		}
		if (m_oTextView_AlarmType != null) {
			if (oWthWeatherInfoAlarm != null && oWthWeatherInfoAlarm.typeName() != null) {
				m_oTextView_AlarmType.setText(oWthWeatherInfoAlarm.typeName());
				m_oTextView_AlarmType.setVisibility(View.VISIBLE);
			} else {
				m_oTextView_AlarmType.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Both indices come from the three-day result, not from the alarm result.
	 */
	private void UpdateIndicesInfoViews() {
		WthService.WeatherInfoCollection oWeatherInfoCollection = null;
		WthWeatherInfoIndex[] aoWthWeatherInfoIndex = null;
		String strVehicleCleaning = null;
		String strDressing = null;
		if (MXApplication.m_oWthService != null) {
			if (m_iCityIndex == 0) {// 定位城市
				oWeatherInfoCollection = MXApplication.m_oWthService.GetLocateCityWeatherInfo();
			} else {
				oWeatherInfoCollection = MXApplication.m_oWthService.GetSelectCityWeatherInfo((m_iCityIndex - 1));
			}
			if (oWeatherInfoCollection != null && oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal != null) {
				aoWthWeatherInfoIndex = oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal.wthWeatherInfoIndex();
			}
		}

		// Null entries are skipped. If an id repeats before both strings are found, the later
		// entry wins. The loop stops as soon as both strings are set.
		for (int iLoop = 0; aoWthWeatherInfoIndex != null && iLoop < aoWthWeatherInfoIndex.length; iLoop ++) {
			WthWeatherInfoIndex oWthWeatherInfoIndex = aoWthWeatherInfoIndex[iLoop];

			if (oWthWeatherInfoIndex == null) {
				continue;
			}
			if (WthWeatherIndexEN.WASH == oWthWeatherInfoIndex.idxId()) {//洗车指数
				strVehicleCleaning = oWthWeatherInfoIndex.indexLevel();
			} else if (WthWeatherIndexEN.DRESS == oWthWeatherInfoIndex.idxId()) {//穿衣指数
				strDressing = oWthWeatherInfoIndex.indexLevel();
			}
			if (strVehicleCleaning != null && strDressing != null) {//两者都已找到
				break;
			}
		}

		if (m_oTextView_IndicesVehicleCleaning != null) {
			if (strVehicleCleaning != null) {
				m_oTextView_IndicesVehicleCleaning.setText(strVehicleCleaning);
				m_oTextView_IndicesVehicleCleaning.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the layout from shifting when an index is
				// missing.
				m_oTextView_IndicesVehicleCleaning.setVisibility(View.INVISIBLE);
			}
		}
		if (m_oTextView_IndicesDressing != null) {
			if (strDressing != null) {
				m_oTextView_IndicesDressing.setText(strDressing);
				m_oTextView_IndicesDressing.setVisibility(View.VISIBLE);
			} else {
				m_oTextView_IndicesDressing.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Row i shows forecast entry i, with row 0 as today. If the service returned fewer than three
	 * entries, the remaining rows show placeholder text and the unknown icon.
	 */
	private void Update3DayNormalWthInfoViews() {
		WthService.WeatherInfoCollection oWeatherInfoCollection = null;
		WthWeatherDataInfo[] aoWthWeatherDataInfo = null;
		if (MXApplication.m_oWthService != null) {
			if (m_iCityIndex == 0) {// 定位城市
				oWeatherInfoCollection = MXApplication.m_oWthService.GetLocateCityWeatherInfo();
			} else {
				oWeatherInfoCollection = MXApplication.m_oWthService.GetSelectCityWeatherInfo((m_iCityIndex - 1));
			}
			if (oWeatherInfoCollection != null && oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal != null) {
				aoWthWeatherDataInfo = oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal.wthWeatherDataInfo();
			}
		}
		
		for (int iLoop = 0; iLoop < m_aoWth1DayNormalWthInfoViews.length; iLoop ++) {
			WthWeatherDataInfo oWthWeatherDataInfo = null;
			// Guards against a result shorter than the number of rows.
			if (aoWthWeatherDataInfo != null && iLoop < aoWthWeatherDataInfo.length) {
				oWthWeatherDataInfo = aoWthWeatherDataInfo[iLoop];
			}
			// The rows are bound in onViewCreated; an update before that has no row to fill.
			if (m_aoWth1DayNormalWthInfoViews[iLoop] == null) {
				continue;
			}
					
			if (m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_Week != null) {
				// Today gets a fixed label in red. Later rows get the weekday name in white.
				if (iLoop == 0) {
					m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_Week.setText(R.string.wth_today);
					m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_Week.setTextColor(getResources().getColor(R.color.red));
				} else {
					// Calendar is lenient by default, so a day past the month end rolls over. Jan
					// 31 plus 1 gives Feb 1, and Dec 31 plus 1 gives Jan 1 of the next year. Only
					// year, month and day are set; the time of day keeps its current value.
					Calendar oCalendar = Calendar.getInstance();
					oCalendar.set(oCalendar.get(Calendar.YEAR),
								  oCalendar.get(Calendar.MONTH),
								  oCalendar.get(Calendar.DAY_OF_MONTH) + iLoop);
					m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_Week.setText(GetDayOfWeekDescription(oCalendar.get(Calendar.DAY_OF_WEEK)));
					m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_Week.setTextColor(getResources().getColor(android.R.color.white));
				}
			}
			if (m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_Date != null) {
				Calendar oCalendar = Calendar.getInstance();
				oCalendar.set(oCalendar.get(Calendar.YEAR),
							  oCalendar.get(Calendar.MONTH),
							  oCalendar.get(Calendar.DAY_OF_MONTH) + iLoop);
				// Calendar.MONTH counts from 0, hence the + 1; March 5 shows as "3/5".
				m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_Date.setText(String.format("%d/%d", oCalendar.get(Calendar.MONTH) + 1, oCalendar.get(Calendar.DAY_OF_MONTH)));
			}
			if (m_aoWth1DayNormalWthInfoViews[iLoop].m_oImageView_WeatherPhenomena != null) {
				if (oWthWeatherDataInfo != null) 
					m_aoWth1DayNormalWthInfoViews[iLoop].m_oImageView_WeatherPhenomena.setImageResource(GetSmallWeatherPhenomenaDrawableID(oWthWeatherDataInfo.wphDayId()));
				else
					m_aoWth1DayNormalWthInfoViews[iLoop].m_oImageView_WeatherPhenomena.setImageResource(R.drawable.wth_weather_phenomena_s_unknown);
			}
			if (m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_Temp != null) {			
				// If either value is INVALID_TMP_VALUE (no data), the row shows "--~--" with the
				// unit. Otherwise it shows night then day, e.g. "-2~7" plus the unit.
				if (oWthWeatherDataInfo != null && oWthWeatherDataInfo.tmpNight() != WthWeatherRslt.Constant.INVALID_TMP_VALUE && oWthWeatherDataInfo.tmpDay() != WthWeatherRslt.Constant.INVALID_TMP_VALUE) {
					m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_Temp.setText(oWthWeatherDataInfo.tmpNight() + "~" + oWthWeatherDataInfo.tmpDay() + getResources().getString(R.string.wth_temp_unit));
				} else {
					m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_Temp.setText("--~--" + getResources().getString(R.string.wth_temp_unit));
				}
			}
			if (m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_WeatherPhenomena != null) {
				if (oWthWeatherDataInfo != null && oWthWeatherDataInfo.wphDayName() != null) {
					m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_WeatherPhenomena.setText(oWthWeatherDataInfo.wphDayName());
				} else {
					m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_WeatherPhenomena.setText(R.string.wth_weather_phenomena_unknown);
				}
			}
			if (m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_WindDirct != null) {
				if (oWthWeatherDataInfo == null || oWthWeatherDataInfo.windDayOrientationName() == null || oWthWeatherDataInfo.windDayLevelName() == null) {
					m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_WindDirct.setText(R.string.wth_wind_unknown);
				} else {
					// Same rule as the current wind: orientation id NONE shows the no-direction
					// text.
					if (oWthWeatherDataInfo.windDayOrientationId() == WthWeatherWindDirectionEN.NONE) {
						m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_WindDirct.setText(R.string.wind_direction_none);
					} else {
						m_aoWth1DayNormalWthInfoViews[iLoop].m_oTextView_WindDirct.setText(oWthWeatherDataInfo.windDayOrientationName() + oWthWeatherDataInfo.windDayLevelName());
					}
				}
			}
		}
	}

	/**
	 * Maps a phenomenon id to its large icon by linear search. The ids are not contiguous (31
	 * jumps to 53, then 99), so a table is used rather than an array index.
	 */
	private int GetBigWeatherPhenomenaDrawableID(int iPhenomena) {
		final int[][] aiWthPhenomena2DrawableID = {
			{WthWeatherPhenomenaEN.CLEAR, R.drawable.wth_weather_phenomena_b_clear}
			, {WthWeatherPhenomenaEN.MOSTLY_CLOUDY, R.drawable.wth_weather_phenomena_b_mostly_cloudy}
			, {WthWeatherPhenomenaEN.CLOUDY, R.drawable.wth_weather_phenomena_b_cloudy}
			, {WthWeatherPhenomenaEN.SHOWER, R.drawable.wth_weather_phenomena_b_shower}
			, {WthWeatherPhenomenaEN.THUNDERSTORMS, R.drawable.wth_weather_phenomena_b_thunderstorms}
			, {WthWeatherPhenomenaEN.THUNDERSTORMS_WITH_HAIL, R.drawable.wth_weather_phenomena_b_thunderstorms_with_hail}
			, {WthWeatherPhenomenaEN.RAIN_WITH_SNOW, R.drawable.wth_weather_phenomena_b_rain_with_snow}
			, {WthWeatherPhenomenaEN.SMALL_RAIN, R.drawable.wth_weather_phenomena_b_small_rain}
			, {WthWeatherPhenomenaEN.MID_RAIN, R.drawable.wth_weather_phenomena_b_mid_rain}
			, {WthWeatherPhenomenaEN.BIG_RAIN, R.drawable.wth_weather_phenomena_b_big_rain}
			, {WthWeatherPhenomenaEN.RAINSTORM, R.drawable.wth_weather_phenomena_b_rainstorm}
			, {WthWeatherPhenomenaEN.BIG_RAINSTORM, R.drawable.wth_weather_phenomena_b_big_rainstorm}
			, {WthWeatherPhenomenaEN.STRONG_RAINSTORM, R.drawable.wth_weather_phenomena_b_strong_rainstorm}
			, {WthWeatherPhenomenaEN.SNOW_SHOWER, R.drawable.wth_weather_phenomena_b_snow_shower}
			, {WthWeatherPhenomenaEN.SMALL_SNOW, R.drawable.wth_weather_phenomena_b_small_snow}
			, {WthWeatherPhenomenaEN.MID_SNOW, R.drawable.wth_weather_phenomena_b_mid_snow}
			, {WthWeatherPhenomenaEN.BIG_SNOW, R.drawable.wth_weather_phenomena_b_big_snow}
			, {WthWeatherPhenomenaEN.STRONG_SNOW, R.drawable.wth_weather_phenomena_b_strong_snow}
			, {WthWeatherPhenomenaEN.FOG, R.drawable.wth_weather_phenomena_b_fog}
			, {WthWeatherPhenomenaEN.ICE_RAIN, R.drawable.wth_weather_phenomena_b_ice_rain}
			, {WthWeatherPhenomenaEN.SANDSTORM, R.drawable.wth_weather_phenomena_b_sandstorm}
			, {WthWeatherPhenomenaEN.SMALL_2_MID_RAIN, R.drawable.wth_weather_phenomena_b_small_2_mid_rain}
			, {WthWeatherPhenomenaEN.MID_2_BIG_RAIN, R.drawable.wth_weather_phenomena_b_mid_2_big_rain}
			, {WthWeatherPhenomenaEN.BIG_2_STRONG_RAIN, R.drawable.wth_weather_phenomena_b_big_2_strong_rain}
			, {WthWeatherPhenomenaEN.STRONG_2_BIG_STRONG_RAIN, R.drawable.wth_weather_phenomena_b_strong_2_big_strong_rain}
			, {WthWeatherPhenomenaEN.BIG_STRONG_2_MOST_RAIN, R.drawable.wth_weather_phenomena_b_big_strong_2_most_rain}
			, {WthWeatherPhenomenaEN.SMALL_2_MID_SNOW, R.drawable.wth_weather_phenomena_b_small_2_mid_snow}
			, {WthWeatherPhenomenaEN.MID_2_BIG_SNOW, R.drawable.wth_weather_phenomena_b_mid_2_big_snow}
			, {WthWeatherPhenomenaEN.BIG_2_STRONG_SNOW, R.drawable.wth_weather_phenomena_b_big_2_strong_snow}
			, {WthWeatherPhenomenaEN.DRIFTING, R.drawable.wth_weather_phenomena_b_drifting}
			, {WthWeatherPhenomenaEN.SAND_FLOW, R.drawable.wth_weather_phenomena_b_sand_flow}
			, {WthWeatherPhenomenaEN.STRONG_SANDSTORM, R.drawable.wth_weather_phenomena_b_strong_sandstorm}
			, {WthWeatherPhenomenaEN.HAZE, R.drawable.wth_weather_phenomena_b_haze}
			, {WthWeatherPhenomenaEN.NONE, R.drawable.wth_weather_phenomena_b_unknown}
		};
		for (int iLoop = 0; iLoop < aiWthPhenomena2DrawableID.length; iLoop ++) {
			if (iPhenomena != aiWthPhenomena2DrawableID[iLoop][0]) {
				continue;
			}
			return aiWthPhenomena2DrawableID[iLoop][1];
		}
		return R.drawable.wth_weather_phenomena_m_unknown;
	}

	/**
	 * Same ids as the large table, mapped to the small icons used by the forecast rows.
	 */
	private int GetSmallWeatherPhenomenaDrawableID(int iWthPhenomena) {
		final int[][] aiWthPhenomena2DrawableID = {
			{WthWeatherPhenomenaEN.CLEAR, R.drawable.wth_weather_phenomena_s_clear}
			, {WthWeatherPhenomenaEN.MOSTLY_CLOUDY, R.drawable.wth_weather_phenomena_s_mostly_cloudy}
			, {WthWeatherPhenomenaEN.CLOUDY, R.drawable.wth_weather_phenomena_s_cloudy}
			, {WthWeatherPhenomenaEN.SHOWER, R.drawable.wth_weather_phenomena_s_shower}
			, {WthWeatherPhenomenaEN.THUNDERSTORMS, R.drawable.wth_weather_phenomena_s_thunderstorms}
			, {WthWeatherPhenomenaEN.THUNDERSTORMS_WITH_HAIL, R.drawable.wth_weather_phenomena_s_thunderstorms_with_hail}
			, {WthWeatherPhenomenaEN.RAIN_WITH_SNOW, R.drawable.wth_weather_phenomena_s_rain_with_snow}
			, {WthWeatherPhenomenaEN.SMALL_RAIN, R.drawable.wth_weather_phenomena_s_small_rain}
			, {WthWeatherPhenomenaEN.MID_RAIN, R.drawable.wth_weather_phenomena_s_mid_rain}
			, {WthWeatherPhenomenaEN.BIG_RAIN, R.drawable.wth_weather_phenomena_s_big_rain}
			, {WthWeatherPhenomenaEN.RAINSTORM, R.drawable.wth_weather_phenomena_s_rainstorm}
			, {WthWeatherPhenomenaEN.BIG_RAINSTORM, R.drawable.wth_weather_phenomena_s_big_rainstorm}
			, {WthWeatherPhenomenaEN.STRONG_RAINSTORM, R.drawable.wth_weather_phenomena_s_strong_rainstorm}
			, {WthWeatherPhenomenaEN.SNOW_SHOWER, R.drawable.wth_weather_phenomena_s_snow_shower}
			, {WthWeatherPhenomenaEN.SMALL_SNOW, R.drawable.wth_weather_phenomena_s_small_snow}
			, {WthWeatherPhenomenaEN.MID_SNOW, R.drawable.wth_weather_phenomena_s_mid_snow}
			, {WthWeatherPhenomenaEN.BIG_SNOW, R.drawable.wth_weather_phenomena_s_big_snow}
			, {WthWeatherPhenomenaEN.STRONG_SNOW, R.drawable.wth_weather_phenomena_s_strong_snow}
			, {WthWeatherPhenomenaEN.FOG, R.drawable.wth_weather_phenomena_s_fog}
			, {WthWeatherPhenomenaEN.ICE_RAIN, R.drawable.wth_weather_phenomena_s_ice_rain}
			, {WthWeatherPhenomenaEN.SANDSTORM, R.drawable.wth_weather_phenomena_s_sandstorm}
			, {WthWeatherPhenomenaEN.SMALL_2_MID_RAIN, R.drawable.wth_weather_phenomena_s_small_2_mid_rain}
			, {WthWeatherPhenomenaEN.MID_2_BIG_RAIN, R.drawable.wth_weather_phenomena_s_mid_2_big_rain}
			, {WthWeatherPhenomenaEN.BIG_2_STRONG_RAIN, R.drawable.wth_weather_phenomena_s_big_2_strong_rain}
			, {WthWeatherPhenomenaEN.STRONG_2_BIG_STRONG_RAIN, R.drawable.wth_weather_phenomena_s_strong_2_big_strong_rain}
			, {WthWeatherPhenomenaEN.BIG_STRONG_2_MOST_RAIN, R.drawable.wth_weather_phenomena_s_big_strong_2_most_rain}
			, {WthWeatherPhenomenaEN.SMALL_2_MID_SNOW, R.drawable.wth_weather_phenomena_s_small_2_mid_snow}
			, {WthWeatherPhenomenaEN.MID_2_BIG_SNOW, R.drawable.wth_weather_phenomena_s_mid_2_big_snow}
			, {WthWeatherPhenomenaEN.BIG_2_STRONG_SNOW, R.drawable.wth_weather_phenomena_s_big_2_strong_snow}
			, {WthWeatherPhenomenaEN.DRIFTING, R.drawable.wth_weather_phenomena_s_drifting}
			, {WthWeatherPhenomenaEN.SAND_FLOW, R.drawable.wth_weather_phenomena_s_sand_flow}
			, {WthWeatherPhenomenaEN.STRONG_SANDSTORM, R.drawable.wth_weather_phenomena_s_strong_sandstorm}
			, {WthWeatherPhenomenaEN.HAZE, R.drawable.wth_weather_phenomena_s_haze}
			, {WthWeatherPhenomenaEN.NONE, R.drawable.wth_weather_phenomena_s_unknown}
		};
		for (int iLoop = 0; iLoop < aiWthPhenomena2DrawableID.length; iLoop ++) {
			if (iWthPhenomena != aiWthPhenomena2DrawableID[iLoop][0]) {
				continue;
			}
			return aiWthPhenomena2DrawableID[iLoop][1];
		}
		return R.drawable.wth_weather_phenomena_m_unknown;
	}

	/**
	 * Levels 1 to 4 map to blue, yellow, orange and red.
	 */
	private int GetAlarmLevelDrawableID(int iLevelId) {
		final int[][] aiWthAlarmLevel2DrawableID = {
				{WthWeatherAlarmLevelEN.BLUE, R.drawable.wth_icon_alarm_level_blue}
				, {WthWeatherAlarmLevelEN.YELLOW, R.drawable.wth_icon_alarm_level_yellow}
				, {WthWeatherAlarmLevelEN.ORANGE, R.drawable.wth_icon_alarm_level_orange}
				, {WthWeatherAlarmLevelEN.RED, R.drawable.wth_icon_alarm_level_red}
		};
		for (int iLoop = 0; iLoop < aiWthAlarmLevel2DrawableID.length; iLoop ++) {
			if (iLevelId != aiWthAlarmLevel2DrawableID[iLoop][0]) {
				continue;
			}
			return aiWthAlarmLevel2DrawableID[iLoop][1];
		}
		// Any other level, including 0 or a negative value, falls back to blue.
		return R.drawable.wth_icon_alarm_level_blue;
	}
	
	/**
	 * Keys are Calendar.SUNDAY to Calendar.SATURDAY (1 to 7), so this takes
	 * Calendar.DAY_OF_WEEK directly. It is static so it can be used without a fragment instance.
	 */
	public static String getDayOfWeekDescription(Resources oResources, int iDayOfWeek) {
		final int[][] aiDayOfWeek2StringID = {
				{Calendar.SUNDAY, R.string.wth_week_sunday}
				, {Calendar.MONDAY, R.string.wth_week_monday}
				, {Calendar.TUESDAY, R.string.wth_week_tuesday}
				, {Calendar.WEDNESDAY, R.string.wth_week_wednesday}
				, {Calendar.THURSDAY, R.string.wth_week_thursday}
				, {Calendar.FRIDAY, R.string.wth_week_friday}
				, {Calendar.SATURDAY, R.string.wth_week_saturday}
		};
				
		for (int iLoop = 0; iLoop < aiDayOfWeek2StringID.length; iLoop ++) {
			if (iDayOfWeek != aiDayOfWeek2StringID[iLoop][0]) {
				continue;
			}
			
			return oResources.getString(aiDayOfWeek2StringID[iLoop][1]);
		}

		// Any value outside 1 to 7 yields an empty label.
		return "";
	}
	
	private String GetDayOfWeekDescription(int iDayOfWeek) {
		return getDayOfWeekDescription(getResources(), iDayOfWeek);
	}

	/**
	 * Returns 0 when there is no service, which Refresh treats as no request. An index n above 0
	 * requests selected city n - 1.
	 */
	private long lRequestWeather3DayInfo_impl() {
		if (MXApplication.m_oWthService == null) {
			return 0;
		}
		return (m_iCityIndex == 0
				? MXApplication.m_oWthService.requestLocateCity3DayWthInfo()
				: MXApplication.m_oWthService.requestSelectCity3DayWthInfo((m_iCityIndex - 1)));
	}

	private long lRequestWeatherAlarmInfo_impl() {
		if (MXApplication.m_oWthService == null) {
			return 0;
		}
		return (m_iCityIndex == 0
				? MXApplication.m_oWthService.requestLocateCityAlarmWthInfo()
				: MXApplication.m_oWthService.requestSelectCityAlarmWthInfo((m_iCityIndex - 1)));
	}

	/**
	 * Only a fragment at index 0 reacts to located-city updates.
	 */
	private void OnLocateCityCurWthInfoUpdate(WthWeatherRsltInfo oWthWeatherRsltInfo) {
		if (oWthWeatherRsltInfo == null || m_iCityIndex != 0) {//m_iCityIndex != 0表示这里不是定位城市
			return;
		}

		// Type THREE_DAY_NORMAL redraws current conditions, indices and forecast together. Type
		// ALARM redraws only the alarm. Type FORECAST_THREE_HOUR and unknown types change nothing.
		switch (oWthWeatherRsltInfo.weatherType()) {
		case WthWeatherType.Constants.THREE_DAY_NORMAL://常规天气
			UpdateCurrentWeatherInfoViews();
			UpdateIndicesInfoViews();//因为Indices信息是在今天CurrentWthInfo返回中一起返回的
			Update3DayNormalWthInfoViews();
			break;
		case WthWeatherType.Constants.ALARM:
			UpdateAlarmInfoViews();
			break;
		case WthWeatherType.Constants.FORECAST_THREE_HOUR:
		default:
			break;
		}
	}

	/**
	 * The service reports the city by code, so this checks that the fragment's own slot holds that
	 * city.
	 */
	private void OnSelectCityCurWthInfoUpdate(int iCityCode, WthWeatherRsltInfo oWthWeatherRsltInfo) {
		if (oWthWeatherRsltInfo == null || MXApplication.m_oWthService == null || m_iCityIndex == 0) {//m_iCityIndex == 0表示这里是定位城市
			return;
		}
		
		WthDistInfo oCurCityInfo = null;
		ArrayList<WthDistInfo> aoWthDistInfo = MXApplication.m_oWthService.GetSelectCityInfos();
		// The index may point past the end of the list, e.g. after a city was removed. Then no
		// city matches and the update is dropped.
		if (aoWthDistInfo != null && (m_iCityIndex - 1) >= 0 && (m_iCityIndex - 1) < aoWthDistInfo.size()) {
			oCurCityInfo = aoWthDistInfo.get((m_iCityIndex - 1));
		}
		// Comparing codes keeps an update for another selected city from redrawing this page.
		if (oCurCityInfo == null || oCurCityInfo.GetCode() != iCityCode) {
			return;
		}
		
		switch (oWthWeatherRsltInfo.weatherType()) {
		case WthWeatherType.Constants.THREE_DAY_NORMAL://常规天气
			UpdateCurrentWeatherInfoViews();
			UpdateIndicesInfoViews();//因为Indices信息是在今天CurrentWthInfo返回中一起返回的
			Update3DayNormalWthInfoViews();
			break;
		case WthWeatherType.Constants.ALARM:
			UpdateAlarmInfoViews();
			break;
		case WthWeatherType.Constants.FORECAST_THREE_HOUR:
		default:
			break;
		}
	}

	/**
	 * Only the two city update callbacks act here; the others are left empty.
	 */
	private class MyWthServiceListener implements WthServiceListener {
		@Override
		public void OnSelectCityWthInfoUpdate(WthDistInfo oWthCityInfo, WthWeatherRsltInfo oWthWeatherRsltInfo) {
			// A null city cannot be matched by code, so the update is dropped.
			if (oWthCityInfo == null) {
				return;
			}
			
			OnSelectCityCurWthInfoUpdate(oWthCityInfo.GetCode(), oWthWeatherRsltInfo);
		}

		@Override
		public void OnDistrictDownloadFinish() {
		}
		
		@Override
		public void OnWeatherResponse(long lRequestHandle, WthWeatherRslt oWthWeatherRslt) {
			
		}

		@Override
		public void OnLocateCityWthInfoUpdate(WthWeatherRsltInfo oWthWeatherRsltInfo) {
			OnLocateCityCurWthInfoUpdate(oWthWeatherRsltInfo);
		}

		@Override
		public void OnLocateCityChange(WthDistInfo oWthCityInfo) {
		}

		@Override
		public void OnSelectCityAdd(WthDistInfo oWthCityInfo) {
		}

		@Override
		public void OnSelectCityDel(WthDistInfo oWthCityInfo) {
		}
		
		@Override
		public void OnUpgradeInfo(UpgradeInfo oUpgradeInfo) {
		}

		@Override
		public void OnSdlConnectedStatusChanged(boolean bIsConnected) {
		}
	}

	/**
	 * Holds the views of one forecast row. Any field may be null if the layout lacks that id, and
	 * the update code checks each one.
	 */
	private class Wth1DayNormalWthInfoViews {
		public TextView m_oTextView_Week = null;
		public TextView m_oTextView_Date = null;
		public ImageView m_oImageView_WeatherPhenomena = null;
		public TextView m_oTextView_Temp = null;
		public TextView m_oTextView_WeatherPhenomena = null;
		public TextView m_oTextView_WindDirct = null;
	}
}
