package vn.me.magestrike;

/**
 * Sends the chosen gender; posted to the engine thread by SexActivity.startGenderTask.
 */
final class GenderSelectTask implements Runnable {
	final SexActivity activity;

	GenderSelectTask(SexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SexActivity.sendSelectedGender(activity);
	}
}
