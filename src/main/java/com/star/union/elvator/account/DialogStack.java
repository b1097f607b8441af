package com.star.union.elvator.account;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录正在显示的 SDK 弹窗，按所属 Context 统一关闭
 */
public class DialogStack {
    private static final List<BaseDialog> dialogs = new ArrayList<>();

    static synchronized void push(BaseDialog dialog) {
        // A dialog shown again is still listed only once.
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    static synchronized void remove(Dialog dialog) {
        dialogs.remove(dialog);
    }

    /**
     * 关闭该 Context 下的全部弹窗
     */
    public static void exitAllDialog(Context context) {
        exitDialog(context, null);
    }

    /**
     * 关闭该 Context 下指定类型的弹窗（type 为 null 时关闭全部）
     */
    public static void exitDialog(Context context, Class<?> type) {
        // Collected under the lock and closed outside it. dismiss() removes from the same list,
        // which would break a running loop.
        List<BaseDialog> closing = new ArrayList<>();
        synchronized (DialogStack.class) {
            for (BaseDialog dialog : dialogs) {
                // The Context is matched by identity, not equals.
                if (dialog.mContext == context && (type == null || type.isInstance(dialog))) {
                    closing.add(dialog);
                }
            }
        }
        for (BaseDialog dialog : closing) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                // A dialog that is no longer showing is just dropped from the list.
                remove(dialog);
            }
        }
    }
}
