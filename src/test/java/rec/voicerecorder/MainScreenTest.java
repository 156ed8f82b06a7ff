/*
 * Drives MainActivity under Robolectric through start, pause, resume, stop, back and exit,
 * checking the button states, the timer text, the raw temp file, the saved WAV and the rename
 * dialog. Audio comes from the source that useMicrophone sets and is recorded in RecordService,
 * whose controller each test gets from runStartedService after clicking Start or Resume and ends
 * through stopped once the activity has asked to stop it. Tests sleep real time so audio piles up,
 * and idle the main looper so posted UI updates run. The static MainActivity fields are zeroed
 * before each test so every test starts idle.
 */
package rec.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rec.voicerecorder.RecordingTest.recordingsDir;
import static rec.voicerecorder.RecordingTest.runStartedService;
import static rec.voicerecorder.RecordingTest.useMicrophone;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Raw audio the service writes before any WAV exists; tests measure its length.
     */
    private final File temp = new File(recordingsDir(), "record_temp.raw");

    @Before
    public void setUp() {
        // These MainActivity fields are static, so they are zeroed here to start each test from
        // the idle state.
        MainActivity.renameMode = 0;
        MainActivity.startMode = 0;
        MainActivity.pauseOffset = 0;
        // Same argument pair as in stopWritesWavOfTheSettingsAndCancelKeepsIt, which passes 8000
        // and 2 to match an 8000 stereo setting.
        useMicrophone(16000, 1);
    }

    @After
    public void tearDown() {
        // Drops the source set by useMicrophone so it does not reach the next test.
        ShadowAudioRecord.clearSource();
    }

    private static void idle() {
        // Runs what is posted to the main thread, such as timer text updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static boolean[] buttons(MainActivity activity) {
        // Order of the booleans in assertButtons: Start, Stop, Pause, Resume.
        int[] ids = {R.id.btnStart, R.id.btnStop, R.id.btnPause, R.id.btnResume};
        boolean[] on = new boolean[4];
        for (int i = 0; i < 4; i++) {
            on[i] = activity.findViewById(ids[i]).isEnabled();
        }
        return on;
    }

    private static void assertButtons(MainActivity activity, boolean... expected) {
        // Compared as strings so a failure prints both arrays.
        assertEquals(Arrays.toString(expected), Arrays.toString(buttons(activity)));
    }

    /** The onClick buttons under the recording controls: 0 list, 1 settings, 2 exit, 3 buy. */
    private static View lowerButton(MainActivity activity, int index) {
        // Two parents up from Start is the screen's root; its child 6 is taken as the row of lower
        // buttons, so reordering that layout breaks this helper.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.btnStart).getParent().getParent();
        return ((ViewGroup) root.getChildAt(6)).getChildAt(index);
    }

    private ServiceController<MainActivity.RecordService> record(MainActivity activity, long millis)
            throws InterruptedException {
        // Start only asks for the service; runStartedService supplies its controller, and the
        // sleep lets audio build up, with 0 meaning no wait.
        click(activity, R.id.btnStart);
        ServiceController<MainActivity.RecordService> service = runStartedService();
        Thread.sleep(millis);
        return service;
    }

    /** A main screen that recorded for 300 ms and was paused. */
    private MainActivity pausedRecording() throws Exception {
        // setup runs the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceController<MainActivity.RecordService> service = record(activity, 300);
        click(activity, R.id.btnPause);
        stopped(service);
        return activity;
    }

    /** Checks that the activity stopped the service, and destroys it as the host would. */
    private void stopped(ServiceController<MainActivity.RecordService> service) {
        // The activity must have asked to stop RecordService; the controller is then destroyed
        // here to complete that stop.
        assertEquals(MainActivity.RecordService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    private static void awaitTimer(String text) throws InterruptedException {
        // Polls up to 50 times, 100 ms apart, about five seconds, idling the looper each time so
        // the posted timer text lands.
        for (int i = 0; i < 50 && !text.contentEquals(MainActivity.timerText.getText()); i++) {
            Thread.sleep(100);
            idle();
        }
        // Checked again so a timeout fails showing both texts.
        assertEquals(text, MainActivity.timerText.getText().toString());
    }

    private void assertWentHome(MainActivity activity) {
        // What ExitOnDismissListener does: start a home intent, then finish.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    private static ByteBuffer header(File wav) throws Exception {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // A WAV starts with the ASCII tag RIFF; the buffer is little-endian because the header's
        // numbers are stored that way.
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static File[] wavs() {
        // Only .wav files, so the raw temp is not counted.
        return recordingsDir().listFiles((dir, name) -> name.endsWith(".wav"));
    }

    /** Accept refuses an empty and another file's name (dialog stays), then renames to name.wav. */
    private static void acceptRename(AlertDialog dialog, String name) throws Exception {
        EditText field = dialog.findViewById(R.id.EditText_Pwd1);
        View accept = dialog.findViewById(R.id.Accept);
        // outputPath names the file written at stop, before any rename.
        File saved = new File(MainActivity.outputPath);
        assertTrue(saved.exists());
        field.setText("");
        accept.performClick();
        assertEquals("please fill record name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A file of that name makes "taken" clash, since the check is on the name plus .wav.
        new File(recordingsDir(), "taken.wav").createNewFile();
        field.setText("taken");
        accept.performClick();
        assertEquals("Name already exists, please choose another name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing() && saved.exists());
        field.setText(name);
        accept.performClick();
        // Rename moves the file, so the old path is gone.
        assertFalse(dialog.isShowing() || saved.exists());
        assertTrue(new File(recordingsDir(), name + ".wav").exists());
    }

    @Test
    public void startScreenShowsIdleControlsMicMemoryAndChannel() {
        // 512 of 1000 blocks available; the label shows them times the block size over 1048576, so
        // whole mebibytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 512);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertButtons(activity, true, false, false, false);
        assertNotNull(((ImageView) activity.findViewById(R.id.mic4)).getDrawable());
        assertEquals("Available External Memory : " + 512 * ShadowStatFs.BLOCK_SIZE / 1048576,
                ((TextView) activity.findViewById(R.id.dirsize)).getText().toString());
        // The leading space belongs to the label; MONO is what the default channel setting shows.
        assertEquals(" MONO", ((TextView) activity.findViewById(R.id.pcms)).getText().toString());
    }

    @Test
    public void startRecordsCountsAndNotifies() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceController<MainActivity.RecordService> service = record(activity, 0);

        assertButtons(activity, false, true, true, false);
        // Timer text counts minutes and seconds; reaching 1 sec shows the clock runs.
        awaitTimer("0 min, 1 sec");
        assertEquals(2, Files.readAllBytes(temp.toPath())[2]);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // RecordService posts a notification with this text while it records.
        assertEquals("Recording....", shadowOf(shadowOf(notifications).getNotification(1234)).getContentText());

        click(activity, R.id.btnStop);
        stopped(service);
    }

    @Test
    public void pauseKeepsTempAndResumeAppendsWithTheTimerGoingOn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceController<MainActivity.RecordService> service = record(activity, 0);
        awaitTimer("0 min, 1 sec");
        // pauseOffset holds the elapsed time that resume carries on from.
        long elapsed = MainActivity.pauseOffset;

        click(activity, R.id.btnPause);
        stopped(service);
        long kept = temp.length();
        // At least one second of 16-bit mono at 16000 samples per second: 16000 × 2 = 32000 bytes.
        assertTrue(kept >= 32000);
        assertButtons(activity, false, true, false, true);
        // Pause writes no WAV; the data stays raw.
        assertEquals(0, wavs().length);

        Thread.sleep(300);
        click(activity, R.id.btnResume);
        service = runStartedService();
        assertButtons(activity, false, true, true, false);
        Thread.sleep(200);
        idle();
        // The offset does not go back, so the timer continues: after 300 ms paused and 200 ms more
        // it still shows 1 sec rather than restarting at 0.
        assertTrue(MainActivity.pauseOffset >= elapsed);
        assertEquals("0 min, 1 sec", MainActivity.timerText.getText().toString());

        click(activity, R.id.btnPause);
        stopped(service);
        // Resume appends to the temp file instead of starting a new one.
        assertTrue(temp.length() > kept);
    }

    @Test
    public void stopWritesWavOfTheSettingsAndCancelKeepsIt() throws Exception {
        // Settings read at recording time: rate 8000 and stereo input.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("list_prefrates", "8000")
                .putString("list_prefmono", "AudioFormat.CHANNEL_IN_STEREO").commit();
        useMicrophone(8000, 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(" STEREO", ((TextView) activity.findViewById(R.id.pcms)).getText().toString());
        ServiceController<MainActivity.RecordService> service = record(activity, 300);
        click(activity, R.id.btnStop);
        stopped(service);

        File wav = wavs()[0];
        ByteBuffer header = header(wav);
        // WAV header fields: channels at 22, sample rate at 24, byte rate at 28 (8000 × 2 channels
        // × 2 bytes = 32000), block align at 32 (2 × 2 = 4), data size at 40, which is the file
        // length less the 44-byte header.
        assertEquals(2, header.getShort(22));
        assertEquals(8000, header.getInt(24));
        assertEquals(32000, header.getInt(28));
        assertEquals(4, header.getShort(32));
        assertEquals(wav.length() - 44, header.getInt(40));
        // Stop converts and deletes the temp, removes the notification and returns the buttons to
        // idle.
        assertFalse(temp.exists());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertButtons(activity, true, false, false, false);

        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        // The name field holds the file name without .wav.
        assertEquals(wav.getName(), ((EditText) rename.findViewById(R.id.EditText_Pwd1)).getText() + ".wav");
        // Cancel closes the dialog and keeps the file under its default name.
        rename.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(rename.isShowing());
        assertTrue(wav.exists());
    }

    @Test
    public void stopAfterPauseOrBackTwiceAfterPauseSavesTheTempDataAndRenames() throws Exception {
        // way 0 uses the Stop button, way 1 presses Back twice; both must save the paused data.
        for (int way = 0; way < 2; way++) {
            MainActivity activity = pausedRecording();
            long pcm = temp.length();
            if (way == 0) {
                click(activity, R.id.btnStop);
            } else {
                activity.onBackPressed();
                activity.onBackPressed();
            }
            assertFalse(activity.isFinishing());
            // The service already stopped at pause, so no further stop request is expected.
            assertNull(shadowOf(app).getNextStoppedService());
            assertEquals(1, MainActivity.renameMode);
            // The WAV is the raw data plus the 44-byte header.
            assertEquals(pcm + 44, new File(MainActivity.outputPath).length());
            assertFalse(temp.exists());
            acceptRename(ShadowAlertDialog.getLatestAlertDialog(), "after" + way);
            // Only the Back path finishes: closing the rename dialog then goes home.
            if (way == 1) {
                idle();
                assertWentHome(activity);
            }
        }
    }

    @Test
    public void renameAcceptChecksTheName() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceController<MainActivity.RecordService> service = record(activity, 200);
        click(activity, R.id.btnStop);
        stopped(service);

        acceptRename(ShadowAlertDialog.getLatestAlertDialog(), "talk");

        // A second recording whose default name is accepted unchanged closes the dialog and keeps
        // the file.
        service = record(activity, 200);
        click(activity, R.id.btnStop);
        stopped(service);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        rename.findViewById(R.id.Accept).performClick();
        assertFalse(rename.isShowing());
        assertTrue(new File(MainActivity.outputPath).exists());
    }

    @Test
    public void backTwiceWithinTwoSecondsStopsAndGoesHome() throws Exception {
        // The last press is set 2001 ms back, so the first press here falls outside the two-second
        // window and only warns.
        ReflectionHelpers.setStaticField(MainActivity.class, "lastBackPressTime", System.currentTimeMillis() - 2001);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceController<MainActivity.RecordService> service = record(activity, 200);

        activity.onBackPressed();
        assertEquals("Press once again to STOP RECORDING and exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStoppedService());
        // A second press within the window stops the service, saves one WAV and goes home at once.
        activity.onBackPressed();
        stopped(service);
        assertWentHome(activity);
        assertEquals(1, wavs().length);
    }

    @Test
    public void exitButtonAndExitMenuStopSaveRenameThenFinish() throws Exception {
        // way 0 uses the exit button, way 1 the exit menu item; both ask for confirmation first.
        for (int way = 0; way < 2; way++) {
            MainActivity activity = pausedRecording();
            long pcm = temp.length();
            if (way == 0) {
                lowerButton(activity, 2).performClick();
            } else {
                activity.onOptionsItemSelected(new RoboMenuItem(R.id.exits));
            }
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure you want to STOP RECORDING and exit?", shadowOf(confirm).getMessage());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();

            // The activity stays open for the rename dialog and finishes only once that dialog
            // closes.
            assertFalse(activity.isFinishing());
            assertEquals(pcm + 44, new File(MainActivity.outputPath).length());
            assertFalse(temp.exists());
            acceptRename(ShadowAlertDialog.getLatestAlertDialog(), "exit" + way);
            idle();
            assertWentHome(activity);
        }
    }

    @Test
    public void menuAndButtonsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Share opens a chooser titled "Share using" around an ACTION_SEND carrying the text.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=rec.s.voicerecorder Expert Voice Recorder",
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals("market://details?id=rec.s.voicerecorder", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.other));
        assertEquals("market://search?q=pub:\"Sample%20Studio\"", shadowOf(activity).getNextStartedActivity().getDataString());
        // Lower buttons by index: 3 buy, 0 list, 1 settings.
        lowerButton(activity, 3).performClick();
        assertEquals("market://details?id=rec.pro.voicerecorder", shadowOf(activity).getNextStartedActivity().getDataString());
        lowerButton(activity, 0).performClick();
        assertEquals(RecordList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        lowerButton(activity, 1).performClick();
        assertEquals(SetPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedActivityKeepsRecordingAndRestoresTheButtonStates() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ServiceController<MainActivity.RecordService> service = record(controller.get(), 200);

        // recreate rebuilds the activity while RecordService keeps recording, so the temp file
        // still grows.
        controller.recreate();
        assertButtons(controller.get(), false, true, true, false);
        long recorded = temp.length();
        Thread.sleep(300);
        assertTrue(temp.length() > recorded);
        click(controller.get(), R.id.btnPause);
        stopped(service);
        controller.recreate();
        // After each recreate the button states follow the recording state: recording, paused,
        // then stopped.
        assertButtons(controller.get(), false, true, false, true);
        click(controller.get(), R.id.btnStop);
        // More than 44 bytes means the WAV holds data beyond its header.
        assertTrue(new File(MainActivity.outputPath).length() > 44);
        controller.recreate();
        assertButtons(controller.get(), true, false, false, false);
    }
}
