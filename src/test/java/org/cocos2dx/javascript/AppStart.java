package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvalin.lib.core.CoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start (README): launches the launcher activity under Robolectric and lets its main looper
 * run, printing the app's log lines, among them every script handed to the engine. Each line of
 * standard input, an action and a JSON value, goes to CoreManager.commandG2N as the game's scripts
 * would send it, and the reply is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        runLooper();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] command = line.trim().split("\\s+", 2);
            if (command[0].isEmpty()) {
                continue;
            }
            String reply = CoreManager.getInstance().commandG2N(command[0], command.length > 1 ? command[1] : "");
            System.out.println("commandG2N " + command[0] + " -> " + reply);
            runLooper();
        }
    }

    /** Runs the main looper for three seconds, long enough for the SDK's delayed ad loads. */
    private static void runLooper() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
