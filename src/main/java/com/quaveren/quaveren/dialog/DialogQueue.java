/*
 * Process-wide singleton that shows dialogs one at a time. show displays a dialog at once when
 * nothing is showing and otherwise queues it. Each dialog's cancel callback pops the next queued
 * dialog and shows it. The queue makes itself every dialog's OnCancelListener, which replaces any
 * listener the caller had set.
 */
package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 功能：不同位置的Dialog顺序显示
 */
public class DialogQueue implements DialogInterface.OnCancelListener {
    /**
     * 等待显示的队列
     */
    private Queue<Dialog> pending = new LinkedList<Dialog>();

    private Dialog current = null;

    public static DialogQueue instance;

    private DialogQueue() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static DialogQueue getInstance() {
        if (instance == null) {
            instance = new DialogQueue();
        }
        return instance;
    }

    public void show(Dialog dialog) {
        if (dialog != null) {
            dialog.setOnCancelListener(this);
            // A current dialog that is no longer showing counts as free, so the new dialog is
            // shown immediately.
            if (current != null && current.isShowing()) {
                // 加入显示队列
                pending.add(dialog);

            } else {
                // 显示Dialog
                current = dialog;
                current.show();
            }
        }
    }

    public boolean isShowing() {
        return current != null && current.isShowing();
    }

    /**
     * Only cancellation advances the queue; a dialog closed with dismiss does not reach this
     * method.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // 判断是否有要显示的弹出窗口
        if (!pending.isEmpty()) {
            // 弹出并显示
            Dialog nextDialog = pending.poll();
            if (nextDialog != null) {
                current = nextDialog;
                nextDialog.show();
            }
        }
    }
}
