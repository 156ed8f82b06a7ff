/*
 * Reads every file of the ExpertVoiceRecorder folder on external storage into one map per file
 * (name, size, date) and shows them through BoundSimpleAdapter. Tapping a row goes to
 * RecordListItemClick, which sets fileUri to that file and opens the context menu that
 * onContextItemSelected answers with play, rename or delete. Playback keeps one MediaPlayer at a
 * time: stopPlayer releases the old one before a new one starts, and progressUpdater is posted on
 * handler only while a player runs. The seek bar counts 0 to 100 percent, which TimeUtil turns
 * into milliseconds when a drag ends.
 */
package rec.voicerecorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

// Lists the recordings of the ExpertVoiceRecorder folder and plays, renames and deletes them.
public class RecordList extends Activity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Scratch values reused by each pass of the folder loop in onCreate; after it they hold
     * whatever the last listed file gave.
     */
    static String recordName;
    static String fileName;
    static long fileDate;
    static long fileSize;
    static String sizeLabel;
    static String dateText;

    /**
     * One map per row, keyed reclst, lengths and dateString; an index here is the row's position
     * in the ListView, and onContextItemSelected looks a file up here by name to get the position
     * it hands to the delete handler.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    BoundSimpleAdapter adapter;
    MediaPlayer player;
    ImageButton playPauseButton;
    int forwardStep = 5000; // 5 seconds
    int rewindStep = 5000; // 5 seconds
    TextView totalDurationLabel;
    TextView currentDurationLabel;
    SeekBar progressBar;
    Handler handler = new Handler();
    TimeUtil utils = new TimeUtil();
    Uri fileUri;
    SharedPreferences prefs;
    /**
     * Stays null if its constructor throws in onCreate.
     */
    com.google.android.gms.ads.f adView;
    /**
     * Posted on handler while a file plays; removed by stopPlayer and for the length of a seek bar
     * drag.
     */
    private final Runnable progressUpdater = new RecordListProgressUpdater(this);
    private View playerControls;

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_list);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The folder is made on first use, so the list opens empty instead of failing when nothing
        // was recorded yet.
        File dir = new File(Environment.getExternalStorageDirectory().getPath(), "ExpertVoiceRecorder");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        for (File file : dir.listFiles()) {
            fileName = file.getName();
            fileDate = file.lastModified();
            // Whole kilobytes by integer division, e.g. 1536 bytes gives 1 and shows as "1 KB".
            fileSize = file.length() / 1024;
            sizeLabel = fileSize + " KB";
            // Last-modified time as month/day/year and 24-hour hour:minute in the default time
            // zone.
            dateText = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date(fileDate));
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("reclst", fileName);
            item.put("lengths", sizeLabel);
            item.put("dateString", dateText);
            items.add(item);
        }
        // The three keys are bound in order to the three TextViews of record_row.
        adapter = new BoundSimpleAdapter(this, items, R.layout.record_row,
                new String[]{"reclst", "lengths", "dateString"},
                new int[]{R.id.reclst, R.id.lengths, R.id.dateString});
        ListView listView = (ListView) findViewById(R.id.recordsList);
        listView.setAdapter(adapter);
        // The click handler gets the folder path so it can point fileUri at the tapped file;
        // onContextItemSelected needs that set before it runs.
        listView.setOnItemClickListener(new RecordListItemClick(this, dir.getAbsolutePath()));

        playerControls = findViewById(R.id.playerControls);
        playPauseButton = (ImageButton) findViewById(R.id.btnPlayPause);
        playPauseButton.setOnClickListener(new RecordListPlayPauseClick(this));
        ((Button) findViewById(R.id.btnRewind)).setOnClickListener(new RecordListRewindClick(this));
        ((Button) findViewById(R.id.btnForward)).setOnClickListener(new RecordListForwardClick(this));
        totalDurationLabel = (TextView) findViewById(R.id.totalDurationLabel);
        currentDurationLabel = (TextView) findViewById(R.id.currentDurationLabel);
        progressBar = (SeekBar) findViewById(R.id.progressBar);
        // Progress is held as a percent of the file's duration, not in milliseconds.
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(this);

        // Any exception from the ad setup is swallowed, so the list and player work without it.
        try {
            adView = new com.google.android.gms.ads.f(this);
            adView.a(new RecordListAdListener(this));
            adView.a(new com.google.android.gms.ads.d().a());
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.record_context, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Name of the tapped file with its extension; it is the text prefilled for rename and the
        // key looked up for delete.
        String name = new File(fileUri.getPath()).getName();
        switch (item.getItemId()) {
            case R.id.play:
                // Ends any earlier playback first, so only one player exists.
                stopPlayer();
                player = new MediaPlayer();
                try {
                    player.setDataSource(fileUri.getPath());
                    player.prepare();
                } catch (IOException e) {
                    // A file that cannot be prepared is released and dropped; the controls stay
                    // hidden because stopPlayer already hid them.
                    e.printStackTrace();
                    player.release();
                    player = null;
                    return true;
                }
                player.start();
                playPauseButton.setImageResource(R.drawable.btn_pause);
                playerControls.setVisibility(View.VISIBLE);
                // Starts the progress updates that fill the time labels and the seek bar.
                handler.post(progressUpdater);
                return true;
            case R.id.rename:
                // The layout's own Accept button does the rename through RecordListRenameClick,
                // which gets the field, the old name and the dialog; the negative button only
                // dismisses.
                View dialogView = LayoutInflater.from(this).inflate(R.layout.password_dialog, null);
                EditText nameField = (EditText) dialogView.findViewById(R.id.EditText_Pwd1);
                nameField.setText(name, TextView.BufferType.EDITABLE);
                AlertDialog renameDlg = new AlertDialog.Builder(this)
                        .setView(dialogView)
                        .setTitle("Voice Recorder")
                        .setMessage("Rename")
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                dialogView.findViewById(R.id.Accept)
                        .setOnClickListener(new RecordListRenameClick(this, nameField, name, renameDlg));
                renameDlg.show();
                return true;
            case R.id.delete:
                // Linear search by file name for the row index passed to
                // DeleteRecordClickListener.
                int position = 0;
                while (!items.get(position).get("reclst").equals(name)) {
                    position++;
                }
                new AlertDialog.Builder(this)
                        .setMessage("Delete " + name + "?")
                        .setPositiveButton("Yes", new DeleteRecordClickListener(this, position))
                        .setNegativeButton("No", new RecordListCancelClick(this))
                        .show();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Click handler of the Clear all button; Yes goes to RecordListClearClick, No to
     * RecordListDismissClick.
     */
    public void onclearButton(View theButton) {
        new AlertDialog.Builder(this)
                .setMessage("Delete all records?")
                .setPositiveButton("Yes", new RecordListClearClick(this))
                .setNegativeButton("No", new RecordListDismissClick(this))
                .show();
    }

    // Stops and releases the player, if one plays, and ends the progress updates.
    void stopPlayer() {
        // Removed first, so no queued update runs against a player being released.
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // Hidden even when nothing played, so a failed start leaves no controls showing.
        playerControls.setVisibility(View.GONE);
    }

    // Text of an ad's load error code.
    String errorName(int errorCode) {
        switch (errorCode) {
            case 0:
                return "Internal error";
            case 1:
                return "Invalid request";
            case 2:
                return "Network Error";
            case 3:
                return "No fill";
            // Any code other than 0 to 3, negatives included, ends here.
            default:
                return "Unknown error";
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player so audio does not go on after the screen is gone.
        stopPlayer();
        super.onDestroy();
    }

    /**
     * Left empty: the player moves only when a drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Updates stop during a drag so they do not move the thumb under the finger.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The percent becomes a position within the file's duration; updates then resume from
        // there.
        player.seekTo(utils.percentToMillis(seekBar.getProgress(), player.getDuration()));
        handler.post(progressUpdater);
    }
}
