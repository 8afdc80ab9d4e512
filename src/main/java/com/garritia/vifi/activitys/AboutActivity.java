/*
 * Shows the about entries as key/value rows, built from two parallel string arrays in resources.
 * The arrays are copied into two lists, paired by index, and given to About_Adapter. Tapping the
 * fifth row opens the dialer with that row's value, and the back button finishes the activity.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.garritia.vifi.R;
import com.garritia.vifi.ui.adapters.About_Adapter;

import java.util.ArrayList;

public class AboutActivity extends Activity{
	private Button backButton;
	private ListView aboutListView;
	
	private ArrayList<String> aboutKeyStrings;
	private ArrayList<String> aboutValueStrings;
	private About_Adapter aboutAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		initStatusBar();
		
		backButton=(Button)findViewById(R.id.about_back_button1);

		aboutListView=(ListView)findViewById(R.id.about_listView1);
		aboutKeyStrings=new ArrayList<String>();
		aboutValueStrings=new ArrayList<String>();
		String[] keyStrings = getResources().getStringArray(R.array.about_key_array);
		String[] valueStrings = getResources().getStringArray(R.array.about_value_array);
		// The loop runs over the value array's length, so the key array must have at least that
		// many entries. A shorter key array throws ArrayIndexOutOfBoundsException, and any extra
		// keys are dropped.
		for (int i = 0; i < valueStrings.length; i++) {
			aboutKeyStrings.add(keyStrings[i]);
			aboutValueStrings.add(valueStrings[i]);
		}
		aboutAdapter=new About_Adapter(this, aboutKeyStrings, aboutValueStrings);
		aboutListView.setAdapter(aboutAdapter);
		
		aboutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only position 4, the fifth row, reacts to a tap. Its value is put after "tel:"
				// and sent with ACTION_DIAL, which opens the dialer with the number filled in but
				// does not place the call.
				if (position==4) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+aboutValueStrings.get(position)));
    				startActivity(intent);
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	
	/**
	 * On API 19 and above the status bar becomes translucent; older versions keep the default bar.
	 */
	private void initStatusBar() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
