package com.dradebex.hailiaosdk;

import android.content.Intent;

import com.dradebex.hailiaosdk.fragment.HostActivity;
import com.dradebex.hailiaosdk.fragment.ScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.hailiao.AccountServer;

/** Starts the app with the account server stand-in and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HailiaoStart {
    private AccountServer accounts;

    @After
    public void stop() {
        accounts.stop();
    }

    @Test
    public void start() throws Exception {
        accounts = new AccountServer();
        System.setProperty("hailiao.account.url", accounts.url());
        System.out.println("account server stand-in at " + accounts.url());

        HostActivity activity = ScreenTest.open(Intent.ACTION_MAIN).get();
        System.out.println("first screen: " + ScreenTest.texts(activity.getWindow().getDecorView()));
        File png = new File("target/hailiao-start.png");
        ScreenTest.png(activity, png);
        System.out.println("wrote " + png.getAbsolutePath());
    }
}
