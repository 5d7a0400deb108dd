/*
 * Shows a crash report in a dialog. It takes a stack-trace string from the launching intent and
 * looks for a known exception type on the trace's first line. On a match it puts a friendlier
 * message in front of the trace. The result is shown in a dialog with selectable text, and the
 * dialog's button closes the activity.
 */
package com.obvaza.tocaboca.houseideas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public class DebugActivity extends Activity {
    /**
     * Parallel to exceptionMessages: when entry i is found in the trace's first line,
     * exceptionMessages[i] is the message used, so both arrays must stay the same length and
     * order.
     */
    private String[] exceptionTypes = new String[]{StringFogImpl.decrypt(""), StringFogImpl.decrypt(""), StringFogImpl.decrypt(""), StringFogImpl.decrypt(""), StringFogImpl.decrypt("")};
    private String[] exceptionMessages = new String[]{StringFogImpl.decrypt(""), StringFogImpl.decrypt(""), StringFogImpl.decrypt(""), StringFogImpl.decrypt(""), StringFogImpl.decrypt("")};

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        String message = "";
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            message = intent.getStringExtra(StringFogImpl.decrypt(""));
            // Only the first line is searched, because it carries the exception class and its
            // detail text.
            String[] trace = message.split("\n");
            String solution = "";
            try {
                int i = 0;
                // Stops at the first type contained in the line, so earlier array entries win when
                // several match.
                while (true) {
                    if (i < this.exceptionTypes.length) {
                        if (trace[0].contains(this.exceptionTypes[i])) {
                            solution = this.exceptionMessages[i];
                            int idx = trace[0].indexOf(this.exceptionTypes[i]);
                            // Appends the detail text that follows the matched type. For example,
                            // with first line "X: bad value" and type "X", idx is 0 and the
                            // substring starts at 1, adding ": bad value" after the friendly
                            // message.
                            solution = solution + trace[0].substring(this.exceptionTypes[i].length() + idx, trace[0].length());
                            // The full original trace is kept after the separator.
                            solution = (solution + StringFogImpl.decrypt("")) + message;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                // Only replace the raw trace when a known exception type was matched
                if (!solution.isEmpty()) {
                    message = solution;
                }
            } catch (Exception e) {
                // If building the summary throws, the dialog shows the partial summary plus the
                // stack trace of that failure instead of the original trace.
                message = (solution + StringFogImpl.decrypt("")) + Log.getStackTraceString(e);
            }
        }
        AlertDialog dlg = new AlertDialog.Builder(this).setTitle(StringFogImpl.decrypt("")).setMessage(message).setPositiveButton(StringFogImpl.decrypt(""), new DialogInterface.OnClickListener() {

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                DebugActivity.this.finish();
            }
        }).create();
        // The dialog's message view can be looked up only once the dialog is shown, so making the
        // text selectable for copying must come after show().
        dlg.show();
        ((TextView) dlg.findViewById(android.R.id.message)).setTextIsSelectable(true);
    }
}
