package rec.voicerecorder;

	/**
	 * Defers writeAudioToFile to the thread that runs it, passing keepFile through unchanged.
	 */
	class ServiceStopRunnable implements Runnable {
	    
		final MainActivity.RecordService service;
		private final boolean keepRecording;

		ServiceStopRunnable(MainActivity.RecordService service, boolean keepFile) {
			this.service = service;
			this.keepRecording = keepFile;
		}

		@Override
		public void run() {
			service.writeAudioToFile(keepRecording);
		}
	}
