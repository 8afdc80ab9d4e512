/*
 * Runs caller-supplied work on an AsyncTask background thread and hands the result back on the
 * main thread. The listener supplies both halves: doingOperate produces the value off the main
 * thread, and onPostExecute passes it to resultOperate together with the stored context and search
 * tag.
 */
package com.garritia.vifi.tools;

import android.content.Context;
import android.os.AsyncTask;

public class RealTimeBusTask extends AsyncTask<Void, Void, Object> {

	private Context mContext;
	private CommonTaskRealTimeListener commTaskRealTimeListener = null;
	private String searchTag;

	public interface CommonTaskRealTimeListener {
		public void resultOperate(final Context mContext, final Object obj,
				String searchTag);

		public Object doingOperate();

		public void resultCancel(final Context mContext);
	}

	public RealTimeBusTask(Context mContext, String searchTag,
			CommonTaskRealTimeListener commTaskRealTimeListener) {
		this.mContext = mContext;
		this.commTaskRealTimeListener = commTaskRealTimeListener;
		this.searchTag = searchTag;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return commTaskRealTimeListener.doingOperate();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		commTaskRealTimeListener.resultOperate(mContext, result, searchTag);
	}
}
