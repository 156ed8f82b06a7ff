package rec.voicerecorder;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.HashMap;

// Shows a context menu when a record is tapped and loads the selected
// file URI into the RecordList class.
class RecordListItemClick implements AdapterView.OnItemClickListener {

	final RecordList list;
	private final String folder;

	RecordListItemClick(RecordList recordList, String folder) {
		list = recordList;
		this.folder = folder;
	}

	/**
	 * position indexes list.items, so that list must match the adapter's order; its reclst entry
	 * is the file name inside folder.
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View view, int position, long id) {
		view.setSelected(true); // Selects the list item

		// Obtains the list item at the selected position
		HashMap<String, String> map = list.items.get(position);

		// Registering and then calling showContextMenu opens the menu on a plain tap; long press
		// is turned off so this is the only way in. fileUri is set before any menu choice, since
		// that choice comes after this handler returns.
		list.registerForContextMenu(view); // Attaches the context menu
		view.setLongClickable(false); // Prevents the long press
		view.showContextMenu(); // Shows the context menu

		// Loads the selected file URI into the RecordList class
		list.fileUri = Uri.fromFile(new File(folder, map.get("reclst")
				.toString()));

		list.stopPlayer();
	}

}
