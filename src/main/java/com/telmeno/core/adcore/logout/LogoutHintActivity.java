/*
 * The static start helper opens the page from any context. Its OK button closes the page with
 * finish, returning to whatever was beneath.
 */
package com.telmeno.core.adcore.logout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quaronia.finevideo.R;

/** A plain page telling the user the account is logged out (privacy consent withdrawn or account cancelled). */
public class LogoutHintActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LogoutHintActivity.class);
        // Starting an activity from a context outside an activity, such as an application context,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_hint);
        findViewById(R.id.btn_logout_ok).setOnClickListener(v -> finish());
    }
}
