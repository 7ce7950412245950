package com.taldadex.sector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldadex.sector.activity.LoginActivity;
import com.taldadex.sector.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the appeal screens: the login through the app's screens, clicks, picked files. */
public final class Screens {

    private Screens() {
    }

    /** From the app's start: tab 2 asks for a login; the code the server sends logs phone in; the new main screen. */
    public static MainActivity login(String phone) throws Exception {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(start.findViewById(R.id.tab2_ll));
        final LoginActivity login = open(start, LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_ed)).setText(phone);
        click(login.findViewById(R.id.get_code));
        Server.await(() -> text(login, R.id.pwd_ed).length() > 0);
        click(login.findViewById(R.id.login_btn));
        Server.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return open(login, MainActivity.class);
    }

    /** Clicks and lets the main thread run (ButterKnife takes one click per main-loop turn). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity that from started last, built from its intent. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the image picker the screen just showed: "from the library", then the file. */
    public static void pick(Activity activity, File file) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File file(File dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
