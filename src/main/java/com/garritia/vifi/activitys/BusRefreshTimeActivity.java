/*
 * Lists the bus refresh time choices from a string array and saves the tapped row's index under
 * the "bustime" preference key. After each save the adapter is told to redraw its rows. The back
 * button finishes the activity.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.garritia.vifi.R;
import com.garritia.vifi.ui.adapters.BusSetTimeAdapter;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.util.ArrayList;

public class BusRefreshTimeActivity extends Activity{
	private Button backButton;
	private ListView aboutListView;
	
	private ArrayList<String> aboutKeyStrings;
	private BusSetTimeAdapter aboutAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busline_settime_layout);
		initStatusBar();
		
		backButton=(Button)findViewById(R.id.bus_back_button1);

		aboutListView=(ListView)findViewById(R.id.bus_listView1);
		aboutKeyStrings=new ArrayList<String>();
		String[] keyStrings = getResources().getStringArray(R.array.bus_refresh_time_key_array);
		for (int i = 0; i < keyStrings.length; i++) {
			aboutKeyStrings.add(keyStrings[i]);
		}
		aboutAdapter=new BusSetTimeAdapter(this, aboutKeyStrings);
		aboutListView.setAdapter(aboutAdapter);
		
		aboutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    // Saves the row index, not its text: tapping the third row stores 2. Reordering
			    // the resource array would therefore change what an already stored value refers
			    // to.
			    SharedPreferencesUtil.saveIntData("bustime", position);
				// Redraws the visible rows so they are rebuilt after the stored choice changes.
				aboutAdapter.notifyDataSetChanged();
				
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	
	private void initStatusBar() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
