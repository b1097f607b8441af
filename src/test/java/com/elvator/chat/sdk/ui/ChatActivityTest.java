package com.elvator.chat.sdk.ui;

import static com.elvator.chat.sdk.ChatTestHelper.clickInPopup;
import static com.elvator.chat.sdk.ChatTestHelper.longPress;
import static com.elvator.chat.sdk.ChatTestHelper.row;
import static com.elvator.chat.sdk.ChatTestHelper.texts;
import static com.elvator.chat.sdk.ChatTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvator.chat.sdk.ChatTestHelper;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.adapter.chat.ChatAdapter;
import com.star.stubs.server.ChatBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatActivityTest {
    private ChatActivity activity;

    @Before
    public void setUp() throws Exception {
        ChatTestHelper.setUp();
        activity = ChatTestHelper.openChat();
    }

    private boolean recorded(String call) {
        return ChatBackend.records().stream().anyMatch(r -> r.startsWith(call));
    }

    @Test
    public void loginCustomerShowsTheConversationAndItsOptions() throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv_msg);
        assertEquals(6, list.getAdapter().getItemCount());
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Is it solved?\nYes\nNo\n"));
        assertEquals("Guide: https://help.example/order\n", texts(row(activity, 3)));
        assertEquals("Payment\nRefund\nAccount\nLogin\n", texts(row(activity, 4)));
    }

    @Test
    public void emojiClickReachesTheInputAndSendSendsIt() throws Exception {
        activity.findViewById(R.id.img_emoji).performClick();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        EditText input = activity.findViewById(R.id.et_msg);
        assertEquals("\uD83D\uDE00", input.getText().toString());
        waitFor(() -> activity.findViewById(R.id.img_emoji_send).isEnabled());
        activity.findViewById(R.id.img_emoji_send).performClick();
        waitFor(() -> recorded("im/message/send"));
        assertTrue(ChatBackend.records().get(0).contains("\"content\":\"\uD83D\uDE00\""));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void emojiPanelRestoredWithTheScreenDeletesFromTheNewInput() throws Exception {
        activity.findViewById(R.id.img_emoji).performClick();
        activity = ChatTestHelper.chat.recreate().get();
        EditText input = activity.findViewById(R.id.et_msg);
        input.setText("ab");
        activity.findViewById(R.id.img_emoji).performClick();
        activity.findViewById(R.id.img_emoji_clear).performClick();
        assertEquals("a", input.getText().toString());
    }

    @Test
    public void optionButtonSubmitsTheChoiceAndLastStepGoesBack() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView options = activity.findViewById(R.id.rv_select);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> recorded("im/message/submit"));
        assertTrue(ChatBackend.records().get(0).contains("\"msg_id\":\"m6\""));
        assertTrue(ChatBackend.records().get(0).contains("node_id\\\":\\\"n2"));
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("Which item is missing?\nGems\nGold\nLast step\n"));
        activity.findViewById(R.id.btn_last_step).performClick();
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("Is it solved?\nYes\nNo\nLast step\n"));
        assertTrue(recorded("im/workflow/rollback"));
    }

    @Test
    public void popupCopiesAServiceMessage() throws Exception {
        longPress(activity, 0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, popup.findViewById(R.id.tv_withdraw).getVisibility());
        clickInPopup(R.id.tv_copy);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("Hello, how can we help?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withdrawnMessageCannotBeLocatedFromItsReply() throws Exception {
        longPress(activity, 1);
        clickInPopup(R.id.tv_withdraw);
        waitFor(() -> recorded("im/message/withdraw"));
        waitFor(() -> ((ChatAdapter) ((RecyclerView) activity.findViewById(R.id.rv_msg)).getAdapter()).getData().get(1).getMsg_type() == 16);
        assertEquals("This message has been withdrawn\n", texts(row(activity, 1)));
        longPress(activity, 2);
        clickInPopup(R.id.tv_locate);
        assertEquals(activity.getString(R.string.star_messageWithdrawnCcannotViewedOrLocated), ShadowToast.getTextOfLatestToast());
    }
}
