package com.taldadex.sector.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.taldadex.sector.R;
import com.taldadex.sector.Server;
import com.taldadex.sector.fragment.MyCaseFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.sector.SectorApiServer;

import static com.taldadex.sector.Server.open;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the appeal screens: the API stand-in, a login through the app's screens, picked files, the lists. */
@Config(shadows = AppealScreens.Streets.class)
public abstract class AppealScreens {

    static final String PHONE = "13912345678";

    /** The device's geocoder: every position is on one street. */
    @Implements(Geocoder.class)
    public static class Streets {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "新华路1号");
            return Collections.singletonList(address);
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    SectorApiServer server;

    @Before
    public void start() throws Exception {
        server = Server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The device knows where it is. */
    static void located() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.8);
        here.setLongitude(111.7);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** After a login, the home tile "my appeal" opens the form. */
    CommonActivity appealForm() throws Exception {
        MainActivity main = login(PHONE);
        Server.click(main.findViewById(R.id.my_appeal_layout));
        return open(main, CommonActivity.class);
    }

    /** Taps the grid's last cell ("add") and picks the file. */
    static void addPhoto(CommonActivity form, Uri photo) {
        GridView grid = form.findViewById(R.id.gridView);
        View cell = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        Server.click(cell.findViewById(R.id.grid_img));
        pick(form, photo);
    }

    static void fill(CommonActivity form, String content) {
        ((EditText) form.findViewById(R.id.content_et)).setText(content);
        ((EditText) form.findViewById(R.id.name_et)).setText("张三");
        ((EditText) form.findViewById(R.id.phone_et)).setText(PHONE);
    }

    /** The names of the stored files an appeal was sent with. */
    List<String> attachments(JSONObject appeal) {
        List<String> names = new ArrayList<>();
        for (String id : appeal.optString("attachIds").split(",")) {
            names.add(server.files.get(id).getKey());
        }
        return names;
    }

    /** The citizen's appeals as the stand-in stores them when the app sends them; the second is handled. */
    List<String> twoAppeals() throws Exception {
        List<String> ids = new ArrayList<>();
        for (String content : Arrays.asList("路灯不亮", "垃圾未清运")) {
            Map<String, String> p = new HashMap<>();
            p.put("citizenPhone", PHONE);
            p.put("contentType", "1");
            p.put("appealTitle", "默认");
            p.put("appealContent", content);
            p.put("appealAddress", "新华路1号");
            server.addAppeal(p);
            ids.add(server.appeals.get(server.appeals.size() - 1).getString("id"));
        }
        server.handle(ids.get(1));
        return ids;
    }

    /** The list of "my cases" tab pos (all, handled, not handled). */
    static PullToRefreshPinnedHeaderListView cases(MainActivity main, int pos) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCaseFragment) {
                Fragment tab = fragment.getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.fragmentviewpager + ":" + pos);
                return tab.getView().findViewById(R.id.party_building_lv);
            }
        }
        throw new AssertionError("no my-cases tab");
    }

    /** From the main screen: my cases, once count of them are listed, and the detail of the first. */
    static AppealDetailActivity firstCase(MainActivity main, int count) throws Exception {
        Server.click(main.findViewById(R.id.tab2_ll));
        final ListView all = cases(main, 0).getRefreshableView();
        Server.await(() -> all.getAdapter().getCount() == count);
        Server.click(row(all, 0));
        return open(main, AppealDetailActivity.class);
    }

    static View row(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** From the app's start: tab 2 asks for a login; the code the SMS brings, typed in, logs phone in; the new main screen. */
    MainActivity login(String phone) throws Exception {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.click(start.findViewById(R.id.tab2_ll));
        final LoginActivity login = open(start, LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_ed)).setText(phone);
        Server.click(login.findViewById(R.id.get_code));
        Server.await(() -> text(login, R.id.get_code).matches("\\d+s"));
        ((EditText) login.findViewById(R.id.pwd_ed)).setText(server.codes.get(phone));
        Server.click(login.findViewById(R.id.login_btn));
        Server.await(() -> startedLast(login, MainActivity.class));
        return open(login, MainActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Whether the activity started last is a type. Every MainActivity starts the permission request
     * too, so "anything started" holds before a reply starts the screen that is waited for.
     */
    static boolean startedLast(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
    }

    /** Answers the image picker the screen just showed: "from the library", then the file. */
    static void pick(Activity activity, Uri file) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(file));
        shadowOf(Looper.getMainLooper()).idle();
    }

    Uri file(String name, int size) throws Exception {
        File file = new File(tmp.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return Uri.fromFile(file);
    }

    /** A photo put in the phone's gallery under its display name, with its bytes; its content address. */
    static Uri gallery(String name) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        shadowOf(resolver).registerInputStream(uri, new ByteArrayInputStream(new byte[2048]));
        return uri;
    }
}
