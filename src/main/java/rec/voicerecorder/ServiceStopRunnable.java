package rec.voicerecorder;

	/**
	 * Defers writeAudioToFile to the thread that runs it, passing append through unchanged.
	 */
	class ServiceStopRunnable implements Runnable {
	    
		final MainActivity.RecordService service;
		private final boolean append;

		ServiceStopRunnable(MainActivity.RecordService service, boolean append) {
			this.service = service;
			this.append = append;
		}

		@Override
		public void run() {
			service.writeAudioToFile(append);
		}
	}
