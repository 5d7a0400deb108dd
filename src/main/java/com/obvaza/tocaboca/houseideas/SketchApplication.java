/*
 * Installs a process-wide uncaught-exception handler that starts DebugActivity in a new, cleared
 * task with the stack trace as an extra, then kills the current process.
 */
package com.obvaza.tocaboca.houseideas;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public class SketchApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler((_thread, _throwable) -> {
			Intent intent = new Intent(getApplicationContext(), DebugActivity.class);
			// NEW_TASK is needed to start an activity from the application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra(StringFogImpl.decrypt(""), Log.getStackTraceString(_throwable));
			startActivity(intent);
			Process.killProcess(Process.myPid());
		});
	}
}
