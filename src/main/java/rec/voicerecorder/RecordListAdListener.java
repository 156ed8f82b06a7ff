package rec.voicerecorder;

import com.google.android.gms.ads.AdListener;

// Ad listener used by the record list; all callbacks are empty except the
// load-failure one, which builds an error message.
class RecordListAdListener extends AdListener {

	final RecordList list;

	RecordListAdListener(RecordList recordList) {
		list = recordList;
	}

	@Override
	public void d() {
	}

	@Override
	public void a() {
	}

	/**
	 * Only the load-failure callback does any work; errorName on the record list turns the code
	 * into text.
	 */
	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Callback method executed when an ad fails to be received
		String message = "onAdFailedToLoad: " + list.errorName(errorCode);
	}

	@Override
	public void c() {
	}

	@Override
	public void b() {
	}

}
