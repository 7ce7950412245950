/*
 * Builds the one fragment this activity shows from the intent's action and adds it to the content
 * view on the first creation only.
 */
package com.dradebex.hailiaosdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dradebex.hailiaosdk.constant.ActionParams;

/**
 * Shows the screen that the intent's action names (constant.ActionParams); the launcher's MAIN
 * action, and any other, shows the recent chats.
 */
public class HostActivity extends AppCompatActivity {

    /**
     * Compares the action with each ActionParams constant in turn; the comparison is called on the
     * constant, so a null action matches none of them.
     */
    static Fragment fragmentFor(String action) {
        if (ActionParams.CHATFRAGMENT.equals(action)) {
            return new ChatFragment();
        } else if (ActionParams.CONNECTFRAGMENT.equals(action)) {
            return new ConnectDeviceFragment();
        } else if (ActionParams.NEWMESSAGEFRAGENT.equals(action)) {
            return new NewMessageFragment();
        } else if (ActionParams.SETTINGFRAGMENT.equals(action)) {
            return new SettingFragment();
        } else if (ActionParams.LOGINFRAGMENT.equals(action)) {
            return new LoginFragment();
        } else if (ActionParams.IMPORTCONTACTFRAGMENT.equals(action)) {
            return new ImportContactFragment();
        } else if (ActionParams.EDITSOSFRAGMENT.equals(action)) {
            return new EditSosFragment();
        } else if (ActionParams.CONTACTFRAGMENT.equals(action)) {
            return new ContactFragment();
        }
        // Any action not listed above, including null, ends up here.
        return new MessageFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation, the fragment manager restores the fragment that was added before, so
        // adding one again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragmentFor(getIntent().getAction())).commit();
        }
    }
}
