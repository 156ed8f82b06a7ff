package rec.voicerecorder;

	/**
	 * Defers writeRecording to the thread that runs it, passing keepFile through unchanged.
	 */
	class ServiceStopRunnable implements Runnable {
	    
		final MainActivityold.RecordService service;
		private final boolean keepRecording;

		ServiceStopRunnable(MainActivityold.RecordService service, boolean keepFile) {
			this.service = service;
			this.keepRecording = keepFile;
		}

		@Override
		public void run() {
			service.writeRecording(keepRecording);
		}
	}
