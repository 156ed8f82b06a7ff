/*
 * Records microphone audio to WAV files through a screen and a nested background service that
 * share static state. The activity loads the sample rate and channel settings in onResume and
 * rebuilds its button layout from flags kept in a private preference store. The service opens an
 * AudioRecord and hands the capture to a worker thread that streams raw 16-bit PCM into a
 * temporary file. When the service is destroyed it joins that thread, writes a 44-byte WAV header
 * followed by the PCM into a name built from the clock, deletes the raw file and offers a rename
 * dialog. onResume must run before the service starts, because defaultPrefs is assigned only
 * there.
 */
package rec.voicerecorder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.b_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.Channels;
import java.util.Calendar;
import java.util.Date;

/**
 * Most state is static so the nested service, which holds no reference to the activity, can read
 * the settings, the views and the current screen through activeInstance. These values live as long
 * as the process, not as long as one screen, so they survive a rotation.
 */
public class MainActivity extends Activity {

    /**
     * Time of the previous back press in ms. It starts at zero, so the first press can only show
     * the warning toast.
     */
    private static long lastBackPressTime;

    /**
     * Set from the clock each time a recording name is built. Its string form is the fallback base
     * name.
     */
    static Long timestamp;
    /**
     * Byte counts of the last WAV written: the raw PCM size, and the next field holds that size
     * plus 36, as stored in the RIFF size field.
     */
    static long fileDataSize;
    static long fileSizeWithHeader;
    static TextView timerText;
    static TextView fileSizeText;
    /**
     * Default preference store, assigned only in onResume. Every name builder and the service read
     * it, so it is null until the first resume.
     */
    static SharedPreferences defaultPrefs;
    /**
     * The most recently created activity. The service uses it as the context for toasts, inflation
     * and dialogs.
     */
    static MainActivity activeInstance;
    /**
     * For WAV recording
     */
    public static int bufferSize;
    /**
     * Worker that streams PCM into the temporary file. stopRecording joins it before releasing
     * audioRecord.
     */
    public static Thread recordThread = null;
    /**
     * Shared capture object. startRecording creates it, and stopRecording or the activity's
     * onDestroy releases it.
     */
    public static AudioRecord audioRecord = null;
    /**
     * volatile so the worker thread's read loop sees the false written by the stop paths on
     * another thread.
     */
    static volatile boolean isRecording = false;
    private static TextView dirSizeText;
    /**
     * Temporary raw path last opened by writeAudioToFile.
     */
    static String tempPcmPath = "";
    /**
     * Final file path, refreshed by buildRecordingPath during each stop. The back handler also
     * writes the raw data to it.
     */
    static String outputPath = "";
    static String tempMediaPath = "";
    static String pendingFileName = "";
    /**
     * Base name without extension: either a short date-time string or the millisecond timestamp.
     */
    static String fileBaseName = "";
    private static TextView pcmsText;
    /**
     * Pause offset in ms. It is two consecutive clock reads subtracted, so it starts at zero, or
     * just below zero when the second read is later. onPause saves it as OldId.
     */
    static long pauseOffset = new Date().getTime() - new Date().getTime();
    /**
     * A value of 1 makes the service stop without writing a file. Any other value writes the WAV
     * and opens the rename dialog. The back handler checks for 0 to choose between stopping the
     * service and writing the file itself.
     */
    static int renameMode = 0;
    /**
     * Reset to 0 by the back handler, so the next service start records afresh rather than
     * appending to the raw file.
     */
    static int startMode = 0;
    static int stopMode = 0;
    /**
     * Raw text of the sample-rate preference. Only the five values checked in onResume change
     * sampleRate.
     */
    static String sampleRateSetting = "";
    static String fileExtension = ".wav";
    /**
     * Capture rate in Hz, used both to create the AudioRecord and to fill the WAV header.
     */
    static int sampleRate = 16000;
    /**
     * Stored channel preference. The exact mono string selects one channel; any other string
     * selects two.
     */
    static String channelSetting = "AudioFormat.CHANNEL_IN_MONO";
    static int channelMask = AudioFormat.CHANNEL_IN_MONO;
    /**
     * Shown before the channel label. Every branch in onResume sets it to an empty value.
     */
    static String bitsSetting = "";
    static String channelLabel = "";
    static MediaRecorder mediaRecorder = null;
    /**
     * Index into outputFormats: 0 selects MPEG-4 and 1 selects 3GPP.
     */
    static int outputFormatIndex = 0;
    static int outputFormats[] = {MediaRecorder.OutputFormat.MPEG_4,
            MediaRecorder.OutputFormat.THREE_GPP};
    static MediaRecorder.OnErrorListener errorListener = new RecorderErrorListener2();
    static MediaRecorder.OnInfoListener infoListener = new RecorderInfoListener2();
    /**
     * The private store "aPrefs". It holds the 99/0 button-state flags and the pause bookkeeping
     * saved in onPause.
     */
    SharedPreferences appPrefs;
    com.google.android.gms.ads.f adView;
    int pendingCount = 0;
    private String[] pairNames = {"", ""};
    AudioRecord recorder = null;


    /**
     * One handler serves all four recording buttons and receives this activity.
     */
    private View.OnClickListener buttonListener =
            new MainActivityButtonClick(this);

    void setButtonEnabled(int buttonId, boolean value) {
        ((Button) findViewById(buttonId)).setEnabled(value);
    }

