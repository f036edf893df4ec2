package com.quaveren.quaveren.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quaveren.quaveren.activity.*;
import com.quaveren.quaveren.model.RegistModel;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotsTest extends AccountTest {
    @Test
    public void shots() throws Exception {
        storeAccount(account("20010", "\"check_info\":{\"bindwx\":true,\"bindweibo\":false}", "normal"));
        shot(start(LoginActivity.class));
        shot(start(MessageLoginActivity.class));
        shot(start(RegistActivity.class));
        RegistModel.RegistRequestInfo info = new RegistModel.RegistRequestInfo();
        info.nickName = "Lin"; info.gender = "1";
        Intent i = new Intent(app, RegistInfoPerfectActivity.class);
        i.putExtra("regist_info", info); i.putExtra("from", 1);
        shot(start(RegistInfoPerfectActivity.class, i));
        shot(start(BindPhoneActivity.class, new Intent(app, BindPhoneActivity.class).putExtra("type", 3)));
        shot(start(FindPwdActivity.class));
        shot(start(ResetPwdActivity.class));
        shot(start(AccountSafeActivity.class));
        shot(start(ChangePhoneActivity.class));
        shot(start(AccountLockedActivity.class));
    }

    private void shot(Activity a) throws Exception {
        idleFor(600);
        View decor = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        File dir = new File("/tmp/acct/shots"); dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, a.getClass().getSimpleName() + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + a.getClass().getSimpleName() + "\n" + screenText(a));
    }
}
