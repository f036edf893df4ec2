package com.quaveren.quaveren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quaveren.quaveren.activity.SplashActivity;
import com.quaveren.quaveren.api.AppInitManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The start command (see README): runs the app from SplashActivity onward against the backend
 * stand-in answering from stubs/data/start, saves a PNG of each screen it reaches in
 * target/screens and prints the texts on it. Logged out it reaches the entrance; with the stored
 * account of stubs/data/start/account.json it reaches the main screen and shows its four tabs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void loggedOut() throws Exception {
        run("logged-out");
    }

    @Test
    public void loggedIn() throws Exception {
        storeAccount(new String(Files.readAllBytes(Paths.get("stubs/data/start/account.json")), "UTF-8"));
        Activity main = run("logged-in");
        for (int tab : new int[]{R.id.tab_main_discover, R.id.tab_main_card, R.id.tab_main_user}) {
            main.findViewById(tab).performClick();
            idleFor(2000);
            waitUntilIdle();
            show(main, "logged-in-" + main.getResources().getResourceEntryName(tab));
        }
    }

    /** Splash, then each screen the app opens by itself, until it opens none. */
    private Activity run(String name) throws Exception {
        copy(Paths.get("stubs/data/start"), data.toPath());
        Activity activity = start(SplashActivity.class);
        waitUntil(() -> !AppInitManager.getInstance().isInitializing());
        show(activity, name + "-splash");
        Intent next;
        while (true) {
            idleFor(5000);
            waitUntilIdle();
            next = nextStarted();
            if (next == null) {
                return activity;
            }
            activity = follow(next);
            waitUntilIdle();
            show(activity, name + "-" + activity.getClass().getSimpleName());
        }
    }

    private void waitUntilIdle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + png);
        System.out.print(screenText(activity));
    }

    private static void copy(Path from, Path to) throws Exception {
        try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
