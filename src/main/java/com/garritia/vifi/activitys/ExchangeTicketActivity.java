/*
 * Lists exchange tickets in a ListView and lets the user open any row on the shared item detail
 * screen. Tapping the "no ticket" text hides the text and reveals the list. The back icon closes
 * the screen. Views are found and wired directly in onCreate, before the adapter is set.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.adapter.ExchangeTicket_Adapter;

public class ExchangeTicketActivity extends Activity implements
		OnClickListener {

	private ImageView backImageView;
	private ListView ticketListView;
	private ExchangeTicket_Adapter excTicketAdapter;
	private TextView noTicketTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchangeticket_layout);

		backImageView = (ImageView) findViewById(R.id.exchange_ticket_back_imageView1);
		ticketListView = (ListView) findViewById(R.id.exchange_ticket_data_listView1);
		noTicketTextView = (TextView) findViewById(R.id.exchange_no_ticket_textView2);
		backImageView.setOnClickListener(this);
		noTicketTextView.setOnClickListener(this);
		ticketListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// As with the exchange grid, no extras are sent, so every row opens the same
				// detail screen.
				Intent intent = new Intent();
				intent.setClass(ExchangeTicketActivity.this,
						ExchangeCenterInfoActivity.class);
				startActivity(intent);
			}
		});
		// The adapter is given the fixed value 5 rather than a list of items.
		excTicketAdapter = new ExchangeTicket_Adapter(this, 5);
		ticketListView.setAdapter(excTicketAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_ticket_back_imageView1:
			finish();
			break;
		case R.id.exchange_no_ticket_textView2:
			// A one-way switch: nothing in this activity hides the list or shows the text again.
			noTicketTextView.setVisibility(View.GONE);
			ticketListView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
