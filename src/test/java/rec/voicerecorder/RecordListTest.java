/*
 * Checks RecordList under Robolectric against files made in the recordings folder: the rows it
 * shows, the context menu a tap opens, playback on ShadowMediaPlayer with its seek and step
 * controls, rename, delete and clear all. Helpers write files of a set size and modified time,
 * open the list, and reach the menu and each later dialog through ShadowAlertDialog's latest
 * dialog, so steps must run in the order the screen shows them. TimeUtil's text and percent, and
 * the ad error texts, are checked directly.
 */
package rec.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordListTest {

    /** A recording of the given size, last changed at 03/09/2024 15:07 local time. */
    static File record(String name, int bytes) throws IOException {
        // Content is all zero bytes; only the size and the fixed modified time matter to the rows.
        File file = new File(RecordingTest.recordingsDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(new GregorianCalendar(2024, 2, 9, 15, 7).getTimeInMillis());
        return file;
    }

    static RecordList open() {
        // setup runs create, start and resume, and create reads the folder.
        return Robolectric.buildActivity(RecordList.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // First match only; throws if no view shows the text.
        return found.get(0);
    }

    /** The shown rows as "name size date", sorted. */
    static List<String> rows(RecordList list) {
        // Idles so the ListView lays out its rows before they are read.
        idle();
        ListView view = list.findViewById(R.id.recordsList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.reclst)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lengths)).getText() + " "
                    + ((TextView) row.findViewById(R.id.dateString)).getText());
        }
        // Sorted because the folder's listing order is not fixed.
        rows.sort(null);
        return rows;
    }

    /** Taps the row of the named file and returns the context menu it opens. */
    static AlertDialog tap(RecordList list, String name) {
        int position = 0;
        // Same search by name that RecordList uses for delete.
        while (!list.items.get(position).get("reclst").equals(name)) {
            position++;
        }
        // Goes through the list's item click listener, which sets fileUri and stops any playback.
        shadowOf((ListView) list.findViewById(R.id.recordsList)).performItemClick(position);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the row, picks menu item 0 Play, 1 Rename or 2 Delete; returns the dialog that follows. */
    static AlertDialog choose(RecordList list, String name, int item) {
        // Menu items by index: 0 Play, 1 Rename, 2 Delete.
        shadowOf(tap(list, name)).clickOnItem(item);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static RecordList playing(String name, int durationMs) throws IOException {
        File file = record(name, 2048);
        // Registers a duration for this path; the shadow player takes its timing from it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        RecordList list = open();
        choose(list, name, 0);
        return list;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static int icon(RecordList list) {
        // Resource id the current icon was made from.
        return shadowOf(list.playPauseButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listButtonShowsOneRowPerRecording() throws Exception {
        record("a.wav", 2048);
        record("b.wav", 1536);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "Records" is the main screen's list button; its intent is passed on to the new activity.
        withText(main.getWindow().getDecorView(), "Records").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        RecordList list = Robolectric.buildActivity(RecordList.class, intent).setup().get();

        assertTrue(list.adapter instanceof BoundSimpleAdapter);
        // 2048 and 1536 bytes show as 2 KB and 1 KB by integer division.
        assertEquals(Arrays.asList("a.wav 2 KB 03/09/2024 15:07", "b.wav 1 KB 03/09/2024 15:07"), rows(list));
    }

    @Test
    public void missingFolderIsMadeAndListIsEmpty() {
        RecordList list = open();
        // The folder is made even though it stays empty.
        assertTrue(RecordingTest.recordingsDir().isDirectory());
        assertEquals(0, list.items.size());
    }

    @Test
    public void recycledRowIsBoundAgain() throws Exception {
        record("a.wav", 2048);
        record("b.wav", 1536);
        RecordList list = open();
        ListView parent = list.findViewById(R.id.recordsList);
        View row = list.adapter.getView(0, null, parent);
        // A recycled row comes back as the same view, rebound to item 1's name.
        assertSame(row, list.adapter.getView(1, row, parent));
        assertEquals(list.items.get(1).get("reclst"), ((TextView) row.findViewById(R.id.reclst)).getText());
    }

    @Test
    public void tapOpensContextMenuForThatFile() throws Exception {
        record("a.wav", 2048);
        File b = record("b.wav", 2048);
        RecordList list = open();

        AlertDialog menu = tap(list, "b.wav");

        assertTrue(menu.isShowing());
        assertEquals("Play", menu.getListView().getAdapter().getItem(0).toString());
        // Exactly three menu entries, and fileUri points to the tapped file.
        assertEquals(3, menu.getListView().getAdapter().getCount());
        assertEquals(b.getPath(), list.fileUri.getPath());
    }

    @Test
    public void playShowsControlsThatFollowTheFile() throws Exception {
        RecordList list = playing("a.wav", 60000);
        // Advances the main looper clock 2.5 s so the posted progress updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        assertTrue(list.player.isPlaying());
        assertEquals(View.VISIBLE, list.findViewById(R.id.playerControls).getVisibility());
        assertEquals("1:00", list.totalDurationLabel.getText().toString());
        // Labels use whole seconds: 2500 ms shows as 0:02 and 60000 as 1:00.
        assertEquals("0:02", list.currentDurationLabel.getText().toString());
        // Percent from whole seconds: 2 of 60 is 3.3, cut to 3.
        assertEquals(3, list.progressBar.getProgress());
    }

    @Test
    public void playPauseTogglesPlayerAndIcon() throws Exception {
        RecordList list = playing("a.wav", 60000);
        assertEquals(R.drawable.btn_pause, icon(list));

        list.playPauseButton.performClick();
        int position = list.player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(list.player.isPlaying());
        // A paused position does not move while the clock runs.
        assertEquals(position, list.player.getCurrentPosition());
        assertEquals(R.drawable.btn_play, icon(list));

        list.playPauseButton.performClick();
        assertTrue(list.player.isPlaying());
        assertEquals(R.drawable.btn_pause, icon(list));
    }

    @Test
    public void rewindAndForwardStepFiveSecondsWithinTheFile() throws Exception {
        RecordList list = playing("a.wav", 60000);
        list.player.pause();
        // Each case is button, start position, expected position; 5000 ms steps stop at 0 and at
        // the 60000 ms duration, so 3000 gives 0 and 58000 gives 60000.
        int[][] cases = {{R.id.btnForward, 20000, 25000}, {R.id.btnRewind, 20000, 15000},
                {R.id.btnRewind, 3000, 0}, {R.id.btnForward, 58000, 60000}};
        for (int[] c : cases) {
            shadowOf(list.player).setCurrentPosition(c[1]);
            list.findViewById(c[0]).performClick();
            idle();
            assertEquals(c[2], list.player.getCurrentPosition());
        }
    }

    @Test
    public void draggingTheBarSeeksToWholeSeconds() throws Exception {
        RecordList list = playing("a.wav", 125500);
        // Paused so the reported position is the one the seek set.
        list.player.pause();
        idle();
        SeekBar bar = list.progressBar;
        long now = SystemClock.uptimeMillis();
        float middle = bar.getWidth() / 2f;
        // Down and up at the bar's middle leave its progress at 50.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 5, 0));
        idle();

        // 50 percent of 125 whole seconds is 62.5, cut to 62 s, so the seek lands on 62000 rather
        // than 62750.
        assertEquals(62000, list.player.getCurrentPosition());
        assertEquals("1:02", list.currentDurationLabel.getText().toString());
        assertEquals("2:05", list.totalDurationLabel.getText().toString());
    }

    @Test
    public void timeTextAndPercentUseWholeSeconds() {
        TimeUtil time = new TimeUtil();
        // 3725000 ms is 1 h 2 min 5 s; only the seconds are padded to two digits.
        assertEquals("1:2:05", time.formatTime(3725000));
        // 45500 ms counts as 45 s, half of 90 s.
        assertEquals(50, time.progressPercent(45500, 90000));
        // Under a second on both sides gives 0.
        assertEquals(0, time.progressPercent(500, 900));
    }

    @Test
    public void newTapStopsPlaybackAndUnplayableFileIsSkipped() throws Exception {
        File b = record("b.wav", 2048);
        ShadowMediaPlayer.addException(DataSource.toDataSource(b.getPath()), new IOException("bad"));
        RecordList list = playing("a.wav", 60000);
        View controls = list.findViewById(R.id.playerControls);

        // Tapping another row ends the first playback before the menu opens.
        tap(list, "b.wav");
        assertNull(list.player);
        assertEquals(View.GONE, controls.getVisibility());

        // The IOException from prepare leaves no player and the controls hidden.
        choose(list, "b.wav", 0);
        assertNull(list.player);
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void renameRenamesFileAndRow() throws Exception {
        File a = record("a.wav", 2048);
        RecordList list = open();

        AlertDialog dialog = choose(list, "a.wav", 1);
        EditText name = dialog.findViewById(R.id.EditText_Pwd1);
        // Prefilled with the full name, so the new name needs its extension as well.
        assertEquals("a.wav", name.getText().toString());
        name.setText("c.wav");
        dialog.findViewById(R.id.Accept).performClick();

        assertFalse(a.exists());
        assertTrue(new File(RecordingTest.recordingsDir(), "c.wav").exists());
        assertEquals(Arrays.asList("c.wav 2 KB 03/09/2024 15:07"), rows(list));
        // The row shows the new name with size and date unchanged.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void renameRefusesEmptyOrTakenNameAndKeepsSameName() throws Exception {
        record("a.wav", 2048);
        record("b.wav", 2048);
        RecordList list = open();
        AlertDialog dialog = choose(list, "a.wav", 1);
        EditText name = dialog.findViewById(R.id.EditText_Pwd1);
        View accept = dialog.findViewById(R.id.Accept);

        name.setText("");
        accept.performClick();
        assertEquals("please fill record name", ShadowToast.getTextOfLatestToast());
        name.setText("b.wav");
        accept.performClick();
        assertEquals("Name already exists, please choose another name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Accepting the unchanged name closes the dialog and leaves the files as they were.
        name.setText("a.wav");
        accept.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("a.wav", "b.wav"), sorted(RecordingTest.recordingsDir().list()));
    }

    static List<String> sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    @Test
    public void deleteRemovesThatFileAfterConfirm() throws Exception {
        record("a.wav", 2048);
        record("b.wav", 1536);
        RecordList list = open();

        AlertDialog confirm = choose(list, "b.wav", 2);
        // The message names the file.
        assertEquals("Delete b.wav?", shadowOf(confirm).getMessage().toString());
        press(confirm, AlertDialog.BUTTON_POSITIVE);

        assertEquals(Arrays.asList("a.wav"), sorted(RecordingTest.recordingsDir().list()));
        assertEquals(Arrays.asList("a.wav 2 KB 03/09/2024 15:07"), rows(list));
    }

    @Test
    public void deleteCancelKeepsFile() throws Exception {
        record("a.wav", 2048);
        RecordList list = open();

        AlertDialog confirm = choose(list, "a.wav", 2);
        press(confirm, AlertDialog.BUTTON_NEGATIVE);

        assertFalse(confirm.isShowing());
        assertEquals(Arrays.asList("a.wav"), sorted(RecordingTest.recordingsDir().list()));
        assertEquals(1, rows(list).size());
    }

    @Test
    public void clearAllDeletesEveryFileAndClosesList() throws Exception {
        record("a.wav", 2048);
        record("b.wav", 2048);
        RecordList list = open();

        withText(list.getWindow().getDecorView(), "Clear all").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete all records?", shadowOf(confirm).getMessage().toString());
        press(confirm, AlertDialog.BUTTON_POSITIVE);

        assertEquals(0, RecordingTest.recordingsDir().list().length);
        // Clear all also finishes the list screen.
        assertTrue(list.isFinishing());
    }

    @Test
    public void clearAllDismissKeepsFiles() throws Exception {
        record("a.wav", 2048);
        RecordList list = open();

        withText(list.getWindow().getDecorView(), "Clear all").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        press(confirm, AlertDialog.BUTTON_NEGATIVE);

        assertFalse(confirm.isShowing());
        assertEquals(1, RecordingTest.recordingsDir().list().length);
        // No keeps the screen open.
        assertFalse(list.isFinishing());
    }

    @Test
    public void adGetsTheListsListener() throws Exception {
        RecordList list = open();
        // Reads the field named listener by reflection to see that the listener handed over in
        // onCreate points back to this list.
        Field listener = com.google.android.gms.ads.f.class.getDeclaredField("listener");
        listener.setAccessible(true);
        assertSame(list, ((RecordListAdListener) listener.get(list.adView)).list);
    }

    @Test
    public void errorNameGivesTextOfEachCode() {
        RecordList list = open();
        // Index equals code; code 4 falls to the default text.
        String[] texts = {"Internal error", "Invalid request", "Network Error", "No fill", "Unknown error"};
        for (int code = 0; code < texts.length; code++) {
            assertEquals(texts[code], list.errorName(code));
        }
    }
}
