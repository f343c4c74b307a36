/*
 * Runs a Runnable on an AsyncTask background thread, with null as the task result.
 */
package com.belnovio.android.util;

import android.os.AsyncTask;

public class MyAsyTask extends AsyncTask {
	Runnable runnable;

	MyAsyTask(Runnable runnable) {
		this.runnable = runnable;
	}

	protected Object doInBackground(Object... params) {
		runnable.run();
		return null;
	}
}