    /**
     * Copies in 1 KB chunks until read reports end of stream (-1; a zero-byte read also stops it).
     * Neither stream is closed here; closing is left to the caller.
     */
    private static void copyStream(FileInputStream in_s,
                                   FileOutputStream out_s) throws IOException {
        byte buf[] = new byte[1024];
        int count;

        while ((count = in_s.read(buf, 0, buf.length)) > 0) {
            out_s.write(buf, 0, count);
        }
    }

    /**
     * Builds the standard 44-byte PCM WAV header. Every multi-byte number is little-endian, made
     * by shifting out one byte at a time, and bits per sample is fixed at 16. Example: mono at
     * 16000 Hz gives byte rate 32000 and block align 2, and 10 s of audio gives data size 320000
     * and RIFF size 320036. Only the low four bytes of each size are stored.
     */
    private static void writeWavHeader(FileOutputStream out, long totalPcmSize,
                                long wavTotalSize, long longSampleRate, int channels, long byteRate)
            throws IOException {
        byte[] header = {
                'R', 'I', 'F', 'F',
                (byte) wavTotalSize, (byte) (wavTotalSize >> 8), (byte) (wavTotalSize >> 16), (byte) (wavTotalSize >> 24),
                'W', 'A', 'V', 'E',
                'f', 'm', 't', ' ',
                16, 0, 0, 0, // size of the fmt chunk
                1, 0, // PCM
                (byte) channels, 0,
                (byte) longSampleRate, (byte) (longSampleRate >> 8), (byte) (longSampleRate >> 16), (byte) (longSampleRate >> 24),
                (byte) byteRate, (byte) (byteRate >> 8), (byte) (byteRate >> 16), (byte) (byteRate >> 24),
                (byte) (channels * 16 / 8), 0, // block align
                16, 0, // bits per sample
                'd', 'a', 't', 'a',
                (byte) totalPcmSize, (byte) (totalPcmSize >> 8), (byte) (totalPcmSize >> 16), (byte) (totalPcmSize >> 24)
        };
        out.write(header, 0, 44);
    }

    /**
     * Creates or empties the file at tempName, leaving a zero-length file that the appends after
     * it fill.
     */
    public static void createEmptyFile(String message, String pendingName, String tempName)
            throws IOException {

        tempName = String.format(tempName);
        FileOutputStream fos = new FileOutputStream(new File(tempName));
        Channels.newChannel(fos);
        fos.close();
    }

    /**
     * Joins inFile onto the end of outFile. When outFile already has bytes, outFile and then
     * inFile are copied into outFile.tmp, which then overwrites outFile and is deleted; otherwise
     * outFile is created and receives inFile's bytes. Returns true when either path completes. If
     * outFile exists but is empty, createNewFile returns false and nothing is copied. IO errors
     * are logged and return false.
     */
    public static boolean appendFiles(String outFile, String inFile) {

        boolean result = false;

        try {
            File out = new File(outFile);
            File in = new File(inFile);
            if (out.exists() && out.length() > 0) {
                String temp_file = outFile + ".tmp";
                createEmptyFile(outFile, inFile, temp_file);
                // the temp file takes the output and then the input, and replaces the output
                copyFile(outFile, temp_file, true);
                copyFile(inFile, temp_file, true);
                copyFile(temp_file, outFile, false);
                new File(temp_file).delete();
                result = true;
            } else if (out.createNewFile()) {
                copyFile(inFile, outFile, false);
                result = true;
            }
        } catch (IOException e) {
            Log.e("", "Append two mp4 files exception", e);
        }
        return result;
    }

