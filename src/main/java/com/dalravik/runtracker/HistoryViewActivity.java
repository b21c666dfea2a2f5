/*
 * Shows one saved activity: onCreate loads its row from the activity table by the id passed in the
 * intent, sets the action bar title and date, and fills the summary fields through updateUI. Once
 * the map is ready, updateUI runs again and calls updateMap, which parses the stored route JSON
 * into gpsdata and draws start and end markers, a red route line and one marker per whole distance
 * unit taken from getMileStoneArray. The loaded row in tdata and the unit string read from storage
 * are shared by every method. Deleting goes through a confirmation dialog to deleteActivity, which
 * adjusts stored totals before removing the row, and openLog lists the entries of the row's
 * activities JSON in a dialog.
 */
package com.dalravik.runtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import appconfig.APP;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dalravik.runtracker.helper.DBHelper;
import com.dalravik.runtracker.helper.DBTableActivity;
import com.dalravik.runtracker.helper.GPSData;
import com.dalravik.runtracker.helper.LALogItems;
import com.dalravik.runtracker.helper.TLHelper;
import com.dalravik.runtracker.helper.TLStorage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryViewActivity extends AppCompatActivity{

	ActionBar actionBar;
	MenuItem deleteMenu;
	public Context mContext;
	public LocationManager manager;
	public GoogleMap googleMap;
	/**
	 * Route points parsed by updateMap; getMileStoneArray reads this list, so it must run after
	 * updateMap has filled it.
	 */
	ArrayList<GPSData> gpsdata;
	/**
	 * Route line currently on the map, kept so updateMap can remove it before drawing a new one.
	 */
	Polyline polyline;
	TLHelper helper;
	TLStorage storage;

	/**
	 * Row of the shown activity; it starts as an empty instance and is replaced in onCreate only
	 * when the query finds a row.
	 */
	DBTableActivity tdata = new DBTableActivity();
	private GoogleApiClient client;
	TextView txtDuration,txtDistanceValue,txtPaceValue,txtSpeedValue,txtCalories;
	/**
	 * Distance unit read from storage; updateUI checks it for "mile" (any case), while
	 * getMileStoneArray and openLog check it for "km".
	 */
	String unit;
	/**
	 * Activity length in seconds, set by updateUI, which raises it to 1 when it is zero.
	 */
	long duration;
	/**
	 * Distance as stored in the row, before any mile conversion; deleteActivity subtracts this
	 * value from the stored total.
	 */
	Double dist;

	int gpsDataLen_last = 0;
	boolean mapinit=false;
	private BroadcastReceiver broadcastReceiver;
	String act_id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_view);

		mContext = getApplicationContext();
		storage = new TLStorage(mContext);
		helper = new TLHelper(mContext);

		unit = storage.getValueString("dist_unit");
		// The id arrives as an int extra; getExtras() returns null when the intent carries no
		// extras, so the caller must supply it.
		act_id = Integer.toString( getIntent().getExtras().getInt("act_id"));

		Log.e("Current Unit", unit);

		if(unit.equalsIgnoreCase("mile"))
		{
			((TextView)findViewById(R.id.txtDistanceUnit)).setText("mile");
			((TextView)findViewById(R.id.txtPaceUnit)).setText("hr/mile");
			((TextView)findViewById(R.id.txtSpeedUnit)).setText("mile/hr");
		}
		else
		{
			((TextView)findViewById(R.id.txtDistanceUnit)).setText("km");
			((TextView)findViewById(R.id.txtPaceUnit)).setText("hr/km");
			((TextView)findViewById(R.id.txtSpeedUnit)).setText("km/hr");
		}

		txtDuration = (TextView) findViewById(R.id.txtDuration);
		txtDistanceValue =  (TextView) findViewById(R.id.txtDistanceValue);
		txtPaceValue  =  (TextView) findViewById(R.id.txtPaceValue);
		txtSpeedValue  =  (TextView) findViewById(R.id.txtSpeedValue);
		txtCalories = (TextView) findViewById(R.id.txtCalories);

		mapinit = false;
		DBHelper local = new DBHelper(this);


		// An empty result leaves tdata as the empty instance and skips the title, the summary and
		// the map request.
		ArrayList<DBTableActivity> adata1 = local.selectActivity("SELECT * FROM  activity WHERE id="+act_id);
		if(adata1.size()>0)
		{
			tdata = adata1.get(0);
			ActionBar bar = getSupportActionBar();
			bar.setTitle(tdata.name);
			// The timestamp is stored in seconds; multiplying by 1000 gives the milliseconds Date
			// expects.
			Date h_date = new Date(Long.parseLong(tdata.timestamp) * 1000);
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yy  hh:mm aaa");
			bar.setSubtitle(sdf.format(h_date));


			MapFragment mapFragment=(MapFragment)getFragmentManager()
					.findFragmentById(R.id.mapView);

			// googleMap is still null here, so this pass fills only the text fields; the route is
			// drawn once the map callback has run.
			updateUI();
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap1) {
					Log.e("Map Status","Map ready");
					googleMap=googleMap1;
					initMap();
				}
			});

		}



	}

	public void initMap (){

		// The Handler is bound to the thread that runs onMapReady and calls updateUI 500 ms later,
		// when googleMap is set, so that pass also draws the route.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {

				updateUI();
			}
		}, 500);

	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		int id = item.getItemId();

		// The action bar's up button just closes this screen.
		if(id==android.R.id.home)
		{
			finish();
			return true;
		}
		else if (id == R.id.menu_delete) {

			// The activity is deleted only after the user confirms; Cancel just closes the dialog.
			AlertDialog.Builder alert = new AlertDialog.Builder(this,R.style.confirmdialog);
			alert.setTitle("Delete Activity");
			alert.setMessage("Are you sure you want to delete this activity?");
			alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					deleteActivity();
				}


			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
					dialog.cancel();
				}
			});

			alert.show();


			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	/**
	 * Adds no items and returns true.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	/**
	 * Formats duration as zero-padded hh:mm:ss, converts distance to the chosen unit and derives
	 * speed in units per hour and pace in hours per unit; for example 5 km in 1800 s gives speed 5
	 * / 0.5 = 10 km/hr and pace 0.5 / 5 = 0.1 hr/km.
	 */
	public void updateUI()
	{
		// Duration, distance and calories are stored as text and must parse as numbers, or these
		// calls throw.
		duration = Long.parseLong(tdata.duration);
		int[] tms = splitToComponentTimes(duration);
		String h, m, s;
		h = Integer.toString(tms[0]);
		m = Integer.toString(tms[1]);
		s = Integer.toString(tms[2]);

		// Single-digit parts get a leading zero, so 3725 s shows as 01:02:05.
		if (tms[0] < 10) {
			h = "0" + h;
		}
		if (tms[1] < 10) {
			m = "0" + m;
		}
		if (tms[2] < 10) {
			s = "0" + s;
		}

		txtDuration.setText(h + ":" + m + ":" + s);


		dist = Double.parseDouble(tdata.distance);
		// The rounded km value is used for km; for miles it is replaced by the converted value,
		// and the display rounds again below.
		Double d2 = helper.setRound(dist,2);

		// Pace = Time(hr)/distance(KM)
		// speed = distance(KM)/Time(hr)
		if(unit.equalsIgnoreCase("mile"))
		{
			d2 = helper.kmToMile(dist);
		}

		// Forcing 1 second avoids dividing by zero in speed.
		if(duration==0)duration=1;
		Double speed = d2 / (duration / 3600.00);


		// Pace falls back to 0 when distance is 0, since dividing by it would give infinity.
		Double pace = d2 > 0 ? (duration / 3600.00) / d2 : 0.0;

		txtDistanceValue.setText(Double.toString(helper.setRound(d2, 2)));
		txtSpeedValue.setText(Double.toString(helper.setRound(speed, 2)));
		txtPaceValue.setText(Double.toString(helper.setRound(pace, 2)));
		// Calories are parsed as a double and truncated, so 152.9 shows as 152.
		txtCalories.setText(Integer.toString((int) Double.parseDouble(tdata.calories)));

		// Route drawing needs the map, so before onMapReady this step is skipped.
		if(googleMap!=null)
			updateMap();
	}

	/**
	 * Splits a second count into hours, minutes and seconds by integer division after casting to
	 * int; 3725 gives {1, 2, 5}, and hours are not capped at 23.
	 */
	public static int[] splitToComponentTimes(long tdur) {
		long diff = tdur;

		int hh = (int) diff / 3600;
		int mm = ((int) diff - hh * 3600) / 60;
		int ss = (int) diff - hh * 3600 - mm * 60;

		int[] timeComp = {hh, mm, ss};

		return timeComp;

	}

	/**
	 * Subtracts this activity from the running totals, deletes its row, then closes the screen. It
	 * relies on updateUI having already set dist. ttl_act, ttl_dur and ttl_calory
	 * must hold numbers or parsing throws; only ttl_dist treats an empty value as 0.
	 */
	public void  deleteActivity()
	{
		String ttl_act = storage.getValueString("ttl_act");
		String ttl_dur = storage.getValueString("ttl_dur");
		String ttl_dist = storage.getValueString("ttl_dist");
		String ttl_kcal = storage.getValueString("ttl_calory");




		// Each total is read, reduced by this activity's value and written back as text; if a
		// value fails to parse, an exception is thrown before the row is deleted.
		long totalActs = Long.parseLong(ttl_act) - 1;
		storage.setValueString("ttl_act", Long.toString(totalActs));
		long totalDur = Long.parseLong(ttl_dur) - Long.parseLong(tdata.duration);
		storage.setValueString("ttl_dur", Long.toString(totalDur));
		double totalDist = ttl_dist==null || ttl_dist.isEmpty()?0.0: Double.parseDouble(ttl_dist);
		// dist is the unconverted stored distance set by updateUI; when it is null, nothing is
		// subtracted.
		Double distancekm = dist==null?0.0:dist;
		totalDist = totalDist - distancekm;
		storage.setValueString("ttl_dist", Double.toString(totalDist));

		double totalKcal = Double.parseDouble(ttl_kcal) - Double.parseDouble(tdata.calories);
		storage.setValueString("ttl_calory", Double.toString(totalKcal));

		DBHelper local = new DBHelper(this);
		// The row is removed only after all four totals have been written, and finish then closes
		// the screen.
		local.delete("activity", "id=" + act_id);

		finish();
	}

	/**
	 * Takes a View so it can serve as a click handler; it shows the same confirmation as the
	 * delete menu item.
	 */
	public void deleteActivity(View oView) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this,R.style.confirmdialog);
		alert.setTitle("Delete Activity");
		alert.setMessage("Are you sure you want to delete this activity?");
		alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				deleteActivity();
			}


		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				dialog.cancel();
			}
		});

		alert.show();
	}

	/**
	 * Rebuilds the route from tdata.gps_data, where each item needs gps_lat, gps_long, distance,
	 * duration and calories as strings that parse as numbers; a JSON error stops parsing but keeps
	 * the points read so far.
	 */
	public void updateMap() {

		String gps_data = tdata.gps_data;
		gpsdata = new ArrayList<GPSData>();

		try {
			JSONObject json = new JSONObject(gps_data);

			JSONArray items = json.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {

				JSONObject obj = items.getJSONObject(i);
				GPSData gdata = new GPSData(Double.parseDouble(obj.getString("gps_lat")), Double.parseDouble(obj.getString("gps_long")), Double.parseDouble(obj.getString("distance")),
						Long.parseLong(obj.getString("duration")), Double.parseDouble(obj.getString("calories")));
				gpsdata.add(gdata);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		int gpsDataLen = gpsdata.size();



		PolylineOptions options = new PolylineOptions();
		LatLng coordinate;

		//Zoom to the given bounds
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		if (gpsDataLen_last == 0)
			gpsDataLen_last = 1;

		// Every point goes into both the camera bounds and the line; with 1 to 5 points only a
		// green start marker appears.
		for (int i = 0; i < gpsDataLen; i++) {
			GPSData gdata = gpsdata.get(i);
			coordinate = new LatLng(gdata.gps_lat, gdata.gps_long);

			// The first point is red when there are more than 5 points, otherwise green. The last
			// point of such a route gets a green marker.
			if (i == 0) {
				if(gpsDataLen>5) {
					googleMap.addMarker(new MarkerOptions().position(coordinate)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_red)));
				}else{
					googleMap.addMarker(new MarkerOptions().position(coordinate)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green)));
				}
			}



			if(i==gpsDataLen-1 && gpsDataLen > 5) {
				googleMap.addMarker(new MarkerOptions().position(coordinate)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green)));


			}
			builder.include(coordinate);

			options.add(coordinate);

		}
		gpsDataLen_last = gpsDataLen;

		Log.e("GPS Len", gpsDataLen + "--" + storage.getValueString("last_lat"));

		// With no route points, the stored last_lat/last_long position gets a green marker, so the
		// camera still has a point to frame.
		if (gpsDataLen == 0 && !storage.getValueString("last_lat").isEmpty() && !storage.getValueString("last_long").isEmpty()) {
			coordinate = new LatLng(Double.parseDouble(storage.getValueString("last_lat")), Double.parseDouble(storage.getValueString("last_long")));

			googleMap.addMarker(new MarkerOptions().position(coordinate)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green)));
			builder.include(coordinate);
		}

		// The camera moves to fit all included points with 15 px padding; with no points and no
		// stored latitude, it is left where it is.
		if (gpsDataLen > 0 || !storage.getValueString("last_lat").isEmpty()) {
			final CameraUpdate bounds = CameraUpdateFactory.newLatLngBounds(builder.build(), 15);
			if (bounds != null)
				googleMap.moveCamera(bounds);
		}


		options.color(Color.RED);
		options.width(helper.pxFromDp(4));

		// Any earlier line is removed first, so repeated calls leave a single route line.
		if (polyline != null) {
			polyline.remove();
			polyline = null;
		}
		polyline = googleMap.addPolyline(options);


		// A JSONException from getMileStoneArray leaves the list empty, so no milestone markers
		// are drawn.
		ArrayList<GPSData> msAry = new ArrayList<GPSData>();
		try {
			msAry = this.getMileStoneArray();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		float xpost, xpost2, ypost, ypost2;
		// Text offsets inside the milestone icon, passed through helper.pxFromDp: the number
		// starts at 17 for one digit and at 15 for two or more, and the unit is drawn below it at
		// 16.
		xpost = helper.pxFromDp(17);
		xpost2 = helper.pxFromDp(15);
		ypost = helper.pxFromDp(17.5f);
		ypost2 = helper.pxFromDp(24.9f);
		float xpostu = helper.pxFromDp(16);
		for (int i = 0; i < msAry.size(); i++) {
			// decodeResource may return an immutable bitmap and a Canvas draws only on a mutable
			// one, hence the ARGB_8888 copy; each milestone gets its own copy, so numbers do not
			// pile up on one image.
			Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.map_icon_ms).copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(icon);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.greytext));

			paint.setTextSize(23);
			paint.setFakeBoldText(true);

			// Milestones are numbered from 1 in route order, so the tenth marker reads "10".
			int ms = i + 1;
			String text = ms + "";

			Paint pnt = new Paint();
			pnt.setColor(getResources().getColor(R.color.greytext));
			pnt.setTextSize(17);
			pnt.setFakeBoldText(true);

			canvas.drawText(text, (text.length() < 2 ? xpost : xpost2), ypost, paint);
			canvas.drawText(unit, xpostu, ypost2, pnt);

			BitmapDescriptor icn = BitmapDescriptorFactory.fromBitmap(icon);

			GPSData gdata = msAry.get(i);
			LatLng gpscor = new LatLng(gdata.gps_lat, gdata.gps_long);
			googleMap.addMarker(new MarkerOptions().position(gpscor)
					.icon(icn));
		}

	}

	/**
	 * Sums each point's distance, multiplied by APP.MILES_FACTOR when the unit is not km, and
	 * records the point where the integer part of the running total rises; totals 0.6, 1.1, 1.7
	 * and 2.3 give markers at the second and fourth points, while one step from 0.9 to 2.1 gives a
	 * single marker.
	 */
	public ArrayList<GPSData> getMileStoneArray() throws JSONException {
		ArrayList<GPSData> mileStones = new ArrayList<GPSData>();
		int gpsDataLen = gpsdata.size();
		double totalDistance = 0;
		int currentMileStone = 0;

		String type;
		if(unit.equalsIgnoreCase("km"))
			type = "km";
		else
			type = "mile";

		for (int i = 0; i < gpsDataLen; i++) {
			GPSData gpsl = gpsdata.get(i);
			Double gpsl_dist = gpsl.distance;

			totalDistance = type.equalsIgnoreCase("km") ? totalDistance + gpsl_dist:totalDistance+(gpsl_dist*APP.MILES_FACTOR);

			// a marker each time a whole unit of distance is passed
			if ((int) totalDistance > currentMileStone) {
				currentMileStone = (int) totalDistance;
				// Only the position matters for a milestone, so distance, duration and calories
				// are zero.
				GPSData mileStone = new GPSData(gpsl.gps_lat, gpsl.gps_long, 0.0, 0L, 0.0);
				mileStones.add(mileStone);
			}
		}
		return mileStones;
	}


	/**
	 * Reads the items array of tdata.activities into LALogItems and shows them as a dialog list; a
	 * JSON error keeps the entries read so far.
	 */
	public void openLog(View oVw) {


		final ArrayList<LALogItems> logs = new ArrayList<LALogItems>();
		String ac_json = tdata.activities;

		Log.e("Activities", ac_json);

		try {
			JSONObject json = new JSONObject(ac_json);

			JSONArray items = json.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {

				JSONObject obj = items.getJSONObject(i);
				LALogItems lalog = new LALogItems(obj);

				logs.add(lalog);

			}


		} catch (JSONException e) {
			e.printStackTrace();
		}


		ArrayAdapter adapter = new ArrayAdapter<LALogItems>(
				getApplicationContext(), R.layout.list_log, logs )
		{


			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final ViewHolder holder;
				LayoutInflater inflater = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Rows are inflated once and then reused; the ViewHolder kept in the tag saves
				// repeated findViewById calls.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_log, null);
					holder = new ViewHolder();

					holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
					holder.txtDuration = (TextView) convertView.findViewById(R.id.txtDuration);
					holder.txtDistanceValue =  (TextView) convertView.findViewById(R.id.txtDistanceValue);
					holder.txtCalories = (TextView) convertView.findViewById(R.id.txtCalories);
					holder.txtDistanceUnit = (TextView) convertView.findViewById(R.id.txtDistanceUnit);


					holder.devider =  convertView.findViewById(R.id.devider);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}


				LALogItems logItem = logs.get(position);

				// The divider is hidden only above the first row; reused rows must set it back to
				// visible.
				if(position==0)
				{
					holder.devider.setVisibility(View.GONE);
				}else{
					holder.devider.setVisibility(View.VISIBLE);
				}

				// logItem.id must parse to an index within APP.ACT_NAMES, or this throws.
				holder.txtTitle.setText(APP.ACT_NAMES[Integer.parseInt(logItem.id)]);

				int[] rdur = splitToComponentTimes(Long.parseLong(logItem.duration));
				String h,m,s;
				h = Integer.toString(rdur[0]);
				m = Integer.toString(rdur[1]);
				s = Integer.toString(rdur[2]);

				if (rdur[0] < 10) {
					h = "0" + h;
				}
				if (rdur[1] < 10) {
					m = "0" + m;
				}
				if (rdur[2] < 10) {
					s = "0" + s;
				}


				holder.txtDuration.setText(h + ":" + m + ":" + s);

				holder.txtDistanceUnit.setText(unit);
				// Log distances are taken as km and multiplied by APP.MILES_FACTOR for any unit
				// other than km, then rounded to two places.
				Double dist = Double.parseDouble(logItem.distance);
				if(unit.equalsIgnoreCase("km"))
				{
					dist = helper.setRound(dist,2);
					holder.txtDistanceValue.setText(Double.toString(dist));
				}
				else
				{
					dist = dist * APP.MILES_FACTOR;
					dist = helper.setRound(dist,2);
					holder.txtDistanceValue.setText(Double.toString(dist));
				}



				// Calories are truncated to a whole number, like the summary value.
				int calories = (int)Double.parseDouble(logItem.calory);
				holder.txtCalories.setText(calories+"");

				return convertView;
			}

			// Holds one row's views between reuses.
			class ViewHolder {
				TextView txtTitle,txtDistanceUnit;
				TextView txtDuration,txtDistanceValue,txtCalories;
				View devider;
			}
		};

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);

		builderSingle.setTitle("Activity Log");
		// The listener is empty, so tapping an entry triggers no action of its own.
		builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		AlertDialog alt=builderSingle.create();

		alt.show();

	}



}
