/*
 * Drives IMChatActivity without any server calls. Typing turns send_b into a Send button; sending
 * appends the text as a chat row and clears the box, and the empty box turns the button back into
 * the camera button that opens the photo popup. A second test toggles the emoji panel in the frame
 * view, then recreates the activity through the same controller to check that the rebuilt screen
 * can still show it.
 */
package com.elreren.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Typed text becomes a chat row; an empty box makes send the camera button; emoji_b toggles the panel. */
public class IMChatActivityTest extends AppTestCase {

	@Test
	public void sendAddsARowAndTheEmptyBoxOpensTheCamera() {
		IMChatActivity activity = Robolectric.buildActivity(IMChatActivity.class).setup().get();
		EditText edit = (EditText) activity.findViewById(R.id.chat_edit);
		Button send = (Button) activity.findViewById(R.id.send_b);
		ListView list = (ListView) activity.findViewById(R.id.chat_lv);

		edit.setText("Hello teacher");
		assertEquals("Send", send.getText().toString());
		// Background checks compare the drawable resource the background was created from.
		assertEquals(R.drawable.button_click_change, shadowOf(send.getBackground()).getCreatedFromResId());
		send.performClick();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Hello teacher", ((TextView) row.findViewById(R.id.con_tv)).getText().toString());
		// After sending, the button has no text and shows the camera image again, which is why the
		// next click opens the popup.
		assertEquals("", edit.getText().toString());
		assertEquals("", send.getText().toString());
		assertEquals(R.drawable.btn_camera, shadowOf(send.getBackground()).getCreatedFromResId());

		send.performClick();
		// The application shadow records the latest PopupWindow shown, which is how the popup is
		// found.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.btn_take_photo).getVisibility());
	}

	@Test
	public void emojiButtonShowsAndHidesThePanel() {
		ActivityController<IMChatActivity> run = Robolectric.buildActivity(IMChatActivity.class).setup();
		IMChatActivity activity = run.get();
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.frame);
		assertEquals(View.GONE, frame.getVisibility());

		activity.findViewById(R.id.emoji_b).performClick();
		// 600 ms of looper time are advanced so the posted or delayed work that shows the panel
		// runs.
		idleFor(600);
		assertEquals(View.VISIBLE, frame.getVisibility());
		// EmojiConstant.heads is empty, so the fragment shows its count-mismatch text
		assertEquals("表情与编码数量不对应", ((TextView) frame.getChildAt(0)).getText().toString());

		activity.findViewById(R.id.emoji_b).performClick();
		// The second click hides the panel at once, with no idle needed.
		assertEquals(View.GONE, frame.getVisibility());

		// a rotation rebuilds the screen with its panel
		activity = run.recreate().get();
		activity.findViewById(R.id.emoji_b).performClick();
		idleFor(600);
		assertEquals("表情与编码数量不对应",
				((TextView) ((ViewGroup) activity.findViewById(R.id.frame)).getChildAt(0)).getText().toString());
	}
}
