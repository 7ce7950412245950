// Stand-in for afinal's core.AsyncTask (not served by any registry here): hands on to Android's own
// AsyncTask, which does the same work (doInBackground off the main thread, onPostExecute on it).
package net.tsz.afinal.core;

public abstract class AsyncTask<Params, Progress, Result>
        extends android.os.AsyncTask<Params, Progress, Result> {
}
