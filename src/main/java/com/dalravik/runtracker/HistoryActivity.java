/*
 * Shows a scrolling list of recorded activities read from the local database, newest id first and
 * capped at 2000 rows. onCreate loads the rows through DBHelper, hands the list to ItemAdapter and
 * reads the stored distance unit. The adapter's bind step reads that unit and the TLHelper
 * instance from the enclosing activity, so both must be set before rows are bound. Each row shows
 * a type icon, name, duration built by splitToComponentTimes, date, distance and calories, and
 * tapping it opens HistoryViewActivity with the row's id.
 */
package com.dalravik.runtracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appconfig.APP;

import com.dalravik.runtracker.helper.DBHelper;
import com.dalravik.runtracker.helper.DBTableActivity;
import com.dalravik.runtracker.helper.TLHelper;
import com.dalravik.runtracker.helper.TLStorage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryActivity extends AppCompatActivity {

    /**
     * Application context, used for storage, the helper and the layout manager instead of the
     * activity itself.
     */
    public Context mContext;
    public ArrayList<DBTableActivity> itemList;
    private RecyclerView mRecyclerView;
    private ItemAdapter adapter;
    TLStorage sto;
    TLHelper hlp;
    /**
     * Stored "dist_unit" setting; bind treats "km" in any case as kilometres and every other value
     * as miles.
     */
    String unit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        DBHelper db = new DBHelper(HistoryActivity.this);

        mContext = getApplicationContext();
        sto = new TLStorage(mContext);
        hlp = new TLHelper(mContext);

        //RECYCLER VIEW
        mRecyclerView = (RecyclerView) findViewById( R.id.recycler_view);
        // Vertical single-column list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        //DATABASE DATA
        itemList = db.selectActivity("SELECT * FROM  activity WHERE 1=1 ORDER BY id DESC LIMIT 2000");
        // The adapter keeps a reference to this same list, not a copy made here.
        adapter = new ItemAdapter(mContext, itemList);
        mRecyclerView.setAdapter(adapter);

        // Read after the adapter is attached; rows read this field at bind time, not at adapter
        // construction.
        unit = sto.getValueString("dist_unit");
    }


    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.CustomViewHolder>  {

        private ArrayList<DBTableActivity> items;
        private Context mContext1;

        public ItemAdapter(Context context, ArrayList<DBTableActivity> itemlist) {
            this.items = itemlist;
            this.mContext1 = context;
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with no parent view group.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_history_items, null);
            CustomViewHolder viewHolder = new CustomViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
            final DBTableActivity tic = items.get(i);

            if (tic != null)
            {
                // Ids 0 and 3 both use the walking icon; any other id leaves whatever image the
                // recycled holder already showed.
                if (tic.activity_id == 0) {
                    customViewHolder.txtImage.setImageResource(R.drawable.ic_walking);
                } else if (tic.activity_id == 1) {
                    customViewHolder.txtImage.setImageResource(R.drawable.ic_running);
                } else if (tic.activity_id == 2) {
                    customViewHolder.txtImage.setImageResource(R.drawable.ic_jogging);
                } else if (tic.activity_id == 3) {
                    customViewHolder.txtImage.setImageResource(R.drawable.ic_walking);
                } else if (tic.activity_id == 4) {
                    customViewHolder.txtImage.setImageResource(R.drawable.ic_jumping);
                }

                String strActivityName = tic.name;

                customViewHolder.txtTitle.setText(strActivityName);

                Log.e("Time", tic.timestamp);

                // Duration is stored as a numeric string of seconds, e.g. "3725" becomes 01:02:05;
                // a non-numeric value throws NumberFormatException.
                int activity_time[] = splitToComponentTimes( Long.parseLong(tic.duration) );
                String duration_hr = (activity_time[0] < 10 ? "0" : "") + Integer.toString(activity_time[0]);
                String duration_min = (activity_time[1] < 10 ? "0" : "") + Integer.toString(activity_time[1]);
                String duration_sec = (activity_time[2] < 10 ? "0" : "") + Integer.toString(activity_time[2]);

                customViewHolder.txtDuration.setText(duration_hr + ":" + duration_min + ":" + duration_sec);


                // Timestamp is seconds since the epoch, scaled to milliseconds for Date;
                // formatting uses the device's default locale and time zone.
                Date date = new Date(Long.parseLong(tic.timestamp)*1000);
                SimpleDateFormat df2 = new SimpleDateFormat("EEE, MMM d, yy  hh:mm aaa");
                String dateText = df2.format(date);

                customViewHolder.txtDateTime.setText( dateText );


                customViewHolder.txtDistanceUnit.setText(unit);

                // The stored distance is shown unchanged for "km" and multiplied by
                // APP.MILES_FACTOR otherwise; both branches pass 2 to hlp.setRound and print with
                // Double.toString.
                Double distance = Double.parseDouble(tic.distance);
                if (unit.equalsIgnoreCase("km")) {

                    Double t = hlp.setRound(distance, 2);
                    customViewHolder.txtDistanceValue.setText( Double.toString(t) );
                } else {
                    distance = distance * APP.MILES_FACTOR;

                    Double t = hlp.setRound(distance, 2);
                    customViewHolder.txtDistanceValue.setText( Double.toString(t) );
                }

                // Cast drops the fraction, so "152.9" shows as 152.
                int calories = (int) Double.parseDouble(tic.calories);
                customViewHolder.txtCalories.setText( calories + "" );


                customViewHolder.v.setClickable(true);

                customViewHolder.v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tic is final so the listener captures this row's record; the extra
                        // "act_id" carries its database id.
                        Intent i = new Intent(HistoryActivity.this, HistoryViewActivity.class);
                        i.putExtra("act_id", tic.id);
                        startActivity(i);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of a NullPointerException.
            return (null != items ? items.size() : 0);
        }

        /**
         * Caches each row's child views once per inflated row so binding needs no repeated
         * lookups.
         */
        public class CustomViewHolder extends RecyclerView.ViewHolder {
            private ImageView txtImage;
            private TextView txtTitle;
            private TextView txtDateTime;
            private TextView txtDuration;
            private TextView txtDistanceValue;
            private TextView txtDistanceUnit;
            private TextView txtCalories;
            /**
             * Whole row view, used as the click target.
             */
            private View v;

            public CustomViewHolder(View v) {
                super(v);
                this.v = v;

                txtImage = (ImageView) v.findViewById(R.id.txtImage);
                txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                txtDateTime = (TextView) v.findViewById(R.id.txtDateTime);
                txtDuration = (TextView) v.findViewById(R.id.txtDuration);
                txtDistanceValue = (TextView) v.findViewById(R.id.txtDistanceValue);
                txtDistanceUnit = (TextView) v.findViewById(R.id.txtDistanceUnit);
                txtCalories = (TextView) v.findViewById(R.id.txtCalories);
            }
        }
    }


    /**
     * Splits a count of seconds into hours, minutes and seconds; for 3725, hours is 1, remainder
     * 125, minutes 2 and seconds 5. The int cast applies to longVal before dividing.
     */
    public static int[] splitToComponentTimes(long longVal)
    {
        int hours = (int) longVal / 3600;
        int remainder = (int) longVal - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        int[] ints = {hours , mins , secs};
        return ints;
    }
}