    /**
     * this function reads the raw data from the file and
     * writes the file with the wave header
     */
    final void writeWavFile(String inFilename, String rawWavfile) {

        // Reads the size of the whole raw file before writing, so the header can carry the final
        // sizes, then streams the PCM after it. The channel count comes from channelSetting the
        // same way onResume picks the mask. byteRate is sampleRate × 2 bytes × channels, so stereo
        // at 44100 Hz gives 176400. Errors are printed and leave a partial or missing output file.
        fileDataSize = 0;
        fileSizeWithHeader = fileDataSize + 36;
        long longSampleRate = sampleRate;
        int channels = 1;
        if (channelSetting.equals("AudioFormat.CHANNEL_IN_MONO")) {
            channels = 1;
        } else {
            channels = 2;
        }
        long byteRate = sampleRate * 16 * channels / 8;

        // Copy chunk sized by the recorder's minimum buffer, which startRecording computes.
        byte[] data = new byte[bufferSize];

        try {
            FileInputStream in = new FileInputStream(inFilename);
            FileOutputStream out = new FileOutputStream(rawWavfile);
            fileDataSize = in.getChannel().size();
            fileSizeWithHeader = fileDataSize + 36;


            // The label shows kilobytes by integer division: a 320036-byte file shows 312. It
            // touches a view, so this must run on the main thread.
            fileSizeText.setText("File size: " + (fileSizeWithHeader / 1024) + "");

            writeWavHeader(out, fileDataSize, fileSizeWithHeader, longSampleRate, channels, byteRate);

            int count;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }

            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * true means recording: Start off, Stop and Pause on. Callers set Resume separately.
     */
    final void setControlsState(boolean value) {
        setButtonEnabled(R.id.btnStart, !value);
        setButtonEnabled(R.id.btnStop, value);
        setButtonEnabled(R.id.btnPause, value);
    }

    /**
     * Opens a fresh input and output stream. When append is true, the data goes onto the end of
     * outputPath instead of replacing it.
     */
    private static void copyFile(String inputPath, String outputPath, boolean append) throws IOException {
        FileInputStream in = new FileInputStream(inputPath);
        FileOutputStream out = new FileOutputStream(outputPath, append);
        copyStream(in, out);
        in.close();
        out.close();
    }

    private void bindButtonListeners() {

        // Hook up button presses to the appropriate event handler.
        ((Button) findViewById(R.id.btnStart)).setOnClickListener(buttonListener);
        ((Button) findViewById(R.id.btnStop)).setOnClickListener(buttonListener);
        ((Button) findViewById(R.id.btnPause)).setOnClickListener(buttonListener);
        ((Button) findViewById(R.id.btnResume)).setOnClickListener(buttonListener);

    }

    /**
     * Ensures the recording folder exists, stamps timestamp, sets fileBaseName and returns
     * folder/base plus extension. With Name_on, the name is two-digit year, month, day, hour,
     * minute and second, unpadded and joined by '-' and '_'. Any exception there falls back to the
     * millisecond timestamp. Two stops in the same second produce the same date-time name.
     */
    final String buildRecordingPath() {

        String storagePath = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(storagePath, "ExpertVoiceRecorder");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        timestamp = System.currentTimeMillis();
        if (defaultPrefs.getBoolean("Name_on", false)) {
            try {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // For a four-digit year the string is a space plus four digits, so characters 3
                // and 4 are the last two digits of the year.
                String year2 = (" " + year).substring(3, 5);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                int sec = calendar.get(Calendar.SECOND);
                fileBaseName = year2 + "-" + month + "-" + day + "_" + hour + "-" + min + "-" + sec;
            } catch (Exception e) {
                fileBaseName = timestamp.toString();
            }
        } else {
            fileBaseName = timestamp.toString();
        }
        return (dir.getAbsolutePath() + "/" + fileBaseName + fileExtension);
    }

    /**
     * Returns the path of the temporary raw recording file.
     */
    final String buildTempPath() {

        // Ensures the folder exists and returns the fixed raw path inside it. The file it deletes
        // is the one of the same name at the storage root, so the returned file is kept and can be
        // appended to across calls.
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(storagePath, "ExpertVoiceRecorder");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File temp = new File(storagePath, "record_temp.raw");
        if (temp.exists()) {
            temp.delete();
        }

        return (dir.getAbsolutePath() + "/" + "record_temp.raw");
    }

    /**
     * Removes the raw file inside the recording folder. It is called after each WAV conversion.
     */
    final void deleteTempFile() {
        File file = new File(buildTempPath());
        file.delete();
    }

    final void cancelNotification() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1234 matches the one the service posts in onStartCommand.
        mNotificationManager.cancel(1234); // cancel the notification
    }

    // Makes the system treat the device as having no hardware menu key
    private void disablePermanentMenuKey() {
        // Uses reflection on the private framework field. If the field is missing or cannot be
        // set, the exception is printed and the device's own menu-key behaviour stays.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // crop image

    public Bitmap cropToCircle(Bitmap bitmapimg) {
        // Returns a new bitmap the size of the input with everything outside a centred circle made
        // transparent. The radius is half the width, so a tall image loses its top and bottom and
        // a wide image keeps its full height inside a circle that runs past the edges.
        Bitmap output = Bitmap.createBitmap(bitmapimg
                .getWidth(), bitmapimg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmapimg.getWidth(),
                bitmapimg.getHeight());
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so pixels outside the circle stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(bitmapimg.getWidth() / 2, bitmapimg.getHeight() / 2, bitmapimg.getWidth() / 2, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was painted, using the circle's
        // alpha as the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmapimg, rect, rect, paint);
        return output;
    }

    /**
     * If user will press back within 2 seconds it will exit from the application, otherwise - don't
     */
    @Override
    public void onBackPressed() {

        // Example: a press at 10000 ms stores that time. A second press at 11500 ms passes, since
        // 12000 > 11500, and stops the recording; a press at 12500 only shows the toast again.
        // Every press, passing or not, updates the stored time at the end.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            cancelNotification();

            // Button disabled after stop click
            startMode = 0;
            Integer audioId = 0;
            // These flags are read by onResume. StopId 99 with the others at 0 restores the idle
            // button layout after the screen is rebuilt.
            SharedPreferences.Editor audio = appPrefs.edit();
            audio.putInt("AudioId", audioId);
            audio.commit();
            audio.putInt("StopId", 99);
            audio.commit();
            Integer PauseId = 0;
            audio.putInt("PauseId", PauseId);
            audio.commit();
            Integer Resume_Id = 0;
            audio.putInt("ResumeId", Resume_Id);
            audio.commit();
            setControlsState(false);
            setButtonEnabled(R.id.btnResume, false);
            pauseOffset = new Date().getTime() - new Date().getTime();

            // Stop the recording service
            if (renameMode == 0) {
                // Stopping the service runs its onDestroy, which writes the WAV and shows the
                // rename dialog unless renameMode is 1.
                stopService(new Intent(this, RecordService.class));
            } else {
                // otherwise write the recorded data to the output file and delete the temporary file
                timestamp = System.currentTimeMillis();
                // Writes the raw data here instead, into the outputPath built at the last stop,
                // then removes the raw file.
                writeWavFile(buildTempPath(), outputPath);
                deleteTempFile();

                LayoutInflater factoryPwd1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = factoryPwd1.inflate(
                        R.layout.password_dialog, null);
                final EditText nameEditText1 = (EditText) dialogView
                        .findViewById(R.id.EditText_Pwd1);
                // Get them to initialize it to the name of the file

                if (defaultPrefs.getBoolean("Name_on", false)) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        String year2 = (" " + year).substring(3, 5);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DATE);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int min = calendar.get(Calendar.MINUTE);
                        int sec = calendar.get(Calendar.SECOND);
                        fileBaseName = year2 + "-" + month + "-" + day + "_" + hour
                                + "-" + min + "-" + sec;
                    } catch (Exception e) {
                        fileBaseName = timestamp.toString();
                    }
                } else {
                    if (fileExtension.equals(".wav")) {
                        fileBaseName = timestamp.toString();
                    }
                    if (fileExtension.equals(
                            "")) {
                    } else if (
                            fileExtension.equals("")) {
                    } else if (
                            fileExtension.equals("")) {
                    }

                }
                nameEditText1
                        .setText(fileBaseName, TextView.BufferType.EDITABLE);
                // get the process on the text...if they press accept then write
                // if not then don't
                nameEditText1.addTextChangedListener(new defaultNameWatcher(this));
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        activeInstance);
                builder.setView(dialogView);
                builder.setTitle("Voice Recorder");
                builder.setMessage("Rename");
                builder.setCancelable(false);
                builder.setNegativeButton(android.R.string.cancel, null);

