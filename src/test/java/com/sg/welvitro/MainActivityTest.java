/*
 * Robolectric tests that drive MainActivity by clicks and read back its toasts, dialogs, views and
 * the shadow SmsManager. Csv input goes through csv(), which writes a temporary file, and
 * choose(), which answers MainActivity's chooser request with that path, so a file must be chosen
 * before send or the tag button gets past its checks. send() also confirms the dialog shown before
 * sending, and log() reaches the logs screen through the menu. JUnit builds a new instance per
 * test, so each test starts with a fresh MainActivity and no file chosen.
 */
package com.sg.welvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/** One test a job of the app, through its activities as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

	private String csv(String text) throws Exception {
		// TemporaryFolder deletes the file after each test, so no csv leaks between tests.
		File f = tmp.newFile();
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	/** Clicks the list button and answers FileChooser's request as it would. */
	private void choose(int resultCode, String path) {
		main.findViewById(R.id.list).performClick();
		// The chooser is never run here, so its intent is popped and answered by hand, handing
		// resultCode and the filename extra to MainActivity's onActivityResult.
		Intent request = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(request, resultCode,
				new Intent().putExtra("filename", path));
	}

	private EditText message() {
		return (EditText) main.findViewById(R.id.editText31);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void send(String text) {
		message().setText(text);
		main.findViewById(R.id.send).performClick();
		// isShowing skips the case where a check showed a toast instead, and a dialog already
		// answered earlier in the test; idle() runs what the click posted so sends and toast
		// finish first.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		if (confirm != null && confirm.isShowing()) {
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/**
	 * Opens the logs screen from the action_settings menu item, as a user would, and returns the
	 * text it shows.
	 */
	private String log() {
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent shown = shadowOf(main).getNextStartedActivity();
		assertEquals(logs.class.getName(), shown.getComponent().getClassName());
		return text(Robolectric.buildActivity(logs.class, shown).setup().get(), R.id.textnew);
	}

	@Test
	public void startOpensMainScreenInPortrait() {
		// AdView here is an empty view, so this checks only that the layout declares it.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		assertEquals("Add tag", text(main, R.id.addtag));
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void chooseListsCsvFilesUnderMntAndReturnsThePicked() throws Exception {
		// The chooser scans /mnt on the host filesystem, so this needs a writable /mnt and ignores
		// entries already there.
		Path dir = Files.createTempDirectory(Paths.get("/mnt"), "welvitro-test");
		try {
			Files.createDirectories(dir.resolve("sub"));
			Files.writeString(dir.resolve("top.csv"), "Name,Mobile\n");
			Files.writeString(dir.resolve("sub/deep.csv"), "Name,Mobile\n");
			Files.writeString(dir.resolve("notes.txt"), "x");
			main.findViewById(R.id.list).performClick();
			Intent request = shadowOf(main).getNextStartedActivity();
			FileChooser chooser = Robolectric.buildActivity(FileChooser.class, request).setup().get();
			ListAdapter items = chooser.getListAdapter();
			List<String> ours = new ArrayList<String>();
			int deep = -1;
			for (int i = 0; i < items.getCount(); i++) {
				String path = ((Option) items.getItem(i)).getPath();
				if (path.startsWith(dir.toString()))
					ours.add(path);
				if (path.equals(dir.resolve("sub/deep.csv").toString()))
					deep = i;
			}
			// Two means top.csv and the nested deep.csv are listed, while notes.txt and the sub
			// folder itself are not.
			assertEquals(2, ours.size());
			assertTrue(ours.contains(dir.resolve("sub/deep.csv").toString()));

			shadowOf(chooser.getListView()).performItemClick(deep);
			assertTrue(chooser.isFinishing());
			// The picked path reaches main only because the finished chooser's result is forwarded
			// by hand.
			shadowOf(main).receiveResult(request, shadowOf(chooser).getResultCode(),
					shadowOf(chooser).getResultIntent());
			assertEquals(dir.resolve("sub/deep.csv").toString(), text(main, R.id.header));

			// A chooser closed without a pick (as with no csv files) keeps the earlier file.
			choose(Activity.RESULT_CANCELED, null);
			assertEquals(dir.resolve("sub/deep.csv").toString(), text(main, R.id.header));
		} finally {
			try (Stream<Path> walk = Files.walk(dir)) {
				// Reverse order deletes each file before its folder, so every delete succeeds.
				walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	public void addTagListsHeadersWithoutPhoneAndInsertsAtCursor() throws Exception {
		main.findViewById(R.id.addtag).performClick();
		assertEquals("Select csv file for selecting TAG", ShadowToast.getTextOfLatestToast());

		choose(Activity.RESULT_OK, csv("Name,Mobile,City\nAnn,555,Leeds\nBob,666,York\n"));
		message().setText("Hi  there");
		// Cursor at index 3 of "Hi  there" (two spaces): inserting "%City%" there gives "Hi " +
		// "%City%" + " there".
		message().setSelection(3);
		main.findViewById(R.id.addtag).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter tags = dialog.getListView().getAdapter();
		// Mobile is the phone column, so of three headers only Name and City become tags, wrapped
		// in percent signs.
		assertEquals(2, tags.getCount());
		assertEquals("%Name%", tags.getItem(0));
		assertEquals("%City%", tags.getItem(1));
		shadowOf(dialog).clickOnItem(1);
		assertEquals("Hi %City% there", message().getText().toString());
	}

	@Test
	public void counterShowsLengthAndZeroForBlankText() {
		message().setText("Hello");
		assertEquals("    Length: (5/140)", text(main, R.id.textdispalycount));
		message().setText("   ");
		// Three spaces count as 0, so the counter measures the trimmed text.
		assertEquals("    Length: (0/140)", text(main, R.id.textdispalycount));
	}

	@Test
	public void sendPersonalisesOneSmsPerRow() throws Exception {
		// The quoted "Bob, Jr" stays one field, so the second row's City is still York.
		choose(Activity.RESULT_OK, csv("Name,Mobile,City\nAnn,555,Leeds\n\"Bob, Jr\",666,York\n"));
		send("Hi %Name% from %City%");
		assertEquals("2  Messages Sent Successfully : \n ViewLogs for more details",
				ShadowToast.getTextOfLatestToast());
		assertEquals("666", lastSms().getDestinationAddress());
		assertEquals("Hi Bob, Jr from York", lastSms().getText());
	}

	@Test
	public void sendReportsEachCheckedMistake() throws Exception {
		// Checks run in this order: no file, blank message, no phone header, no data rows; each
		// send stops at the first that fails.
		send("Hi");
		assertEquals("Select csv file for sending SMS", ShadowToast.getTextOfLatestToast());
		choose(Activity.RESULT_OK, csv("Name,City\nAnn,Leeds\nBob,York\n"));
		send(" ");
		assertEquals("Message field cannot be empty", ShadowToast.getTextOfLatestToast());
		send("Hi");
		assertEquals("Mobile header field is missing in CSV file", ShadowToast.getTextOfLatestToast());
		// Phone is accepted as the phone header, but with no rows nobody is left to send to.
		choose(Activity.RESULT_OK, csv("Name,Phone\n"));
		send("Hi");
		assertEquals("List don’t have any valid recipients to send message",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendStopsAfter200Rows() throws Exception {
		StringBuilder rows = new StringBuilder("Phone,Name\n");
		// Row i has number i, so the last number sent tells how many rows went out: 200 of 205.
		for (int i = 1; i <= 205; i++)
			rows.append(i).append(",N").append(i).append('\n');
		choose(Activity.RESULT_OK, csv(rows.toString()));
		send("Hi %Name%");
		assertEquals("200", lastSms().getDestinationAddress());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("200  Messages"));
	}

	@Test
	public void logShowsLastRunWithUndeliveredNumbers() throws Exception {
		choose(Activity.RESULT_OK, csv("Name,Mobile\nAnn,555\nBob,666\n"));
		send("Hi %Name%");
		// With no failures the log ends in None; failed numbers are listed, each followed by a
		// newline.
		assertEquals("2 Messages sent successfully\nUndelivered numbers :None", log());
		// An empty message body is refused by SmsManager, so that number is reported.
		choose(Activity.RESULT_OK, csv("Name,Mobile\n,555\nBob,666\n"));
		send("%Name%");
		assertEquals("1 Messages sent successfully\nUndelivered numbers :555\n", log());
	}

	@Test
	public void exitClosesMainAndBackKeepsItButClosesLogs() {
		main.onBackPressed();
		assertFalse(main.isFinishing());
		// Item id 1 finishes main, while back alone leaves it open.
		shadowOf(main).clickMenuItem(1);
		assertTrue(main.isFinishing());
		logs screen = Robolectric.buildActivity(logs.class, new Intent().putExtra("log", "x")).setup().get();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
