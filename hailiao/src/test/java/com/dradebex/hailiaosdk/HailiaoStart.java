package com.dradebex.hailiaosdk;

import android.content.Intent;

import com.dradebex.hailiaosdk.fragment.HostActivity;
import com.dradebex.hailiaosdk.fragment.ScreenTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as the launcher does, next to the stand-in Beidou terminal and with the account
 * server stand-in, prints the first screen's texts and writes a PNG of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HailiaoStart extends ScreenTest {

    @Test
    public void start() throws Exception {
        accounts.register(PHONE, "张三");
        terminal();
        System.out.println("account server stand-in at " + accounts.url() + ", bound phone " + PHONE);
        System.out.println("stand-in Beidou terminal HL-1234567 switched on at " + ADDRESS);

        HostActivity activity = open(Intent.ACTION_MAIN).get();
        System.out.println("first screen: " + texts(activity.getWindow().getDecorView()));
        File png = new File("target/hailiao-start.png");
        png(activity, png);
        System.out.println("wrote " + png.getAbsolutePath());
    }
}