                // On_rename defaults to true. When it is off, the code falls through to the normal
                // back handling and goes home.
                if (defaultPrefs.getBoolean("On_rename", true)) {
                    final AlertDialog myAlert1 = builder.create();
                    Button accept = myAlert1.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button acceptButton = (Button) dialogView
                            .findViewById(R.id.Accept);
                    View.OnClickListener acceptListener = new RecordRenameClickListener(
                            this, nameEditText1, myAlert1);

                    acceptButton.setOnClickListener(acceptListener);
                    // the activity finishes and goes home once the dialog closes
                    myAlert1.setOnDismissListener(new ExitOnDismissListener(this));
                    myAlert1.show();
                    // Returning here leaves the activity open until the dialog is dismissed.
                    return;
                }
            }
            // After the default back handling, an explicit home intent in a new task sends the
            // user to the launcher.
            super.onBackPressed();
            // Go to the home screen
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(getBaseContext(), "Press once again to STOP RECORDING and exit!", Toast.LENGTH_SHORT).show();
        }

        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before anything else, so the service can find a context as soon as this screen
        // exists.
        activeInstance = this;
        setContentView(R.layout.activity_main);

        // TextView initialization
        timerText = (TextView) findViewById(R.id.timerText);
        fileSizeText = (TextView) findViewById(R.id.Filesize);
        fileSizeText.setText("File size ");
        // button initialization
        bindButtonListeners();
        // set all buttons to disabled state
        setControlsState(false);
        // setControlsState does not cover Resume, so it is disabled separately.
        setButtonEnabled(R.id.btnResume, false);

        // load mic picture

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.mic);
        Bitmap croppedBitmap = cropToCircle(bmp);
        // put the cropped bitmap into the image view
        ImageView mPhotoImage4 = (ImageView) findViewById(R.id.mic4);
        mPhotoImage4.setImageBitmap(croppedBitmap);

        // Creates the recording folder up front, so later paths inside it can be opened directly.
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(storagePath, "ExpertVoiceRecorder");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Any exception from this block is swallowed, so the screen still opens when it fails.
        try {

            adView = new com.google.android.gms.ads.f(this);
            adView.a("");

            b_2 adRequest = new com.google.android.gms.ads.d().a();
            adView.a(adRequest);
            adView.a(new MainActivityAdListener(this));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_ksa, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a recreated screen (a rotation) leaves the service recording
        if (audioRecord != null && !isChangingConfigurations()) {
            // The flag is cleared first, so the worker thread's loop ends instead of reading from
            // a stopped recorder.
            isRecording = false;
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            recordThread = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.share:
                // Shares a plain-text store link to this app through the system chooser.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?" + "id=" + "rec.s.voicerecorder" + " Expert Voice Recorder");
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
                break;
            case R.id.rate:
                // Opens the store page through the market scheme. startActivity throws if no
                // installed app handles that scheme.
                Intent rate = new Intent(Intent.ACTION_VIEW);
                rate.setData(Uri.parse("market://details?id=rec.s.voicerecorder"));
                startActivity(rate);
                break;
            case R.id.other:
                Intent other = new Intent(Intent.ACTION_VIEW);
                other.setData(Uri.parse("market://search?" + "q=pub:" + "\"Sample%20Studio\""));
                startActivity(other);
                break;
            case R.id.exits:
                // Confirmation before exiting. Only the Yes button has a handler, and the dialog
                // cannot be cancelled by touching outside it.
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage("Are you sure you want to STOP RECORDING and exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new StopDialogClickListener(MainActivity.this))
                        .setNegativeButton("", null)
                        .show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the pause offset and the moment the screen was left in the private store. Each
        // value is committed on its own.
        SharedPreferences.Editor edit = appPrefs.edit();
        edit.putLong("OldId", pauseOffset);
        edit.commit();
        edit.putLong("LeaveId", new Date().getTime());
        edit.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both stores are fetched here on every resume, so defaultPrefs is ready before the user
        // can start a recording.
        appPrefs = getSharedPreferences("aPrefs", MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Forced to WAV on every resume, so the WAV branches here and in the service are the ones
        // taken.
        fileExtension = ".wav";

        disablePermanentMenuKey();

        if (fileExtension.equals(".wav")) {
            // Load the sample rate values for wav files
            sampleRateSetting = defaultPrefs.getString("list_prefrates", "16000");
            if (sampleRateSetting.equals("8000")) {
                sampleRate = 8000;
                bitsSetting = "";
            }
            if (sampleRateSetting.equals("16000")) {
                sampleRate = 16000;
                bitsSetting = "";
            }
            if (sampleRateSetting.equals("11025")) {
                sampleRate = 11025;
                bitsSetting = "";
            }
            if (sampleRateSetting.equals("22050")) {
                sampleRate = 22050;
                bitsSetting = "";
            }
            if (sampleRateSetting.equals("44100")) {
                sampleRate = 44100;
                bitsSetting = "";
            }

            // Load channel settings
            channelSetting = defaultPrefs.getString("list_prefmono",
                    "AudioFormat.CHANNEL_IN_MONO");

            if (channelSetting.equals("AudioFormat.CHANNEL_IN_MONO")) {
                channelMask = AudioFormat.CHANNEL_IN_MONO;
                channelLabel = "MONO";
            } else {
                channelMask = AudioFormat.CHANNEL_IN_STEREO;
                channelLabel = "STEREO";
            }
        }

        pcmsText = (TextView) findViewById(R.id.pcms);
        pcmsText.setText(bitsSetting + " " + channelLabel);


        // Screen_on defaults to true and keeps the display awake while this window is visible.
        if (defaultPrefs.getBoolean("Screen_on", true)) {
            try {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception e) {
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        timerText = (TextView) findViewById(R.id.timerText);
        fileSizeText = (TextView) findViewById(R.id.Filesize);
        fileSizeText.setText("File size: ");

        bindButtonListeners();

        // Defaults of -1 mean no flag is stored yet, so none of the layouts below apply and
        // onCreate's all-disabled state stays.
        Integer audioId = appPrefs.getInt("AudioId", -1);
        Integer pauseId = appPrefs.getInt("PauseId", -1);
        Integer resume_Id = appPrefs.getInt("ResumeId", -1);

        // Audio and pause both at 99 gives the paused layout: only Stop and Resume are usable.
        if (audioId == 99 && pauseId == 99) {
            setButtonEnabled(R.id.btnStart, false);
            setButtonEnabled(R.id.btnStop, true);
            setButtonEnabled(R.id.btnPause, false);
            setButtonEnabled(R.id.btnResume, true);
        }

        // Audio and resume both at 99 gives the running layout: Stop and Pause are usable.
        if (audioId == 99 && resume_Id == 99) {
            setButtonEnabled(R.id.btnStart, false);
            setButtonEnabled(R.id.btnStop, true);
            setButtonEnabled(R.id.btnPause, true);
            setButtonEnabled(R.id.btnResume, false);
        }

        Integer stopId = appPrefs.getInt("StopId", -1);

        // Checked last, so a stored stop overrides either layout above.
        if (stopId == 99) {
            setControlsState(false);
            setButtonEnabled(R.id.btnResume, false);
        }

        // show the available external storage in MB
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stats = new StatFs(path.getPath());
            long blockSize = stats.getBlockSize();
            long availableBlocks = stats.getAvailableBlocks();
            // Free space in whole MB. For example, 1,000,000 free blocks of 4096 bytes is
            // 4,096,000,000 bytes, which shows as 3906. Any failure leaves the label unchanged.
            long sdAvailSize = availableBlocks * blockSize / 1048576;
            dirSizeText = (TextView) findViewById(R.id.dirsize);
            dirSizeText.setText("Available External Memory : " + sdAvailSize + "");
        } catch (Exception e) {
        }

    }

    public void onbuyingButton(View theButton) {

        Intent buying = new Intent(Intent.ACTION_VIEW);
        // Opens the store page of another package.
        buying.setData(Uri.parse("market://details?" + "id=" + "rec.pro.voicerecorder"));
        startActivity(buying);
    }

    public void onexitButton(View theButton) {
        // The same confirmation as the menu's exit item, with its own Yes handler.
        new AlertDialog.Builder(MainActivity.this)
                .setMessage("Are you sure you want to STOP RECORDING and exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new MainActivityStopClick(this))
                .setNegativeButton("", null).show();

    }

    public void onlstButton(View theButton) {
        try {
            // A failure to open the list screen is ignored.
            startActivity(new Intent(this, RecordList.class));
        } catch (Exception e) {
        }

    }

    public void onsettingsButton(View theButton) {
        Intent settingsActivity;

        settingsActivity = new Intent();
        settingsActivity.setClass(this, SetPreferenceActivity.class);
        // Request code 0. The result is not read here; new settings take effect when onResume runs
        // on return.
        startActivityForResult(settingsActivity, 0);
    }

    // Background service that records audio and writes the result when it is destroyed
    public static class RecordService extends Service {

        /**
         * The task object and its parameters are created in onCreate and handed to the task's
         * execute. onDestroy cancels the task before stopping the capture.
         */
        private ElapsedTimer2 taskParams;
        ElapsedTimeTask recordTask;

        /**
         * Same naming rule as the activity's version: stamps timestamp, sets fileBaseName and
         * returns the path in the recording folder.
         */
        private String buildRecordingPath() {

            String storagePath = Environment.getExternalStorageDirectory().getPath();
            File dir = new File(storagePath, "ExpertVoiceRecorder");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            timestamp = System.currentTimeMillis();
            if (defaultPrefs.getBoolean("Name_on", false)) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    String year2 = (" " + year).substring(3, 5);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DATE);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    int sec = calendar.get(Calendar.SECOND);
                    fileBaseName = year2 + "-" + month + "-" + day + "_" + hour + "-" + min + "-" + sec;
                } catch (Exception e) {
                    fileBaseName = timestamp.toString();
                }
            } else {
                fileBaseName = timestamp.toString();
            }
            return (dir.getAbsolutePath() + "/" + fileBaseName + fileExtension);
        }

        private void writeWavHeader(FileOutputStream out, long totalPcmSize,
                                    long wavTotalSize, long longSampleRate, int channels, long byteRate)
                throws IOException {
            // Delegates to the activity's header builder, so both writers emit the same 44 bytes.
            MainActivity.writeWavHeader(out, totalPcmSize, wavTotalSize, longSampleRate, channels, byteRate);

        }

        private void writeWavFile(String inFilename, String rawWavfile) {

            // Same conversion as the activity's writeWavFile: the header is sized from the raw
            // file, then the PCM is copied after it.
            fileDataSize = 0;
            fileSizeWithHeader = fileDataSize + 36;
            long longSampleRate = sampleRate;
            int channels = 1;
            if (channelSetting.equals("AudioFormat.CHANNEL_IN_MONO")) {
                channels = 1;
            } else {
                channels = 2;
            }
            long byteRate = sampleRate * 16 * channels / 8;

            byte[] data = new byte[bufferSize];

            try {
                FileInputStream in = new FileInputStream(inFilename);
                FileOutputStream out = new FileOutputStream(rawWavfile);
                fileDataSize = in.getChannel().size();
                fileSizeWithHeader = fileDataSize + 36;

                fileSizeText.setText("File size: " + (fileSizeWithHeader / 1024) + "");

                writeWavHeader(out, fileDataSize, fileSizeWithHeader,
                        longSampleRate, channels, byteRate);

                int count;
                while ((count = in.read(data)) != -1) {
                    out.write(data, 0, count);
                }

                in.close();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public IBinder onBind(Intent intent) {
            // The service is started, not bound: returning null refuses bind requests.
            return null;
        }

        /**
         * Start recording from the microphone.
         */
        private void startRecording(boolean append) {

            // Setting up the PCM format and sample rate and channel parameters for the Recorder
            if (fileExtension.equals(".wav")) {

                // Computes the minimum buffer for 16-bit PCM at the chosen rate and channels,
                // creates a fresh microphone AudioRecord, starts capture and hands the append flag
                // to a worker thread. An unsupported rate or channel combination can make the
                // constructor or startRecording throw, and the toast then reports it. In that case
                // isRecording keeps its previous value and no thread starts.
                try {
                    if (channelSetting.equals("AudioFormat.CHANNEL_IN_MONO")) {
                        bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                                AudioFormat.CHANNEL_IN_MONO,
                                AudioFormat.ENCODING_PCM_16BIT);
                    } else {
                        bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                                AudioFormat.CHANNEL_IN_STEREO,
                                AudioFormat.ENCODING_PCM_16BIT);
                    }


                    if (audioRecord != null) {
                        // release the previous instance and create a new one with the current settings
                        audioRecord.release();
                        audioRecord = null;

                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                                sampleRate,
                                channelMask,
                                AudioFormat.ENCODING_PCM_16BIT,
                                bufferSize);
                    } else {
                        // any failure here is reported by the catch below
                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                                channelMask, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                    }

                    audioRecord.startRecording();
                    // Set after capture starts and before the thread is created, so the worker's
                    // loop runs from its first check.
                    isRecording = true;
                    recordThread = new Thread(new RecordToggleRunnable(this, append), "AudioRecorder Thread");
                    recordThread.start();

                } catch (RuntimeException e) {
                    Toast.makeText(activeInstance, "The settings you have selected are Unsupported by your device", Toast.LENGTH_SHORT).show();
                }
            }
            if (fileExtension.equals("") || fileExtension.equals("")) {

                isRecording = true;
                // creates the MediaRecorder
                mediaRecorder = new MediaRecorder();
                // Sets a MediaRecorder to record from the mic.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // sets the file format
                mediaRecorder.setOutputFormat(outputFormats[outputFormatIndex]);
                // Sets the audio encoder to be used for recording
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // write the temp file down
                tempMediaPath = buildTempPath();
                mediaRecorder.setOutputFile(tempMediaPath);
                mediaRecorder.setOnErrorListener(errorListener);
                mediaRecorder.setOnInfoListener(infoListener);

                try {
                    // prepare must follow the source, format, encoder and output-file calls and
                    // must come before start. Failures are printed and leave the recorder
                    // unstarted.
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Same as the activity's version: returns the raw path inside the folder and deletes only
         * the same-named file at the storage root.
         */
        private String buildTempPath() {

            String storagePath = Environment.getExternalStorageDirectory().getPath();
            File dir = new File(storagePath, "ExpertVoiceRecorder");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File temp = new File(storagePath, "record_temp.raw");
            if (temp.exists()) {
                temp.delete();
            }

            return (dir.getAbsolutePath() + "/" + "record_temp.raw");
        }

        /*
         * Write the recorded PCM data to the temporary raw file while recording is on.
         * The flag selects whether the file is appended to.
         */

        final void writeAudioToFile(boolean append) {

            // Streams captured PCM into the raw file until isRecording turns false, then closes
            // it. It runs on the worker thread, so it blocks for the whole recording.
            byte data[] = new byte[bufferSize];
            int read = 0;
            FileOutputStream os = null;
            tempPcmPath = buildTempPath();
            try {
                // When append is true, the existing raw file is continued, so data recorded after
                // a resume follows the data from before the pause.
                os = new FileOutputStream(tempPcmPath, append);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // If the file cannot be opened, the method returns at once and the captured audio is
            // never read.
            if (null != os) {

                while (isRecording) {
                    // Blocks until up to bufferSize bytes arrive. Zero or negative results, which
                    // are error codes, are skipped, and the loop checks the flag again.
                    read = audioRecord.read(data, 0, bufferSize);
                    if (read > 0) {
                        try {
                            os.write(data, 0, read);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Closing after the loop ensures every written chunk is flushed before
                    // stopRecording's join returns.
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        private void deleteTempFile() {
            File file = new File(buildTempPath());
            file.delete();
        }

        /*
         * stop audio recording and update the related flags
         * boolean value true means output audio bytes are converted as file
         * with header information
         */

        private void stopRecording(boolean shouldWriteToFile) {
            // Clears the flag, stops and joins the worker, releases the recorder, builds the final
            // path and, when asked, converts the raw file to WAV and deletes it. If stopping
            // throws, or no recorder exists, it deletes the WAV for the rebuilt name, releases a
            // recorder and still converts, so a raw file left behind still becomes a recording.
            isRecording = false;
            if (fileExtension.equals(".wav")) {

                try {
                    if (audioRecord != null) {
                        try {
                            isRecording = false;
                            audioRecord.stop();
                            // the writer thread ends its last read before the recorder goes
                            if (recordThread != null) {
                                recordThread.join();
                            }
                            // Release comes only after the join, so the worker never reads from a
                            // released recorder.
                            audioRecord.release();
                            audioRecord = null;
                            recordThread = null;
                            // The timestamp stamped here is the one onDestroy later puts in the
                            // rename field when Name_on is off.
                            outputPath = buildRecordingPath();
                            if (shouldWriteToFile) {
                                writeWavFile(buildTempPath(), outputPath);
                                deleteTempFile();
                            }
                        } catch (InterruptedException | RuntimeException e) {
                            // stopping failed: delete the output file and reset the recorder
                            String storagePath = Environment.getExternalStorageDirectory().getPath();
                            File dir = new File(storagePath, "ExpertVoiceRecorder");
                            if (defaultPrefs.getBoolean("Name_on", false)) {
                                try {
                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    String year2 = (" " + year).substring(3, 5);
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int day = calendar.get(Calendar.DATE);
                                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                    int min = calendar.get(Calendar.MINUTE);
                                    int sec = calendar.get(Calendar.SECOND);
                                    fileBaseName = year2 + "-" + month + "-" + day + "_" + hour + "-" + min + "-" + sec;
                                } catch (Exception e2) {
                                    fileBaseName = timestamp.toString();
                                }
                            } else {

                                if (fileExtension.equals(".wav")) {
                                    fileBaseName = timestamp.toString();
                                }
                                if (fileExtension.equals(
                                        "")) {
                                } else if (
                                        fileExtension.equals("")) {
                                } else if (
                                        fileExtension.equals("")) {
                                }

                            }

                            File file = new File(dir.getAbsolutePath() + "/" + fileBaseName + ".wav");
                            file.delete();
                            // release the recorder
                            audioRecord.release();
                            isRecording = false;
                            audioRecord = null;
                            recordThread = null;
                            // A new path is built after the cleanup, and the raw file is still
                            // converted when asked.
                            outputPath = buildRecordingPath();
                            if (shouldWriteToFile) {
                                writeWavFile(buildTempPath(), outputPath);
                                deleteTempFile();
                            }
                        }

                    } else {
                        // Reached when no recorder exists. A recorder is created here only to be
                        // released a few lines later.
                        if (channelSetting.equals("AudioFormat.CHANNEL_IN_MONO")) {
                            bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                                    AudioFormat.CHANNEL_IN_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT);
                        } else {
                            bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                                    AudioFormat.CHANNEL_IN_STEREO,
                                    AudioFormat.ENCODING_PCM_16BIT);
                        }
                        audioRecord = null;
                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                                sampleRate,
                                channelMask,
                                AudioFormat.ENCODING_PCM_16BIT,
                                bufferSize);
                        // no recorder was running: delete the output file and reset the recorder
                        String storagePath = Environment.getExternalStorageDirectory().getPath();
                        File dir = new File(storagePath, "ExpertVoiceRecorder");
                        if (defaultPrefs.getBoolean("Name_on", false)) {
                            try {
                                Calendar calendar = Calendar.getInstance();
                                int year = calendar.get(Calendar.YEAR);
                                String year2 = (" " + year).substring(3, 5);
                                int month = calendar.get(Calendar.MONTH) + 1;
                                int day = calendar.get(Calendar.DATE);
                                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                int min = calendar.get(Calendar.MINUTE);
                                int sec = calendar.get(Calendar.SECOND);
                                fileBaseName = year2 + "-" + month + "-" + day + "_" + hour + "-" + min + "-" + sec;
                            } catch (Exception e2) {
                                fileBaseName = timestamp.toString();
                            }
                        } else {

                            if (fileExtension.equals(".wav")) {
                                fileBaseName = timestamp.toString();
                            }
                            if (fileExtension.equals(
                                    "")) {
                            } else if (
                                    fileExtension.equals("")) {
                            } else if (
                                    fileExtension.equals("")) {
                            }

                        }
                        File file = new File(dir.getAbsolutePath() + "/" + fileBaseName + ".wav");
                        file.delete();
                        // release the recorder
                        audioRecord.release();
                        isRecording = false;
                        audioRecord = null;
                        recordThread = null;
                        outputPath = buildRecordingPath();
                        if (shouldWriteToFile) {
                            writeWavFile(buildTempPath(), outputPath);
                            deleteTempFile();
                        }
                    }
                } catch (RuntimeException e) {
                    Toast.makeText(activeInstance, "The settings you have selected are Unsupported by your device", Toast.LENGTH_SHORT).show();
                }

            }
            if ((fileExtension.equals("") || fileExtension.equals("")) && mediaRecorder != null) {
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                try {
                    appendFiles(buildTempPath(), outputPath);
                    deleteTempFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Called when the service is started; starts recording and the elapsed time task.
         */
        @Override
        public void onCreate() {
            // startMode 1 means the recording is resumed
            if (startMode == 1) {
                startRecording(true);
            } else {
                startRecording(false);
                pauseOffset = new Date().getTime() - new Date().getTime();
            }
            // The task receives this service and runs alongside the capture.
            taskParams = new ElapsedTimer2();
            recordTask = new ElapsedTimeTask(this);
            recordTask.execute(taskParams);
        }

        @Override
        public void onDestroy() {
            // Cancelled first, so the task is told to stop before the recording does.
            if (recordTask != null) {
                recordTask.cancel(true);
            }
            if (renameMode == 1) {
                stopRecording(false);
            } else {
                // Stamped before stopping; buildRecordingPath inside stopRecording stamps it
                // again.
                timestamp = System.currentTimeMillis();
                stopRecording(true);
                // Inflated and shown through the activity's context, since a service has no window
                // to host a dialog.
                LayoutInflater factoryPwd1 = LayoutInflater
                        .from(activeInstance);
                View dialogView = factoryPwd1.inflate(
                        R.layout.password_dialog, null);
                final EditText nameEditText1 = (EditText) dialogView
                        .findViewById(R.id.EditText_Pwd1);
                // Get them to initialize it to the name of the file

                if (defaultPrefs.getBoolean("Name_on", false)) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        String year2 = (" " + year).substring(3, 5);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DATE);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int min = calendar.get(Calendar.MINUTE);
                        int sec = calendar.get(Calendar.SECOND);
                        fileBaseName = year2 + "-" + month + "-" + day + "_" + hour + "-" + min + "-" + sec;
                    } catch (Exception e) {
                        fileBaseName = timestamp.toString();
                    }
                } else {
                    if (fileExtension
                            .equals(".wav")) {
                        fileBaseName = timestamp.toString();
                    }
                    if (fileExtension
                            .equals("")) {
                    } else if
                            (fileExtension
                            .equals(
                                    "")) {
                    } else if
                            (fileExtension
                            .equals(
                                    "")) {
                    }

                }
                TextView problemText = ((TextView) dialogView
                        .findViewById(R.id.TextView_PwdProblem));

                // Prefilled with the base name just chosen: a date-time string under Name_on,
                // otherwise the timestamp that matches the saved file.
                nameEditText1
                        .setText(fileBaseName, TextView.BufferType.EDITABLE);
                // get the process on the text...if they press accept then write
                // if not then don't
                nameEditText1.addTextChangedListener(new serviceNameWatcher(this));
                // Unlike the activity's path, this dialog has no dismiss listener, so closing it
                // leaves the screen open.
                if (defaultPrefs.getBoolean("On_rename", true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            activeInstance);
                    builder.setView(dialogView);
                    builder.setTitle("Voice Recorder");
                    builder.setMessage("Rename");
                    builder.setCancelable(false);
                    builder.setNegativeButton(android.R.string.cancel, null);

                    final AlertDialog myAlert1 = builder.create();
                    Button accept = myAlert1.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button acceptButton = (Button) dialogView
                            .findViewById(R.id.Accept);
                    // The accept handler receives the field and the dialog. Cancel only closes the
                    // dialog, and the file keeps its generated name.
                    View.OnClickListener acceptListener = new ServiceRenameClickListener(
                            this, nameEditText1, myAlert1);

                    acceptButton.setOnClickListener(acceptListener);
                    myAlert1.show();
                }

            }
        }

        /**
         * Unless Notifications is off, posts an ongoing notification with id 1234, the one
         * cancelNotification removes, that reopens MainActivity when tapped.
         */
        @Override
        @TargetApi(16)
        public int onStartCommand(Intent intent, int flags, int startId) {

            // Creating Notification
            if (defaultPrefs.getBoolean("Notifications", true)) {
                Notification.Builder mBuilder =
                        new Notification.Builder(this)
                                .setSmallIcon(R.drawable.mic5)
                                .setContentTitle("Expert Voice Recorder")
                                .setContentText("Recording....");

                mBuilder.setOngoing(true);
                Intent resultIntent = new Intent(this, MainActivity.class);
                PendingIntent resultPendingIntent =
                        PendingIntent.getActivity(
                                this,
                                0,
                                resultIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );
                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // build() exists from API 16; older versions use getNotification.
                if (Build.VERSION.SDK_INT < 16) {
                    mNotificationManager.notify(1234, mBuilder.getNotification());
                } else {
                    mNotificationManager.notify(1234, mBuilder.build());
                }
            }
            // If the system kills the service, it is recreated and given the last intent again.
            // Recreation runs onCreate, which starts a new capture.
            return START_REDELIVER_INTENT;
        }


    }
}
