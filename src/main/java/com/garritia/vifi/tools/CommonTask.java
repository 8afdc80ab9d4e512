/*
 * Runs a caller-supplied operation on an AsyncTask worker thread and hands its result back on the
 * UI thread, optionally with a loading indicator while it works. The indicator is either a
 * LoadViewHelper over a content view or a dialog from CommonTools. onPreExecute shows it, and
 * onPostExecute removes it before calling resultOperate. Dismissing the dialog early cancels the
 * task and calls resultCancel, and onCancelled forwards to an optional OnCancelledListener.
 * executeAsyncTask starts any AsyncTask on the thread pool where the API level allows it.
 */
package com.garritia.vifi.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.garritia.vifi.tools.loadview.LoadViewHelper;

public class CommonTask extends AsyncTask<Void, Void, Object> implements DialogInterface.OnDismissListener {

        private Context mContext;
        private Dialog dialog;
        /**
         * Starts true, and only the two-argument constructor clears it, so every other constructor
         * shows an indicator.
         */
        private boolean isViewShow = true;
        private String mStr;
        private CommonTaskListener commonTaskListener;
        /**
         * Passed to Dialog.setCancelable; it has no effect when a LoadViewHelper is used.
         */
        private boolean isClosed;
        private LoadViewHelper mLoadViewHelper;

        private OnCancelledListener mOnCancelledListener;

        /**
         * 构造函数
         */
        public CommonTask(Context mContext, int mId,boolean isClosed,CommonTaskListener commonTaskListener) {
            // An id of 0 skips the resource lookup and gives an empty message, so callers can pass
            // 0 for no text.
            this(mContext, mId == 0 ? "" : mContext.getResources().getString(mId),isClosed,commonTaskListener);
        }

        /**
         * 构造函数
         */
        public CommonTask(Context mContext, String mStr,boolean isClosed,CommonTaskListener commonTaskListener) {
            this.mContext = mContext;
            this.mStr = mStr;
            this.commonTaskListener = commonTaskListener;
            this.isClosed=isClosed;
        }
        /**
         * 构造函数
         */
        public CommonTask(Context mContext, View contentView,String mStr,boolean isClosed,CommonTaskListener commonTaskListener) {
            this(mContext,new LoadViewHelper(contentView),mStr,isClosed,commonTaskListener);
        }
        /**
         * 构造函数
         */
        public CommonTask(Context mContext,LoadViewHelper loadViewHelper,String mStr,boolean isClosed,CommonTaskListener commonTaskListener) {
            this.mContext = mContext;
            this.mStr = mStr;
            this.commonTaskListener = commonTaskListener;
            this.isClosed=isClosed;
            this.mLoadViewHelper=loadViewHelper;
        }

        /**
         * 构造函数
         */
        public CommonTask(Context mContext,CommonTaskListener commonTaskListener) {
            this.mContext = mContext;
            // With no indicator, onPreExecute shows nothing and onPostExecute goes straight to
            // resultOperate; dialog stays null.
            this.isViewShow=false;
            this.commonTaskListener = commonTaskListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isViewShow) {
                // Only the LoadViewHelper constructors set the helper; otherwise a dialog is
                // built.
                if(mLoadViewHelper!=null){
                    mLoadViewHelper.showLoading(mStr);
                }else{
                    dialog = CommonTools.getLoadingDialog(mContext, mStr);
                    // isClosed decides whether the user can dismiss the dialog. A dismissal before
                    // the task finishes reaches onDismiss, which cancels the task.
                    dialog.setCancelable(isClosed);
                    dialog.show();
                    dialog.setOnDismissListener(this);
                }
            }
        }
        /**
         * 让AsyncTask可以在Android3.0以上运行
         */
        @SuppressLint("NewApi")
        public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
            // From API 11 the plain execute runs tasks one at a time on a serial executor, so
            // THREAD_POOL_EXECUTOR is named to let tasks run in parallel.
            if (Build.VERSION.SDK_INT >= 11) {
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                asyncTask.execute(params);
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Runs off the UI thread; the returned object becomes the result in onPostExecute or
            // in onCancelled.
            return commonTaskListener.doingOperate();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isViewShow) {
                try {
                    if(mLoadViewHelper!=null){
                        mLoadViewHelper.restore();
                    }else{
                        // The dismiss listener is removed first so that onDismiss does not report a
                        // cancel alongside resultOperate below.
                        if (dialog.isShowing()) {
                            dialog.setOnDismissListener(null);
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                } catch (Exception e) {
                    // Failures while removing the indicator are swallowed so resultOperate below
                    // still runs.
                    dialog = null;
                }
            }
            // AsyncTask calls onCancelled instead of onPostExecute after cancel, so a cancelled
            // task never reaches resultOperate.
            commonTaskListener.resultOperate(mContext, result);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // This is called when the dialog is dismissed before the task finishes, such as by the
            // user.
            if (this != null && !isCancelled()) {
                // cancel(true) also interrupts the worker thread running doingOperate.
                cancel(true);
            }
            // Runs on every dismissal that reaches this listener, even when the task was already
            // cancelled.
            commonTaskListener.resultCancel(mContext);
        }

        public static interface CommonTaskListener {
            public Object doingOperate();// 耗时操作

            public void resultOperate(Context mContext, Object code);// 结果操作

            public abstract void resultCancel(Context mContext);// 取消操作
        }

        @Override
        protected void onCancelled(Object result) {
            super.onCancelled(result);
            if(mOnCancelledListener!=null){
                // Receives whatever doInBackground returned, after cancellation.
                mOnCancelledListener.onCancelled(result);
            }
        }

        /**
         * 设置任务取消时的回调
         *
         * @param onCancelledListener
         */
        public void setOnCancelledListener(OnCancelledListener onCancelledListener){
            mOnCancelledListener=onCancelledListener;
        }


        public static interface OnCancelledListener{
            void onCancelled(Object result);
        }
}
