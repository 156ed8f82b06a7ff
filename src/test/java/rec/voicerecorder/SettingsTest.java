/*
 * Robolectric tests that each settings choice takes effect on recording. openSettings reaches the
 * settings screen through the main screen's button, choose sets preferences there and returns, and
 * start and stop run one paced recording with RecordingTest's helpers. MainActivity is paused
 * while settings is open and resumed afterwards, and the tests expect the resumed screen to have
 * read the stored choices into MainActivity's static fields. The checks then read those fields,
 * the channel label, the WAV header, the rename dialog, the notification count and the window's
 * keep-screen-on flag.
 */
package rec.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Two digits and two 1–2 digit groups joined by hyphens, then an underscore and three more 1–2
     * digit groups; it matches the suggested name and, with .wav added, the file on disk.
     */
    private static final String DATED = "\\d\\d-\\d{1,2}-\\d{1,2}_\\d{1,2}-\\d{1,2}-\\d{1,2}";

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        // MainActivity keeps the chosen settings in static fields, which outlive a test, so they
        // are put back to their defaults for the next one.
        MainActivity.sampleRate = 16000;
        MainActivity.channelMask = AudioFormat.CHANNEL_IN_MONO;
        MainActivity.channelSetting = "AudioFormat.CHANNEL_IN_MONO";
        MainActivity.renameMode = 0;
    }

    /** Opens the settings screen with the main screen's Settings button. */
    private PreferenceFragment openSettings() {
        ArrayList<View> found = new ArrayList<>();
        // Clicks the first view whose text matches "Settings"; that click is expected to start an
        // activity, whose intent is read next.
        main.get().getWindow().getDecorView().findViewsWithText(found, "Settings", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Pausing main here lets the later resume run its resume step, as when the user comes back
        // from settings.
        main.pause();
        SetPreferenceActivity settings = Robolectric.buildActivity(SetPreferenceActivity.class, intent).setup().get();
        // Idling the main looper runs pending work, so the fragment is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Makes the choices (key, value) on the settings screen, then returns to the main screen. */
    private void choose(Object... choices) {
        PreferenceFragment screen = openSettings();
        // Choices come as key, value pairs: a String value goes to a ListPreference, and any other
        // value goes to a CheckBoxPreference as a Boolean, so an odd count ends in an index error.
        for (int i = 0; i < choices.length; i += 2) {
            if (choices[i + 1] instanceof String) {
                ((ListPreference) screen.findPreference((String) choices[i])).setValue((String) choices[i + 1]);
            } else {
                ((CheckBoxPreference) screen.findPreference((String) choices[i])).setChecked((Boolean) choices[i + 1]);
            }
        }
        // Finishing settings and then resuming main is the point where the tests expect main to
        // have read the new values.
        screen.getActivity().finish();
        main.resume();
    }

    private ServiceController<MainActivity.RecordService> start(int rate, int channels) {
        // The fake microphone is paced for the rate and channels the test chose, so its byte rate
        // matches the recording.
        RecordingTest.useMicrophone(rate, channels);
        main.get().findViewById(R.id.btnStart).performClick();
        return RecordingTest.runStartedService();
    }

    private File stop(ServiceController<MainActivity.RecordService> service) throws Exception {
        Thread.sleep(600);
        main.get().findViewById(R.id.btnStop).performClick();
        service.destroy();
        File[] wavs = RecordingTest.recordingsDir().listFiles((dir, name) -> name.endsWith(".wav"));
        assertEquals(1, wavs.length);
        return wavs[0];
    }

    private int notifications() {
        // Counts the notifications the shadow notification manager holds at this moment.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    private boolean keepsScreenOn() {
        return (main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    // Job 1
    @Test
    public void settingsButtonOpensScreenWithTheDefaultsTheCodeReads() {
        // These are the values the screen shows before any choice: rate 16000, mono, Name_on off,
        // and the other three boxes on.
        PreferenceFragment screen = openSettings();

        assertTrue(screen instanceof LegacySettingsFragment);
        assertEquals("16000", ((ListPreference) screen.findPreference("list_prefrates")).getValue());
        assertEquals("AudioFormat.CHANNEL_IN_MONO", ((ListPreference) screen.findPreference("list_prefmono")).getValue());
        assertFalse(((CheckBoxPreference) screen.findPreference("Name_on")).isChecked());
        assertTrue(((CheckBoxPreference) screen.findPreference("On_rename")).isChecked());
        assertTrue(((CheckBoxPreference) screen.findPreference("Screen_on")).isChecked());
        assertTrue(((CheckBoxPreference) screen.findPreference("Notifications")).isChecked());
    }

    // Job 2
    @Test
    public void chosenRateAndStereoReachMainScreenAndWavHeader() throws Exception {
        // 22050: Robolectric's minimum buffer for 44100 Hz (22050 bytes) fits no whole stereo frame
        choose("list_prefrates", "22050", "list_prefmono", "AudioFormat.CHANNEL_IN_STEREO");
        assertEquals(" STEREO", ((TextView) main.get().findViewById(R.id.pcms)).getText().toString());

        byte[] wav = Files.readAllBytes(stop(start(22050, 2)).toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(2, header.getShort(22));
        assertEquals(22050, header.getInt(24));
        // Byte rate is 22050 × 2 bytes × 2 channels = 88200, and block align is 2 × 2 = 4.
        assertEquals(88200, header.getInt(28));
        assertEquals(4, header.getShort(32));
    }

    // Job 2 rules: every rate and channel choice the screen lists is one the main screen reads
    @Test
    public void everyListedRateAndChannelIsReadByMainScreen() {
        ListPreference rates = (ListPreference) openSettings().findPreference("list_prefrates");
        for (CharSequence rate : rates.getEntryValues()) {
            // Zeroing first means a value left over from the previous pass cannot satisfy the
            // check.
            MainActivity.sampleRate = 0;
            rates.setValue(rate.toString());
            // setValue stores the choice, and the pause and resume make main read it again.
            main.pause().resume();
            assertEquals(Integer.parseInt(rate.toString()), MainActivity.sampleRate);
        }
        ListPreference channels = (ListPreference) openSettings().findPreference("list_prefmono");
        CharSequence[] values = channels.getEntryValues();
        int[] masks = {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
        String[] labels = {" MONO", " STEREO"};
        // There must be exactly two entries, in the order mono then stereo, so masks and labels
        // line up with them by index.
        assertEquals(2, values.length);
        // Stereo is set first, so the mono check follows a real change away from the default.
        for (int i = 1; i >= 0; i--) {
            channels.setValue(values[i].toString());
            main.pause().resume();
            assertEquals(masks[i], MainActivity.channelMask);
            assertEquals(labels[i], ((TextView) main.get().findViewById(R.id.pcms)).getText().toString());
        }
    }

    // Job 3, Name_on
    @Test
    public void nameOnSuggestsDatedName() throws Exception {
        choose("Name_on", true);
        stop(start(16000, 1));

        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rename.isShowing());
        // The name box of the rename dialog must already hold a name in the DATED shape.
        assertTrue(((EditText) rename.findViewById(R.id.EditText_Pwd1)).getText().toString().matches(DATED));
    }

    // Job 3, On_rename
    @Test
    public void renameOffKeepsSavedNameWithoutDialog() throws Exception {
        choose("On_rename", false);
        File wav = stop(start(16000, 1));

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(new File(MainActivity.outputPath).getName(), wav.getName());
        // The saved name is 13 digits plus .wav, and it is the same file that main's outputPath
        // names.
        assertTrue(wav.getName().matches("\\d{13}\\.wav"));
    }

    // Job 3 rules: after Pause, Stop saves and names the recording on the main screen's own branch
    @Test
    public void stopAfterPauseSavesAndSuggestsDatedName() throws Exception {
        choose("Name_on", true);
        ServiceController<MainActivity.RecordService> service = start(16000, 1);
        Thread.sleep(600);
        main.get().findViewById(R.id.btnPause).performClick();
        // The service is destroyed right after Pause, so when Stop is clicked no service is
        // running and main saves the file itself.
        service.destroy();
        main.get().findViewById(R.id.btnStop).performClick();

        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rename.isShowing());
        assertTrue(((EditText) rename.findViewById(R.id.EditText_Pwd1)).getText().toString().matches(DATED));
        // The dialog is only dismissed, so the dated name checked below must already be on disk
        // without being confirmed.
        rename.dismiss();
        File[] wavs = RecordingTest.recordingsDir().listFiles((dir, name) -> name.matches(DATED + "\\.wav"));
        assertEquals(1, wavs.length);
    }

    // Job 4
    @Test
    public void notificationsAndScreenOffTakeEffect() throws Exception {
        choose("Notifications", false, "Screen_on", false);
        // With Screen_on off, the keep-screen-on flag is clear once main resumes.
        assertFalse(keepsScreenOn());

        ServiceController<MainActivity.RecordService> service = start(16000, 1);
        // With Notifications off, even a running recording posts none.
        assertEquals(0, notifications());
        stop(service);
    }

    // Job 4 rules: with the defaults the screen is kept on and recording shows a notification until Stop
    @Test
    public void defaultsKeepScreenOnAndNotifyWhileRecording() throws Exception {
        assertTrue(keepsScreenOn());

        ServiceController<MainActivity.RecordService> service = start(16000, 1);
        // Exactly one notification shows while recording, and none once Stop and destroy have run.
        assertEquals(1, notifications());
        stop(service);
        assertEquals(0, notifications());
    }
}
