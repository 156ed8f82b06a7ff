/*
 * Checks one full recording through the main screen. useMicrophone installs a paced fake audio
 * source. Start queues a RecordService start, which runStartedService then performs because
 * Robolectric does not start services itself, and Stop must stop that service. The single .wav
 * then found in the recordings folder is checked field by field, and a rename dialog must be
 * showing. The static helpers are shared with SettingsTest, and tearDown clears the source between
 * tests.
 */
package rec.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /** Stands in for the microphone: bytes 0, 1, 2, ... at the real rate of 16-bit PCM. */
    static void useMicrophone(final int sampleRate, final int channels) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Bytes count up from 0 within each read, restart at every call and wrap after
                    // 255, so any read's buffer begins 0, 1, 2.
                    data[offset + i] = (byte) i;
                }
                try {
                    // Sleeps as long as the bytes would take to arrive at rate × 2 bytes ×
                    // channels per second, so 3200 bytes at 16000 Hz mono wait 3200000 / 32000 =
                    // 100 ms.
                    Thread.sleep(size * 1000L / (sampleRate * 2 * channels));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    static File recordingsDir() {
        return new File(Environment.getExternalStorageDirectory(), "ExpertVoiceRecorder");
    }

    /** Starts the RecordService that the activity asked for, as the host would. */
    static ServiceController<MainActivity.RecordService> runStartedService() {
        // Robolectric only queues the intent from startService; taking it here also removes it
        // from that queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(MainActivity.RecordService.class, intent).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void startThenStopSavesWavAndAsksForName() throws Exception {
        useMicrophone(16000, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btnStart).performClick();
        ServiceController<MainActivity.RecordService> service = runStartedService();
        // About 600 ms at 32000 bytes per second is roughly 19200 bytes; the length check below
        // asks only for 8000, which leaves room for thread start-up.
        Thread.sleep(600);
        activity.findViewById(R.id.btnStop).performClick();
        assertEquals(MainActivity.RecordService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();

        File[] wavs = recordingsDir().listFiles((dir, name) -> name.endsWith(".wav"));
        assertEquals(1, wavs.length);
        byte[] wav = Files.readAllBytes(wavs[0].toPath());
        // The header is read as the 44-byte little-endian WAV layout, where offsets 20 to 34 hold
        // format 1 (PCM), channels, rate, byte rate 16000 × 1 × 2 = 32000, block align 2 and 16
        // bits.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(16000, header.getInt(24));
        assertEquals(32000, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
        assertEquals(wav.length - 44, header.getInt(40));
        assertTrue(wav.length - 44 >= 8000);
        // The data is expected to begin with a read's first bytes, so byte 44 is 0 and byte 45 is
        // 1.
        assertEquals((byte) 1, wav[45]);

        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rename.isShowing());
    }
}
