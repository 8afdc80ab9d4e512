/*
 * Binds the saved lines of one station into swipeable rows, each showing line name, next station,
 * a label icon and the times of up to three approaching buses. generateView inflates a row once
 * and wires its delete menu, and fillValues fills the row's text for a position and tags the menu
 * with that position. Bus times come from the shared busInfoLists map, looked up by line id plus
 * the stop's order. The delete menu removes the saved line from the database through DbTools and
 * then calls DeleteCallBack.delData.
 */
package com.garritia.vifi.busModule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.busModule.callback.DeleteCallBack;
import com.garritia.vifi.busModule.widgets.swipe.SimpleSwipeListener;
import com.garritia.vifi.busModule.widgets.swipe.SwipeLayout;
import com.garritia.vifi.busModule.widgets.swipe.adapters.BaseSwipeAdapter;
import com.garritia.vifi.cllBean.CllAllBusBean;
import com.garritia.vifi.cllBean.CllBusHomeCacaheBean;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class CllBusHomeCacheLinesAdapter extends BaseSwipeAdapter {
	private final String TAG = CllBusHomeCacheLinesAdapter.class
			.getSimpleName();
	private Context context;
	/**
	 * Lines for one station, held by reference; the delete handler indexes it with the row's
	 * tagged position.
	 */
	public ArrayList<CllBusHomeCacaheBean> mcllBusHomeCacaheBeans;
	/**
	 * Shared real-time data; entries are looked up by the line id concatenated with the stop
	 * order.
	 */
	private HashMap<String, CllAllBusBean> busInfoLists;
	private LayoutInflater inflater;
	private DeleteCallBack deleteCallBack;

	public CllBusHomeCacheLinesAdapter(Context context,
			ArrayList<CllBusHomeCacaheBean> cllBusHomeCacaheBeans,
			HashMap<String, CllAllBusBean> busInfoLists,
			DeleteCallBack deleteCallBack) {
		this.context = context;
		this.mcllBusHomeCacaheBeans = cllBusHomeCacaheBeans;
		this.busInfoLists = busInfoLists;
		this.deleteCallBack = deleteCallBack;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mcllBusHomeCacaheBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mcllBusHomeCacaheBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The same id is returned for every row, because each row layout holds one SwipeLayout
		// with the id swipe.
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		// Only builds the row and wires its handlers; all per-position text is written later in
		// fillValues.
		View v = LayoutInflater.from(context).inflate(
				R.layout.bus_home_cachelines_item_layout, parent, false);

		final SwipeLayout swipeLayout = (SwipeLayout) v
				.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
			}
		});
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {

			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});

		v.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The position is read from the tag that fillValues sets, not from the captured
				// parameter, so a row view rebound to another position deletes the line it
				// currently shows.
				int pos = (Integer) arg0.getTag();
				// The saved entry is removed from storage by line id and station id; the in-memory
				// list is left unchanged here, and delData is called next to report the deletion.
				DbTools.deleteCLLBusHomeFromDb(mcllBusHomeCacaheBeans.get(
						pos).getLineId(), mcllBusHomeCacaheBeans.get(
						pos).getStationId());
				deleteCallBack.delData();
				// The swipe menu is closed after the delete so the row does not stay open.
				swipeLayout.close();
			}
		});

		return v;
	}

	@Override
	public void fillValues(int position, View convertView) {
		TextView lineName = (TextView) convertView
				.findViewById(R.id.linename_textView1);
		TextView nextStaName = (TextView) convertView
				.findViewById(R.id.line_staname_textView2);
		TextView labelImg = (TextView) convertView.findViewById(R.id.label_img);
		TextView oneTime = (TextView) convertView
				.findViewById(R.id.bus_time_one);
		TextView twoTime = (TextView) convertView
				.findViewById(R.id.bus_time_two);
		TextView threeTime = (TextView) convertView
				.findViewById(R.id.bus_time_three);
		// The tag is refreshed on every bind so the delete handler attached once in generateView
		// reads this row's current position.
		convertView.findViewById(R.id.ll_menu).setTag(position);
		lineName.setText(mcllBusHomeCacaheBeans.get(position).getLineName());
		nextStaName.setText(mcllBusHomeCacaheBeans.get(position)
				.getNextStaName());

		// Label types other than home, work or other leave the background unchanged.
		if (mcllBusHomeCacaheBeans.get(position).getLabelType()
				.equals("home")) {
			labelImg.setBackgroundResource(R.drawable.roupla_label_home_icon);
		} else if (mcllBusHomeCacaheBeans.get(position).getLabelType()
				.equals("work")) {
			labelImg.setBackgroundResource(R.drawable.roupla_label_work_icon);
		} else if (mcllBusHomeCacaheBeans.get(position).getLabelType()
				.equals("other")) {
			labelImg.setBackgroundResource(R.drawable.roupla_label_other_icon);
		}
		// Placeholders are set first, so a slot shows dashes unless the lookup below writes a
		// time; the middle slot carries the " ; " separator.
		oneTime.setText("——");
		twoTime.setText("—— ; ");
		threeTime.setText("——");
		// The order id is compared with each bus's order to count the stops left, and it is also
		// part of the lookup key.
		getNearEstCllBusData(mcllBusHomeCacaheBeans.get(position).getLineId(),
				mcllBusHomeCacaheBeans.get(position).getOrder_id(), oneTime,
				twoTime, threeTime);

	}

	/**
	 * 方法说明：根据缓存的实时公交数据显示最近三辆车的到站时间
	 */
	private synchronized void getNearEstCllBusData(String line_id, int order,
			TextView oneTime, TextView twoTime, TextView threeTime) {
		// The key is the line id string followed by the order, e.g. line id "25" with order 7
		// gives "257"; no entry means no cached data, and every slot shows dashes.
		CllAllBusBean nearStaBusBean = busInfoLists.get(line_id + order);
		if (nearStaBusBean == null) {
			oneTime.setText("——");
			twoTime.setText("—— ; ");
			threeTime.setText("——");
		} else {
			int countNum = 0;
			// countNum is the bus count capped at 3: five buses give 3, two give 2, and none gives
			// 0, which falls through to the final else.
			if (nearStaBusBean.getJsonr().getData().getBuses().size() > 3) {
				countNum = 3;
			} else {
				countNum = nearStaBusBean.getJsonr().getData().getBuses()
						.size();
			}
			if (countNum > 0) {
				if (countNum == 1) {

					CllAllBusBean.BusesInfo oneInfo = nearStaBusBean
							.getJsonr().getData().getBuses().get(0);
					// With one bus, a time is shown only if the bus's order is at or before this
					// stop and the bus has at least one travel entry.
					if (oneInfo.getOrder() <= order
							&& oneInfo.getTravels().size() > 0) {
						// surplusStation counts the stops left: stop order 7 and bus order 5 give
						// 2, and 0 means the bus is at this stop.
						int surplusStation = order - oneInfo.getOrder();
						if (surplusStation == 0) {
							// At this stop, state 1 shows the arrived text instead of a time.
							if (oneInfo.getState() == 1) {
								oneTime.setText("已到站");
							} else {
								// Tools.cal formats the first travel entry's time, and the last
								// character picks the unit, e.g. "5m" becomes "5分"; any other
								// ending leaves the placeholder set in fillValues.
								String time = Tools
										.cal(oneInfo
												.getTravels().get(0)
												.getTravelTime());
								if (time.charAt(time.length() - 1) == 'h') {
									oneTime.setText(time.substring(0,
											time.length() - 1)
											+ "时");
								} else if (time.charAt(time.length() - 1) == 'm') {
									oneTime.setText(time.substring(0,
											time.length() - 1)
											+ "分");
								} else if (time.charAt(time.length() - 1) == 's') {
									oneTime.setText(time.substring(0,
											time.length() - 1)
											+ "秒");
								}
							}
						} else if (surplusStation > 0) {
							// A bus still some stops away gets the same formatting as one at the
							// stop that is not yet marked arrived.
							String time = Tools
									.cal(oneInfo
											.getTravels().get(0)
											.getTravelTime());
							if (time.charAt(time.length() - 1) == 'h') {
								oneTime.setText(time.substring(0,
										time.length() - 1)
										+ "时");
							} else if (time.charAt(time.length() - 1) == 'm') {
								oneTime.setText(time.substring(0,
										time.length() - 1)
										+ "分");
							} else if (time.charAt(time.length() - 1) == 's') {
								oneTime.setText(time.substring(0,
										time.length() - 1)
										+ "秒");
							}

						} else {
							oneTime.setText("——");
						}
					} else {
						oneTime.setText("——");
					}
					// With only one bus, the second and third slots keep placeholders.
					twoTime.setText("—— ; ");
					threeTime.setText("——");
				} else if (countNum == 2) {
					// With two buses, the first slot uses the later list entry (index 1) and the
					// second slot uses index 0.
					CllAllBusBean.BusesInfo oneInfo = nearStaBusBean
							.getJsonr().getData().getBuses().get(1);
					CllAllBusBean.BusesInfo twoInfo = nearStaBusBean
							.getJsonr().getData().getBuses().get(0);

					// -1 marks a bus with no travel entries and sends it to the dash branch, as a
					// negative difference (bus past this stop) does; this also means
					// getTravels().get(0) below is reached only when that list is non-empty.
					int oneNum = -1;
					if (oneInfo.getTravels().size() > 0) {
						oneNum = order - oneInfo.getOrder();
					}
					int twoNum = -1;
					if (twoInfo.getTravels().size() > 0) {
						twoNum = order - twoInfo.getOrder();
					}
					if (oneNum == 0) {
						if (oneInfo.getState() == 1) {
							oneTime.setText("已到站");
						} else {
							String time = Tools.cal(oneInfo
									.getTravels().get(0).getTravelTime());
							if (time.charAt(time.length() - 1) == 'h') {
								oneTime.setText(time.substring(0,
										time.length() - 1)
										+ "时");
							} else if (time.charAt(time.length() - 1) == 'm') {
								oneTime.setText(time.substring(0,
										time.length() - 1)
										+ "分");
							} else if (time.charAt(time.length() - 1) == 's') {
								oneTime.setText(time.substring(0,
										time.length() - 1)
										+ "秒");
							}
						}
					} else if (oneNum > 0) {
						String time = Tools.cal(oneInfo
								.getTravels().get(0).getTravelTime());
						if (time.charAt(time.length() - 1) == 'h') {
							oneTime.setText(time.substring(0, time.length() - 1)
									+ "时");
						} else if (time.charAt(time.length() - 1) == 'm') {
							oneTime.setText(time.substring(0, time.length() - 1)
									+ "分");
						} else if (time.charAt(time.length() - 1) == 's') {
							oneTime.setText(time.substring(0, time.length() - 1)
									+ "秒");
						}

					} else {
						oneTime.setText("——");
					}
					// The second slot follows the same rules but appends " ; " as a separator;
					// threeTime is not touched in this branch and keeps the dash set in
					// fillValues.
					if (twoNum == 0) {
						if (twoInfo.getState() == 1) {
							twoTime.setText("已到站");
						} else {
							String time = Tools.cal(twoInfo
									.getTravels().get(0).getTravelTime());
							if (time.charAt(time.length() - 1) == 'h') {
								twoTime.setText(time.substring(0,
										time.length() - 1)
										+ "时 ; ");
							} else if (time.charAt(time.length() - 1) == 'm') {
								twoTime.setText(time.substring(0,
										time.length() - 1)
										+ "分 ; ");
							} else if (time.charAt(time.length() - 1) == 's') {
								twoTime.setText(time.substring(0,
										time.length() - 1)
										+ "秒 ; ");
							}
						}
					} else if (twoNum > 0) {
						String time = Tools.cal(twoInfo
								.getTravels().get(0).getTravelTime());
						if (time.charAt(time.length() - 1) == 'h') {
							twoTime.setText(time.substring(0, time.length() - 1)
									+ "时 ; ");
						} else if (time.charAt(time.length() - 1) == 'm') {
							twoTime.setText(time.substring(0, time.length() - 1)
									+ "分 ; ");
						} else if (time.charAt(time.length() - 1) == 's') {
							twoTime.setText(time.substring(0, time.length() - 1)
									+ "秒 ; ");
						}

					} else {
						twoTime.setText("—— ; ");
					}
				} else if (countNum == 3) {
					// count is the full list size, so with three or more buses the last three
					// entries fill the slots in reverse: for 5 buses, indices 4, 3 and 2 feed the
					// first, second and third slot.
					int count = nearStaBusBean.getJsonr().getData().getBuses()
							.size();
					CllAllBusBean.BusesInfo oneInfo = nearStaBusBean
							.getJsonr().getData().getBuses().get(count - 1);
					CllAllBusBean.BusesInfo twoInfo = nearStaBusBean
							.getJsonr().getData().getBuses().get(count - 2);
					CllAllBusBean.BusesInfo threeInfo = nearStaBusBean
							.getJsonr().getData().getBuses().get(count - 3);
					// As in the two-bus branch, -1 is used when a bus has no travel entries, so the
					// slot shows "——".
					int oneNum = oneInfo.getTravels().size() > 0 ? order - oneInfo.getOrder() : -1;
					int twoNum = twoInfo.getTravels().size() > 0 ? order - twoInfo.getOrder() : -1;
					int threeNum = threeInfo.getTravels().size() > 0 ? order - threeInfo.getOrder() : -1;
					// Each slot below makes the same arrived / time / dash choice as the two-bus
					// branch.
					if (oneNum == 0) {
						if (oneInfo.getState() == 1) {
							oneTime.setText("已到站");
						} else {
							String time = Tools.cal(oneInfo
									.getTravels().get(0).getTravelTime());
							if (time.charAt(time.length() - 1) == 'h') {
								oneTime.setText(time.substring(0,
										time.length() - 1)
										+ "时");
							} else if (time.charAt(time.length() - 1) == 'm') {
								oneTime.setText(time.substring(0,
										time.length() - 1)
										+ "分");
							} else if (time.charAt(time.length() - 1) == 's') {
								oneTime.setText(time.substring(0,
										time.length() - 1)
										+ "秒");
							}
						}
					} else if (oneNum > 0) {
						String time = Tools.cal(oneInfo
								.getTravels().get(0).getTravelTime());
						if (time.charAt(time.length() - 1) == 'h') {
							oneTime.setText(time.substring(0, time.length() - 1)
									+ "时");
						} else if (time.charAt(time.length() - 1) == 'm') {
							oneTime.setText(time.substring(0, time.length() - 1)
									+ "分");
						} else if (time.charAt(time.length() - 1) == 's') {
							oneTime.setText(time.substring(0, time.length() - 1)
									+ "秒");
						}

					} else {
						oneTime.setText("——");
					}
					if (twoNum == 0) {
						if (twoInfo.getState() == 1) {
							twoTime.setText("已到站");
						} else {
							String time = Tools.cal(twoInfo
									.getTravels().get(0).getTravelTime());
							if (time.charAt(time.length() - 1) == 'h') {
								twoTime.setText(time.substring(0,
										time.length() - 1)
										+ "时 ; ");
							} else if (time.charAt(time.length() - 1) == 'm') {
								twoTime.setText(time.substring(0,
										time.length() - 1)
										+ "分 ; ");
							} else if (time.charAt(time.length() - 1) == 's') {
								twoTime.setText(time.substring(0,
										time.length() - 1)
										+ "秒 ; ");
							}
						}
					} else if (twoNum > 0) {
						String time = Tools.cal(twoInfo
								.getTravels().get(0).getTravelTime());
						if (time.charAt(time.length() - 1) == 'h') {
							twoTime.setText(time.substring(0, time.length() - 1)
									+ "时 ; ");
						} else if (time.charAt(time.length() - 1) == 'm') {
							twoTime.setText(time.substring(0, time.length() - 1)
									+ "分 ; ");
						} else if (time.charAt(time.length() - 1) == 's') {
							twoTime.setText(time.substring(0, time.length() - 1)
									+ "秒 ; ");
						}
					} else {
						twoTime.setText("——;");
					}
					// The third slot has no separator suffix, matching its placeholder.
					if (threeNum == 0) {
						if (threeInfo.getState() == 1) {
							threeTime.setText("已到站");
						} else {
							String time = Tools
									.cal(threeInfo
											.getTravels().get(0)
											.getTravelTime());
							if (time.charAt(time.length() - 1) == 'h') {
								threeTime
										.setText(time.substring(0,
												time.length() - 1)
												+ "时");
							} else if (time.charAt(time.length() - 1) == 'm') {
								threeTime
										.setText(time.substring(0,
												time.length() - 1)
												+ "分");
							} else if (time.charAt(time.length() - 1) == 's') {
								threeTime
										.setText(time.substring(0,
												time.length() - 1)
												+ "秒");
							}
						}
					} else if (threeNum > 0) {
						String time = Tools
								.cal(threeInfo
										.getTravels().get(0).getTravelTime());
						if (time.charAt(time.length() - 1) == 'h') {
							threeTime.setText(time.substring(0,
									time.length() - 1)
									+ "时");
						} else if (time.charAt(time.length() - 1) == 'm') {
							threeTime.setText(time.substring(0,
									time.length() - 1)
									+ "分");
						} else if (time.charAt(time.length() - 1) == 's') {
							threeTime.setText(time.substring(0,
									time.length() - 1)
									+ "秒");
						}
					} else {
						threeTime.setText("——");
					}
				} else {
					oneTime.setText("——");
					twoTime.setText("—— ; ");
					threeTime.setText("——");
				}

			} else {
				// No buses in the cached entry, so all three slots show placeholders.
				oneTime.setText("——");
				twoTime.setText("—— ; ");
				threeTime.setText("——");
			}
		}
	}

	private class ViewHolder {
		private TextView lineName;
		private TextView nextStaName;
		private TextView oneTime;
		private TextView twoTime;
		private TextView threeTime;
		private TextView oneNoData;
		private TextView twoNoData;
		private TextView threeNoData;
		private TextView labelImg;
		private RelativeLayout oneHasData;
		private RelativeLayout twoHasData;
		private RelativeLayout threeHasData;
	}
}
