package vn.me.magestrike.exchange;

/**
 * Shows the inbox in the shared list and lets it take touches.
 */
final class ScreenShowTask implements Runnable {
	final SocialScene owner;

	ScreenShowTask(SocialScene owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.friendList.setAdapter(owner.inboxAdapter);
		owner.friendList.a(true);
		owner.b((org.andengine.c.c.e) owner.friendList);
		owner.a((org.andengine.c.c.e) owner.friendList);
	}
}
