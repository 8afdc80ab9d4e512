// Stand-in for the wuwan game SDK's ProgressCallBack (the SDK core can't be had): the steps of a game download,
// all called on the main looper.
package com.brilatec.wuwansdk;

public interface ProgressCallBack {
    /** The download is about to start. */
    void start();

    /** values[0] is the percentage downloaded, without a sign ("42"); "100" once the download is complete. */
    void onProgressUpdate(String... values);

    /** The end of the run: true when the game is unpacked and ready. Not called after BreakDownLoader(). */
    void onPostExecute(Boolean result);
}
